/*
 * Shows a QR code to pay with on a phone and polls for the payment until it ends, is abandoned or
 * authorization arrives. launch stores a static ResultCallback and passes a QR token, plus an
 * outside order number in its second form; parseIntent picks token mode when that number is empty.
 * bindData draws the code and starts a ConsumePoller driven by a QRPaymentHandler. The static
 * showPaymentResult entry shows the result panel and records payResult. The callback hears the
 * result in onStop, a cancel in prepareConsume when no result was recorded, or authorization in
 * onAuthSucess; the first two null it after calling.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.AccountConfig;
import sylanix.sdk.AccountStore;
import sylanix.sdk.ConsumeItem;
import sylanix.sdk.ConsumePoller;
import sylanix.sdk.ConsumeState;
import sylanix.sdk.AuthListenerRegistry;
import sylanix.sdk.GiveUpPayDialog;
import sylanix.sdk.QRPaymentCancelListener;
import sylanix.sdk.QRPaymentExitListener;
import sylanix.sdk.QRPaymentFinishListener;
import sylanix.sdk.QRPaymentHandler;
import sylanix.sdk.QrCodeUtils;
import sylanix.sdk.ResourceUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.ui.view.BdPayCommonView;
import com.taobao.api.internal.util.LogUtils;

public class QRPaymentActivity extends ConsumeBaseActivity implements
		Listeners.IAuthListener {
	/**
	 * True when no order number was given. It selects the token's QR content and order polling
	 * instead of the raw string and trade polling.
	 */
	boolean tokenMode = true;

	private TokenBean token;
	String qrToken;
	String outOrderNo;

	private ImageView qrImageView;

	private View accountLayout;

	private BdPayCommonView resultView;

	private Handler handler = new QRPaymentHandler(this);

	/**
	 * Static so launch can set it before the instance exists. A later launch replaces it.
	 */
	private static ResultCallback resultCallback;

	/**
	 * Non-null once an outcome has been shown. prepareConsume then skips the cancel report, and
	 * onStop reports the outcome instead.
	 */
	private PayResult payResult;

	private ConsumePoller qrPoller;

	/**
	 * 为true时返回键不弹出退出确认框。
	 */
	private boolean payPending;

	/**
	 * authWaiting is set in onCreate and cleared by every auth callback, so only a success that
	 * arrives while waiting is acted on. authCompleted stops onResume from re-enabling
	 * cancel-on-pause.
	 */
	private boolean authWaiting = false;
	private boolean authCompleted = false;

	@Override
	public void parseIntent() {
		String token = getIntent().getStringExtra("qr_token");
		String outOrderNo = getIntent().getStringExtra("outOrderNo");
		qrToken = token;
		this.outOrderNo = outOrderNo;
		// With the three-argument launch the extra is absent, so outOrderNo is null, isEmpty
		// returns true, and the token string is parsed.
		tokenMode = TextUtils.isEmpty(outOrderNo);
		if (tokenMode) {
			this.token = TokenBean.buildFromStr(token);
		}
		// Stored in every mode, including when the string is the raw QR content.
		AccountStore.setQrToken(token);
	}

	public static interface ResultCallback {
		void onPayResult(boolean success);

		void onPayCancelled();

		void onAuthPassed();
	}

	/**
	 * Launcher
	 * 
	 * @param cx
	 * @param qrToken
	 * @param callback
	 */
	public static void launch(Context cx, String qrToken, ResultCallback callback) {
		// The check runs before the callback is stored, so a failed launch leaves the previous
		// callback in place.
		if (cx == null) {
			throw new NullPointerException("Context cannot be null");
		}
		resultCallback = callback;

		Intent i = new Intent(cx, QRPaymentActivity.class);
		i.putExtra("qr_token", qrToken);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cx.startActivity(i);
	}

	public static void launch(Context cx, String qrToken, String outOrderNo,
			ResultCallback callback) {
		if (cx == null) {
			throw new NullPointerException("Context cannot be null");
		}
		resultCallback = callback;

		Intent i = new Intent(cx, QRPaymentActivity.class);
		i.putExtra("qr_token", qrToken);
		i.putExtra("outOrderNo", outOrderNo);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cx.startActivity(i);
	}

	public static boolean setPayPending(QRPaymentActivity activity,
			boolean payPending) {
		activity.payPending = payPending;
		return payPending;
	}

	public static void showPaymentResult(QRPaymentActivity activity,
			boolean result) {
		activity.showPaymentOutcome(result);
	}

	private void cancelOnBackground() {
		// Replaces the QR image with the failure picture. It is used when the token is unusable or
		// QR generation returns null.
		qrImageView.setImageResource(getDrawableId("ali_de_bd_qr_payment_failed"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		authCompleted = false;
		authWaiting = true;
		// The auth listener is registered and the wait flags are set before the base onCreate
		// builds the screen.
		AuthListenerRegistry.register("qrpay", this, true);
		super.onCreate("ali_de_bd_qr_payment_layout", savedInstanceState);
		setFrostedGlassBg("root_layout");
	}

	private void showPaymentOutcome(boolean result) {
		dismissLoadingDialog();

		// The consume is released before payResult is set. From then on prepareConsume sees a
		// result and does not report a cancel.
		releaseConsume();

		payResult = new ConsumeBaseActivity.PayResult(result, null);

		ConsumeState state = new ConsumeState();
		// The title is chosen from result, and the single button is wired to
		// QRPaymentFinishListener.
		state.setOrderId((result) ? "支付成功" : "支付失败");
		state.addItem(ConsumeItem.create(this, "我知道了", "",
				new QRPaymentFinishListener(this)));

		accountLayout.setVisibility(View.GONE);
		resultView.showPayResult(state);
		resultView.setVisibility(View.VISIBLE);
		// The account area is hidden and the result panel is focused, so remote keys reach its
		// button.
		resultView.requestFocus();
	}

	private void startCheckTimer() {
		String qe;
		if (tokenMode) {
			qe = token.getmQrCode();
		} else {
			qe = qrToken;
		}
		// Encodes the token's QR content in token mode, or the raw string otherwise, at size 400.
		// Polling starts only when an image was produced.
		Bitmap img = QrCodeUtils.createQrCode(qe, 400);
		if (img != null) {
			qrImageView.setImageBitmap(img);
			// 二维码生成完成，可以开始刷新了。
			if (tokenMode) {
				qrPoller.startOrderPolling(token.getToken());
			} else {
				qrPoller.startTradePolling(outOrderNo);
			}
		} else {
			cancelOnBackground();
		}
	}

	private void stopCheckTimer() {

		// Only shows the exit confirmation; polling keeps running here and is stopped by
		// checkBackgroundTask.
		GiveUpPayDialog dg = new GiveUpPayDialog(
				QRPaymentActivity.this, "在手机支付完成前，请不要退出支付页面");
		dg.setOnDialogButtonListener(new QRPaymentExitListener(this));
		dg.setOnCancelListener(new QRPaymentCancelListener(this));
		AccountStore.markExitPrompt();
		dg.show();
	}

	/**
	 * 释放轮询
	 */
	private void checkBackgroundTask() {
		// The null guard makes repeated calls harmless; finish and onDestroy both call it. It also
		// clears payPending.
		if (qrPoller != null) {
			payPending = false;

			qrPoller.stopPolling();
			qrPoller = null;
		}
	}

	@Override
	public void prepareConsume() {
		// A recorded result is reported by onStop instead, so no cancel is sent.
		if (payResult != null) {
			return;
		}
		if (resultCallback != null) {
			resultCallback.onPayCancelled();
			resultCallback = null;
		}
	}

	@Override
	public void bindData() {
		qrPoller = new ConsumePoller(handler);
		// An unavailable token shows the failure image and never starts polling. Order mode always
		// tries to draw and poll.
		if (tokenMode && !token.isAvailable()) {
			cancelOnBackground();
		} else {
			startCheckTimer();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN
				&& (KeyEvent.KEYCODE_B == keyCode || KeyEvent.KEYCODE_BACK == keyCode)) {
			// Back and B are always consumed. The exit dialog appears only when payPending is
			// false, so while payment is pending the key does nothing.
			if (!payPending) {
				stopCheckTimer();
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void finish() {
		// Polling stops before the activity goes away, so the handler receives no further poll
		// work from this screen.
		checkBackgroundTask();

		super.finish();
	}

	@Override
	public void initViews() {
		ResourceUtil.getStringId(this, "ali_de_bd_string_consume_qr_other_pay_timer");
		ResourceUtil.getStringId(this, "ali_de_bd_string_consume_qr_other_pay");
		qrImageView = (ImageView) findViewById(getResId("ali_de_bd_consume_qr_img"));
		resultView = (BdPayCommonView) findViewById(getResId("result"));
		accountLayout = findViewById(getResId("ali_de_bd_consume_account_ll"));
	}

	@Override
	public void initWindowAttrs() {
	}

	@Override
	public void onAuthCancel() {
		authWaiting = false;
	}

	@Override
	public void onAuthError(int errCode, String info) {
		authWaiting = false;
	}

	@Override
	public void onAuthSucess(int result) {
		if (authWaiting == true) {
			authWaiting = false;
			if (resultCallback != null) {

				// Authorization is read again from AccountConfig rather than trusted from the
				// callback argument. A false result keeps the screen open.
				boolean authResult = AccountConfig.getInstance().isAuthorized();

				LogUtils.i("consume", "check auth on QR resume = " + authResult);
				if (authResult) {
					// Polling and the consume are released before the caller hears of the
					// authorization and before finishing.
					checkBackgroundTask();
					releaseConsume();
					resultCallback.onAuthPassed();
					// Cancel-on-pause is turned off so finishing does not also report a cancel;
					// authCompleted keeps onResume from turning it back on.
					authCompleted = true;
					setCancelOnPause(false);
					this.finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("QRPaymentActivity", "onDestroy ");
		// Uses the same key and flag as the registration in onCreate.
		AuthListenerRegistry.unregister("qrpay", true);
		LogUtils.d("consume", "unreg wait auth onDestroy");
		checkBackgroundTask();
		handler = null;
	}

	@Override
	public void onLogout() {
		authWaiting = false;
	}

	@Override
	public void registerListers() {

	}

	@Override
	public void setTheme(int resid) {
		// Ignores resid and always applies the translucent fullscreen theme.
		super.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	protected void onPause() {
		LogUtils.d("QRPaymentActivity", "onPause ");
		super.onPause();
	}

	@Override
	protected void onResume() {
		LogUtils.d("QRPaymentActivity", "onResume ");
		if (!authCompleted) {
			setCancelOnPause(true);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		LogUtils.d("QRPaymentActivity", "onStop , mPayResul = " + payResult);
		// Reports the recorded result once. Nulling both fields keeps a later onStop from
		// reporting it again.
		if (payResult != null && resultCallback != null) {
			resultCallback.onPayResult(payResult.isSuccess());
			resultCallback = null;
			payResult = null;
		}
		super.onStop();
	}

}
