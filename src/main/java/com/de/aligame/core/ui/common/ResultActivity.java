/*
 * Shows an error result screen and reports the error back to a caller-supplied listener. launch
 * keeps the listener in a static field and starts this activity with the error code and message as
 * extras. parseIntent reads those extras back, initViews shows them in a dialog, and onDestroy
 * passes the same code and message to the listener. A down press of Back or B closes the screen.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.ErrorLogger;
import sylanix.sdk.GiveUpPayDialog;
import sylanix.sdk.ResultCancelListener;
import sylanix.sdk.ResultExitListener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.de.aligame.core.api.AliError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;

public class ResultActivity extends BaseActivity {
	
	private String errorCode;
	
	private String errorMessage;

	/**
	 * Static, so it is shared by every instance; each launch replaces it, and onDestroy reads it.
	 */
	private static Listeners.IListener listener;

	public static void launch(Context context, AliError aliError, Listeners.IListener listener){
		// With no context, the listener still hears ERROR_NO_INIT before the exception is thrown,
		// with a message of the form "code:message".
		if(context == null){
			if (listener != null){
				listener.onError(AliError.ERROR_NO_INIT.getErrCode(), AliError.ERROR_NO_INIT.getErrMsg());
        	}
			throw new NullPointerException(AliError.ERROR_NO_INIT.getErrCode()+":"+AliError.ERROR_NO_INIT.getErrMsg());
		}
		
		
		ResultActivity.listener = listener;
		Intent intent = new Intent(context,ResultActivity.class);
		// A null error falls back to ERROR_UNKNOWN, so the code and message extras always come
		// from the same AliError.
		if (aliError == null) {
			intent.putExtra("errCode", AliError.ERROR_UNKNOWN.getErrCode());
			aliError = AliError.ERROR_UNKNOWN;
		} else {
			intent.putExtra("errCode", aliError.getErrCode());
		}
		intent.putExtra("errMsg", aliError.getErrMsg());
		
		// The activity is started from the global application context rather than the passed one,
		// and starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		McConfig.getGlobalContext().startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate("ali_de_bd_result_layout", savedInstanceState);
		 
		setFrostedGlassBg("root_layout");
	}

	@Override
	public void parseIntent() {
		// On failure the fields stay null, and showErrorDialog then shows nothing.
		try {
			Intent intent = getIntent();
			this.errorCode = intent.getStringExtra("errCode");
			this.errorMessage = intent.getStringExtra("errMsg");

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int key = event.getAction();
    	int keyCode = event.getKeyCode();
    	
    	// Only the key-down of Back or B is consumed; the matching key-up still goes to super.
    	if(key == KeyEvent.ACTION_DOWN){
    		if((KeyEvent.KEYCODE_B == keyCode) || (KeyEvent.KEYCODE_BACK == keyCode)){
    			
    			closeActivity();
    			return true;
    			
    		}
    	}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void initWindowAttrs() {
		
	}

	@Override
	public void bindData() {
		
	}

	@Override
	public void initViews() {
		showErrorDialog(errorCode, errorMessage);
	}

	@Override
	public void registerListers() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

        // Runs on every destroy, however the screen was closed, so the caller always gets the
        // error once the screen goes.
        if (listener != null){
        	listener.onError(errorCode, errorMessage);
        }
	}
	
	private void showErrorDialog(String errorCode, String errorMsg) {
		// The dialog appears if either value is non-empty; its body is the message, or the code
		// when the message is empty (code "E1" with message "" gives body "E1").
		if (!TextUtils.isEmpty(errorCode) || !TextUtils.isEmpty(errorMsg)) {
			GiveUpPayDialog giveUpDialog;

			giveUpDialog = new GiveUpPayDialog(this,
					"\u64cd\u4f5c\u5931\u8d25",
					TextUtils.isEmpty(errorMsg)?errorCode:errorMsg,
					"",
					"\u786e    \u5b9a",
					true);
			giveUpDialog.setOnDialogButtonListener(new ResultExitListener(this));
			giveUpDialog.setOnCancelListener(new ResultCancelListener(this));
			
			giveUpDialog.show();
			
			
		}
	}
	
}
