package sylanix.sdk;

/**
 * One payment as PayTask hands it to PaymentManager: the subject (the pay id), the total fee, the
 * out order number sent to the platform (the order text) and the notify URL (the callback URL).
 */
public class PayInfo {
    private int totalFee;
    private int payMode;
    private String outOrderNo;
    private String subject;
    private String notifyUrl;

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSubject() {
        return subject;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
