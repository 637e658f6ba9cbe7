/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianLoanCancelResponse extends TaobaoResponse {
    private String isSuccess;
    private String sErrorCode;
    private String sMessage;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getsErrorCode() {
        return sErrorCode;
    }

    public void setsErrorCode(String sErrorCode) {
        this.sErrorCode = sErrorCode;
    }

    public String getsMessage() {
        return sMessage;
    }

    public void setsMessage(String sMessage) {
        this.sMessage = sMessage;
    }
}
