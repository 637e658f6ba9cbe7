/*
 * Stand-in for a request of the Taobao open platform (TOP) SDK: its text parameters and the API
 * method it calls (named after the request class, e.g. TvpayOrderQueryRequest = tvpay.order.query).
 */
package com.taobao.api;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class TaobaoRequest<T extends TaobaoResponse> {
    private final Map<String, String> textParams = new LinkedHashMap<String, String>();
    private Long timestamp;

    protected void put(String key, Object value) {
        if (value != null) {
            textParams.put(key, String.valueOf(value));
        }
    }

    public Map<String, String> getTextParams() {
        return textParams;
    }

    public String getApiMethodName() {
        String name = getClass().getSimpleName().replaceAll("Request\\d*$", "");
        return name.replaceAll("([a-z0-9])([A-Z])", "$1.$2").toLowerCase();
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
