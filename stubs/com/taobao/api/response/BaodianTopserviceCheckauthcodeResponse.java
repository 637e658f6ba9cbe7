/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianTopserviceCheckauthcodeResponse extends TaobaoResponse {
    private String newOpenId;
    private String hasBind;
    private String success;

    public String getNewOpenId() {
        return newOpenId;
    }

    public void setNewOpenId(String newOpenId) {
        this.newOpenId = newOpenId;
    }

    public String getHasBind() {
        return hasBind;
    }

    public void setHasBind(String hasBind) {
        this.hasBind = hasBind;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
