/*
 * Stand-in for the Taobao open platform (TOP) response of the same name; filled by DefaultTaobaoClient.
 */
package com.taobao.api.response;

import com.taobao.api.TaobaoResponse;

public class BaodianAuthcodeSendResponse extends TaobaoResponse {
    private String newOpenid;
    private String hasBindAliPay;
    private String loanAuthed;

    public String getNewOpenid() {
        return newOpenid;
    }

    public void setNewOpenid(String newOpenid) {
        this.newOpenid = newOpenid;
    }

    public String getHasBindAliPay() {
        return hasBindAliPay;
    }

    public void setHasBindAliPay(String hasBindAliPay) {
        this.hasBindAliPay = hasBindAliPay;
    }

    public String getLoanAuthed() {
        return loanAuthed;
    }

    public void setLoanAuthed(String loanAuthed) {
        this.loanAuthed = loanAuthed;
    }
}
