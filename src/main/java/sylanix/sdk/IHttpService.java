/*
 * Binder interface for one remote call that takes a URL and a map and returns a string, following
 * the platform's Stub and Proxy pattern. Stub.asInterface turns a binder into either the local
 * implementation or a Proxy; the Proxy writes an interface token, the URL and the map into a
 * parcel and transacts code 1, and Stub.onTransact reads them back in that order, calls
 * httpRequest and writes back the string. Both sides must agree on the token, the code and the
 * field order.
 */
package sylanix.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IHttpService extends IInterface{
	String httpRequest(String url, Map axis) throws RemoteException;
	
	abstract class Stub extends Binder implements IHttpService{
		
		static class Proxy implements IHttpService{
			private IBinder remote;
			
			Proxy(IBinder remote){
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder(){
				return remote;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public String httpRequest(String url, Map axis) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try{
					data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
					data.writeString(url);
					data.writeMap(axis);
					remote.transact(1, data, reply, 0);
					// readException rethrows any exception the remote side reported, before the
					// result string is read.
					reply.readException();
					return reply.readString();
				}finally{
					// Parcels come from a pool; recycling in finally returns them even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
		
		public static IHttpService asInterface(IBinder binder){
			if (binder == null) {
				return null;
			}
			
			// A non-null local interface means the binder lives in this process, so calls go
			// straight to it without marshalling.
			IInterface iInterface = binder.queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
			if ((iInterface != null) && (iInterface instanceof IHttpService)) {
				return (IHttpService) iInterface;
			}
			
			return new Proxy(binder);
		}

		@SuppressWarnings("unchecked")
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
			switch(code){
				// INTERFACE_TRANSACTION
				case 1598968902: {
					 reply.writeString("com.xiaomi.xmsf.push.service.IHttpService");
					 return true;
				}
				case 1: {
					 data.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
					 String url = data.readString();
					 // readHashMap needs a class loader to rebuild Parcelable or Serializable
					 // values; this class's loader is used.
					 Map axis = data.readHashMap(getClass().getClassLoader());
					 String result = httpRequest(url, axis);
			         reply.writeNoException();
			         reply.writeString(result);
			         return true;
				}
			}
			// Codes other than the two above go to Binder's default handling.
			return super.onTransact(code, data, reply, flag);
		}
	}
}
