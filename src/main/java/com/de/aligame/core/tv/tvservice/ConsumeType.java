/*
 * Maps each payment-button kind to a fixed label string, so a label received as text can be turned
 * back into its constant.
 */
package com.de.aligame.core.tv.tvservice;

import android.text.TextUtils;

/**
 * 消费的类型;
 */
public enum ConsumeType {
    PAY_BTN_TYPE_TAMLL_POINT("TmallPoint"), // 天猫积分
    PAY_BTN_TYPE_SNSCOIN("SnSCoin"),
    PAY_BTN_TYPE_ALIPAY("Alipay"), // 支付宝
    PAY_BTN_TYPE_LOAN("Loan"), // 贷款
    PAY_BTN_TYPE_DEPOSIT("Balance"), // 余额
    PAY_BTN_TYPE_QR_COD("QrCode");// 二维码

    private ConsumeType(String consumeLable) {
        this.label = consumeLable;
    }

    private String label;

    /**
     * Scans values() in order and returns null for a null or empty label or for any text that
     * matches no label exactly, e.g. "alipay" in lower case.
     */
    public static ConsumeType fromLabel(String label) {
        for (ConsumeType type : values()) {
            if (!TextUtils.isEmpty(type.getLabel())
                    && !TextUtils.isEmpty(label)
                    && type.getLabel().equals(label))
                return type;
        }

        return null;
    }

    public String getLabel() {
        return label;
    }
};
