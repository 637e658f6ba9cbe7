/*
 * A two-cell code input, made by inflating a layout into this RelativeLayout, that shows one
 * character per EditText. appendDigit builds up to two characters in contentChars and calls
 * selectInput to fill the cells. The second character makes the completion listener receive the
 * whole string. setError counts failures and stores the count in CommonPrefs. From five failures
 * on, the input is replaced by a fixed expiry message and new input is ignored. Below five, the
 * error shows and a ClearTimerTask is scheduled after 3 seconds. resetErrorCount sets the count
 * back to zero.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.ClearTimerTask;
import sylanix.sdk.CommonPrefs;
import sylanix.sdk.Marker;
import sylanix.sdk.ResourceUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;

public class PasswdEditText extends RelativeLayout 
{
	private EditText firstEditText;
	private EditText secondEditText;
	private Marker codeClearListener;
	private VerificationCodeView.CodeCompleteListener codeCompleteListener;
	private TextView errorText;
	private LinearLayout inputLayout;
	private Context context;
	/**
	 * null when empty, otherwise the one or two characters appended so far.
	 */
	private String contentChars;
	/**
	 * Loaded from CommonPrefs in initView, so the count carries over between instances.
	 */
	private int errorCount = 0;
	
	/**
	 * Non-null while a clear task is pending. selectInput takes this to mean the error display
	 * must be reset first.
	 */
	private Timer clearTimer =  null;
	public PasswdEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		contentChars = null;
		this.context = context;
		// Skipped in the layout editor. The three-argument constructor has no such check.
		if (!isInEditMode()) 
		{
			initView(context);
		}
	}

	@SuppressLint("NewApi")
	public PasswdEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initView(context);
		contentChars = null;
	}

	/**
	 * 初始化视图
	 *
	 * @param context
	 */
	private void initView(Context context) {

        Log.d("PasswdEditText", "initEditView");
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(ResourceUtil.getLayoutId(this.context, "ali_de_bd_passwd_editext"), this);
		firstEditText = (EditText) findViewById(ResourceUtil.getId(this.context, "ali_de_bd_firstET"));
		secondEditText = (EditText) findViewById(ResourceUtil.getId(this.context, "ali_de_bd_secondET"));
		// errorCount is still 0 and clearTimer null at this point, so selectInput goes straight to
		// its default branch and does not touch errorText, which is only looked up below.
		selectInput(0, null);
	    
		errorText = (TextView) findViewById(ResourceUtil.getId(this.context, "passwd_error_desc"));
	    inputLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.context, "passwd_input_editor"));
	    
	    errorText.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);

	    // With a stored count of 5 or more, setError("") shows the expiry message at once. It also
	    // adds one to the stored count each time the view is built.
	    errorCount = (int)CommonPrefs.getInstance(this.context).getErrorTimes();
        if(errorCount >=5){
            setError("");
        }
        
	}
	
	/**
	 * Gives outside code access to the private clearInputs.
	 */
	public static void resetView(PasswdEditText passdView) {
		passdView.clearInputs();
	}

	/**
	 * 重置页面
	 */
	private void clearInputs() {
		
		errorText.setText("");
		cancelClearTimer();
		firstEditText.setSelected(false);
		secondEditText.setSelected(false);
		errorText.setVisibility(View.GONE);
		inputLayout.setVisibility(View.VISIBLE);
	}

	private void startClearTimer() {
		// Cancels any pending timer first, so at most one clear task is scheduled at a time.
		cancelClearTimer();
		clearTimer =  new Timer();
		clearTimer.schedule( new ClearTimerTask(this), 3000);
	}
	
	private void cancelClearTimer() {
		if (clearTimer != null) {
			clearTimer.cancel();
			clearTimer =  null;
		}
	}
	
	@SuppressLint("NewApi")
	public void deleteLastDigit() {
		String secondContent = secondEditText.getText().toString();
		if (secondContent == null || secondContent.isEmpty()) {
			String firstContent = firstEditText.getText().toString();
			if(firstContent == null || firstContent.isEmpty()) {
				return;
			}
			else {
				firstEditText.setText("");
				contentChars = null;
				this.clearInputs();
			}
		}
		else {
			secondEditText.setText("");
			this.clearInputs();
			// Relies on contentChars holding at least one character whenever the second cell has
			// text.
			contentChars = contentChars.substring(0, 1);
		}
	}	
    /**
     * 选择位置并设置文字
     *
     * @param pos
     * @param inputChars
     */
    public void selectInput(int pos, String inputChars)
    {
    	// At five or more errors every input change, including clearing, is ignored.
    	if(errorCount >= 5) {
            return;
        }
        // A pending timer means an error is showing. It is cleared first so that typing brings
        // back the input layout.
        if (clearTimer != null) {
            clearInputs();
    	}
        Log.d("PasswdEditText", "=====setSelect()==" + pos + "," + inputChars);
        switch (pos)
        {
            case 1:
                firstEditText.setSelected(false);
                secondEditText.setSelected(false);
                firstEditText.setText(inputChars);
                secondEditText.setText("");
                break;

            case 2:
                firstEditText.setSelected(false);
                secondEditText.setSelected(false);

                secondEditText.setText(inputChars);

                // The listener receives the full contentChars, not just the second character, and
                // the first cell keeps its text.
                if (codeCompleteListener != null)
                {
                    codeCompleteListener.onComplete(contentChars);
                }
                break;

            // Any other pos, such as the 0 used in initView, empties both cells.
            default:
                firstEditText.setSelected(false);
                secondEditText.setSelected(false);

                firstEditText.setText("");
                secondEditText.setText("");
        }
    }

    /**
     * 设置选择的验证码
     *
     * @param codeChars
     */
    public void appendDigit(String codeChars)
    {
    	// A third character is dropped, so the code stays two characters long.
    	if (contentChars != null && contentChars.length() >= 2)
        {
            return;
        }
        
        if (contentChars == null)
        {
        	Log.d("PasswdEditText", "==contentChars null===");
        	
        	contentChars = codeChars;
        }
        else
        {
        	Log.d("PasswdEditText", "==contentChars !null===");
        	contentChars += codeChars;
        }

        // A multi-character codeChars can skip a case. For example, null plus "123" gives length
        // 3, so no cell changes, while contentChars is now full.
        switch (contentChars.length())
        {
            case 1:
            {
                selectInput(1, codeChars);
                break;
            }
            
            case 2:
            {
                selectInput(2, codeChars);
                break;
            }
        }
    }


    /**
     * Clears the code and both cells, but leaves the error state and errorCount as they are.
     */
    public void clearContent()
    {
    	contentChars = null;
    	firstEditText.setText("");
    	secondEditText.setText("");
    }

    public void resetErrorCount() {
        errorCount = 0;
        // Stores 0 so that later instances also start without the expiry lock.
        CommonPrefs.getInstance(context).setErrorTimes(errorCount);
        clearContent();
        clearInputs();
    }
    
    public Marker getCodeClearListener()
    {
        return codeClearListener;
    }

    public VerificationCodeView.CodeCompleteListener getCodeCompleteListener()
    {
        return codeCompleteListener;
    }

    public String getContentChars()
    {
        return contentChars;
    }

    public EditText getFirstEditText() {
		return firstEditText;
	}

	public EditText getSecondEditText() {
		return secondEditText;
	}


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // If an error is still showing below the limit when the view is attached again, the clear
        // timer starts again. onDetachedFromWindow cancels it.
        if (errorText != null && errorText.getVisibility() == View.VISIBLE && errorCount < 5) {
            startClearTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
    	// Empties the cells on detach. contentChars is left as it is.
    	cancelClearTimer();
    	firstEditText.setText(null);
    	secondEditText.setText(null);
        super.onDetachedFromWindow();
    }

    /**
     * 设置清除密码数据监听器
     *
     * @param codeClearListener
     */
    public void setCodeClearListener(Marker codeClearListener)
    {
        this.codeClearListener = codeClearListener;
    }

    /**
     * 设置密码设置完成监听器
     *
     * @param codeCompleteListener
     */
    public void setCodeCompleteListener(VerificationCodeView.CodeCompleteListener codeCompleteListener)
    {
        this.codeCompleteListener = codeCompleteListener;
    }

    /**
     * 设置错误信息
     *
     * @param error 错误信息
     */
    public void setError(String error) {
     
    	// The count goes up before the check, so the fifth call shows the expiry message whatever
    	// text is passed in.
    	errorCount++;
    	
        CommonPrefs.getInstance(context).setErrorTimes(errorCount);
        
    	if (errorCount >= 5) {
    		errorText.setText("验证码失效，请重新获取验证码");
    		errorText.setVisibility(View.VISIBLE);
    		inputLayout.setVisibility(View.GONE);
    	} else {
    		errorText.setText(error);
    		errorText.setVisibility(View.VISIBLE);
    		inputLayout.setVisibility(View.GONE);
    		// The timer is scheduled only below the limit, so the expiry message stays on screen.
    		startClearTimer();
    	}
    }
}
