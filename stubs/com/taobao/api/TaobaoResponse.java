/*
 * Stand-in for the answer of the Taobao open platform (TOP) SDK: the body text and, for a refused
 * call, the error code and the business sub code and message.
 */
package com.taobao.api;

import java.io.Serializable;

public abstract class TaobaoResponse implements Serializable {
    private String body;
    private String errorCode;
    private String msg;
    private String subCode;
    private String subMsg;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isSuccess() {
        return errorCode == null && subCode == null;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    /** Marks this answer as refused by the platform. */
    public void refuse(String errorCode, String msg, String subCode, String subMsg) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.subCode = subCode;
        this.subMsg = subMsg;
    }
}
