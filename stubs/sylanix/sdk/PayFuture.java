/*
 * Stand-in for PayFuture of the Xiaomi TV pay SDK (served by no registry): the pending answer of the
 * store's pay service to one order, a PayResult. See XMPayStandardTask.
 */
package sylanix.sdk;

import com.xiaomi.mitv.osspay.sdk.a.b;

public interface PayFuture {
    /** Waits for the answer; b carries the service's error code. */
    Object get() throws b;
}
