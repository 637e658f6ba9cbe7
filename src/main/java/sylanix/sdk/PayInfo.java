package sylanix.sdk;

/**
 * One payment as PayTask hands it to PaymentManager: the pay id is the subject, the biz type the
 * total fee, the order id the order sent to the platform (the order text), the callback URL the
 * notify URL.
 */
public class PayInfo {
    private int bizType;
    private int payMode;
    private String orderId;
    private String payId;
    private String callbackUrl;

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getSubject() {
        return payId;
    }

    public int getTotalFee() {
        return bizType;
    }

    public String getOutOrderNo() {
        return orderId;
    }

    public String getNotifyUrl() {
        return callbackUrl;
    }
}
