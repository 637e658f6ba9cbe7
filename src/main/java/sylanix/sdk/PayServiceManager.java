/*
 * Binds to the payment service in the background and exposes the outcome as a future. connect
 * queues this object on a shared cached thread pool, whose run calls bindService; when the
 * connection arrives, onServiceConnected wraps the binder, calls the subclass's onBound, then
 * unbinds at once. A failed bind, a RemoteException from onBound and a disconnect before the
 * future is done each complete the future with an exception.
 */
package sylanix.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.mitv.osspay.sdk.a.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class PayServiceManager implements ServiceConnection, Runnable {

	final String action;
	private Context context;
	protected IPayService payService;
	protected PayFutureTask future;
	/**
	 * Static, so every manager shares one pool; threads are created on demand and reused.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	
	public PayServiceManager(Context context) {
		this(context, "com.xiaomi.mitv.action.PAYMENT_OSSTHIRDPARTY");
	}

	private PayServiceManager(Context context, String action) {
		this.context = context;
		this.action = action;
		this.future = new PayFutureTask();
	}

	
	public final PayFuture connect() {
		executor.execute(this);
		return future;
	}
	
	protected void bindService(){
		Intent i = new Intent(action);								
        // From API 21 bindService rejects implicit service intents, so the target package is set
        // explicitly.
        if(Build.VERSION.SDK_INT>=21){
            i.setPackage("com.xiaomi.mitv.pay");
        }
		if(context.bindService(i, this, Context.BIND_AUTO_CREATE)){
		}else{
			// A failed bind completes the future with an exception so anyone waiting on it sees
			// the failure.
			future.setException(new c("bind to service failed"));
		    unbind();
		    Log.i("PayServiceManager", "bind service failed");
		}
	}
	
	protected void unbind(){
		try{
			Log.i("PayServiceManager", "unbind service called.");
			// Exceptions are swallowed because unbind can run more than once, from
			// onServiceConnected's finally, from onServiceDisconnected or after a failed bind.
			context.unbindService(this);
		}catch(Exception e){
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.d("PayServiceManager", "onServiceConnected");
		try {
			payService = PayServiceStub.asInterface(service);
			onBound();
		} catch (RemoteException e) {
			future.setException(e);
		} finally {
			// Unbinding in finally releases the connection as soon as onBound returns, so onBound
			// must have made its remote call by then.
			unbind();
		}
	}

	protected abstract void onBound() throws RemoteException;

	@Override
	public void onServiceDisconnected(ComponentName arg) {
		Log.w("PayServiceManager", "onServiceDisconnected");
		// A disconnect after the future is done is expected and only logged.
		if(!future.isDone()){
			Log.e("PayServiceManager", "service disconnected, but task is not completed");
			future.setException(new c("active pay service exits unexpectedly"));
		}		
		unbind();
		payService = null;
	}

	@Override
	public void run() {
		bindService();		
	}
	
}
