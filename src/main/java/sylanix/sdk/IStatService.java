/*
 * Binder interface with one remote call that sends a string and returns nothing, built in the same
 * Stub and Proxy shape as IHttpService. asInterface returns the local object or a Proxy; the Proxy
 * writes the token and the string under code 1, and onTransact checks the token, reads the string
 * and calls reportStat.
 */
package sylanix.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatService extends IInterface{
	void reportStat(String adObject) throws RemoteException;
	
	abstract class Stub extends Binder implements IStatService{
		
		static class Proxy implements IStatService{
			private IBinder remote;
			
			Proxy(IBinder remote){
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder(){
				return remote;
			}
			
			@Override
			public void reportStat(String adObject) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
					data.writeString(adObject);
					// Flag 0 makes the call synchronous, so reportStat waits until the remote side
					// has finished.
					remote.transact(1, data, reply, 0);
					// Even with no return value, the reply is checked so a remote exception
					// surfaces to the caller.
					reply.readException();
				}finally{
					reply.recycle();
					data.recycle();
				}
			}
		}
		
		public static IStatService asInterface(IBinder binder){
			if (binder == null) {
				return null;
			}
			
			IInterface iInterface = binder.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
			if ((iInterface != null) && (iInterface instanceof IStatService)) {
				return (IStatService) iInterface;
			}
			
			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
			switch(code){
				// INTERFACE_TRANSACTION
				case 1598968902: {
					 reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
					 return true;
				}
				case 1: {
					 // enforceInterface throws SecurityException when the parcel's token differs
					 // from this interface's.
					 data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
					 reportStat(data.readString());
			         // writeNoException must come first so the Proxy's readException finds the
			         // success marker.
			         reply.writeNoException();
			         return true;
				}
			}
			return super.onTransact(code, data, reply, flag);
		}
	}
}
