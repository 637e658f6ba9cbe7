/*
 * Wraps asynchronous remote API calls behind one lazily created singleton. Each public method
 * fills a typed request object and passes it, with a result-specific adapter built from this
 * accessor and the caller's callback, to executeRequest or executePlain. Both send through one
 * shared TaobaoClient, and executeRequest also attaches the AuthManager session token when the
 * user is logged in. Every reply passes through ResponseCallbackWrapper, which re-posts success or
 * error onto a main-looper Handler so listeners run on the main thread. init must be called first,
 * because it creates both the client and the handler that every request and reply depends on.
 */
package com.de.aligame.core.tv.top;

import sylanix.sdk.AddressConfirmCallback;
import sylanix.sdk.AuthManager;
import sylanix.sdk.ActivityInfoWrapCallback;
import sylanix.sdk.AuthCodeCheckNoTokenCallback;
import sylanix.sdk.AuthCodeSendNoTokenCallback;
import sylanix.sdk.ChargeConsumeCallback;
import sylanix.sdk.CommonConsumeCallback;
import sylanix.sdk.ConfigInfoCallback;
import sylanix.sdk.ConsumeConfig;
import sylanix.sdk.ConsumePromotionWrapCallback;
import sylanix.sdk.ConsumeTokenWrapCallback;
import sylanix.sdk.DeliveryAddressCallback;
import sylanix.sdk.DepositQueryCallback;
import sylanix.sdk.EnableLoanWrapCallback;
import sylanix.sdk.GiftRecordQueryCallback;
import sylanix.sdk.LicenseActivateWrapCallback;
import sylanix.sdk.LoanCancelWrapCallback;
import sylanix.sdk.LotteryAllowedWrapCallback;
import sylanix.sdk.LuckyDrawWrapCallback;
import sylanix.sdk.OrderPrecreateCallback;
import sylanix.sdk.OrderQueryWrapCallback;
import sylanix.sdk.PayResultCallback;
import sylanix.sdk.QueryValueWrapCallback;
import sylanix.sdk.RecordMarkWrapCallback;
import sylanix.sdk.RenewalCreateCallback;
import sylanix.sdk.SdkInitializer;
import sylanix.sdk.StoreProductListWrapCallback;
import sylanix.sdk.StoreValueWrapCallback;
import sylanix.sdk.TimeUtil;
import sylanix.sdk.TokenAuthCodeCheckCallback;
import sylanix.sdk.TokenAuthCodeSendCallback;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.de.aligame.core.api.McConstants;
import com.de.aligame.core.mc.global.McConfig;
import com.de.aligame.core.tv.tvservice.ConsumeType;
import com.googlecode.openbeans.Introspector;
import com.googlecode.openbeans.PropertyDescriptor;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoClient;
import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.domain.ActivityVO;
import com.taobao.api.domain.CoinChargeOrder;
import com.taobao.api.domain.CoinConsumeOrder;
import com.taobao.api.domain.CoinUserDepositNew;
import com.taobao.api.domain.DSPurchasableProductModel;
import com.taobao.api.domain.DeliveryAddressVO;
import com.taobao.api.domain.GameGiftRecordDto;
import com.taobao.api.internal.util.LogUtils;
import com.taobao.api.request.BaodianAuthcodeCheckRequest;
import com.taobao.api.request.BaodianAuthcodeSendRequest;
import com.taobao.api.request.BaodianChageConsumePromotionGetRequest;
import com.taobao.api.request.BaodianChargeChargetoconsumeRequest;
import com.taobao.api.request.BaodianCommonConsumeRequest;
import com.taobao.api.request.BaodianConsumeTokenGetRequest;
import com.taobao.api.request.BaodianConsumeresultGetRequest;
import com.taobao.api.request.BaodianDepositWithSdkVersionGetRequest;
import com.taobao.api.request.BaodianLoanCancelRequest;
import com.taobao.api.request.BaodianTopserviceCheckauthcodeRequest;
import com.taobao.api.request.BaodianTopserviceGetvfromtairRequest;
import com.taobao.api.request.BaodianTopserviceOpenloanserviceRequest;
import com.taobao.api.request.BaodianTopserviceSendloadauthcodeRequest;
import com.taobao.api.request.BaodianTopserviceSetvaluetotairRequest;
import com.taobao.api.request.DeActivityDeliveryAddrConfirmRequest;
import com.taobao.api.request.DeActivityDeliveryAddrGetRequest;
import com.taobao.api.request.DeActivityInfoGetRequest;
import com.taobao.api.request.DeActivityLuckydrawRequest;
import com.taobao.api.request.DeActivitySecuritytokenApplyRequest;
import com.taobao.api.request.DegGameStoreViLicenseActivateRequest;
import com.taobao.api.request.DegGameStoreViProductListRequest;
import com.taobao.api.request.DegGamegiftRecordMarkRequest;
import com.taobao.api.request.DegUserGamegiftQueryRequest;
import com.taobao.api.request.TvpayAppinfoGetRequest2;
import com.taobao.api.request.TvpayOrderPrecreateRequest;
import com.taobao.api.request.TvpayOrderQueryRequest;
import com.taobao.api.request.TvpayRenewalThreadCreateRequest;
import com.taobao.api.response.DeActivityLuckydrawResponse;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;
import com.taobao.api.response.TvpayAppinfoGetResponse;
import com.taobao.api.response.TvpayOrderQueryResponse;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one client and one handler that all requests share; both stay null until init runs.
 */
