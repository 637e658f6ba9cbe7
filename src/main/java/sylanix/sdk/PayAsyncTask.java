/*
 * Waits on a background thread for a payment future, then reports the outcome to a PayCallback on
 * the UI thread. awaitResult blocks on future.get, turns a code-0 result's Bundle into a PayOrder
 * through PayClient.parseOrder and maps failures to a PayResult; onPostExecute hands that to
 * notifyResult, which calls onSuccess or onError.
 */
package sylanix.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.a.b;

class PayAsyncTask extends AsyncTask{
	
	private final PayFuture future;
	private final PayCallback callback; 
	final PayClient manager;
	
	PayAsyncTask(PayClient manager, PayFuture future, PayCallback callback){
		this.manager = manager;
		this.future = future;
		this.callback = callback;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// The cast needs the caller to pass a Void array, as PayClient.pay does.
		return awaitResult((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		notifyResult((PayResult)result);
	}

	protected PayResult awaitResult(Void... arg) {
		try {
			PayResult result = (PayResult) future.get();
			if (result.getCode() == 0) {
				return new PayResult(0, null, manager.parseOrder((Bundle)result.getData()));
			}
			return new PayResult(result.getCode(), result.getMessage());
		} catch (b e) {
			return new PayResult(e.a(), e.getMessage());
		}
	}

	protected void notifyResult(PayResult result){
		// Without a callback the result is dropped.
		if(callback==null){
			return;
		}
		if (result.getCode()== 0) {
			callback.onSuccess((PayOrder)result.getData());
		}else{
			callback.onError(result.getCode(), result.getMessage());
		}
	}
}
