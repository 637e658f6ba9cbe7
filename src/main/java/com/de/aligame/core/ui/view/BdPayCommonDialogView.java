/*
 * A frame layout for a one-button dialog with an optional title and balance. After inflation it
 * finds its child views by resource name and gives the confirm button a DialogConfirmClickListener
 * built from this view, plus a focus highlighter. setContent shows each part only when its text is
 * non-empty, and the static getters expose the dialog view and the stored confirm listener of a
 * given instance.
 */
package com.de.aligame.core.ui.view;

import sylanix.sdk.ResourceUtil;
import sylanix.sdk.ButtonFocusHighlighter;
import sylanix.sdk.DialogConfirmClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.api.StringUtils;

public class BdPayCommonDialogView extends FrameLayout {
	
    private View dialogView;
    private LinearLayout accountLayout;
    private TextView titleText;
    private TextView balanceText;
    private Button confirmButton;
    
    private OnClickListener confirmListener = null;
    
    public BdPayCommonDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    /**
     * Static accessors that read the private fields of the given instance.
     */
    public static View getDialogView(BdPayCommonDialogView view) {
    	return view.dialogView;
    }
    
    public static OnClickListener getConfirmListener(BdPayCommonDialogView view) {
    	return view.confirmListener;
    }
    
    @Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
    }
    
    private void initViews() {
    	dialogView = findViewById(ResourceUtil.getId(getContext(), "ali_de_bd_common_dialog"));
    	accountLayout = (LinearLayout) dialogView.findViewById(getIdByName("ali_de_bd_consume_account_ll"));
    	titleText = (TextView)dialogView.findViewById(getIdByName("ali_de_bd_consume_account_title"));
    	balanceText = (TextView)dialogView.findViewById(getIdByName("ali_de_bd_consume_account_balance"));
    	confirmButton = (Button)dialogView.findViewById(getIdByName("ali_de_bd_baodian_consume_1"));
    	
    	confirmButton.setOnClickListener(new DialogConfirmClickListener(this));
    	confirmButton.setOnFocusChangeListener(new ButtonFocusHighlighter(confirmButton, getContext()));
    }
    
    protected int getIdByName(String name) {
		return ResourceUtil.getId(getContext(), name);
	}
    
    /**
     * Empty parts are set to GONE, so they take no space; a shown button also takes focus, e.g.
     * setContent(title, null, "OK") hides the balance and focuses OK.
     */
    public void setContent(String title, String balance, String confirm) {    	
    	if (!StringUtils.isEmpty(title)) {
    		titleText.setText(title);
    		titleText.setVisibility(View.VISIBLE);
    	} else {
    		titleText.setVisibility(View.GONE);
    	}
    	
    	if (!StringUtils.isEmpty(balance)) {
    		balanceText.setText(balance);
    		balanceText.setVisibility(View.VISIBLE);
    	} else {
    		balanceText.setVisibility(View.GONE);
    	}
    	
    	if (!StringUtils.isEmpty(confirm)) {
    		confirmButton.setVisibility(View.VISIBLE);
    		confirmButton.setText(confirm);
    		confirmButton.requestFocus();
    	} else {
    		confirmButton.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Only stores the listener; the button's own click handler was set in initViews.
     */
    public void setConfirmListener(OnClickListener e) {
    	confirmListener = e;
    }
    

}
