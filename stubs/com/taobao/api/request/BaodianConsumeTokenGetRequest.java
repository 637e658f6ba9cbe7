/*
 * Stand-in for the Taobao open platform (TOP) request for the consume token of one pay: its
 * subject, fee (fen), order number and notify URL (answered by DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.BaodianConsumeTokenGetResponse;

public class BaodianConsumeTokenGetRequest extends TaobaoRequest<BaodianConsumeTokenGetResponse> {
    public void setSubject(String subject) {
        put("subject", subject);
    }

    public void setTotalFee(Long totalFee) {
        put("total_fee", totalFee);
    }

    public void setOutOrderNo(String outOrderNo) {
        put("out_order_no", outOrderNo);
    }

    public void setNotifyUrl(String notifyUrl) {
        put("notify_url", notifyUrl);
    }
}
