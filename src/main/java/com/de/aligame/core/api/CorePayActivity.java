/*
 * Runs one payment in its own activity and reports how it ended. launch stores the caller's
 * listener in a static field and starts the activity with the pay details as extras. onCreate
 * reads those extras back, initializes the SDK and its configuration, loads the installed pay
 * types from a content provider into a static map, and begins either an order-based or a plain pay
 * task. That task reports through a CorePayListener, which records a result code and message on
 * the activity, forwards the event to the stored listener and finishes the activity. Every finish
 * sends a result broadcast, whether the pay ended or the extras were rejected.
 */
package com.de.aligame.core.api;

import sylanix.sdk.AuthManager;
import sylanix.sdk.OrderPayTask;
import sylanix.sdk.PayTypeInfo;
import sylanix.sdk.SdkInitializer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.de.aligame.core.mc.pay.PayTask;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.ui.common.BaseActivity;
import com.taobao.api.internal.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CorePayActivity extends BaseActivity {

    private String appKey;
    private String appSecret;
    private String title;
    /**
     * Must be greater than 0 for onCreate to start a pay; a missing extra reads as 0 and is
     * rejected.
     */
    private int amount;
    private String orderId;
    private String notifyUrl;
    /**
     * Read from a "session" extra and, when present, handed to AuthManager before the pay starts;
     * launch sets neither this extra nor taskid, so both are null for launches made through it.
     */
    private String session;

    private String taskId;

    /**
     * 1 after success, 0 after cancel, -1 after error; it keeps its default 0 when the activity
     * finishes without any pay event, as on the rejected-extras path.
     */
    private int resultCode;
    /**
     * Null after success and on the rejected-extras path, the cancel text after a cancel, and the
     * task's description after an error.
     */
    private String resultErrorMsg;

    /**
     * Becomes false only when reading the extras throws, for example when the intent has no extras
     * bundle at all.
     */
    private boolean intentValid = true;

    /** The listener of the last launch, told each end of the pay. */
    private static Listeners.IPayListener launchListener;

    /**
     * Cleared and refilled by checkPayType in each onCreate that passes its checks, keyed by the
     * provider's typeid; being static, it keeps the most recent load.
     */
    public static Map<String, PayTypeInfo> otherPayMap = new HashMap<String, PayTypeInfo>();

    /**
     * Base of the provider that checkPayType queries, with "paytypes" appended as the path.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.yunos.tv.payment.paytypeprovider/");

    /**
     * Connects a pay task to the activity: each callback sets the result fields before calling
     * finish, because finish builds the broadcast from them. Each instance forwards to
     * launchListener as it stands at callback time, so a later launch redirects the events of an
     * earlier pay still in progress.
     */
    static class CorePayListener implements Listeners.IPayListener {

        private CorePayActivity activity;

        CorePayListener(CorePayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(String taskId, int error) {
            LogUtils.d("CorePayActivity ", "onCancel ");
            activity.setResultCode(0);
            activity.setResultErrorMsg("取消");
            if (launchListener != null) launchListener.onCancel(taskId, error);
            activity.finish();
        }

        @Override
        public void onError(String taskId, int error, String desp) {
            LogUtils.d("CorePayActivity ", "onError ");
            activity.setResultCode(-1);
            activity.setResultErrorMsg(desp);
            if (launchListener != null) launchListener.onError(taskId, error, desp);
            activity.finish();
        }

        @Override
        public void onError(String taskId, String desp) {
            LogUtils.d("CorePayActivity ", "onError ");
            activity.setResultCode(-1);
            activity.setResultErrorMsg(desp);
            if (launchListener != null) launchListener.onError(taskId, desp);
            activity.finish();

        }

        /**
         * tradeOrderId reaches only the launch listener; the broadcast carries result 1 and a null
         * message.
         */
        @Override
        public void onSuccess(String taskId, int tradeOrderId) {
            LogUtils.d("CorePayActivity ", "onSuccess ");
            activity.setResultCode(1);
            if (launchListener != null) launchListener.onSuccess(taskId, tradeOrderId);
            activity.finish();
        }
    }

    /**
     * The listener replaces any earlier one for every pending instance. FLAG_ACTIVITY_NEW_TASK
     * lets this start from a context that is not an activity, which Android requires that flag
     * for. The extras use the lowercase keys that parseIntent reads back.
     */
    public static void launch(Context context, String appKey, String appSecret,
                              String title, int amount, String orderId, String notifyUrl,
                              final Listeners.IPayListener listener) {

        LogUtils.d("CorePayActivity start launch!");
        launchListener = listener;

        Intent intent = new Intent(context, CorePayActivity.class);
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("appkey", appKey);
        b.putString("appsecret", appSecret);
        b.putInt("amount", amount);
        b.putString("orderid", orderId);
        b.putString("notifyurl", notifyUrl);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        LogUtils.d("CorePayActivity end launch!");
    }

    @Override
    public void initWindowAttrs() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("ali_de_bd_core_activity"));
        parseIntent();
        // orderId and notifyUrl may be null here; only appKey, appSecret, title and a positive
        // amount are required, and failing any of them skips all SDK setup.
        if (intentValid && appKey != null && appSecret != null && title != null
                && amount > 0) {
            SdkInitializer.getInstance().init(this, appKey, appSecret, null, null, true);
            SdkConfigManager.getInstance().init(true);
            LogUtils.setDebug(true);
            if (session != null)
                AuthManager.getInstance().setSession(session);
            checkPayType();

            // An order pay needs both orderId and notifyUrl; with only one of them present, the
            // plain PayTask runs and receives just the title and amount.
            if (orderId != null && notifyUrl != null) {
                new OrderPayTask(title, amount, orderId, notifyUrl,new CorePayListener(this)).begin();
            } else {
                new PayTask(title, amount, new CorePayListener(this)).begin();
            }

        } else {
            LogUtils.d("CorePayActivity ", "result -1, parseIntent  error");
            // The activity result is RESULT_OK although no pay ran; the broadcast sent by finish
            // carries result 0, the code a cancel uses, but with a null message.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultErrorMsg(String resultErrorMsg) {
        this.resultErrorMsg = resultErrorMsg;
    }

    public String getResultErrorMsg() {
        return this.resultErrorMsg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("CorePayActivity ", "onResume ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("CorePayActivity ", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("CorePayActivity ", "onPause");
    }

    /**
     * Overridden so that every way of finishing, both the listener callbacks and the
     * rejected-extras path, sends the result broadcast first; calling finish twice sends two
     * broadcasts.
     */
    @Override
    public void finish() {
        sendResultBroadcast();
        super.finish();
    }

    /**
     * Builds the intent from the current fields, so resultCode and resultErrorMsg must be set
     * before finishing; the param bundle repeats title and amount.
     */
    private void sendResultBroadcast() {
        LogUtils.d("CorePayActivity ", "finish resulutCode: " + resultCode
                + " errmsg: " + resultErrorMsg);
        Intent it = new Intent("com.de.aligame.core.api.payresult");
        it.putExtra("result", resultCode);
        it.putExtra("taskid", taskId);
        it.putExtra("message", resultErrorMsg);
        Bundle param = new Bundle();
        param.putString("title", title);
        param.putInt("amount", amount);
        // The result goes to the app that started the pay; only then does it carry the session.
        Uri caller = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? getReferrer() : null;
        // getReferrer exists only from API 22, so older devices always take the untargeted path.
        // For an android-app referrer the host is the calling package's name, and setPackage
        // limits delivery to that app. Any other referrer, or none, leaves the broadcast without a
        // package and without a session.
        if (caller != null && "android-app".equals(caller.getScheme())) {
            it.setPackage(caller.getHost());
            if (AuthManager.getInstance().hasSession()) {
                param.putString("session", AuthManager.getInstance().getSession());
            }
        }
        it.putExtra("param", param);
        sendBroadcast(it);
    }

    @Override
    public void parseIntent() {
        try {
            appKey = getIntent().getExtras().getString("appkey");
            appSecret = getIntent().getExtras().getString("appsecret");
            title = getIntent().getExtras().getString("title");
            amount = getIntent().getExtras().getInt("amount");
            orderId = getIntent().getExtras().getString("orderid");
            notifyUrl = getIntent().getExtras().getString("notifyurl");
            session = getIntent().getExtras().getString("session");
            taskId = getIntent().getExtras().getString("taskid");

            LogUtils.d("CorePayActivity ", "parseIntent appKey:" + appKey
                            + " title:" + title
                            + " amount:" + amount + " orderId:" + orderId
                            + " notifyUrl:" + notifyUrl
                            + "taskId :" + taskId);
        } catch (Exception e) {
            intentValid = false;
            LogUtils.e("CorePayActivity", "parseIntent error:" + e.getCause());
        }
    }

    /**
     * Returns 0 on every path, including a null cursor when the provider is absent, in which case
     * the map is left empty. Each row becomes a PayTypeInfo keyed by its typeid, and a repeated
     * typeid keeps the last row read.
     */
    public int checkPayType() {
        otherPayMap.clear();

        Cursor cursor = this.getContentResolver().query(
                Uri.withAppendedPath(CONTENT_URI, "paytypes"), null, null,
                null, null);
        LogUtils.d("SylaNixPay", "SylaNixPay checkPayType: cursor=" + cursor);

        if (null == cursor) {
            return 0;
        }
        int count = cursor.getCount();

        LogUtils.d("SylaNixPay", "SylaNixPay checkPayType: cursor count=" + count);

        // Reads exactly getCount rows and moves before each read, because a freshly queried cursor
        // sits before the first row.
        for (int i = 0; i < count; i++) {
            cursor.moveToNext();
            String typeId = cursor.getString(cursor.getColumnIndex("typeid"));
            String name = cursor.getString(cursor.getColumnIndex("name"));

            String packageName = cursor.getString(cursor
                    .getColumnIndex("packagename"));
            String className = cursor.getString(cursor
                    .getColumnIndex("classname"));
            String action = cursor.getString(cursor.getColumnIndex("action"));
            otherPayMap.put(typeId, new PayTypeInfo(typeId, name, packageName,
                    className, action));
            LogUtils.d("SylaNixPay", "SylaNixPay checkPayType: typeid=" + typeId + ", name=" + name +
                    ", packagename=" + packageName + ", classname=" + className + ", action=" + action);
        }
        cursor.close();
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void registerListers() {

    }

    /**
     * Like initWindowAttrs, initViews and registerListers, this hook does nothing here; all of the
     * activity's work starts in onCreate.
     */
    @Override
    public void bindData() {

    }

}
