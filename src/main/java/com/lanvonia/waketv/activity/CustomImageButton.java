/*
 * An ImageButton that paints its own centred label over a selector background and, once
 * focusScaleText is called, acts as one of three tab-like buttons whose ids are custom_IB1 to
 * custom_IB3. When a button gains focus, it resets the other two to white, small text and sets its
 * own text white and large. Unless the shared refreshable flag is false, it then calls
 * startEncodeMessage with a number for that button and clears notifyData. When a button loses
 * focus and no other button in the group holds focus, its text turns green and stays large.
 * setEncodeMessage and setNotifyData must be called before focus moves, because the focus handler
 * uses both and onDraw picks the text position from the screen size.
 */
package com.lanvonia.waketv.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.orhanobut.logger.Logger;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.utils.MainInterfaceDownload;

import java.util.ArrayList;
import java.util.List;

public class CustomImageButton extends ImageButton {
    private final int id;
    private String text=null;
    private Context mContext;
    private Paint paint;
    private int color;
    private int size;
    private  int screenWidth;
    private int screenHeight;
    private MainInterfaceDownload encodeMessage;
    private int textColorFlag=0;
    /**
     * The three buttons of the group, filled by init; the focus handler and changeOthers look each
     * one up through the host Activity's decor view, so the context must be an Activity.
     */
    private List<Integer> ids=new ArrayList<>();
    public NotifyData notifyData;
    /**
     * Static, so all buttons share one flag: when it is false, the next focus gain skips the
     * reload once and sets it back to true.
     */
    public static boolean refreshable=true;
    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init reads resources through mContext, so mContext is assigned before this call.
        init();
        id = getId();
        mContext=context;
    }

    public void setEncodeMessage(MainInterfaceDownload encodeMessage,int screenWidth,int screenHeight){
        this.encodeMessage=encodeMessage;
        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
    }
    public void setNotifyData(NotifyData notifyData) {
        this.notifyData = notifyData;
    }
    public CustomImageButton(Context context) {
        this(context,null);
        mContext=context;

    }

    private void init() {
        ids.add(R.id.custom_IB1);
        ids.add(R.id.custom_IB2);
        ids.add(R.id.custom_IB3);
        paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(mContext.getResources().getDimension(R.dimen.MainActivity_radioButtonTextSize_focus));
      if (textColorFlag==0){paint.setColor(Color.WHITE);}
       setBackgroundResource(R.drawable.main_btn_selector);
    }
    public void setText(String text) {
        this.text = text;
    }
    public void  setColor(int color){
        this.color = color;
    }
    public int getColor(){return this.color;}

    public void setTextSize(int size) {
        this.size=size;
        // postInvalidate makes onDraw repaint with the new size; setTextColor does not invalidate,
        // so the focus handler always follows a colour change with a size change.
        paint.setTextSize(size);
        postInvalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text position depends on the screen resolution
        if (screenWidth == 1920 && screenHeight == 1080) {
            canvas.drawText(text, 120, 70, paint);
            Log.d("CustomImageButton","==1920===");
        } else if (screenWidth == 1280 && screenHeight == 720) {
            canvas.drawText(text, 78, 45, paint);
            Log.d("CustomImageButton","==1280===");

        } else {
            canvas.drawText(text, 120, 70, paint);
            Log.d("CustomImageButton","=====");
        }
    }


    /**
     * The listeners are only installed here, so a button whose caller skips this call has no focus
     * styling or reloading.
     */
    public void focusScaleText() {
        setOnFocusChangeListener((view, onFocus) -> {
            Logger.d("onfocus"+onFocus);
            if (!onFocus) {
                // b becomes true when a sibling already reports focus, so focus stayed in the
                // group; false means focus left the group, and this button keeps large green text
                // to mark the last selected tab.
                boolean b=false;
                for (int i = 0; i < ids.size(); i++) {
                    CustomImageButton imageButton1 = (CustomImageButton) ((Activity) getContext()).getWindow().getDecorView().findViewById(ids.get(i));
                    if (imageButton1.isFocused()) {
                        b=true;
                        break;
                    }
                }
                if (!b){
                    setTextColor(Color.parseColor("#71bd9c"));
                    setTextSize((int) mContext.getResources().getDimension(R.dimen.MainActivity_radioButtonTextSize_focus));
                }else {
                           setTextSize((int) mContext.getResources().getDimension(R.dimen.MainActivity_radioButtonTextSize_noFocus));
                }
            } else {
                    changeOthers();
                setTextColor(Color.WHITE);
                setTextSize((int) mContext.getResources().getDimension(R.dimen.MainActivity_radioButtonTextSize_focus));
                // IB1 starts message 0, IB2 message 2 and IB3 message 3; IB3 clears notifyData
                // before starting, the other two clear it after.
                if (view.getId()==R.id.custom_IB1&&onFocus){
                  if (refreshable){
                      encodeMessage.startEncodeMessage(0);
                      notifyData.clear();
                  }else {
                      refreshable=true;
                  }
                }else if (view.getId()==R.id.custom_IB2&&onFocus){
                    if (refreshable){
                    encodeMessage.startEncodeMessage(2);
                        notifyData.clear();
                    }else {
                        refreshable=true;
                    }
                }else if (view.getId()==R.id.custom_IB3&&onFocus){
                    if (refreshable){
                      notifyData.clear();
                        encodeMessage.startEncodeMessage(3);
                    }else {
                        refreshable=true;
                    }
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click only requests focus, so clicking runs the same styling and reloading as
                // moving focus onto the button.
                requestFocus();
            }
        });

    }

    private void changeOthers() {
        for (int i = 0; i < ids.size(); i++) {
            // Compares against the current view id, so this button is left out and only its
            // siblings get reset.
            if (ids.get(i)!=getId()){
                CustomImageButton imageButton1 = (CustomImageButton) ((Activity) getContext()).getWindow().getDecorView().findViewById(ids.get(i));
                imageButton1.setTextColor(Color.WHITE);
                imageButton1.setTextSize((int) mContext.getResources().getDimension(R.dimen.MainActivity_radioButtonTextSize_noFocus));
            }
        }
    }

    /**
     * Callback that is cleared each time a focused button starts a reload.
     */
    interface NotifyData{
        void clear();
    }
}
