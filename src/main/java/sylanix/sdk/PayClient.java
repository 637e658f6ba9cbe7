/*
 * Starts payments: pay packs the order fields into a Bundle, submits it to an XMPayStandardTask
 * and hands the returned future to a PayAsyncTask, which later calls back with a PayOrder built by
 * parseOrder. The preview flag is read when pay builds the bundle, so setPreview affects only
 * later calls.
 */
package sylanix.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

public class PayClient {

	private XMPayStandardTask client;
	private boolean preview = false;
	
	public PayClient(Context context){
		client = new XMPayStandardTask(context);
	}
	
	public void pay(long appId, String orderId, String productName,
    	long price, String orderDesc, String data, PayCallback callback){
    	Bundle params = new Bundle();
    	params.putBoolean("extra_preview", preview);
    	params.putLong("extra_appid", appId);
    	params.putLong("extra_price", price);
    	params.putString("extra_data", data);
    	params.putString("extra_corderId", orderId);
    	params.putString("extra_orderDesc", orderDesc);
    	params.putString("extra_productName", productName);
    	
    	PayFuture future = client.submit(params);
    	
		PayAsyncTask out = new PayAsyncTask(this, future, callback);
		// THREAD_POOL_EXECUTOR lets several payments wait on their futures in parallel instead of
		// queuing on AsyncTask's serial default executor.
		out.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
	
	public void setPreview(boolean isPreview){
		preview = isPreview;
	}
	
	public boolean isAvailable(){
		return client.isAvailable();
	}
	
	PayOrder parseOrder(Bundle bundle) {
		// Missing keys read as null for strings and 0 for longs, the same as a null bundle.
		String orderId = bundle == null ? null : bundle.getString("mi_orderId");
		String cOrderId = bundle == null ? null : bundle.getString("customer_orderId");
		long payTime = bundle == null ? 0 : bundle.getLong("paytime");
		long payFee = bundle == null ? 0 : bundle.getLong("payfee");
		long createTime = bundle == null ? 0 : bundle.getLong("createtime");
		// Argument order is orderId, customer id, payTime, createTime, payFee, which differs from
		// the read order above.
		return new PayOrder(orderId, cOrderId, payTime, createTime, payFee);
	}
	
}
