/*
 * Receives a payment outcome: a parsed order on success, otherwise a numeric code and message.
 */
package sylanix.sdk;

public interface PayCallback {
	void onSuccess(PayOrder order);
	void onError(int code, String message);
}
