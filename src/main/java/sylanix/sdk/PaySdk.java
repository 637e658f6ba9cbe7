/*
 * Public entry point over PayClient: create builds an instance for a Context, and every method
 * forwards unchanged to the one PayClient it owns.
 */
package sylanix.sdk;

import android.content.Context;

public class PaySdk {

public static PaySdk create(Context context){
    	return new PaySdk(context);
 }
    
    private PayClient manager;

    /**
     * Private, so instances come only from create.
     */
    private PaySdk(Context context){
    	manager = new PayClient(context);
    }
    
    public void setPreview(boolean isPreview){
    	manager.setPreview(isPreview);
    }
    
    public void pay(long appId, String orderId, String productName,
        	long price, String orderDesc, String data, PayCallback callback){
        manager.pay(appId, orderId, productName, price, orderDesc, data, callback);
    }
	
    public boolean isAvailable(){
    	return manager.isAvailable();
    }

}
