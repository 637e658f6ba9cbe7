/*
 * Stand-in for the order helper of the YunOS pay SDK, which cannot be had here (its members keep
 * the SDK's short names). a(...) takes the order text, a() gives it back, b() gives its signature:
 * none here (there is no device key, and nothing here checks a signature).
 */
package com.aliyun.pay.order;

public class YunOSOrderManager {
    private String order;

    public void a(String orderText) {
        order = orderText;
    }

    /** The order text with the caller's own trade number appended. */
    public void a(String outTradeNo, String orderText) {
        order = orderText + "&out_trade_no=" + outTradeNo;
    }

    /** Builds the partner order text from its fields. */
    public void a(String partner, String outTradeNo, String subjectId, String subject, String price,
                  String notifyUrl, String partnerOrderNo, int payType) {
        String text = "partner=" + partner + "&subject_id=" + subjectId + "&subject=" + subject
                + "&price=" + price + "&partner_notify_url=" + notifyUrl
                + "&partner_order_no=" + partnerOrderNo + "&pay_type=" + payType;
        if (outTradeNo == null || outTradeNo.isEmpty()) {
            a(text);
        } else {
            a(outTradeNo, text);
        }
    }

    public String a() {
        return order;
    }

    public String b() {
        return "";
    }
}
