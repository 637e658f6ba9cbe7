/*
 * Bridges service callbacks to a PayServiceTask, forwarding success and failure to its
 * deliverSuccess and deliverFailure with the arguments unchanged.
 */
package sylanix.sdk;

import android.os.Bundle;

class TaskCallbackAdapter extends TaskCallback {
	
	final PayServiceTask owner;
	
	TaskCallbackAdapter(PayServiceTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onSuccess(Bundle data){
		owner.deliverSuccess(data);
	}
	
	@Override
	public void onFailure(int errorCode, String reason, Bundle extra){
		owner.deliverFailure(errorCode, reason, extra);
	}
}
