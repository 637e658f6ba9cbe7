/*
 * A frame layout for a close-confirmation panel whose child views are found by resource name after
 * inflation. showConfirmSuccess hides the confirm layout, shows the success text and starts a
 * one-second countdown; during it the confirm button cannot be clicked or focused and shows the
 * seconds left, and afterwards the button gets its plain label back and takes focus. The click
 * listener is only stored here and read back through its getter.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.Marker;
import sylanix.sdk.ResourceUtil;
import sylanix.sdk.ButtonFocusHighlighter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdPayCloseView extends FrameLayout {
	
    private Context context;
    
    private View closeView;
    private LinearLayout confirmLayout;
    private TextView confirmText;
    private Button confirmButton;
    private TextView successText;
    
    private ConfirmCountDownTimer countDownTimer;
    private boolean countingDown;
    
    private Marker clickListener;
    
    public BdPayCloseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
    
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
    }
    
    /**
     * onFinishInflate runs this after inflation; if the close view or the confirm button is
     * missing, the calls on them throw NullPointerException.
     */
    private void initViews() {
    	closeView = findViewById(ResourceUtil.getId(getContext(), "ali_de_bd_close"));
    	confirmLayout = (LinearLayout) closeView.findViewById(getIdByName("ali_de_bd_close_confirm_layout"));
    	confirmText = (TextView)closeView.findViewById(getIdByName("ali_de_bd_close_confirm_text"));
    	confirmButton = (Button)closeView.findViewById(getIdByName("ali_de_bd_close_confirm_button"));
    	successText = (TextView)closeView.findViewById(getIdByName("ali_de_bd_close_confirm_success"));
    	
    	confirmButton.setOnFocusChangeListener(new ButtonFocusHighlighter(confirmButton, getContext()));
    }
    
    protected int getIdByName(String name) {
		return ResourceUtil.getId(getContext(), name);
	}
    
    public Marker getClickListener() {
		return clickListener;
	}

	public void setClickListener(Marker clickListener) {
		this.clickListener = clickListener;
	}
	
	public void showConfirmSuccess() {
		confirmLayout.setVisibility(View.GONE);
		successText.setVisibility(View.VISIBLE);
		
		countDownTimer = null;
		// Runs 1000 ms with 100 ms ticks, so the label counts down from 1 second.
		countDownTimer = new ConfirmCountDownTimer(1000L, 100L);
		countDownTimer.start();
		countingDown = true;
	}

	class ConfirmCountDownTimer extends CountDownTimer {
	    public ConfirmCountDownTimer(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);
	    }

	    @Override
	    public void onFinish() {
	    	// Gives the button its plain label, makes it usable again and moves focus onto it.
	    	confirmButton.setText(getStringByName("ali_de_bd_string_consume_close_confirm_time"));
	    	confirmButton.setClickable(true);
	    	confirmButton.setFocusable(true);
	    	confirmButton.requestFocus();
	    }

	    @Override
	    public void onTick(long millisUntilFinished) {
	    	// Repeated on every tick, so the button stays unusable for the whole countdown.
	    	confirmButton.setClickable(false);
	    	confirmButton.setFocusable(false);
	    	// Remaining time is rounded up to whole seconds, so the suffix does not read 0
	    	// while the countdown is still running.
	    	confirmButton.setText(getStringByName("ali_de_bd_string_consume_close_confirm_time") + "(" + (millisUntilFinished + 999L) / 1000L + "秒)");
	    }
	}
	
	protected String getStringByName(String name) {
		return getResources().getString(getStringIdByName(name));
	}

	protected int getStringIdByName(String name) {
		return ResourceUtil.getStringId(getContext(), name);
	}

}
