/*
 * Base activity whose setupActivity calls Activity.onCreate and then runs the hooks in a fixed
 * order: initWindowAttrs, set the layout by resource name, parseIntent, bindData, initViews,
 * registerListers. Subclasses can therefore use parsed intent data when they set up views. The
 * class also holds an optional loading dialog that dismissLoading closes.
 */
package com.de.aligame.core.ui.common1;

import sylanix.sdk.LoadingDialog;
import sylanix.sdk.ResourceUtil;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    /** dismiss loading on activity hide. */
    protected boolean dismissOnHide = true;

    /** loading dialog. */
    private LoadingDialog loadingDialog;


    
    
    
    /**
     * Looks up the layout id from its resource name through ResourceUtil instead of a generated
     * constant.
     */
    protected int getLayoutResId(String layoutXml) {
    	return ResourceUtil.getLayoutId(this, layoutXml);
    }
    
    /**
     * Subclasses call this from onCreate in place of super.onCreate, since it calls
     * Activity.onCreate itself.
     */
    protected void setupActivity(String layoutXml, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// window attrs
		initWindowAttrs();

		// content view
		setContentView(getLayoutResId(layoutXml));

		// parse intent
		parseIntent();

		// bind data
		bindData();

		// init views
		initViews();

		// register listeners
		registerListers();
	}
    
    public abstract void parseIntent();
    
    /**
     * 初始化Window属性
     */
    public abstract void initWindowAttrs();
    /**
     * 绑定显示数据
     */
    public abstract void bindData();
    
    /**
     * 初始化view
     */
    public abstract void initViews();
    
    /**
     * 注册Listener
     */
    public abstract void registerListers();
    
    /**
     * 关闭Loading Dialog
     */
    public void dismissLoading() {
    	// Does nothing unless the dialog is showing; when dismissOnHide is false the reference is
    	// dropped without dismissing.
    	if (loadingDialog != null && loadingDialog.isShowing()) {
            if (dismissOnHide)
            	loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
