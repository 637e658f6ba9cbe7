/*
 * Stand-in for PayOrder of the Xiaomi TV pay SDK (served by no registry): the store's record of an
 * order, as PayClient.parseOrder builds it.
 */
package sylanix.sdk;

public class PayOrder {
    private final String orderId;
    private final String customerOrderId;
    private final long payTime;
    private final long createTime;
    private final long payFee;

    public PayOrder(String orderId, String customerOrderId, long payTime, long createTime, long payFee) {
        this.orderId = orderId;
        this.customerOrderId = customerOrderId;
        this.payTime = payTime;
        this.createTime = createTime;
        this.payFee = payFee;
    }
}
