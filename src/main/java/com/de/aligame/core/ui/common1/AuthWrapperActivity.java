/*
 * Drives a login or account-change flow and finishes once authorization settles. Intent extras
 * choose the login source and type. The first onResume sets authPending and starts either the
 * account app or a background loginAuth. Later resumes start a polling thread that asks
 * AuthManager whether authorization succeeded. The activity is also registered as an auth
 * listener, so any auth callback finishes it. authPending and loggedIn are read and written from
 * both the UI thread and the polling thread.
 */
package com.de.aligame.core.ui.common1;

import sylanix.sdk.AuthManager;
import sylanix.sdk.Callbacks;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.AuthListenerRegistry;
import sylanix.sdk.NetworkUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.mc.global.McConfig;
import com.taobao.api.internal.util.LogUtils;

public class AuthWrapperActivity extends  ConsumeBaseActivity implements Listeners.IAuthListener {
    /**
     * Captured in onCreate and cleared by a failed poll; together with the change type it decides
     * whether a successful poll also aborts auth.
     */
    private boolean loggedIn = false;
    /**
     * False until the first onResume, which separates starting the flow from checking its result
     * on later resumes.
     */
    private boolean authPending = false;
    /**
     * Key for registering and unregistering this activity with AuthListenerRegistry.
     */
    private String activityName = getClass().getSimpleName();

    /**
     * Only the value -9996 enables the consume background check; the default 0 leaves it off.
     */
    private int loginFrom = 0;

