/*
 * Singleton that reaches a remote account service over binder; ConsumeConfig.isTmallAccount()
 * chooses between the AuthService and the IAccountInformation interface, which are set from
 * outside through setAuthService and setAccountInfo. init stores the context and state listener
 * and calls connect, which either reports an already running and set service or starts
 * ServiceBindTask to bind. Requests are AuthorizeTask FutureTasks run on a shared pool: the
 * service's callback completes the task with a Bundle, done() posts it to AuthHandler on
 * AccountThread, and the handler calls the listener. getLoginState instead blocks its caller for
 * up to five seconds.
 */
package sylanix.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.taobao.api.internal.util.LogUtils;
import com.yunos.account.callback.IAccountCallback;
import com.yunos.account.callback.IAccountInformation;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AuthorizeManager {

    public static final String TAG = "gf";

    /**
     * Passed to Services.bind by ServiceBindTask and called directly by connect when a service is
     * already available; null until init runs.
     */
    TrackableServiceConnection.ServiceStateListener callback;

    Context context;
    /**
     * Written through the setters and read on pool threads, hence volatile; only the interface
     * chosen by isTmallAccount is used, and null means not connected.
     */
    volatile IAccountInformation accountInfo = null;
    volatile AuthService authService = null;


    /**
     * Started in the constructor; its looper drives AuthHandler, so listener callbacks run on this
     * one thread rather than on pool or binder threads.
     */
    private HandlerThread thread = new HandlerThread("AccountThread");
    private Handler handler = null;
    private ThreadPoolExecutor executor;

    private static volatile AuthorizeManager instance = null;

    private AuthorizeManager() {
        thread.start();
        handler = new AuthHandler(this, thread.getLooper());
        executor = ThreadPools.getPool();
    }

    /**
     * Double-checked locking on a volatile field; the constructor starts a thread, so a second
     * instance would start a second AccountThread.
     */
    public static AuthorizeManager getInstance() {
        if (instance == null) {
            synchronized (AuthorizeManager.class) {
                if (instance == null) {
                    instance = new AuthorizeManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds the result for a task that never got an answer from the service: authorize_msg holds
     * the error code and authorize_code is null. "what" is copied from the request bundle so
     * AuthHandler routes it; with a null request bundle "what" stays absent and the handler drops
     * the result. E.g. isAuthorized with no service set gives what 1001 and no "status" key, so
     * the listener gets onStatus(false) from getBoolean's default.
     */
    private Bundle buildResultBundle(int authorizeMsg, Bundle  extra) {
        Bundle bundle = new Bundle();
        bundle.putInt("authorize_msg", authorizeMsg);
        bundle.putString("authorize_code", null);
        if (extra != null) {
            final int what = extra.getInt("what");
            bundle.putInt("what", what);
            bundle.putBundle("other", extra);
        }
        return bundle;
    }

    private void postResult(AuthorizeListener listener, Bundle bundle) {
        // The message is delivered on AccountThread, where AuthHandler reads obj and data.
        Message message = handler.obtainMessage();
        message.obj = listener;
        message.setData(bundle);
        handler.sendMessage(message);
    }


    /**
     * FutureTask whose Bundle result comes from set(), called by the service callbacks or by run()
     * on failure, not from its callable; done() fires after completion on whichever thread
     * completed it.
     */
    abstract class AuthorizeTask extends FutureTask<Bundle> {

        final AuthorizeListener listener;
        final AccountCallbackStub stubCallback;
        final AuthorizeCallbackImpl serviceCallback;
        private final Bundle requestBundle;

        public AuthorizeTask(AuthorizeListener listener, Bundle requestBundle) {
            super(new PlaceholderCallable(AuthorizeManager.this));
            this.listener = listener;
            this.requestBundle = requestBundle;
            stubCallback = new AccountCallbackStub();
            serviceCallback = new AuthorizeCallbackImpl();
        }

        public abstract void execute() throws RemoteException;

        @Override
        protected void done() {
            if (handler != null) {
                try {
                    // get() returns at once here because done() runs only after the task has
                    // completed.
                    postResult(listener, get());
                } catch (InterruptedException | ExecutionException e) {
                    ErrorLogger.log(e);
                }
            }
        }

        @Override
        public void run() {
            // The interface is re-checked on each run; with none set the task completes
            // immediately with -1004.
            final boolean connected = ConsumeConfig.isTmallAccount() ? (authService != null) : (accountInfo != null);
            if (!connected) {
                set(buildResultBundle(-1004, requestBundle));
                return;
            }
            try {
                // A RemoteException completes the task with -1008; on success the task stays
                // pending until a callback arrives.
                execute();
            } catch (RemoteException e) {
                set(buildResultBundle(-1008, requestBundle));
                ErrorLogger.log(e);
            }
        }



        /**
         * Callback for the IAccountInformation branch; each method builds a result Bundle and
         * completes the enclosing task. FutureTask keeps only the first set(), so any later
         * callback for the same task is ignored.
         */
        class AccountCallbackStub extends IAccountCallback.Stub {

            @Override
            public void getAuthorizeCode(int statusCode, String code, Bundle extra) throws RemoteException {
                Bundle bundle = new Bundle();
                bundle.putInt("what", 1000);
                bundle.putInt("authorize_msg", statusCode);
                bundle.putString("authorize_code", code);
                bundle.putBundle("other", extra);
                set(bundle);
            }

            @Override
            public void getAuthorizeStatus(boolean status) throws RemoteException {
                Bundle bundle = new Bundle();
                bundle.putInt("what", 1001);
                bundle.putBoolean("status", status);
                set(bundle);
            }
        }

        /**
         * Same mapping as AccountCallbackStub for the AuthService branch: codes go out as what
         * 1000, status as what 1001.
         */
        class AuthorizeCallbackImpl extends AuthorizeStub.Stub {

            @Override
            public void onAuthorizeCode(int statusCode, String code, Bundle extra) throws RemoteException {
                Bundle bundle = new Bundle();
                bundle.putInt("what", 1000);
                bundle.putInt("authorize_msg", statusCode);
                bundle.putString("authorize_code", code);
                bundle.putBundle("other", extra);
                set(bundle);
            }

            @Override
            public void onAuthorizeStatus(boolean status) throws RemoteException {
                Bundle bundle = new Bundle();
                bundle.putInt("what", 1001);
                bundle.putBoolean("status", status);
                set(bundle);
            }
        }

    }

    /**
     * Tasks read this field when they run, so a request submitted before it is set still succeeds
     * if the service arrives first.
     */
    public void setAuthService(AuthService authService) {
        this.authService = authService;
    }

    /**
     * Must run before connect, reconnect or isServiceRunning, which use context and callback.
     */
    public void init(Context applicationContext, TrackableServiceConnection.ServiceStateListener callback) {
        this.context = applicationContext;
        this.callback = callback;
        connect();
    }

    public void setAccountInfo(IAccountInformation accountInfo) {
        this.accountInfo = accountInfo;
    }


    /**
     * 已连接Authorize服务时直接回调，否则启动线程绑定服务
     */
    private void connect() {
        // Counts as connected only when a matching service is in the running list and the chosen
        // interface is set; otherwise a bind is started.
        boolean isConnected = ConsumeConfig.isTmallAccount() ? (isServiceRunning() && authService != null) : (isServiceRunning() && accountInfo != null);

        if (isConnected) {
            if (callback != null) {
                // State 1 is the same value TrackableServiceConnection reports on connect.
                callback.onStateChanged(ConsumeConfig.isTmallAccount() ? authService.asBinder() : accountInfo.asBinder(), 1);
            }
        } else {
            // Each call that finds no connection starts one new plain thread for binding.
            Thread serviceBindTask = new Thread(new ServiceBindTask(this));
            serviceBindTask.start();
        }
    }

    private boolean isServiceRunning() {
        // Only the first 20 entries returned by getRunningServices are compared against the class
        // name chosen by isTmallAccount.
        ActivityManager mgr = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : mgr.getRunningServices(20)) {
            if (ConsumeConfig.isTmallAccount()) {
                if ("com.tmall.account.gamebox.authorize.AuthorizeService".equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            } else {
                if ("com.yunos.account.gamebox.authorize.AuthorizeService".equals(runningServiceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * obj  ---->  AuthorizeListener
     * data ---->  Bundle ( 包含 code ，message )
     */
    public interface AuthorizeListener {

        void onCode(int statusCode, String code, Bundle extra);

        void onStatus(boolean status);

    }

    /**
     * Throws for a null or empty appKey; the request bundle carries only what 1001, so the result
     * goes to onStatus.
     */
    public void isAuthorized(String appKey, AuthorizeListener listener) {

        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("Appkey is null");
        }

        Bundle bundle = new Bundle();
        bundle.putInt("what", 1001);

        // With five pool threads busy and ten tasks queued, submit throws
        // RejectedExecutionException under ThreadPoolExecutor's default policy.
        executor.submit(new AuthorizedCheckTask(this, listener, bundle, appKey));
    }


    /**
     * 异步获取授权码，结果通过listener回调
     */
    public void requestAuthorizeCode(String appKey, Bundle extra, AuthorizeListener listener) throws RemoteException {

        Bundle bundle;
        LogUtils.d(TAG, "getAuthorizeCode appKey:" + appKey);
        // The caller's bundle is changed in place and used both as the request bundle and as the
        // extras sent to the service, so on an early failure it comes back to the listener as
        // "other".
        if (extra != null) {
            extra.putInt("what", 1000);
            bundle = extra;
        } else {
            bundle = new Bundle();
            bundle.putInt("what", 1000);
        }

        executor.submit(new AuthorizeCodeTask(this, listener, bundle, appKey, extra));
    }

    public void release() {

    }


    /**
     * Blocks up to 5 s waiting for LoginStateCallable on the pool; synchronized, so concurrent
     * callers wait their turn. Any exception, timeout included, returns -1, the same value
     * LoginStateCallable returns with no service.
     */
    synchronized public int getLoginState() {
        FutureTask<Integer> future = new FutureTask<>(new LoginStateCallable(this));
        executor.submit(future);
        try {
            return future.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return -1;
        }
    }

    public void reconnect() {
        // Needs init to have run, since connect reads context and callback.
        connect();
    }

}
