/*
 * Adds result delivery to PayServiceManager: the callback built by createCallback forwards service
 * replies here, and deliverSuccess and deliverFailure complete the shared future with a PayResult
 * or cancel it.
 */
package sylanix.sdk;

import android.content.Context;
import android.os.Bundle;

abstract class PayServiceTask extends PayServiceManager {
	
	public PayServiceTask(Context context) {
		super(context);
	}

	protected ResultListener createCallback() {
		return new TaskCallbackAdapter(this);
	}
	
	protected void deliverSuccess(Bundle data){
		// Only a bundle without an "intent" key completes the future, with code 0 and the bundle
		// as data.
		if (!data.containsKey("intent")) {
			PayResult result = new PayResult(0, null, data);
			future.setResult(result);
			return;
		}
		
	}
	
	protected void deliverFailure(int errorCode, String reason,Bundle data){
		// 4: the user canceled the payment
		if (errorCode == 4) {
			future.cancel(true);
			return;
		}
		
		// Failure results carry the mapped code and the reason but no data.
		PayResult result = new PayResult(toErrorCode(errorCode), reason, null);
		future.setResult(result);
	}
	
	// Host codes below 10000 are shifted into the 40000 range
	protected int toErrorCode(int hostError){
		// Host code 3 becomes 40003; 12000 passes through unchanged.
		if (hostError < 10000) {
			return hostError + 40000;
		}else{
			return hostError;
		}
	}
}
