/*
 * Runs a checkout screen that spends an account balance, deposit, credit, coins, an Alipay top-up
 * or an external pay app for one consume token passed in the launch intent. bindData fetches user
 * info, selectPayMethod builds the pay options from the token's flags and balances, and
 * onPayButtonPressed routes the chosen option to a confirm view, a server consume, an Alipay
 * charge or another app. Results from network calls, broadcasts and the Alipay client return
 * through helper callback objects that hold this activity and use the public static accessors;
 * results from other threads are posted to the handler. The consume, second-confirm and result
 * views are switched so one is in front, and the paying, resultShowing, protocolAgreed and
 * closeViewShown flags steer the back key. The static ProgressEndListener set by launch is told at
 * most once, with "Cancel" from prepareConsume or the stored PayResult from onStop, and is then
 * cleared.
 */
package com.de.aligame.core.ui.common;

import sylanix.sdk.AccountStore;
import sylanix.sdk.AddressCallback;
import sylanix.sdk.AuthListener;
import sylanix.sdk.AccountServiceAuth;
import sylanix.sdk.BackCancelListener;
import sylanix.sdk.ChargeCallback;
import sylanix.sdk.ChildLockReceiver;
import sylanix.sdk.ConsumeActivityHolder;
import sylanix.sdk.ConsumeActivityListener;
import sylanix.sdk.ConsumeCallback;
import sylanix.sdk.ConsumeConfig;
import sylanix.sdk.ConsumeHandler;
import sylanix.sdk.ConsumeItem;
import sylanix.sdk.ConsumeLoanController;
import sylanix.sdk.ConsumeProtocolCallback;
import sylanix.sdk.ConsumeResultCallback;
import sylanix.sdk.ConsumeSettings;
import sylanix.sdk.ConsumeState;
import sylanix.sdk.ConsumeStatusCallback;
import sylanix.sdk.ConsumeUserInfoListener;
import sylanix.sdk.ConsumeUtils;
import sylanix.sdk.ConsumeViewCallback;
import sylanix.sdk.ErrorLogger;
import sylanix.sdk.ErrorMessages;
import sylanix.sdk.AuthListenerRegistry;
import sylanix.sdk.ExitDialogContinueListener;
import sylanix.sdk.ExitDialogListener;
import sylanix.sdk.GiveUpPayDialog;
import sylanix.sdk.Marker;
import sylanix.sdk.NetworkUtil;
import sylanix.sdk.NoopCancelListener;
import sylanix.sdk.PayTypeInfo;
import sylanix.sdk.PaymentResultReceiver;
import sylanix.sdk.PromotionCallback;
import sylanix.sdk.ProtocolDialog;
import sylanix.sdk.ResourceUtil;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.pay.order.YunOSOrderManager;
import com.de.aligame.core.api.CorePayActivity;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.de.aligame.core.ui.view.BdPayCloseView;
import com.de.aligame.core.ui.view.BdPayCommonDialogView;
import com.de.aligame.core.ui.view.BdPayCommonView;
import com.de.aligame.core.ui.view.VerificationCodeView;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.internal.util.LogUtils;
import com.yunos.tv.paysdk.AliTVPayClient;
import com.yunos.tv.paysdk.AliTVPayResult;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ConsumeActivity extends ConsumeBaseActivity
		implements
			DialogInterface.OnDismissListener,
			AliTVPayClient.IPayCallback {
	/**
	 * Callback for whoever called launch: onProgressEndMessage is called with "Cancel" when the
	 * flow ends without a result, and onProgressEndResult with the success flag and message of the
	 * stored PayResult.
	 */
	public interface ProgressEndListener {
		void onProgressEndMessage(String message);
		void onProgressEndResult(boolean isSuccess,String result);
	}
	/**
	 * Static so the listener given to launch reaches the activity that intent creates; it is
	 * shared by all instances and set to null once it has been told.
	 */
	private static ProgressEndListener progressEndListener;

	/**
	 * The child-lock provider path that checkParentControlState queries, with "item" appended.
	 */
	private static Uri childLockUri = Uri
			.parse("content://com.yunos.tv.childlock.ChildlockProvider/applock");
	public static final String CHILD_CLASS_NAME = "com.yunos.tv.childlock.activity.ValidateLockActivity";
	/**
	 * Return codes of checkParentControlState; only PARENT_CONTROL_SET makes stopCheckTimer return
	 * false and so sends consumption through parent verification.
	 */
	public static final int PARENT_CONTROL_NO_SUPPORT = 1;
	public static final int PARENT_CONTROL_NOT_SET = 2;
	public static final int PARENT_CONTROL_SET = 3;
	public static final int ADRESS_CHECKED = 3;

	/**
	 * Created in initViews with the token; it shows the protocol dialog, runs the loan check and
	 * hides the verification code view.
	 */
	private ConsumeLoanController verificationHelper;

	private ConsumeSettings consumeInfo;
	private BdPayCommonView consumeView, resultView, secondConfirmView;
	private BdPayCloseView closeView;
	private BdPayCommonDialogView commonDialogView;
	private String tokenInfo;
	private String notifyUrl;
	private String title;
	private String orderId;
	private String payType;
	private Listeners.UserInfo userInfo;
	/**
	 * detAmount, balance and payAmount are set in buildConsumeInfo; payAmount is consumeQuantity
	 * minus balance, the shortfall charged through Alipay, e.g. 500 - 200 = 300.
	 */
	private int detAmount;
	private long balance;
	private long payAmount;
	private int consumeQuantity;
	/**
	 * True while the result view is in front; dispatchKeyEvent then handles back as leaving the
	 * result instead of cancelling the payment.
	 */
	private boolean resultShowing = false;
	private TextView customerView;
	/**
	 * Set when a pay button is accepted or consumeBaodian starts and cleared by the result,
	 * second-confirm and failure paths; while it is true a repeat press only shows the loading
	 * dialog again and back calls finish.
	 */
	private boolean paying = false;
	/**
	 * Timestamp put into the external pay intents as "taskid"; other code reads it back through
	 * getTaskId.
	 */
	private long taskId;
	private TokenBean tokenBean;
	private boolean protocolAgreed;
	private boolean closeViewShown;
	/**
	 * Set from outside through setCoinConsumeOrder; its promotion decides whether addresses are
	 * fetched and a prize can be claimed after success.
	 */
	private CoinConsumeOrder coinOrder;
	/**
	 * Reset on each showPaySuccess and set only when the promotion has type 2 and an address list
	 * arrived; it turns back on the result view into the claim-prize prompt.
	 */
	private boolean promotionEligible = false;
	public static final int MSG_SHOW_RESULT = 1;
	public static final int MSG_SHOW_FAIL = 2;
	/**
	 * Built in showPayResult only while a listener is registered, and handed to it in onStop.
	 */
	private PayResult payResult;
	/**
	 * Raised by setSafeLock before the type 3 child-lock screen opens; others read and clear it
	 * through the static accessors.
	 */
	private boolean safeLockPending = false;
	/**
	 * True from the Alipay launch until onPayProcessEnd or a RemoteException; while it is set
	 * finish does nothing and prepareConsume does not report a cancel.
	 */
	private boolean aliPayInProgress = false;

	/**
	 * Used only when a result state still carries the Integer.MIN_VALUE credit sentinel. For
	 * status 200, an Alipay payment leaves 0 because the whole balance went into the purchase, a
	 * coin payment leaves the balance as it was, and other types subtract the price, e.g. balance
	 * 800 and consumeQuantity 500 give 300. Any other status returns the balance unchanged.
	 */
	private long getBalanceForPayType(int payResultType) {
		long result = this.balance;
		if (payResultType == 200) {
			if (ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(payType)) {
				// pay fully with alipay.
				result = 0;
			} else if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(
					payType)) {
				// do nothing.
			} else { // not pay with ali pay.
				// need deduct consume quantity.
				result = this.balance - consumeQuantity;
			}
		}
		return result;
	}

	/**
	 * Amount shown on the result: the Alipay shortfall, the coin price for coin payments,
	 * otherwise the full consumeQuantity. The coin branch needs tokenBean to be set.
	 */
	private long getPayAmount() {
		return ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel().equals(payType)
				? payAmount
				: (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(payType)
						? tokenBean.getSnsConsume()
						: consumeQuantity);
	}

	/**
	 * Callback objects built when the activity is constructed, each holding this activity so it
	 * can reach back into it when its event fires.
	 */
	private Listeners.IAuthListener authListener = new AuthListener(this);
	private ProtocolDialog.Callback protocolListener = new ConsumeProtocolCallback(
			this);

	/**
	 * Stays empty until agreeProtocal stores how the user agreed; read through getProtocolAnswer.
	 */
	private String protocolAnswer = "";

	private ConsumeItem.ButtonListener promotionListener = new ConsumeResultCallback(this);

	private Marker creditCallback = new ConsumeActivityHolder(this);

	private Marker loanCallback = new ConsumeActivityListener(this);

	private ConsumeLoanController.LoanListener verificationCallback = new ConsumeViewCallback(
			this);

	private ConsumeLoanController.CancelLoanListener verificationStateCallback = new ConsumeStatusCallback(
			this);

	private BroadcastReceiver payResultReceiver = new PaymentResultReceiver(
			this);

	/**
	 * ConsumeUtils.getPayType gives a pay-mode code from the token, and 0 means no usable method,
	 * which ends in a type 0 error result. Codes 1, 2, 4 and 5 get their own items in
	 * buildConsumeInfo.
	 */
	private void selectPayMethod() {
		int currentType = ConsumeUtils.getPayType(tokenBean);
		LogUtils.d("consume", "currentType::" + currentType);
		if (currentType != 0) {
			consumeInfo = buildConsumeInfo(currentType);
			showConsumeView(consumeInfo);
		} else {
			showPayResult(
					ConsumeUtils.createResult(this,
							0,
							getResString(
									"ali_de_bd_string_consume_no_pay_method_error"),
							getResString("ali_de_bd_string_consume_params_error"),
							false, false));
		}
	}

	/**
	 * Reached from onPayButtonPressed for every supported type except Alipay. A missing network
	 * ends in the 2006 result and a missing token in the 201 parameter error. Coin payment first
	 * shows the 2008 confirm, loan shows the 2007 loan confirm, and any other type goes straight
	 * to consumeBaodian.
	 */
	private void startPayFlow(String pay_btn_type) {
		if (!checkNetworkAvailable()) {
			return;
		}
		if (tokenBean == null || TextUtils.isEmpty(tokenBean.getToken())) {
			showPayResult(
					ConsumeUtils.createResult(this,
							201,
							getResString(
									"ali_de_bd_string_consume_params_error"),
							null, false, false));
			return;
		}

		LogUtils.d("consume",
				"ShowCreditProtocal:::" + consumeInfo.isSelected()
						+ " patytype:" + pay_btn_type);
		if (consumeInfo != null && pay_btn_type.equalsIgnoreCase(
				ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel())) {
			// show extra pay taobao dialog.
			showExtraPayTaoDialog();
		} else if (pay_btn_type
				.equals(ConsumeType.PAY_BTN_TYPE_LOAN.getLabel())) {
			showLoanDialog();
		} else {
			consumeBaodian(pay_btn_type, false);
		}
	}

	/**
	 * A payAmount of zero or less means the balance already covers the price, so nothing is
	 * charged and the 201 parameter error is shown. Otherwise the shortfall is charged and
	 * consumed in one server call, and the loading dialog stays up until ChargeCallback gets the
	 * reply.
	 */
	private void startAlipayPayment() {
		if (!checkNetworkAvailable()) {
			return;
		}
		if (payAmount <= 0 || TextUtils.isEmpty(tokenBean.getToken())) {
			showPayResult(
					ConsumeUtils.createResult(this, 201,
							getResString(
									"ali_de_bd_string_consume_params_error"),
							null, false, false));
		} else {
			showLoadingDialog(this, ResourceUtil.getString(this,
					"ali_de_bd_string_progress_paying"));
			TopServiceAccessor.getInstance().chargeAndConsume(payAmount,
					tokenBean.getToken(),
					ConsumeConfig.formatUserNick(userInfo.getUserNick()),
					new ChargeCallback(this));
		}
	}

	/**
	 * Goes to the server consume when the type is "Alipay", when parent control is not set, or
	 * when restoreThread is true. Otherwise it opens the child-lock check and returns with paying
	 * still true. Example: lock on, type balance, restoreThread false gives verifyParentControl,
	 * and a later call with restoreThread true goes ahead. "Alipay" is tested first, so for it the
	 * provider is never queried.
	 */
	public synchronized void consumeBaodian(String pay_btn_type, boolean restoreThread) {
		LogUtils.d("consume", "consumeBaodian payType::" + pay_btn_type);
		paying = true;
		if ("Alipay".equals(pay_btn_type)
				|| stopCheckTimer() || restoreThread) {

			showLoadingDialog(this, ResourceUtil
					.getString(this, "ali_de_bd_string_progress_paying"));
			TopServiceAccessor.getInstance().consumeCommon(
					tokenBean.getToken(),
					ConsumeType.fromLabel(pay_btn_type),
					ConsumeConfig.formatUserNick(userInfo.getUserNick()),
					new ConsumeCallback(this));
		} else {
			verifyParentControl();
		}
	}

	/**
	 * Besides returning the settings, it overwrites consumeQuantity, detAmount, balance and
	 * payAmount, which later steps read. balance is the account balance when userInfo is known and
	 * the deposit balance otherwise, and payAmount goes negative when the balance exceeds the
	 * price. The item counts as selected when checkBackgroundTask is true.
	 */
	private ConsumeSettings buildConsumeInfo(int currentType) {
		consumeQuantity = tokenBean.getConsumeQuantity();
		detAmount = tokenBean.getDet();
		balance = userInfo != null
				? getAvailableBalance()
				: getDepositBalance();
		payAmount = consumeQuantity - balance;
		ConsumeSettings consumeInfo = new ConsumeSettings();
		consumeInfo.setIndex(consumeQuantity);
		consumeInfo.setTimestamp(balance);
		consumeInfo.setCount(currentType);

		consumeInfo.setStatusCode(tokenBean.getConsumePromotion());
		if (checkBackgroundTask()) {
			consumeInfo.setSelected(true);
		}

		StringBuilder paymodes = new StringBuilder();
		// Each mode adds its items and a code to paymodes, a comma list sent to logPayModes: 1
		// gives balance "1001", 2 gives deposit "1003", 4 gives deposit and credit "1002,1003",
		// and 5 gives credit "1002". Any other code adds no item here.
		switch (currentType) {
			case 1 :
				boolean isSupportPromt = tokenBean
						.isSupportPromotion(4);
				consumeInfo.addItem(ConsumeItem.createBalanceItem(this, promotionListener,
						isSupportPromt));
				paymodes.append("1001");
				break;
			case 2 :
				int depositBalance = getDepositBalance();
				// Price left after the deposit, e.g. deposit 300 and quantity 500 give 200; a
				// deposit of zero or less leaves the whole 500.
				int remainQuantity = depositBalance > 0
						? consumeQuantity - depositBalance
						: consumeQuantity;

				isSupportPromt = tokenBean
						.isSupportPromotion(1);
				consumeInfo.addItem(ConsumeItem.createDepositItem(this, remainQuantity,
						promotionListener, isSupportPromt));
				paymodes.append("1003");
				break;
			case 4 :
				depositBalance = getDepositBalance();
				remainQuantity = depositBalance > 0
						? consumeQuantity - depositBalance
						: consumeQuantity;

				isSupportPromt = tokenBean
						.isSupportPromotion(1);
				consumeInfo.addItem(ConsumeItem.createDepositItem(this, remainQuantity,
						promotionListener, isSupportPromt));

				isSupportPromt = tokenBean
						.isSupportPromotion(5);
				consumeInfo.addItem(ConsumeItem.createCreditItem(this, payAmount, detAmount,
						promotionListener, isSupportPromt));
				// The credit callback is attached only when the settings are not already marked
				// selected.
				if (!consumeInfo.isSelected()) {
					consumeInfo.setListener(creditCallback);
				}
				paymodes.append("1002,1003");
				break;
			case 5 :
				isSupportPromt = tokenBean
						.isSupportPromotion(5);
				consumeInfo.addItem(ConsumeItem.createCreditItem(this, payAmount, detAmount,
						promotionListener, isSupportPromt));
				// Hidden when the user is a credit user whose loan has expired or whose first debt
				// is unpaid; a user without credit always sees it.
				boolean visible = !(tokenBean.isIsUserCredit() && (tokenBean
						.isIsLoanExpaired()
						|| tokenBean.isFirstDebtNotPay()));
				consumeInfo.setVisible(visible);
				paymodes.append("1002");
				break;
			default :
				break;
		}
		// Coin payment is added when the token supports it, with the promotion flag raised by
		// promotion 2 or any positive consume promotion. The comma goes in only after earlier
		// codes, so mode 5 logs "1002,1004" and an unknown mode logs "1004".
		if (tokenBean.isSupportTCoin()) {
			boolean isSupportTCoin = tokenBean
					.isSupportPromotion(2)
					|| (tokenBean.getConsumePromotion() > 0
							? true
							: false);

			consumeInfo.addItem(ConsumeItem.createSnsCoinItem(this,
					tokenBean.getSnsConsume(), promotionListener,
					isSupportTCoin));
			paymodes.append(
					paymodes.length() == 0 ? "1004"
							: ",1004");
		}
		// Extra pay apps come from the shared static map, and each one is added only if the SDK
		// config supports its type; none of them adds a code to paymodes.
		if (ConsumeConfig.isOtherPayEnabled()&&CorePayActivity.otherPayMap.size()>0) {
			Iterator<PayTypeInfo> it = CorePayActivity.otherPayMap.values().iterator();
			while(it.hasNext()){
				PayTypeInfo tempInfo=it.next();
				if (SdkConfigManager.getInstance().isSupportOtherPayType(tempInfo.getPayType())) {
					consumeInfo.addItem(ConsumeItem.createOtherPayItem(this,
							tempInfo.getName(), tempInfo.getPayType(), promotionListener));
				}

			}
		}
		AccountStore.logPayModes(this, tokenBean.getToken(),
				paymodes.toString());
		return consumeInfo;
	}

	/**
	 * Clearing resultShowing first makes back on this view open the cancel prompt instead of
	 * leaving a result.
	 */
	private void showConsumeView(ConsumeSettings consumeInfo) {
		resultShowing = false;
		consumeView.updateAccount(consumeInfo);
		consumeView.setVisibility(View.VISIBLE);
		customerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Type 0 failure result using the given text as title and the buy-again text as subtitle.
	 */
	private void showPayFailDialog(String toast) {
		showPayResult(
				ConsumeUtils.createResult(this, 0, toast,
						getStringFromRes(
								"ali_de_bd_string_consume_result_buy_again"),
						false, false));
	}
	
	/**
	 * An empty message is replaced with the default failure text. Only the unpaid-orders error
	 * code gets its own fixed Chinese title and text; any other message is just logged, and the
	 * generic failure dialog is shown. The loading dialog is dismissed last.
	 */
	private void showPayFailure(String msg) {
		paying = false;
		if (TextUtils.isEmpty(msg)) {
			msg = getStringFromRes("ali_de_bd_string_consume_pay_fail");
		}
		LogUtils.d("consume", "pay failed result :: " + msg);
		
		if(msg.equalsIgnoreCase("isv.user-too-many-unpaid-orders")){
			showPayResult(ConsumeUtils.createResult(this,
					0,
					"购买失败", "无效订单过多 请稍后再试", false, false));	
		}else{
			showPayFailDialog(
					getStringFromRes("ali_de_bd_string_consume_pay_fail"));
		}
		
		dismissLoadingDialog();
	}
	
	/**
	 * The balance falls back to the deposit balance when userInfo is missing, shown by the
	 * MIN_VALUE sentinel. The title and amount follow the pay type, and Alipay forces the balance
	 * to 0. The last flag of the state is true only when parent control is not set and the coin
	 * order has no promotion. showPayResult later overwrites the amount set here with
	 * getPayAmount.
	 */
	private void showPaySuccess(List<DeliveryAddressVO> address) {
		long balance = getAvailableBalance();
		if (balance == Integer.MIN_VALUE) {
			balance = getDepositBalance();
		}
		int amount;
		String title;
		if (ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel().equals(payType)) {
			amount = tokenBean.getSnsConsume();
			title = String.format(getResString(
					"ali_de_bd_string_consume_extra_pay_tao_sucess_title"),
					amount);
		} else if ("Alipay".equals(payType)) {
			amount = (int) payAmount;
			title = String.format(getResString(
					"ali_de_bd_string_consume_result_success_title"),
					StringUtils.convertBaodian2Yuan(this.payAmount));
			balance = 0;
		} else {
			amount = tokenBean.getConsumeQuantity();
			title = String.format(getResString(
					"ali_de_bd_string_consume_result_success_title"),
					StringUtils.convertBaodian2Yuan(amount));
		}
		ConsumeState state = ConsumeUtils.createResult(this,
				200, title,
				String.format(
						getResString(
								"ali_de_bd_string_consume_account_balance"),
						StringUtils.convertBaodian2Yuan(balance)),
				false, stopCheckTimer()
						&& coinOrder != null
						&& coinOrder.getPromotion() == null);
		state.setAmount(amount);
		state.setCredit(balance);
		promotionEligible = false;
		if (coinOrder != null) {
			state.setPromotion(coinOrder.getPromotion());
			if (coinOrder.getPromotion() != null
					&& coinOrder
							.getPromotion()
							.getType().longValue() == 2L
					&& address != null) {
				promotionEligible = true;
			}
		}
		state.setAddresses(address);
		showPayResult(state);
	}
	
	/**
	 * Every flow ends here: the consume is released, only the result view stays visible, and
	 * paying is cleared. A MIN_VALUE credit is replaced through getBalanceForPayType, e.g. status
	 * 200 paid from balance 800 at 500 shows 300. If a listener is waiting, statuses 200 and 202
	 * are stored as success and any other status as failure carrying the state's order id, which
	 * onStop then delivers.
	 */
	private void showPayResult(ConsumeState state) {
		releaseConsume();
		resultShowing = true;
		paying = false;
		resultView.setVisibility(View.VISIBLE);
		consumeView.setVisibility(View.GONE);
		secondConfirmView.setVisibility(View.GONE);
		customerView.setVisibility(View.GONE);

		state.setAmount(getPayAmount());

		if (state.getCredit() == Integer.MIN_VALUE) {
			long balance = getBalanceForPayType(state.getStatus());
			LogUtils.v(" design ConsumeResult balance :" + balance);
			state.setCredit(balance);
		}

		resultView.showPayResult(state);
		resultView.requestFocus();

		LogUtils.d("consume", "payResultType:  " + state.getStatus());
		if(progressEndListener!=null){
			if (state.getStatus() == 200
					|| state.getStatus() == 202) {
				payResult = new PayResult(true,"sucess");
			}else{
				LogUtils.d("consume", "pay failed: " + state.getOrderId()+", "+state.getOrderDesc());
				payResult = new PayResult(false,state.getOrderId());
			}
		}
	}

	/**
	 * Used for the coin (2008) and loan (2007) confirms. The other views become INVISIBLE, not
	 * GONE, and paying is cleared so the back key opens the cancel prompt instead of finishing.
	 */
	private void showSecondConfirm(ConsumeState state) {
		state.setAmount(consumeQuantity);
		state.setCredit(balance);
		resultShowing = false;
		paying = false;
		consumeView.setVisibility(View.INVISIBLE);
		resultView.setVisibility(View.INVISIBLE);
		customerView.setVisibility(View.GONE);
		secondConfirmView.setVisibility(View.VISIBLE);
		secondConfirmView.showPayResult(state);
		secondConfirmView.requestFocus();
	}

	/**
	 * True when the child lock is unsupported or not set; it queries the provider on every call.
	 */
	private boolean stopCheckTimer() {
		return checkParentControlState() != PARENT_CONTROL_SET;
	}

	/**
	 * True for an unsigned token or one with auto payment; it decides the selected flag, the
	 * protocol path in agreeProtocal and a value logged on back.
	 */
	private boolean checkBackgroundTask() {
		return !tokenBean.isSigned() || tokenBean.IsAutoPayment();
	}

	/**
	 * Reads the extras written by launch. The parsed token is used at once for consumeQuantity, so
	 * a token string that does not parse stops here. A new intent swaps the token and texts but
	 * not userInfo or the views.
	 */
	private void readIntentExtras(Intent intent) {
		tokenInfo = intent.getStringExtra("tokenInfo");
		tokenBean = TokenBean.buildFromStr(tokenInfo);
		title = intent.getStringExtra("title");
		notifyUrl = intent.getStringExtra("notifyurl");

		orderId = intent.getStringExtra("orderid");
		consumeQuantity = tokenBean.getConsumeQuantity();
	}

	/**
	 * Turns the token's error code into a message. If the code has no message, an option of 0
	 * falls back to the no-pay-channel message and any other option to the unknown error. The
	 * result type is 64 unless the code is USER_NOT_BOUND_PAY_ACCOUNT (32) or
	 * USER_UNENABLED_EXCESSIVE (2005).
	 */
	private void handleTokenError(TokenBean data) {
		String errorCode = "UNKNOWN_ERROR";
		if (data != null && !TextUtils.isEmpty(data.getErrCode())) {
			errorCode = data.getErrCode();
			LogUtils.d("consume", "handleTokenError errKey::" + errorCode);
		}
		String errorMsg = ErrorMessages.getMessage(errorCode);
		if (data.getOption() == 0 && TextUtils.isEmpty(errorMsg)) {
			errorMsg = ErrorMessages.getMessage("CTEK_NOPAYCHANNEL_ERROR");
		} else if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = ErrorMessages.getMessage("UNKNOWN_ERROR");
		}
		int resultType = 64;
		if ("USER_NOT_BOUND_PAY_ACCOUNT".equals(errorCode)) {
			resultType = 32;
		} else if ("USER_UNENABLED_EXCESSIVE".equals(errorCode)) {
			resultType = 2005;
		}
		showPayResult(ConsumeUtils.createResult(this, resultType, errorMsg, null, false,
				false));
	}

	/**
	 * Opens the activity named the package plus ".TVAliPayActivity", passing an order string like
	 * "orderNo=X&subject=title&price=300&orderType=trade" with payAmount as the price.
	 * Cancel-on-pause and finishing are switched off first so leaving for the pay screen does not
	 * end this activity. If no package is found, no activity is started.
	 */
	private void launchTvAliPayActivity(String orderNo) {
		aliPayInProgress = true;
		setCancelOnPause(false);
		setFinishable(false);
		dismissLoadingDialog();
		LogUtils.d("consume", "aliPay order::" + orderNo);
		Bundle bundle = new Bundle();
		bundle.putString("provider", "alipay");

		String order = "orderNo=" + orderNo + "&subject=" + title + "&price="
				+ String.valueOf(payAmount) + "&orderType=trade";
		String packagename = NetworkUtil.getAliPayPackage();
		if (!TextUtils.isEmpty(packagename)) {
			Intent intent = new Intent();
			intent.setClassName(packagename,
					packagename + ".TVAliPayActivity");
			intent.putExtra("bundle", bundle);
			intent.putExtra("order", order);
			taskId = System.currentTimeMillis();
			intent.putExtra("taskid", taskId);
			intent.putExtra("package", this.getPackageName());
			startActivity(intent);
		}
		consumeView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Same order string, but paid through AliTVPayClient with this activity as callback, so the
	 * outcome comes to onPayProcessEnd. A RemoteException clears the in-progress flag and shows
	 * the generic failure.
	 */
	private void launchAliPaySdk(String orderNo) {
		aliPayInProgress = true;
		setCancelOnPause(false);
		setFinishable(false);
		LogUtils.d("consume", "aliPay  SDK order::" + orderNo);
		Bundle bundle = new Bundle();
		bundle.putString("provider", "alipay");
		bundle.putString("appkey", ConsumeConfig.getAppKey());
		bundle.putString("appsecret", ConsumeConfig.getAppSecret());

		String order = "orderNo=" + orderNo + "&subject=" + title + "&price="
				+ String.valueOf(payAmount) + "&orderType=trade";

		AliTVPayClient client = new AliTVPayClient();
		try {
			client.sylaNixPay(this.getApplicationContext(), order, null, bundle,
					this);
		} catch (RemoteException e) {
			ErrorLogger.log(e);
			aliPayInProgress = false;
			showPayFailure(null);
		}

		consumeView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Each press is logged with the deposit balance. Types in the extra pay map go out to another
	 * app before any other check. For known types payType is stored before the network check so
	 * later results use it, and a press while paying only brings back the loading dialog. An
	 * unknown type ends in the no-method error result.
	 */
	private void onPayButtonPressed(String pay_btn_type) {
		AccountStore.logPayButton(tokenBean.getToken(),
				pay_btn_type, "" + getDepositBalance());

		if (ConsumeConfig.isOtherPayEnabled()
				&& CorePayActivity.otherPayMap.containsKey(pay_btn_type)) {
			LogUtils.d("onPayBtnPressed : ",
					"其他支付类型 " + CorePayActivity.otherPayMap.get(pay_btn_type).toString());
			launchOtherPay(
					CorePayActivity.otherPayMap.get(pay_btn_type));
			return;
		}

		if (!TextUtils.isEmpty(pay_btn_type)
				&& ConsumeItem.PAY_TYPES.contains(pay_btn_type)) {
			payType = pay_btn_type;
			if (!checkNetworkAvailable()) {
				return;
			}
			if (paying) {
				showLoadingDialog(this, ResourceUtil.getString(this,
						"ali_de_bd_string_progress_paying"));
				return;
			}
			paying = true;
			consumeView.setAnimOn(false);
			if ("Alipay".equals(pay_btn_type)) {
				startAlipayPayment();
			} else {
				startPayFlow(pay_btn_type);
			}
		} else {
			showPayResult(
					ConsumeUtils.createResult(this, 0,
							getResString(
									"ali_de_bd_string_consume_no_pay_method_error"),
							getResString("ali_de_bd_string_consume_params_error"),
							false, false));
		}
	}

	/**
	 * Unlike the Alipay launches this leaves aliPayInProgress false, so finish and prepareConsume
	 * are not held back. The order and sign extras come from orderMgr after it is given the title,
	 * consumeQuantity, notifyUrl and orderId.
	 */
	private void launchOtherPay(
			PayTypeInfo tempOtherPayInfo) {
		setCancelOnPause(false);
		setFinishable(false);
		dismissLoadingDialog();
		Bundle bundle = new Bundle();
		bundle.putString("provider", "alipay");

		YunOSOrderManager orderMgr = new YunOSOrderManager();
		orderMgr.a("", "", "123", title, "" + consumeQuantity, notifyUrl,
				orderId, 1);
		String order = orderMgr.a();
		String sign = orderMgr.b();

		Intent intent = new Intent();
		intent.setClassName(tempOtherPayInfo.getPackageName(),
				tempOtherPayInfo.getClassName());
		intent.putExtra("bundle", bundle);
		intent.putExtra("order", order);
		taskId = System.currentTimeMillis();
		intent.putExtra("taskid", taskId);
		intent.putExtra("sign", sign);
		intent.putExtra("package", this.getPackageName());
		startActivity(intent);
		consumeView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Child-lock screen with type 1, started in a new task. launchIntentAfterHide switches off
	 * cancel-on-pause so the pause this causes does not cancel the payment.
	 */
	public void verifyParentControl() throws ActivityNotFoundException {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName("com.yunos.tv.childlock",
				CHILD_CLASS_NAME));
		intent.putExtra("type", 1);
		launchIntentAfterHide(intent);
	}
	private void launchIntentAfterHide(Intent intent) {
		setCancelOnPause(false);
		startActivity(intent);
	}
	/**
	 * Same child-lock screen with type 3, with safeLockPending raised first so the reply can be
	 * told apart.
	 */
	public void setSafeLock() throws ActivityNotFoundException {
		this.safeLockPending = true;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName("com.yunos.tv.childlock",
				CHILD_CLASS_NAME));
		intent.putExtra("type", 3);
		launchIntentAfterHide(intent);
	}

	/**
	 * Give-up dialog; its button and cancel listeners hold this activity, and opening it is
	 * logged.
	 */
	private void showCancelConfirm() {
		GiveUpPayDialog giveupPayDialog = new GiveUpPayDialog(this, null);
		giveupPayDialog
				.setOnDialogButtonListener(
						new ExitDialogContinueListener(this));
		giveupPayDialog.setOnCancelListener(new BackCancelListener(this));
		AccountStore.logCancelDialog();
		giveupPayDialog.show();
	}

	/**
	 * Shown instead of leaving when a prize can be claimed; its prompt and button texts are fixed
	 * Chinese strings.
	 */
	private void showClaimPrizeConfirm() {
		GiveUpPayDialog giveupPayDialog = new GiveUpPayDialog(this,
				"当前有实物奖品可以领取，是否继续？", null, "继续领奖", "放弃领奖");
		giveupPayDialog.setOnDialogButtonListener(new ExitDialogListener(this));
		giveupPayDialog.setOnCancelListener(new NoopCancelListener(this));
		giveupPayDialog.show();
	}

	/**
	 * Account balance minus credit, e.g. 1000 - 200 = 800; Integer.MIN_VALUE marks missing user
	 * info and callers test for it.
	 */
	private long getAvailableBalance() {
		if (userInfo == null) {
			return Integer.MIN_VALUE;
		}
		return userInfo.getBaodianBalance()
				- userInfo.getCredit();
	}

	/**
	 * Deposit minus det; Integer.MIN_VALUE marks a missing token.
	 */
	private int getDepositBalance() {
		if (tokenBean == null) {
			return Integer.MIN_VALUE;
		}
		return tokenBean.getDeposit()
				- tokenBean.getDet();
	}

	/**
	 * Coin confirm with status 2008, with the coin price in the title and an empty subtitle.
	 */
	private void showExtraPayTaoDialog() {
		showSecondConfirm(
				ConsumeUtils.createResult(this,
						2008,
						String.format(
								getResString(
										"ali_de_bd_string_consume_extra_pay_tao_title"),
								tokenBean.getSnsConsume()),
						"", false, false));
	}

	/**
	 * Status 202, which showPayResult counts as success.
	 */
	private void showClaimSuccessDialog() {
		showPayResult(ConsumeUtils.createResult(this, 202,
				"领奖成功", "我们会尽快将您的产品送达", false, false));
	}

	/**
	 * A type 2 promotion needs the delivery addresses, so they are fetched first and
	 * AddressCallback continues from there. Otherwise success is shown with no addresses, which
	 * keeps promotionEligible false.
	 */
	private void checkPromotionBeforePay() {
		if (coinOrder != null && coinOrder.getPromotion() != null
				&& coinOrder.getPromotion().getType()
						.longValue() == 2L) {
			TopServiceAccessor.getInstance()
					.getUserAddressList(new AddressCallback(this));
		} else {
			showPaySuccess(null);
		}
	}

	/**
	 * A selected item gets the first-loan texts and the first-load flag; otherwise the token's
	 * deadline is formatted into the text. useLoanTips chooses between the two text sets, and the
	 * result is shown as the 2007 confirm.
	 */
	private void showLoanDialog() {
		String title = String
				.format(getResString("ali_de_bd_string_consume_loan_title"),
						StringUtils.convertBaodian2Yuan(consumeQuantity));

		String info;
		boolean isFirstLoad;
		if (consumeInfo.isSelected()) {
			AccountStore.logFirstLoan(tokenInfo);
			info = getResString(
					ConsumeUtils.useLoanTips()
							? "ali_de_bd_string_consume_loan_first_tips"
							: "ali_de_bd_string_consume_first_loan_before_auto_payment");
			isFirstLoad = true;
		} else {
			info = String.format(getResString(
					ConsumeUtils.useLoanTips()
							? "ali_de_bd_string_consume_loan_date"
							: "ali_de_bd_string_consume_loan_before_auto_payment"),
					ConsumeUtils.formatDate(Long.valueOf(tokenBean.getDeadline())
							.longValue()));
			isFirstLoad = false;
		}
		showSecondConfirm(
				ConsumeUtils.createResult(this, 2007, title, info,
						isFirstLoad, false));
	}

	/**
	 * With no network it shows the 2006 result and returns false, and every caller returns at
	 * once.
	 */
	private boolean checkNetworkAvailable() {
		if (!ConsumeUtils.isNetworkAvailable(this)) {
			showPayResult(ConsumeUtils.createResult(this, 2006,
					getStringFromRes(
							"ali_de_bd_string_no_network_connection_title"),
					getStringFromRes(
							"ali_de_bd_string_no_network_connection_subtitle"),
					false, false));
			return false;
		}
		return true;
	}
	
	/**
	 * Static accessors and setters let code that holds an instance read and drive its private
	 * state; each setter returns the value it was given.
	 */
	public static String getTokenInfo(ConsumeActivity activity) {
		return activity.tokenInfo;
	}
	
	public static String getPayType(ConsumeActivity activity) {
		return activity.payType;
	}

	public static long getTaskId(ConsumeActivity activity) {
		return activity.taskId;
	}

	public static String getProtocolAnswer(ConsumeActivity activity) {
		return activity.protocolAnswer;
	}

	public static boolean isSafeLockPending(ConsumeActivity activity) {
		return activity.safeLockPending;
	}

	public static void selectPayMethodFor(ConsumeActivity activity) {
		activity.selectPayMethod();
	}

	public static void triggerPayButton(ConsumeActivity activity,
			String payType) {
		activity.onPayButtonPressed(payType);
	}

	public static BdPayCommonView getPaymentView(ConsumeActivity activity) {
		return activity.consumeView;
	}

	public static BdPayCommonView getSecondConfirmView(ConsumeActivity activity) {
		return activity.secondConfirmView;
	}

	public static BdPayCloseView getCloseView(ConsumeActivity activity) {
		return activity.closeView;
	}

	public static BdPayCommonDialogView getCommonDialogView(
			ConsumeActivity activity) {
		return activity.commonDialogView;
	}

	public static void dispatchPayError(ConsumeActivity activity, String value) {
		activity.postPayError(value);
	}

	public static void handlePayFailure(ConsumeActivity activity, String value) {
		activity.showPayFailure(value);
	}

	public static void showPaySuccessList(ConsumeActivity activity,
			List addresses) {
		activity.showPaySuccess(addresses);
	}

	public static void handleOrderStatus(ConsumeActivity activity,
			String status, Date createDate) {
		activity.onOrderStatusChanged(status, createDate);
	}

	public static void showClaimSuccessFor(ConsumeActivity activity) {
		activity.showClaimSuccessDialog();
	}

	public static void checkPromotionForActivity(ConsumeActivity activity) {
		activity.checkPromotionBeforePay();
	}

	public static void launchTvAliPayFor(ConsumeActivity activity,
			String order) {
		activity.launchTvAliPayActivity(order);
	}
	
	public static void launchAliPaySdkFor(ConsumeActivity activity,
			String order) {
		activity.launchAliPaySdk(order);
	}

	public static void showPayFailDialogFor(ConsumeActivity activity,
			String toast) {
		activity.showPayFailDialog(toast);
	}

	public static void refreshUserInfo(ConsumeActivity activity,
			boolean needShowView, Listeners.UserInfo userinfo) {
		activity.onUserInfoReady(needShowView, userinfo);
	}

	public static boolean setProtocolAgreed(ConsumeActivity activity,
			boolean protocalAgreed) {
		activity.protocolAgreed = protocalAgreed;
		return protocalAgreed;
	}

	public static boolean setCloseViewShown(ConsumeActivity activity,
			boolean isCloseViewShown) {
		activity.closeViewShown = isCloseViewShown;
		return isCloseViewShown;
	}

	public static CoinConsumeOrder setCoinConsumeOrder(ConsumeActivity activity,
			CoinConsumeOrder coinOrder) {
		activity.coinOrder = coinOrder;
		return coinOrder;
	}

	public static CoinConsumeOrder getCoinConsumeOrder(ConsumeActivity activity) {
		return activity.coinOrder;
	}

	public static boolean setSafeLockPending(ConsumeActivity activity,
			boolean isPending) {
		activity.safeLockPending = isPending;
		return isPending;
	}

	public static boolean setPaying(ConsumeActivity activity,
			boolean isPaying) {
		activity.paying = isPaying;
		return isPaying;
	}

	public static boolean setAliPayInProgress(ConsumeActivity activity,
			boolean isInProgress) {
		activity.aliPayInProgress = isInProgress;
		return isInProgress;
	}

	/**
	 * A null userinfo keeps the previous one. needShowView true, from bindData, builds the pay
	 * options; false, from the order-status path, goes on to the success handling. Off the main
	 * thread the call is sent to the handler as MSG_SHOW_RESULT with the flag boxed in obj.
	 */
	private void onUserInfoReady(boolean needShowView, Listeners.UserInfo userinfo) {
		dismissLoadingDialog();
		if (userinfo != null) {
			this.userInfo = userinfo;
		}
		if (isOnMainThread()) {
			if (needShowView) {
				selectPayMethod();
			} else {
				checkPromotionBeforePay();
			}
		} else {
			Message msg = handler.obtainMessage(MSG_SHOW_RESULT);
			msg.obj = needShowView;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Failure shown at once on the main thread; from any other thread it is sent to the handler as
	 * MSG_SHOW_FAIL with the text in obj.
	 */
	private void postPayError(String value) {
		if (isOnMainThread()) {
			showPayFailure(value);
		} else {
			Message msg = handler.obtainMessage(MSG_SHOW_FAIL, value);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Compared without case: "success" and "unknown" both refresh user info without the pay view,
	 * which leads to the success path, and "fail" shows the failure. Any other status leaves the
	 * loading dialog up.
	 */
	private void onOrderStatusChanged(String orderStatus, Date createDate) {
		if (orderStatus.equalsIgnoreCase("success")
				|| orderStatus.equalsIgnoreCase("unknown")) {
			dismissLoadingDialog();
			fetchUserInfo(false);
		} else if (orderStatus.equalsIgnoreCase("fail")) {
			dismissLoadingDialog();
			showPayFailure(null);
		}
	}

	public void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	/**
	 * Registers the child-lock broadcast receiver; a registration error is only logged, and
	 * onDestroy unregisters it.
	 */
	private void cancelOnBackground() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.yunos.tv.childlock.broadcast.CHILDLOCK_ACTION");
			registerReceiver(childLockReceiver, intentFilter);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * The loading dialog stays up until onUserInfoReady dismisses it.
	 */
	private void fetchUserInfo(boolean needShowPayView) {
		showLoadingDialog(this,
				ResourceUtil.getString(this, "ali_de_bd_string_consume_get_userinfo"));
		AccountServiceAuth.getInstance().requestUserInfo(
				new ConsumeUserInfoListener(this, needShowPayView));
	}

	/**
	 * Compares the current thread id with the main looper's thread id.
	 */
	private boolean isOnMainThread() {
		return Thread.currentThread().getId() == Looper.getMainLooper()
				.getThread().getId();
	}

	private BroadcastReceiver childLockReceiver = new ChildLockReceiver(this);

	private Handler handler = new ConsumeHandler(this);

	public void showProtoalDialog() {
		verificationHelper.showProtocolDialog(this.protocolListener, this,
				false);
	}

	/**
	 * A null cursor means the provider is missing, so NO_SUPPORT. Otherwise only the first row's
	 * islock column is read: 1 gives SET, and an empty cursor or any other value gives NOT_SET.
	 * Each outcome is logged with the user id, or "unkown" without user info, and the cursor is
	 * closed on both paths.
	 */
	public int checkParentControlState() {
		String islock = "islock";
		Cursor c = getContentResolver()
				.query(Uri.withAppendedPath(childLockUri, "item"), null, null,
						null, null);
		LogUtils.d("consume", "checkParentControlState: cursor=" + c);

		if (c == null) {
			return PARENT_CONTROL_NO_SUPPORT;
		}
		int count = c.getCount();
		LogUtils.d("consume", "checkParentControlState: cursor count=" + count);

		if (count > 0) {
			c.moveToNext();
			int index = c.getColumnIndex(islock);
			int col = c.getInt(index);
			LogUtils.d("consume", "checkParentControlState: cursor index="
					+ index + ", islock=" + col);

			if (col == 1) {
				c.close();
				AccountStore.logParentControl(userInfo == null
						? "unkown"
						: userInfo.getUserId(), 1);
				return PARENT_CONTROL_SET;
			}

		}
		c.close();
		AccountStore.logParentControl(userInfo == null
				? "unkown"
				: userInfo.getUserId(), 0);
		return PARENT_CONTROL_NOT_SET;
	}

	@Override
	public void bindData() {
		// Without network the 2006 result is shown and nothing is fetched; a usable token goes on
		// to user info and the pay view, any other token to the mapped error.
		if (!checkNetworkAvailable()) {
			return;
		}
		if (tokenBean.isAvailable()) {
			fetchUserInfo(true);
		} else {
			handleTokenError(tokenBean);
		}
	}

	public void disAgreeProtocal() {
	}

	/**
	 * The answer is always stored. For unsigned or auto-pay tokens the agreement is logged and
	 * protocolAgreed is set, but only "confirm_protocol" and "check_protocol" hide the views and
	 * start the loan check. Other tokens go straight to consumeBaodian with restoreThread false,
	 * so the child lock is still checked.
	 */
	public void agreeProtocal(String agreeWay) {
		this.protocolAnswer = agreeWay;
		if (checkBackgroundTask()) {
			AccountStore.logProtocolEvent("agree", tokenInfo);
			AccountStore.logProtocolWay(tokenInfo, agreeWay);
			protocolAgreed = true;
			if (agreeWay.equals("confirm_protocol")
					|| agreeWay.equals("check_protocol")) {
				consumeView.setVisibility(View.INVISIBLE);
				secondConfirmView.setVisibility(View.INVISIBLE);
				verificationHelper.checkLoan();
			}
		} else {
			consumeBaodian(payType, false);
		}
	}

	@Override
	public void initViews() {
		// tokenBean must already be parsed when this runs, because its token is passed to the loan
		// controller.
		consumeView = (BdPayCommonView) findViewById(getResId("consume"));
		resultView = (BdPayCommonView) findViewById(getResId("result"));
		secondConfirmView = (BdPayCommonView) findViewById(
				getResId("second_confirm"));
		closeView = (BdPayCloseView) findViewById(getResId("close"));
		commonDialogView = (BdPayCommonDialogView) findViewById(
				getResId("common_dialog"));
		customerView = (TextView) findViewById(getResId("customer"));
		VerificationCodeView vcView = (VerificationCodeView) findViewById(
				getResId("verification"));
		verificationHelper = new ConsumeLoanController(this,
				tokenBean.getToken(), verificationCallback, vcView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both broadcast receivers are registered here, and onDestroy unregisters them.
		super.onCreate("ali_de_bd_activity_consume", savedInstanceState);

		cancelOnBackground();
		startCheckTimer();
		setFrostedGlassBg("root_layout");
	}

	/**
	 * Listens for the payment-result broadcast; a registration error is only logged.
	 */
	private void startCheckTimer() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.yunos.tv.payment.action.payresult");
			registerReceiver(payResultReceiver, intentFilter);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void registerListers() {}

	@Override
	public void initWindowAttrs() {}

	@Override
	protected void onResume() {
		LogUtils.d("consume", "onResume , mPayResul = " + payResult);
		// The launch paths switch cancel-on-pause off, so it is switched back on each time the
		// screen returns; the auth listener registered in onPause is dropped.
		setCancelOnPause(true);
		AuthListenerRegistry.unregister("consumeAct", false);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		LogUtils.d("consume", "onPause , mPayResul = " + payResult);
		// While in the background the auth listener is registered under "consumeAct".
		AuthListenerRegistry.register("consumeAct", this.authListener, false);
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent before its extras are read again.
		setIntent(intent);
		readIntentExtras(getIntent());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		final int actionCode = event.getAction();
		// Only ACTION_DOWN is handled here; up events go to super. On the result view, back or B
		// opens the prize prompt when a prize is waiting. Elsewhere back or B is consumed: it
		// first closes the verification code, then the close view, and only then asks about
		// cancelling, logging which view was in front. While paying it calls finish, which does
		// nothing while Alipay is running.
		if (actionCode == KeyEvent.ACTION_DOWN) {
			if (resultShowing) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_BUTTON_B) {
					if (promotionEligible) {
						showClaimPrizeConfirm();
						return true;
					}
				}
				if (keyCode == KeyEvent.KEYCODE_ENTER
						|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
						|| keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_BUTTON_A
						|| keyCode == KeyEvent.KEYCODE_BUTTON_B) {
					return super.dispatchKeyEvent(event);
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_BUTTON_B) {
				if (!paying) {
					if (protocolAgreed) {
						consumeView.setVisibility(View.VISIBLE);
						verificationHelper.hideVerifyCode();
						protocolAgreed = false;
					} else if (closeViewShown) {
						consumeView.setVisibility(View.VISIBLE);
						closeView.setVisibility(View.GONE);
						closeViewShown = false;
					} else {
						showCancelConfirm();
						if (consumeView.getVisibility() == View.VISIBLE) {
							AccountStore.logBackAction("back", "1002,1003",
									balance, checkBackgroundTask());
						} else if (secondConfirmView
								.getVisibility() == View.VISIBLE) {
							AccountStore.logAction("back", tokenInfo);
						}
					}
				} else {
					finish();
				}
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void parseIntent() {
		readIntentExtras(getIntent());
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}

	public static void launch(Context context, String consumeToken, String title,
			String notifyUrl, String orderid, ProgressEndListener progressEndListener) {

		// An empty token throws at once. The listener replaces any earlier one for all instances,
		// and titles are cut to 10 characters, e.g. "Premium Gold Pack" becomes "Premium Go", with
		// a default text when none is given. FLAG_ACTIVITY_NEW_TASK is needed because the context
		// may not be an activity.
		if (TextUtils.isEmpty(consumeToken)) {
			throw new NullPointerException("consumeToken is null");
		}
		ConsumeActivity.progressEndListener = progressEndListener;
		Intent intent = new Intent(context, ConsumeActivity.class);
		intent.putExtra("tokenInfo", consumeToken);

		String mPayTitle = !TextUtils.isEmpty(title)
				? (title.length() > 10 ? title.substring(0, 10) : title)
				: ResourceUtil.getString(context, "ali_de_bd_string_consume_item_title");

		intent.putExtra("notifyurl", notifyUrl);
		intent.putExtra("orderid", orderid);
		intent.putExtra("title", mPayTitle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void prepareConsume() {

		// Reports "Cancel" only when no result was recorded and Alipay is not running, then drops
		// the listener so nothing is reported twice.
		if (payResult == null) {
			if (aliPayInProgress) {
				return;
			}
			if (progressEndListener != null) {
				progressEndListener.onProgressEndMessage("Cancel");
				progressEndListener = null;
			}
		}
	}

	@Override
	protected void onStop() {
		LogUtils.d("consume", "onStop , mPayResul = " + payResult);
		// The stored result is delivered once and both it and the listener are cleared; with no
		// listener the result is kept.
		if (payResult != null) {
			if (progressEndListener != null) {
				progressEndListener.onProgressEndResult(payResult.isSuccess(), payResult.getMessage());
				progressEndListener = null;
				payResult = null;
			}
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtils.d("consume", "onDestroy , mPayResul = " + payResult);
		super.onDestroy();
		// Drops the auth listener and the current token; unregistering errors are only logged.
		AuthListenerRegistry.unregister("consumeAct", false);
		AccountStore.setCurrentToken(null);
		try {
			unregisterReceiver(this.childLockReceiver);
			unregisterReceiver(payResultReceiver);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void finish() {
		LogUtils.d("consume",
				"finish , mPayResul = " + payResult + " isProcessAlipay:"
						+ aliPayInProgress);
		// keep the activity while the Alipay flow is running
		if (!aliPayInProgress) {
			// onPayProcessEnd clears aliPayInProgress before its cancel path calls here, so that
			// finish goes through.
			super.finish();
		}
	}

	@Override
	public void onPayProcessEnd(AliTVPayResult result) {
		// Success asks the server for the pay result of this token, and PromotionCallback
		// continues from there. On failure, feedback equal to the fixed cancel text resets paying,
		// reports "Cancel" through prepareConsume and closes the screen; any other feedback only
		// reaches the log because showPayFailure replaces it unless it is the unpaid-orders code.
		LogUtils.d("consume", "onPayProcessEnd result::" + (result != null ? result.getPayResult() : null));
		this.aliPayInProgress = false;
		dismissLoadingDialog();
		if (result != null && result.getPayResult()) {
			// 成功
			TopServiceAccessor.getInstance().queryPayResult(
					this.tokenInfo,
					new PromotionCallback(this));
		} else {
			// 失败
			String msg = result != null ? result.getPayFeedback() : null;
			LogUtils.e("consume", "alipay result = " + msg);
			if (msg != null && msg.equals("取消")) {
				paying = false;
				dismissLoadingDialog();
				LogUtils.d("consume", "Cancel from 支付宝");
				prepareConsume();
				finish();
				return;
			}
			showPayFailure(msg);
		}
	}
	
	public ProgressEndListener getIConsumeProgressEnd ()
	{
		// Returns null once the listener has been told, or if none was given.
		return progressEndListener;
	}
}
