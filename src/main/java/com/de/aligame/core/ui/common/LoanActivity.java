/*
 * Screen for switching the credit (loan) feature on or off through ConsumeLoanController. With
 * LOAN_ENABLED it shows a confirm dialog for turning the feature off; otherwise it shows the
 * pre-open panel with confirm and protocol buttons. From the charge flow it uses other backgrounds
 * and may blur a held bitmap. Static accessors expose private fields and methods to code outside
 * the class. showBalance shows a success panel and starts an auto-return countdown. Since onResume
 * sets cancelOnPause, the base onPause finishes this screen whenever it is paused.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.AutoReturnCountDownTimer;
import sylanix.sdk.BlurUtils;
import sylanix.sdk.ConsumeLoanController;
import sylanix.sdk.LoanCancelResultCallback;
import sylanix.sdk.LoanProtocolCallback;
import sylanix.sdk.LoanCloseClickListener;
import sylanix.sdk.LoanErrorCallback;
import sylanix.sdk.LoanCancelClickListener;
import sylanix.sdk.LoanProtocolClickListener;
import sylanix.sdk.LoanResultCallback;
import sylanix.sdk.LoanConfirmClickListener;
import sylanix.sdk.ProtocolDialog;
import sylanix.sdk.ResourceUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.de.aligame.core.ui.view.BdPayCommonDialogView;
import com.de.aligame.core.ui.view.VerificationCodeView;
import com.taobao.api.internal.util.LogUtils;

public class LoanActivity extends ConsumeBaseActivity {

    private String account = null;
    private ConsumeLoanController presenter;
    private BdPayCommonDialogView commonDialog;
    private View rootView;
    private LinearLayout preOpenLayout;
    private TextView confirmButton;
    private TextView protocolButton;
    private LinearLayout successLayout;
    private TextView successSubtitle;
    private TextView countdownText;

    /**
     * While true, key-down events skip the armed-exit handling and all go to the default dispatch.
     */
    private boolean inputLocked = false;
    /**
     * Auto-return countdown started by showBalance; this class's stopCheckTimer cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * 是否启用赊购
     */
    private boolean loanEnabled;
    /**
     * 是否从充值进入
     */
    private boolean fromCharge;
    private VerificationCodeView verificationView;
    /**
     * 从充值进入时用作模糊背景的图片
     */
    private static Bitmap blurBitmap;
    /**
     * Set through setExitArmed; while true, the first Back or B key-down hides the verification
     * code and finishes.
     */
    private boolean exitArmed = false;

    /**
     * Created with this activity during construction, before any view exists; initViews passes
     * codeCheckListener to the controller.
     */
    private ProtocolDialog.Callback protocolCallback = new LoanProtocolCallback(this);
    private ConsumeLoanController.LoanListener codeCheckListener = new LoanErrorCallback(this);
    private ConsumeLoanController.OpenLoanListener openLoanListener = new LoanResultCallback(this);
    private ConsumeLoanController.CancelLoanListener cancelLoanListener = new LoanCancelResultCallback(this);

    public static ConsumeLoanController getPresenter(LoanActivity activity) {
        return activity.presenter;
    }

    public static boolean isFromCharge(LoanActivity activity) {
        return activity.fromCharge;
    }

    public static ProtocolDialog.Callback getProtocolCallback(LoanActivity activity) {
        return activity.protocolCallback;
    }

    public static ConsumeLoanController.OpenLoanListener getOpenLoanListener(LoanActivity activity) {
        return activity.openLoanListener;
    }

    public static ConsumeLoanController.CancelLoanListener getCancelLoanListener(LoanActivity activity) {
        return activity.cancelLoanListener;
    }

    public static LinearLayout getPreOpenLayout(LoanActivity activity) {
        return activity.preOpenLayout;
    }

    public static TextView getCountdownText(LoanActivity activity) {
        return activity.countdownText;
    }

    public static void showBalance(LoanActivity activity, long balance) {
        activity.showBalance(balance);
    }

    public static void showConfirmDialog(LoanActivity activity, String content, String cancelBtn, String confirmBtn) {
        activity.showConfirmDialog(content, cancelBtn, confirmBtn);
    }

    public static boolean setExitArmed(LoanActivity activity, boolean armed) {
        return activity.exitArmed = armed;
    }

    @Override
    protected void prepareConsume() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate("ali_de_bd_activity_loan", savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown here; the base onDestroy then stops its own timer and runs its
        // cancel check.
        stopCheckTimer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Re-armed on every resume, so leaving the screen, e.g. pressing Home, makes the base
        // onPause close it.
        setCancelOnPause(true);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the extras are refreshed; the views keep the mode set in initViews, though later
        // isFromCharge reads see the new value.
        readLoanExtras(getIntent());
    }

    @Override
    public void bindData() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (action == KeyEvent.ACTION_DOWN) {
            if (inputLocked) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                    return super.dispatchKeyEvent(event);
                }
            } else if (exitArmed && (keyCode == KeyEvent.KEYCODE_BACK
                    || keyCode == KeyEvent.KEYCODE_BUTTON_B)) { // back or B button
                presenter.hideVerifyCode();
                exitArmed = false;
                finish();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initViews() {
        commonDialog = (BdPayCommonDialogView) findViewById(getResId("common_dialog"));
        rootView = findViewById(getResId("root_layout"));
        preOpenLayout = (LinearLayout) findViewById(getResId("pre_open_loan_dialog"));
        confirmButton = (TextView) findViewById(getResId("ali_de_bd_open_loan_confirme"));
        protocolButton = (TextView) findViewById(getResId("ali_de_bd_open_loan_protocol"));
        successLayout = (LinearLayout) findViewById(getResId("open_loan_success_layout"));
        successSubtitle = (TextView) findViewById(getResId("open_loan_success_subtitle"));
        countdownText = (TextView) findViewById(getResId("open_loan_success_countdown_desc"));
        verificationView = (VerificationCodeView) findViewById(getResId("verification"));

        // The views are looked up first because the controller receives the verification view; the
        // mode branch then chooses the panel.
        presenter = new ConsumeLoanController(this,
                account,
                codeCheckListener,
                verificationView);
        if (loanEnabled) {
            startCheckTimer();
        } else {
            cancelOnBackground();
        }

        // The charge flow uses solid backgrounds for both panels and for the keyboard.
        if (fromCharge) {
            verificationView.setKeyboardBackground();
            preOpenLayout.setBackgroundResource(ResourceUtil.getDrawableId(LoanActivity.this,
                    "ali_de_bd_bg_payment_stock_solid"));
            successLayout.setBackgroundResource(ResourceUtil.getDrawableId(LoanActivity.this,
                    "ali_de_bd_bg_payment_solid"));
        }

    }

    @Override
    public void initWindowAttrs() {
    }

    @Override
    public void parseIntent() {
        readLoanExtras(getIntent());
    }

    @Override
    public void registerListers() {
    }

    /**
     * Private and separate from the base method of the same name: wires the confirm and protocol
     * buttons and shows the pre-open panel.
     */
    private void cancelOnBackground() {
        confirmButton.setOnClickListener(new LoanConfirmClickListener(this));
        protocolButton.setOnClickListener(new LoanProtocolClickListener(this));
        preOpenLayout.setVisibility(View.VISIBLE);

        // Blurs the static bitmap with 25f only when coming from charge and a bitmap is held;
        // otherwise it uses the frosted overlay on root_layout.
        if (fromCharge && blurBitmap != null) {
            LogUtils.i("LoanActivity", "blur");
            rootView.setBackgroundDrawable(new BitmapDrawable(BlurUtils.blurBitmap(this, blurBitmap, 25f)));
        } else {
            setFrostedGlassBg("root_layout");
        }
    }

    /**
     * Private and separate from the base timer: shows the dialog asking to close the feature, with
     * LoanCancelClickListener on confirm.
     */
    private void startCheckTimer() {
        commonDialog.setVisibility(View.VISIBLE);
        if (fromCharge && blurBitmap != null) {
            LogUtils.i("LoanActivity", "blur");
            rootView.setBackgroundDrawable(new BitmapDrawable(BlurUtils.blurBitmap(this, blurBitmap, 25f)));
        } else {
            setFrostedGlassBg("root_layout");
        }
        commonDialog.setContent("确定关闭先用后付吗？", "", "确定关闭");
        commonDialog.setConfirmListener(new LoanCancelClickListener(this));
    }

    /**
     * Does nothing when no countdown is running.
     */
    private void stopCheckTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void readLoanExtras(Intent intent) {
        // Both flags default to false when absent, which selects the enable path with the normal
        // backgrounds.
        loanEnabled = intent.getBooleanExtra("LOAN_ENABLED",
                false);
        LogUtils.i("LoanActivity", loanEnabled ? "Try to cancel loan" : "Try to enable loan");
        fromCharge = intent.getBooleanExtra("KEY_LOAN_FROM_CHARGE",
                false);
    }

    /**
     * Uses the same dialog as the close confirmation, but with caller texts and
     * LoanCloseClickListener on confirm.
     */
    private void showConfirmDialog(String content, String cancelBtn, String confirmBtn) {
        commonDialog.setVisibility(View.VISIBLE);
        commonDialog.setContent(content, cancelBtn, confirmBtn);
        commonDialog.setConfirmListener(new LoanCloseClickListener(this));
    }

    private void showBalance(long balance) {
        successLayout.setVisibility(View.VISIBLE);
        // Balance is in hundredths, e.g. 12345 shows as 123.45 M币 and 500 as 5.0 M币.
        successSubtitle.setText("可用额度: " + balance / 100f
                + " M币");

        // The earlier countdown is cancelled first, so only one AutoReturnCountDownTimer runs,
        // built with 5000L and 1000L.
        stopCheckTimer();
        countDownTimer = new AutoReturnCountDownTimer(this, 5000L, 1000L);
        countDownTimer.start();
    }
}