    private String loginType = null;
    private AuthCheckTask checkTask = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupActivity runs parseIntent and initViews, so the extras are parsed and the listener
        // is registered before loggedIn is read.
        super.setupActivity("ali_de_bd_activity_auth_warpper", savedInstanceState);
        loggedIn = Callbacks.getInstance().isLoggedIn();
        
    }
    
    @Override
	public void initWindowAttrs() {
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// handleIntent reads getIntent() rather than its argument, so setIntent must come first
		// for the new extras to be seen.
		setIntent(intent);
		handleIntent(getIntent());
	}

	@Override
	protected void cancelPayment() {
		AuthListenerRegistry.notifyCancel();
	}

	private void handleIntent(Intent intent) {
		Intent launchIntent = getIntent();
		loginFrom = launchIntent.getIntExtra("ali_tv_extra_login_from", 0);
		loginType = getIntent().getStringExtra("ali_tv_extra_login_type");
		// Any value other than the exact change type, including null, becomes the login type, so
		// loginType is never null afterwards.
		if (loginType == null || !loginType.equals("ali_tv_extra_login_type_change")) loginType = "ali_tv_extra_login_type_login";
		setConsumeEnabled(loginFrom == -9996 ? true : false);
	}


    @Override
    protected void onResume() {
    	// A resume after the first one means the login UI has returned, so only a check is
    	// started.
    	if(this.authPending){
    		this.startAuthCheckTask();
    	} else {
    		this.authPending = true;
    		boolean isLoginChange2 = isLoginChange();
    		if(isLoginChange2){
    		    startChangeAccount();
    		}else{
            	startLoginAuth(loginFrom);
    		}
    	}
    	super.onResume();
    }
    

	private boolean isLoginChange() {
		boolean isLoginChange = loginType.equals("ali_tv_extra_login_type_change");
		return isLoginChange;
	}
	
	/**
	 * Unregisters this activity first, then broadcasts an auth cancel.
	 */
	private void abortAuth(){
		AuthListenerRegistry.unregisterListener(this.activityName, true);
		AuthManager.getInstance().notifyAuthCancel("authwrapper"); 
	}

	/**
	 * Does nothing unless a flow is pending; any running check is cancelled first so only one task
	 * is live.
	 */
	private void startAuthCheckTask() {
		if(!this.authPending){
			return;
		}
		this.cancelAuthCheckTask();
		this.checkTask = new AuthCheckTask();
		(new Thread(this.checkTask, "wrapper check auth")).start();
	}

	/**
	 * Cancelling only sets a flag; the thread exits at its next isCanceled check.
	 */
	private void cancelAuthCheckTask() {
		if (this.checkTask != null) {
			this.checkTask.cancel();
			this.checkTask = null;
		}

	}

	/**
	 * Opens the account app's login index with a forced login; does nothing when the package name
	 * is empty or the global context is null.
	 */
	private void startChangeAccount() {
        LogUtils.v("authmanager", "start change account");
        String pkg = NetworkUtil.getAccountPackageName(McConfig.getGlobalContext());
        if (!TextUtils.isEmpty(pkg)) {
            Intent intent = new Intent();
            intent.setClassName(pkg, pkg + ".AccountLoginIndex");
            intent.putExtra("game", true);
            intent.putExtra("force_login", true);
            intent.putExtra("from_page", "alitvpay");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (McConfig.getGlobalContext() != null) {
                intent.putExtra("from", McConfig.getGlobalContext().getPackageName());
                intent.putExtra("fromapk", McConfig.getGlobalContext().getPackageName());
                McConfig.getGlobalContext().startActivity(intent);
            }
        }
    }
    
    /**
     * Clearing authPending stops the polling loop at its next pass. This is reached from all four
     * auth callbacks and from the polling thread.
     */
    private void finishWrapper() {
    	this.authPending = false;
        this.dismissLoading();
        this.finish();
    }

	@Override
	public void onAuthSucess(int resultCode) {
		finishWrapper();
	}

	@Override
	public void onAuthError(int resultCode, String msg) {
		finishWrapper();
	}

	@Override
	public void onAuthCancel() {
		finishWrapper();
	}

	@Override
	public void onLogout() {
		finishWrapper();
	}

	@Override
	protected void onPause() {
		cancelAuthCheckTask();
		super.onPause();
	}

    /**
     * loginAuth runs on its own unnamed thread.
     */
    public void startLoginAuth(int from) {
        LogUtils.v("authmanager", "start loginAuth from = " + from);
        (new Thread(new AuthLoginTask(from))).start();
    }
    
	@Override
	public void initViews() {
		AuthListenerRegistry.registerListener(this.activityName, this, true);
	}

	@Override
	public void registerListers() {
		
	}

	@Override
	public void bindData() {
		
	}
	
	@Override
	protected void onDestroy() {
		// Mirrors the registration done in initViews.
		AuthListenerRegistry.unregisterListener(activityName, true);
		super.onDestroy();
	}

	@Override
	public void parseIntent() {
		 handleIntent(getIntent());
	}
	
	class AuthLoginTask implements Runnable {
        int authFrom = 0;

        public AuthLoginTask(int from) {
            this.authFrom = from;
        }

        @Override
        public void run() {
            AuthManager.getInstance().loginAuth(authFrom);
        }
    }
	
	 class AuthCheckTask implements Runnable {

	        private int checkCount = 0;
	        private boolean canceled = false;

	        private AuthCheckTask() {
	        }

	        private synchronized void cancel() {
	            this.checkCount = -100;
	            this.canceled = true;
	        }

	        private synchronized boolean isCanceled() {
	            return this.canceled;
	        }

	        @Override
	        public void run() {
	            // Worked case: three failed checks each sleep 1 s (count 1, 2, 3); the fourth
	            // failure makes the count 4, which aborts and finishes. That is at most four
	            // isAuthorized calls. If no flow is pending, the task returns at once.
	            while(true) {
	                if(AuthWrapperActivity.this.authPending) {
	                    boolean result = AuthManager.getInstance().isAuthorized();
	                    LogUtils.d("authmanager", "wrapper check auth. checkCnt = " + this.checkCount + ". " + result);
	                    // Checked after isAuthorized, so a result that arrives after onPause
	                    // cancelled the task is discarded.
	                    if(this.isCanceled()) {
	                        LogUtils.i("authmanager", "check auth is canceled");
	                        return;
	                    }
	                    
	                    if (result) {
	                        // In a change flow begun while already logged in, a success aborts
	                        // auth before finishing.
	                        if(AuthWrapperActivity.this.loggedIn && isLoginChange()) {
	                        	abortAuth();
	                        }
	                        AuthWrapperActivity.this.finishWrapper();
	                    } else {
	                    	// A failed check clears loggedIn, so a later success in the same
	                    	// change flow finishes without aborting.
	                    	AuthWrapperActivity.this.loggedIn = false;
	                        ++this.checkCount;
	                        if(this.checkCount < 4) {
	                            try {
	                                Thread.sleep(1000L);
	                            } catch (Exception e) {
	                                ErrorLogger.log(e);
	                            }
	                            continue;
	                        }
	                        abortAuth();
	                        AuthWrapperActivity.this.finishWrapper();
	                    }
	                }
	                return;
	            }
	        }
	    }
}
