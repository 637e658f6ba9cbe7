/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoObject;
import com.taobao.api.TaobaoResponse;

/**
 * Carries the code, message, success flag, QR code and outOrderNo of a precreated order, all
 * strings; success is text, not a Boolean.
 */
public class TvpayOrderPrecreateResponse extends TaobaoResponse {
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
        private String success;
        private String qrCode;
        private String outOrderNo;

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

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getOutOrderNo() {
            return outOrderNo;
        }

        public void setOutOrderNo(String outOrderNo) {
            this.outOrderNo = outOrderNo;
        }
    }
}