public class TopServiceAccessor {
	/**
	 * Set on the first getInstance call and never reset in this class.
	 */
	private static TopServiceAccessor instance;
	/**
	 * Assigned only in init; executeRequest and executePlain dereference it, so any request made
	 * before init throws a NullPointerException.
	 */
	private TaobaoClient client;
	/**
	 * Bound to the main looper in init; while it is null, post discards results and no caller
	 * callback ever fires.
	 */
	private Handler handler;

	/**
	 * Adapter handed to the client for each request. It never calls the wrapped callback directly
	 * but schedules it through post, so delivery happens on the handler's thread rather than the
	 * client's.
	 */
	class ResponseCallbackWrapper<T extends TaobaoResponse> implements
		TaobaoCallback<T> {

		    private TaobaoCallback<T> callback;

		   public ResponseCallbackWrapper (TaobaoCallback<T> callback) {
		      super();
		      this.callback = callback;
		    }

		    @Override
		    public void onError(T response, String msg) {
		      // The transport-level message is passed unchanged to the caller's onError.
		      LogUtils.d("TopServiceAccessor", "Top response msg: " + msg);
		      TopServiceAccessor.this.post(new ErrorRunnable<T>(callback, response, msg));
		    }

		    @Override
		    public void onSuccess(T response) {
		      LogUtils.d("TopServiceAccessor", "Top response: " + response.getBody());
		      // A reply that arrives but reports failure through isSuccess false becomes an error
		      // with the fixed message "TOP Error". So the wrapped callback's onSuccess is only
		      // reached with successful responses.
		      if (response.isSuccess()) {
		        TopServiceAccessor.this.post(new SuccessRunnable<T>(callback, response));

		      } else {
		    	TopServiceAccessor.this.post(new ErrorRunnable<T>(callback, response, "TOP Error"));
		      }
		    }
	}

	/**
	 * Captures the callback and response so the success can be replayed later on the handler's
	 * thread.
	 */
	class SuccessRunnable<T extends TaobaoResponse> implements Runnable {

		private TaobaoCallback<T> callback;

		private T response;

		public SuccessRunnable (TaobaoCallback<T> cb, T res) {
			super();
			callback = cb;
			response = res;
		}

		@Override
		public void run() {
			callback.onSuccess(response);
		}
	}

	/**
	 * Captures callback, response and message for replay on the handler's thread; the response is
	 * whatever the client supplied with the failure.
	 */
	class ErrorRunnable<T extends TaobaoResponse> implements Runnable {

		private TaobaoCallback<T> callback;

		private T response;

		private String message;

		public ErrorRunnable (TaobaoCallback<T> cb, T res, String msg) {
			super();
			callback = cb;
			response = res;
			message = msg;
		}

