/*
 * Stand-in for the Taobao open platform (TOP) domain object of the same name: a user's balance and
 * credit.
 */
package com.taobao.api.domain;

import com.taobao.api.TaobaoObject;

public class CoinUserDepositNew extends TaobaoObject {
    private Long balance;
    private Long credit;

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public Long getCredit() {
        return credit;
    }

    public void setCredit(Long credit) {
        this.credit = credit;
    }
}
