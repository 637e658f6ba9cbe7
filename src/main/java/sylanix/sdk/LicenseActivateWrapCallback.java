/*
 * Adapts a generic response callback to a license-activation callback: success hands the typed
 * response to onResult, and errors are sorted into auth expiry, a server sub-code error or a
 * failure with no response. The untyped onSuccess and onError only cast and forward to
 * handleSuccess and handleError.
 */
package sylanix.sdk;

import com.de.aligame.core.tv.top.TopServiceAccessor;
import com.taobao.api.TaobaoCallback;
import com.taobao.api.TaobaoResponse;
import com.taobao.api.response.DegGameStoreViLicenseActivateResponse;

public class LicenseActivateWrapCallback implements TaobaoCallback {

	final TopServiceAccessor accessor;
	final TopServiceAccessor.LicenseActivateCallback callback;
	
	public LicenseActivateWrapCallback(
			TopServiceAccessor accessor,
			TopServiceAccessor.LicenseActivateCallback callback) {
		this.accessor = accessor;
		this.callback = callback;
	}
	
	public void handleSuccess(DegGameStoreViLicenseActivateResponse response){
		callback.onResult(response);	
	}
	
	public void handleError(DegGameStoreViLicenseActivateResponse response, String errorMsg){
		if (response!=null){
			String errorCode =response.getErrorCode();
			// isTargetCode judges the top-level error code; when it holds, only onAuthExpire fires
			// and the sub-code details are not passed on.
			if (TopServiceAccessor.isTargetCode(accessor,errorCode)){
				callback.onAuthExpire();
			}else{
				callback.onError(response.getSubCode(), response.getSubMsg());
			}
			return;
		}
		// With no response object, the code "-1" and the given message are reported.
		callback.onError("-1", errorMsg);
	}

	@Override
	public void onError(TaobaoResponse response, String errorMsg) {
		// The cast throws ClassCastException for any other response type; a null response passes
		// through and reaches the "-1" branch.
		handleError((DegGameStoreViLicenseActivateResponse)response, errorMsg);
	}

	@Override
	public void onSuccess(TaobaoResponse response) {
		handleSuccess((DegGameStoreViLicenseActivateResponse)response);
	}
}