		@Override
		public void run() {
			callback.onError(response, message);
		}
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances; the instance returned
	 * cannot send requests until init has been called on it.
	 */
	public static synchronized TopServiceAccessor getInstance() {
		if (instance == null) {
			instance = new TopServiceAccessor();
		}
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain the accessor.
	 */
	private TopServiceAccessor() {

	}

	/**
	 * Writes one debug line of the form "method: k1=v1, k2=v2", in the parameter map's iteration
	 * order. For example, params amount=5 and otherMsg=x first build "name: amount=5, otherMsg=x,
	 * ", and then the trailing separator is trimmed.
	 */
	private <T extends TaobaoResponse> void logRequest(TaobaoRequest<T> req) {
		Map<String, String> params = req.getTextParams();


		StringBuilder p = new StringBuilder(req.getApiMethodName() + ": ");
		if (!params.isEmpty()) {
			for (String key : params.keySet()) {
				p.append(key);
				p.append("=");
				p.append(params.get(key));
				p.append(", ");
			}
			// Removes the ", " left after the last pair. The isEmpty guard keeps a request with no
			// parameters from cutting into the method-name prefix.
			p.setLength(p.length() - 2);
		}

	    LogUtils.d("TopServiceAccessor", p.toString());
	  }

	/**
	 * Common send path for most public methods: it stamps the time, chooses whether to attach the
	 * session token, logs, and hands the request off asynchronously. It returns at once, and the
	 * result arrives later through the wrapper.
	 */
	private <T extends TaobaoResponse> void executeRequest(TaobaoRequest<T> req,
		    TaobaoCallback<T> cb) {
		    // Stamped immediately before sending, so each call carries the current TimeUtil time,
		    // not the time the request object was built.
		    req.setTimestamp(TimeUtil.now());
		    AuthManager m = AuthManager.getInstance();
		    // Login state is read on every call, so a login or logout between two calls changes
		    // whether the token is attached.
		    if (m.isLogin()) {
		    	String token = m.getToken();
		    	logRequest(req);
		    	client.executeAsync(req, token, new ResponseCallbackWrapper<T>(cb));
		    } else {
		      logRequest(req);
		      client.executeAsync(req, new ResponseCallbackWrapper<T>(cb));
		    }
		  }

	/**
	 * True only for the exact strings "26" and "27"; null or any other text, including padded
	 * forms, gives false.
	 */
	private boolean isTargetCode(String code)
	{
		return "26".equals(code) || "27".equals(code);
	}

	/**
	 * When init failed to create the handler, the runnable is dropped; no fallback thread runs it.
	 */
	private void post(Runnable r) {
	    if (handler != null) {
	      handler.post(r);
	    }
	}

	// Executes without attaching the session token
	private <T extends TaobaoResponse> void executePlain(TaobaoRequest<T> req,
			TaobaoCallback<T> cb) {
		// Same timestamping and logging as executeRequest, but AuthManager's login state is never
		// consulted.
		req.setTimestamp(TimeUtil.now());
		logRequest(req);
		client.executeAsync(req, new ResponseCallbackWrapper<T>(cb));
	}

	/**
	 * Copies a bean's readable String, Boolean and Long properties into a name-to-text map through
	 * bean introspection. Types are matched by the getter's simple type name, so primitive boolean
	 * and long, int and every other type are skipped. A null object yields an empty map. Example:
	 * getName() "a", getActive() Boolean.TRUE, getCount() 5L and an int getAge() give {name=a,
	 * active=true, count=5}.
	 */
	public Map<String, String> beanToMap(Object obj)
    {
        Map<String, String> map = new HashMap<String, String>();

        if (null == obj)
        {
            return map;
        }

        try
        {
            PropertyDescriptor propertyDescriptors[] = Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors();
            for (PropertyDescriptor propertyDescriptor : propertyDescriptors)
            {
                // 过滤class属性
                if (!propertyDescriptor.getName().equals("class"))
                {
                    // 得到property对应的getter方法
                    Method getter = propertyDescriptor.getReadMethod();

                    // Logs the getter's return type name beside "String" for every property
                    // examined, matching or not.
                    Log.d("TopServiceAccessor", getter.getReturnType().getSimpleName() + " " + String.class.getSimpleName());

                    if (getter.getReturnType().getSimpleName().equals(String.class.getSimpleName()))
                    {
                        // A null String property is stored as a null map value, not omitted.
                        String value = (String) getter.invoke(obj);

                        String key = propertyDescriptor.getName();

                        map.put(key, value);
                    }
                    else if (getter.getReturnType().getSimpleName().equals(Boolean.class.getSimpleName()))
                    {
                        Boolean value = (Boolean) getter.invoke(obj);

                        String key = propertyDescriptor.getName();

                        // Concatenation turns a null Boolean into the text "null" instead of
                        // skipping the entry; Long values below behave the same way.
                        map.put(key, value + "");
                    }
                    else if (getter.getReturnType().getSimpleName().equals(Long.class.getSimpleName()))
                    {
                        Long value = (Long) getter.invoke(obj);

                        String key = propertyDescriptor.getName();

                        map.put(key, value + "");
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any reflection failure ends the loop; properties copied before it stay in the
            // returned map.
            Log.d("TopServiceAccessor", "transBean2Map Error " + e);
        }
        return map;
    }


	/**
	 * Sends amount, consume token and extra message in one request. The reply is adapted by
	 * ChargeConsumeCallback, which receives this accessor and the caller's ChargeCallback.
	 */
	public void chargeAndConsume(long amount, String consumeToken,
			String otherMsg, final ChargeCallback cb) {

		LogUtils.i("TopServiceAccessor", "chargeAndConsume");
		BaodianChargeChargetoconsumeRequest req = new BaodianChargeChargetoconsumeRequest();
		req.setAmount(amount);
		req.setConsumeToken(consumeToken);
		req.setOtherMsg(otherMsg);

		this.executeRequest(req, new ChargeConsumeCallback(this, cb));
	}

	/**
	 * Shared failure hooks that every result interface here extends; which hook fires is decided
	 * by the adapter classes these methods construct.
	 */
	public interface BaseCallback {
		void onError(String errorCode, String msg);
		void onAuthExpire();
	}

	public interface ChargeCallback extends BaseCallback {
		void onResult(CoinChargeOrder order);
	}

	public interface AppInfoCallback extends BaseCallback {
		void onSuccess(TvpayAppinfoGetResponse.GetAppInfoResultDo resultDo);
	}

	/**
	 * Identifies the caller by device id, the host app's package name and the version string from
	 * McConstants.getVersion(false).
	 */
	public void getConfigInfo(final AppInfoCallback cb) {
		LogUtils.i("TopServiceAccessor", "getConfigInfoNew");
		TvpayAppinfoGetRequest2 req = new TvpayAppinfoGetRequest2();
		req.setDeviceId(ConsumeConfig.getDeviceId());
		req.setFrom(McConfig.getGlobalContext().getPackageName());
		req.setClientVersion(McConstants.getVersion(false));
		this.executeRequest(req, new ConfigInfoCallback(this, cb));
	}

	public interface AddressListCallback extends BaseCallback {
		public void onResult(List<DeliveryAddressVO> addresses);
	}

	/**
	 * No request parameters are set. Besides the timestamp, the only caller-specific input is the
	 * session token that executeRequest adds when the user is logged in.
	 */
	public void getUserAddressList(final AddressListCallback cb) {
		LogUtils.i("TopServiceAccessor", "getUserAddrList");
		DeActivityDeliveryAddrGetRequest req = new DeActivityDeliveryAddrGetRequest();
		this.executeRequest(req, new DeliveryAddressCallback(this, cb));
	}

	/**
	 * Read-only holder: it has getters but no setters or constructor arguments in this class.
	 */
	public static class EnableLoanResult {
		private String creditLimit;
		private boolean isSuccess;

		public String getCreditLimit() {
			return creditLimit;
		}

		public boolean getIsSuccess() {
			return isSuccess;
		}
	}

	public interface EnableLoanCallback extends BaseCallback {
		void onResult(boolean isSuccess, long creditLimit);
	}

	/**
	 * Parameterless request; the outcome reaches the caller through EnableLoanWrapCallback as a
	 * success flag and a long credit limit.
	 */
	public void enableLoan(final EnableLoanCallback cb) {
		LogUtils.i("TopServiceAccessor", "enableLoan");
		BaodianTopserviceOpenloanserviceRequest req = new BaodianTopserviceOpenloanserviceRequest();
		this.executeRequest(req, new EnableLoanWrapCallback(this, cb));
	}

	/**
	 * Sends device model, device id (in the uuid field) and SDK version with the request.
	 */
	public void queryUserDeposit(final DepositCallback cb) {
		LogUtils.i("TopServiceAccessor", "queryUserInfoAsync");
		BaodianDepositWithSdkVersionGetRequest req = new BaodianDepositWithSdkVersionGetRequest();
		req.setDeviceModel(ConsumeConfig.getDeviceModel());
		req.setUuid(ConsumeConfig.getDeviceId());
		req.setSdkVersion(McConstants.getVersion(false));
		this.executeRequest(req, new DepositQueryCallback(this, cb));
	}

	public interface DepositCallback extends BaseCallback {
		void onResult(CoinUserDepositNew deposit);
	}

	public interface AuthCodeSendCallback extends BaseCallback {
		void onResult(String newOpenid, String hasBindAliPay, String loanAuthed);
	}

	/**
	 * Routed through executeRequest, so the session token is still attached whenever the user is
	 * logged in. Only the request object lacks a token field, unlike sendAuthCode.
	 */
	public void sendAuthCodeWithoutToken(final AuthCodeSendCallback cb) {
		LogUtils.i("TopServiceAccessor", "sendAuthCode without token");
		BaodianTopserviceSendloadauthcodeRequest req = new BaodianTopserviceSendloadauthcodeRequest();
		this.executeRequest(req, new AuthCodeSendNoTokenCallback(this, cb));
	}

	public interface LoanCancelCallback extends BaseCallback {
		void onResult(String oldOpenId, String newOpenId, String errorMsg);
	}

	/**
	 * Parameterless request; the adapter reports old and new open ids plus an error message to the
	 * caller.
	 */
	public void sendLoanCancel(final LoanCancelCallback cb) {
		LogUtils.i("TopServiceAccessor", "sendLoanCancel");
		BaodianLoanCancelRequest req = new BaodianLoanCancelRequest();
		this.executeRequest(req, new LoanCancelWrapCallback(this, cb));
	}

	public interface GiftRecordListCallback extends BaseCallback {
		public void onResult(List<GameGiftRecordDto> records);
	}

	/**
	 * Always filters by a fixed status value of 1; callers cannot choose a different status.
	 */
	public void queryGiftRecords(GiftRecordListCallback cb) {
		DegUserGamegiftQueryRequest req = new DegUserGamegiftQueryRequest();
		req.setStatus(1L);
		this.executeRequest(req, new GiftRecordQueryCallback(this, cb));
	}

	public interface RecordMarkCallback extends BaseCallback {
		public void onResult(boolean hasFailed);
	}

	/**
	 * The external order id is the current epoch milliseconds as text, so two marks made in the
	 * same millisecond send the same id.
	 */
	public void markGiftRecord(Long recordId, RecordMarkCallback m) {
		DegGamegiftRecordMarkRequest req = new DegGamegiftRecordMarkRequest();
		req.setRecordId(recordId);
		req.setExtOrderId(System.currentTimeMillis() + "");
		this.executeRequest(req, new RecordMarkWrapCallback(this, m));
	}

	public interface OrderCreateCallback extends BaseCallback {
		void onResult(TaobaoObject orderDto);
		void onMapResult(Map<String, String> result);
	}

	/**
	 * Sends the caller's data payload with the device id and host package name;
	 * OrderPrecreateCallback adapts the reply for OrderCreateCallback.
	 */
	public void precreateOrder(String data, int stringRes, String orderNo,
			String outOrderNo, int payType, OrderCreateCallback cb) {
		TvpayOrderPrecreateRequest req = new TvpayOrderPrecreateRequest();
		req.setData(data);
		req.setDeviceId(ConsumeConfig.getDeviceId());
		req.setFrom(McConfig.getGlobalContext().getPackageName());
		this.executeRequest(req, new OrderPrecreateCallback(this, cb));
	}

	public interface ConsumeTokenCallback extends BaseCallback {
		void onToken(String consumeToken);
	}

	/**
	 * totalFee is widened from int to long for the request without loss; for example, 100 is sent
	 * as 100L.
	 */
	public void getConsumeToken(String subject, int totalFee, String outOrderNo,
			String notifyUrl, ConsumeTokenCallback cb) {
		BaodianConsumeTokenGetRequest req = new BaodianConsumeTokenGetRequest();
		req.setSubject(subject);
		req.setTotalFee((long) totalFee);
		req.setOutOrderNo(outOrderNo);
		req.setNotifyUrl(notifyUrl);
		this.executeRequest(req, new ConsumeTokenWrapCallback(this, cb));
	}

	public interface LuckyDrawCallback extends BaseCallback {
		void onResult(DeActivityLuckydrawResponse data);
	}

	/**
	 * The callback comes before machineId in the parameter list. The channel is sent twice, as
	 * channel and as distribution channel, and the device is identified by ConsumeConfig.getUuid()
	 * together with the model.
	 */
	public void getAwardResult(String eventKey, long sequenceId,
			String confirmKey, String channel, String market,
			String behaviorKey, LuckyDrawCallback cb, String machineId) {
		LogUtils.i("TopServiceAccessor", "getAwardResult");
		DeActivityLuckydrawRequest req = new DeActivityLuckydrawRequest();
		req.setEventKey(eventKey);
		req.setSequenceId(sequenceId);
		req.setConfirmKey(confirmKey);
		req.setChannel(channel);
		req.setMarket(market);
		// A null behavior key is replaced with an empty string, so this field is always set.
		req.setBehaviorKey(behaviorKey == null ? "" : behaviorKey);
		req.setDistribChannel(channel);
		req.setUuid(ConsumeConfig.getUuid());
		req.setDeviceModel(ConsumeConfig.getDeviceModel());
		req.setMachineId(machineId);
		this.executeRequest(req, new LuckyDrawWrapCallback(this, cb));
	}

	public interface AuthCodeCheckCallback extends BaseCallback {
		void onResult(String newOpenId, String hasBind, String success);
	}

	/**
	 * Sends the code through executeRequest, so, as with sendAuthCodeWithoutToken, a logged-in
	 * session token is still attached.
	 */
	public void checkAuthCodeWithoutToken(String code,
			AuthCodeCheckCallback cb) {
		LogUtils.i("TopServiceAccessor", "checkAuthCode without token");
		BaodianTopserviceCheckauthcodeRequest req = new BaodianTopserviceCheckauthcodeRequest();
		req.setAuthCode(code);
		this.executeRequest(req, new AuthCodeCheckNoTokenCallback(this, cb));
	}

	public interface ConsumePromotionCallback extends BaseCallback {
		void onResult(CoinConsumeOrder order);
	}

	/**
	 * The consume token is the only request field; ConsumePromotionWrapCallback adapts the reply
	 * for the caller.
	 */
	public void getConsumePromotion(String consumeToken,
			ConsumePromotionCallback cb) {
		LogUtils.i("TopServiceAccessor", "getGetConsumePromotion");
		BaodianChageConsumePromotionGetRequest req = new BaodianChageConsumePromotionGetRequest();
		req.setConsumeToken(consumeToken);
		this.executeRequest(req, new ConsumePromotionWrapCallback(this, cb));
	}

	public interface StoreProductListCallback extends BaseCallback {
		void onResult(List<DSPurchasableProductModel> list);
	}

	/**
	 * The channel id is sent in the request's device field.
	 */
	public void getStoreProductList(String channelId, StoreProductListCallback m) {
		LogUtils.i("TopServiceAccessor", "getStoreProductList");
		DegGameStoreViProductListRequest req = new DegGameStoreViProductListRequest();
		req.setDevice(channelId);
		this.executeRequest(req, new StoreProductListWrapCallback(this, m));
	}

	public interface LicenseActivateCallback extends BaseCallback {
		public void onResult(DegGameStoreViLicenseActivateResponse resp);
	}

	/**
	 * As with the product list, the channel id fills the request's device field.
	 */
	public void getLicenseActivateResult(String channelId,
			LicenseActivateCallback cb) {
		LogUtils.i("TopServiceAccessor", "getLicenseActivateResult");
		DegGameStoreViLicenseActivateRequest req = new DegGameStoreViLicenseActivateRequest();
		req.setDevice(channelId);
		this.executeRequest(req, new LicenseActivateWrapCallback(this, cb));
	}

	public interface LotteryAllowedCallback extends BaseCallback {
		public void onResult(boolean isAllowed);
	}

	/**
	 * The event key is set only when it is non-null and non-empty, so an empty key sends the
	 * request without that field rather than with a blank value.
	 */
	public void queryLotteryAllowed(String eventKey, LotteryAllowedCallback cb) {
		LogUtils.i("TopServiceAccessor", "queryIfAllowShowLottery");
		DeActivitySecuritytokenApplyRequest req = new DeActivitySecuritytokenApplyRequest();
		if (!TextUtils.isEmpty(eventKey)) {
			req.setEventKey(eventKey);
		}
		this.executeRequest(req, new LotteryAllowedWrapCallback(this, cb));
	}

	public interface ActivityInfoCallback extends BaseCallback {
		void onResult(List<ActivityVO> list);
	}

	/**
	 * Here the channel id fills the request's event key field, under the same empty check as
	 * queryLotteryAllowed.
	 */
	public void getActivityInfo(String channelId, final ActivityInfoCallback cb) {
		LogUtils.i("TopServiceAccessor", "getActivityInfo");
		DeActivityInfoGetRequest req = new DeActivityInfoGetRequest();
		if (!TextUtils.isEmpty(channelId)) {
			req.setEventKey(channelId);
		}
		this.executeRequest(req, new ActivityInfoWrapCallback(this, cb));
	}

	public interface ConsumeResultCallback extends BaseCallback {
		void onResult(CoinConsumeOrder order);
	}

	/**
	 * Uses executePlain, so this query never carries the session token, whatever the login state.
	 */
	public void queryPayResult(String consumeToken, ConsumeResultCallback cb) {
		LogUtils.i("TopServiceAccessor", "queryPayResult");
		BaodianConsumeresultGetRequest req = new BaodianConsumeresultGetRequest();
		req.setConsumeToken(consumeToken);
		this.executePlain(req, new PayResultCallback(this, cb));
	}

	public interface QueryValueCallback extends BaseCallback {
		void onValue(String key, String value);
	}

	/**
	 * The key goes both to the request and to QueryValueWrapCallback, matching the key argument of
	 * onValue.
	 */
	public void queryValueByKey(String key, QueryValueCallback cb) {
		LogUtils.i("TopServiceAccessor", "queryValueByKey, key=\"" + key + "\"" );
		BaodianTopserviceGetvfromtairRequest req = new BaodianTopserviceGetvfromtairRequest();
		req.setKey(key);
		this.executeRequest(req, new QueryValueWrapCallback(this, cb, key));
	}

	public interface StoreValueCallback extends BaseCallback {
		void onStored(String key,String value);
	}

	/**
	 * Both key and value are written to the info log before sending, and both are also given to
	 * the adapter, matching the arguments of onStored.
	 */
	public void storeValueByKey(String key, String value, final StoreValueCallback cb) {
		LogUtils.i("TopServiceAccessor", "storeValueByKey, key=\"" + key + "\", value=\"" + value + "\"");
		BaodianTopserviceSetvaluetotairRequest req = new BaodianTopserviceSetvaluetotairRequest();
		req.setKey(key);
		req.setValue(value);
		this.executeRequest(req, new StoreValueWrapCallback(this, cb, key, value));
	}

	/**
	 * Carries the caller's token as a request field, in addition to any session token
	 * executeRequest attaches.
	 */
	public void sendAuthCode(String token, final AuthCodeSendCallback cb) {
		LogUtils.i("TopServiceAccessor", "sendAuthCode");
		BaodianAuthcodeSendRequest req = new BaodianAuthcodeSendRequest();
		req.setToken(token);
		this.executeRequest(req, new TokenAuthCodeSendCallback(this, cb));
	}

	public interface ConsumeCallback extends BaseCallback {
		void onResult(CoinConsumeOrder order);
	}

	/**
	 * type must be non-null: its label is read here, and the type itself is also passed to
	 * CommonConsumeCallback.
	 */
	public void consumeCommon(String consumeToken, ConsumeType type,
			String otherMsg, ConsumeCallback cb) {
		LogUtils.i("TopServiceAccessor", "consumeCommon");
		BaodianCommonConsumeRequest req = new BaodianCommonConsumeRequest();
		req.setConsumeToken(consumeToken);
		req.setConsumeType(type.getLabel());
		req.setOtherMsg(otherMsg);
		this.executeRequest(req, new CommonConsumeCallback(this, type, cb));
	}

	public interface AddressCheckCallback extends BaseCallback {
		void onResult(boolean isSuccess);
	}

	/**
	 * The sn argument is sent as the request's serial number.
	 */
	public void checkUserAddressList(String addressSign, String sn,
			AddressCheckCallback cb) {
		LogUtils.i("TopServiceAccessor", "checkUserAddrList");
		DeActivityDeliveryAddrConfirmRequest req = new DeActivityDeliveryAddrConfirmRequest();
		req.setAddressSign(addressSign);
		req.setSerialNumber(sn);
		this.executeRequest(req, new AddressConfirmCallback(this, cb));
	}

	/**
	 * Sends both an explicit token field and the auth code; a session token may also be attached
	 * by executeRequest.
	 */
	public void checkAuthCode(String token, String authCode,
			AuthCodeCheckCallback cb) {
		LogUtils.i("TopServiceAccessor", "checkAuthCode");
		BaodianAuthcodeCheckRequest req = new BaodianAuthcodeCheckRequest();
		req.setToken(token);
		req.setAuthcode(authCode);
		this.executeRequest(req, new TokenAuthCodeCheckCallback(this, cb));
	}


	/**
	 * Must run before any request. It registers the same url, key and secret with SdkInitializer
	 * and builds the client from them. Calling it again replaces the client, and the handler, for
	 * all later requests.
	 */
	public void init(String serverUrl, String appKey, String secret) {
		SdkInitializer.getInstance().setAppCredentials(serverUrl, appKey, secret);
		client = new DefaultTaobaoClient(serverUrl, appKey, secret);
	    try {
	      // A failure here is only logged, leaving handler unchanged (null on a first call), so
	      // post then drops every result.
	      handler = new Handler(Looper.getMainLooper());
	    } catch (Exception e) {
	      LogUtils.e(e.toString());
	    }

	}

	public interface OrderQueryCallback extends BaseCallback{
		void onResult(TvpayOrderQueryResponse.TopResultDo orderDto);
	}

	/**
	 * isTao goes through Boolean.parseBoolean: "true" in any letter case gives true, while null,
	 * "1" or "yes" give false. The request is sent with executePlain, without the session token.
	 */
	public void queryOrder(String orderNo, String orderType, String bizOrderId, String isTao, String outOrderNo, OrderQueryCallback cb) {
		TvpayOrderQueryRequest req = new TvpayOrderQueryRequest();
		req.setDeviceId(ConsumeConfig.getDeviceId());
		req.setFrom(McConfig.getGlobalContext().getPackageName());
		req.setOrderNo(orderNo);
		req.setOrderType(orderType);
		req.setOutOrderNo(outOrderNo);
		req.setBizOrderId(bizOrderId);
		req.setIsTao(Boolean.parseBoolean(isTao));
		this.executePlain(req, new OrderQueryWrapCallback(this, cb));
	}

	/**
	 * Reuses OrderCreateCallback from precreateOrder but adapts the reply with
	 * RenewalCreateCallback, and sends device id and package name alongside the renewal fields.
	 */
	public void createRenewalThread(String subject, String refOrderNo, String interval, String priceList, String description, OrderCreateCallback cb) {
		TvpayRenewalThreadCreateRequest req = new TvpayRenewalThreadCreateRequest();
		req.setSubject(subject);
		req.setDescription(description);
		req.setInterval(interval);
		req.setPriceList(priceList);
		req.setRefOrderNo(refOrderNo);
		req.setDeviceId(ConsumeConfig.getDeviceId());
		req.setFrom(McConfig.getGlobalContext().getPackageName());
		this.executeRequest(req, new RenewalCreateCallback(this, cb));
	}

	/**
	 * Static entry to the private code check for callers holding an accessor reference; a null
	 * accessor throws NullPointerException.
	 */
	public static boolean isTargetCode(TopServiceAccessor accessor, String errorCode) {
		return accessor.isTargetCode(errorCode);
	}

}
