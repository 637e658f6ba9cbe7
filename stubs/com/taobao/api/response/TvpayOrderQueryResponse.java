/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

/**
 * Wraps a queried order: the result gives a code and message, and its data the order number and
 * status, all strings.
 */
public class TvpayOrderQueryResponse extends TaobaoResponse {
    private TopResultDo result;

    public TopResultDo getResult() {
        return result;
    }

    public void setResult(TopResultDo result) {
        this.result = result;
    }

    public static class TopResultDo extends TaobaoObject {
        private String code;
        private String message;
        private OrderDataDo data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public OrderDataDo getData() {
            return data;
        }

        public void setData(OrderDataDo data) {
            this.data = data;
        }
    }

    public static class OrderDataDo extends TaobaoObject {
        private String orderNo;
        private String status;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
