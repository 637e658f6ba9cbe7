/*
 * Stand-in for the Taobao open platform (TOP) request of the same name (answered by
 * DefaultTaobaoClient).
 */
package com.taobao.api.request;

import com.taobao.api.TaobaoRequest;
import com.taobao.api.response.DegGamegiftRecordMarkResponse;

public class DegGamegiftRecordMarkRequest extends TaobaoRequest<DegGamegiftRecordMarkResponse> {
    public void setRecordId(Long recordId) {
        put("record_id", recordId);
    }

    public void setExtOrderId(String extOrderId) {
        put("ext_order_id", extOrderId);
    }
}
