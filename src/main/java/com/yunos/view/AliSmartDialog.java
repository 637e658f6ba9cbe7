/*
 * Builds a full-height dialog that shows an optional title and subtitle above a vertical list of
 * option rows. Callers queue ButtonItem entries with addItem, and show() turns each entry into a
 * DialogItemView inside contentLayout, with margins and padding that depend on how many rows there
 * are. Each row applies its focus highlight through its own Handler after a 300 ms delay. Clicking
 * a row runs the item's listener, or dismisses the dialog when there is none. An optional timer
 * posts dismissTask on the shared handler to close the dialog.
 */
package com.yunos.view;

import sylanix.sdk.AppResources.IdRes;
import sylanix.sdk.AppResources.LayoutRes;
import sylanix.sdk.AppResources.StyleRes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AliSmartDialog extends Dialog {
	/*
	 * AliSmartDialog: 菜单选择的浮动弹出层
	 */
	
	private final static int MSG_FOCUS_GAINED = 0;
    private final static int MSG_FOCUS_LOST = 1;
    
    public static final String TAG = "launcher.OptionMenuDialog";  
	
    public enum Dialog_Style {
        BUTTON_WITHOUT_SUBTITLE,
        BUTTON_STYLE_ONE,
        BUTTON_STYLE_TWO,
        BUTTON_STYLE_THREE,
        BUTTON_STYLE_FOUR,
        BUTTON_STYLE_MULTIPLE;
    }
	
    FrameLayout mainLayout;
    
    LinearLayout contentLayout;

    AliSmartViewFocusFrame focusFrame;

    List<ButtonItem> items = new ArrayList<ButtonItem>();

    String titleText;
    String subtitleText;
    TextView titleView;
    TextView subtitleView;
    Dialog_Style style = Dialog_Style.BUTTON_STYLE_MULTIPLE;
    /**
     * Zero means keep the size from the item layout; addItemViews applies this value only when it
     * is non-zero.
     */
    float itemTextSize = 0;
	
	private Context context;
	
	private float density;
	
	/**
	 * Read only in initViews, so it must be assigned before initViews runs, as the third
	 * constructor does; the window type is never changed after construction.
	 */
	private boolean systemWindow = false;
	
	public AliSmartDialog(Context context) {
		super(context, StyleRes.dialog);
		this.context = context;
		initViews();
	}

	public AliSmartDialog(Context context, Dialog_Style style) {
		super(context, StyleRes.dialog);
		this.context = context;
		this.style = style;
		initViews();
	}
	
	public AliSmartDialog(Context context, boolean systemWindow) {
		super(context, StyleRes.dialog);
		this.context = context;
		this.systemWindow = systemWindow;
		initViews();
	}
    
    Handler handler = new Handler();

    /**
     * Runs inside every constructor. density is cached here for the dp-to-pixel math in
     * addItemViews. The window height is set to the display height, so the dialog covers the
     * screen vertically. titleText and subtitleText are still null at this point, so both text
     * views start GONE until showTitle or showSubtitle is called.
     */
    private void initViews() {
    	DisplayMetrics displayMetrics = new DisplayMetrics();
    	density = context.getResources().getDisplayMetrics().density;
        setContentView(LayoutRes.ali_smart_dialog_layout);
        Display display = this.getWindow().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        attrs.height = display.getHeight();
        this.getWindow().setAttributes(attrs);
        this.getWindow().setWindowAnimations(
        		StyleRes.optionMenuDialogAnim);
        if (systemWindow)
        	this.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

        contentLayout = (LinearLayout) findViewById(IdRes.content);
        mainLayout = (FrameLayout) findViewById(IdRes.main);
        
        mainLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mainLayout.setBackgroundColor(0xff202020);

        titleView = (TextView) findViewById(IdRes.dialog_title);
        subtitleView = (TextView) findViewById(IdRes.dialog_subtitle);
        subtitleView.setAlpha(0.5f);
        if (titleText != null) {
            // if titleText was already assigned,
            // set titleText
            titleView.setText(titleText);
        } else {
            // hide the view
            titleView.setVisibility(View.GONE);
        }

        if (subtitleText != null) {
            subtitleView.setText(subtitleText);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

    }


    /*
     * 显示标题
     */
    public void showTitle(String title) {
        // A null title is ignored, so the earlier title and its visibility stay as they were.
        if (title == null) {
            return;
        }
        titleText = title;
        if (titleView != null) {
        	titleView.setText(title);
        	titleView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
	public void setTitle(int resId) {
		// The resource must be plain, unstyled text, because the CharSequence from getText is cast
		// to String.
		showTitle((String) context.getText(resId));
	}

    /*
     * 显示副标题
     */
    public void showSubtitle(String subtitle) {
        if (subtitle == null) {
            return;
        }
        subtitleText = subtitle;
        if (subtitleView != null) {
        	subtitleView.setText(subtitle);
        	subtitleView.setVisibility(View.VISIBLE);
        }
    }

    public void showSubtitle(int resId) {
		showSubtitle((String) context.getText(resId));
	}
    
    @Override
	public void show() {
    	// Item views are built at show time, so items, the subtitle and the item text size must be
    	// set before show(). Each call replaces the item views of an earlier call.
    	addItemViews();
		super.show();
	}
    
    /**
     * Only DialogItemView children are removed, so any other views in contentLayout survive
     * repeated show() calls. The loop runs backwards so that removing a child never shifts an
     * index that has not been visited yet.
     */
    public void addItemViews() {
        for (int i = contentLayout.getChildCount() - 1; i >= 0; i--) {
            if (contentLayout.getChildAt(i) instanceof DialogItemView) contentLayout.removeViewAt(i);
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ButtonItem item = items.get(i);
            DialogItemView buttonView = new DialogItemView(context, item);
            // Each row is 560 by 88 dp; for example, at density 2 that is 1120 by 176 pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(560 * density),(int)(88 * density));
            
            if (itemTextSize != 0)
            buttonView.label.setTextSize(itemTextSize);
            // Only the first row gets a top margin: 26 dp when there are four or more rows,
            // otherwise 46 dp with a subtitle or 56 dp without one.
            if (i == 0) {
                if (size >= 4) lp.setMargins(0, (int)(26 * density), 0, 0);
                else if (subtitleText != null) lp.setMargins(0, (int)(46 * density), 0, 0);
                else lp.setMargins(0, (int)(56 * density), 0, 0);
            }
            // This top padding is in raw pixels and is not scaled by density. It depends only on
            // the item count and subtitleText, so every pass of the loop sets the same value. For
            // example, three items give 200 px, one item with a subtitle gives 300 px, and five or
            // more give 50 px.
            if ((size == 1) && (subtitleText != null)) contentLayout.setPadding(0, 300, 0, 0);
            else if (size == 1) contentLayout.setPadding(0, 400, 0, 0);
            else if (size == 2) contentLayout.setPadding(0, 300, 0, 0);
            else if (size == 3) contentLayout.setPadding(0, 200, 0, 0);
            else if (size == 4) contentLayout.setPadding(0, 100, 0, 0);
            else contentLayout.setPadding(0, 50, 0, 0);
            
            contentLayout.addView(buttonView, lp);
            
        }
    }
    
    /**
     * Skips addItemViews, so the rows shown are whatever the last show() built, or none.
     */
    public void showRaw() {
		super.show();
	}
    
    void addItem(ButtonItem item) {
        items.add(item);
    }

    /**
     * id is a position in the list, not ButtonItem.id; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public ButtonItem getItem(int id) {
        return items.get(id);
    }
    
    /**
     * iconRes 0 means no icon, and an id of 0 gives the row the red background from the start.
     */
    public static class ButtonItem {
    	int id;
        String text;
        int iconRes;

        View.OnClickListener listener;
        boolean enabled;
        
        ButtonItem(int id, String text, View.OnClickListener listener,
                boolean enabled) {
            this.id = id;
            this.text = text;
            this.iconRes = 0;
            this.listener = listener;
            this.enabled = enabled;
        }
        
        ButtonItem(int id, String text, int iconRes, View.OnClickListener listener,
                boolean enabled) {
            this.id = id;
            this.text = text;
            this.iconRes = iconRes;
            this.listener = listener;
            this.enabled = enabled;
        }
            
    }

	/**
	 * The shorter overloads below default enabled to true, and the three-argument one also
	 * defaults iconRes to 0.
	 */
	public void addItem(final int id, String text, int iconRes,
			View.OnClickListener listener, boolean enabled) {
		final ButtonItem item = new ButtonItem(id, text, iconRes, listener, enabled);
	    addItem(item);
	}
	
	public void addItem(final int id, String text, int iconRes,
			View.OnClickListener listener) {
		final ButtonItem item = new ButtonItem(id, text, iconRes, listener, true);
	    addItem(item);
	}
	
	public void addItem(final int id, String text,
			View.OnClickListener listener) {
		final ButtonItem item = new ButtonItem(id, text, 0, listener, true);
	    addItem(item);
	}
	
    /**
     * One row of the list, inflated from the item layout into this FrameLayout; it reads its
     * fields from the given ButtonItem.
     */
    class DialogItemView extends FrameLayout {

        ButtonItem item;

        TextView label;

        ImageView icon;
        
        LinearLayout background;

        public DialogItemView(Context context, final ButtonItem item) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) AliSmartDialog.this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(LayoutRes.ali_smart_dialog_item,
                    this, true);
            background = (LinearLayout) findViewById(IdRes.menu_button_dialog);
            icon = (ImageView) findViewById(IdRes.icon_dialog11);
            if(item.iconRes == 0)
            icon.setVisibility(GONE);
            else{
            icon.setVisibility(VISIBLE);
            icon.setImageResource(item.iconRes);}
            this.item = item;
            label = (TextView) findViewById(IdRes.text_dialog11);
            // A row with id 0 starts with the same red background that focus gives, so it looks
            // highlighted before any focus change.
            if (item.id == 0)
            	background.setBackgroundResource(android.R.color.holo_red_dark);
            else
            	background.setBackgroundResource(android.R.color.white);
            label.setText(item.text);
            label.setAlpha(0.5f);
            if (item.enabled)
                setClickable(true);
            
            setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it;
                    // without one, a click just closes the dialog.
                    if (item.listener != null) item.listener.onClick(v);
                    else
                    AliSmartDialog.this.dismiss();
                }
            });
            
            // Disabled rows never take focus, so key navigation skips them and they never get the
            // focus highlight.
            if (item.enabled) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            }
           
        }
        
        @Override
        protected void dispatchSetPressed(boolean pressed) {
        	super.dispatchSetPressed(pressed);
        	Log.d(TAG, "dispatchSetPressed: " + pressed);
        }
              
        /**
         * Applies the highlight on the thread that created the row, after the delay set in
         * onFocusChanged.
         */
        private Handler focusHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_FOCUS_GAINED) {
                	background.setBackgroundResource(android.R.color.holo_red_dark);
                	label.setAlpha(1f);
                }
                if (msg.what == MSG_FOCUS_LOST) {
                	background.setBackgroundResource(android.R.color.white);
                	label.setAlpha(0.5f);
                }
                
            }
        };
        
        @Override
        protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        	super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        	if (gainFocus) {
        		// Pending gain messages are dropped so that a quick refocus restarts the 300 ms
        		// wait. Loss messages are not dropped, so a gain followed by a loss within 300 ms
        		// runs both in order and leaves the row white at half alpha.
        		focusHandler.removeMessages(MSG_FOCUS_GAINED);
                focusHandler.sendEmptyMessageDelayed(MSG_FOCUS_GAINED, 300);
        	} else {
                focusHandler.sendEmptyMessageDelayed(MSG_FOCUS_LOST, 300);
        	}
        }
    }
    
    /**
     * Removing the earlier callback first keeps at most one dismissal pending.
     */
    private void scheduleAutoDismiss() {
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, timeoutMillis);
    }

    /**
     * Zero means no auto-dismiss; only setAutoDismiss changes this value.
     */
    long timeoutMillis = 0;

    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
        	AliSmartDialog.this.dismiss();
        }
    };

    /**
     * The countdown starts when this is called, not when the dialog is shown; each call restarts
     * it. For example, setAutoDismiss(5000) closes the dialog 5 s later. A value of zero or less
     * cancels any pending dismissal.
     */
    public void setAutoDismiss(long millis) {
        if (millis <= 0) {
            handler.removeCallbacks(dismissTask);
            timeoutMillis = 0;
            return;
        }
        
        timeoutMillis = millis;
        scheduleAutoDismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
        
    /**
     * Applied to the view at once, unlike the item size, which waits for the next show().
     */
    public void setTitleTextSize(float size){
    	titleView.setTextSize(size);
    }
    
    public void setSubtitleTextSize(float size){
    	subtitleView.setTextSize(size);
    }
    
    /**
     * Takes effect only when addItemViews rebuilds the rows, on the next show().
     */
    public void setItemTextSize(float size){
    	itemTextSize = size;
    }
    
    // blurs what lies behind the window and clears the dim-behind flag
    public void setNotFocusable(){
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    	getWindow().setFlags(0xfffffffd, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
	
}
