package com.de.aligame.core.api;

/**
 * Errors the SDK reports before a call reaches a pay service: code (text) and message, as
 * ResultActivity shows them and IListener.onError receives them.
 */
public enum AliError {
    ERROR_UNKNOWN("-1000", AliBaseError.MSG_UNKNOWN_ERROR),
    ERROR_NO_INIT("-1101", "SDK未初始化"),
    ERROR_SYSTEM_NOT_SUPPORT("-1102", "当前系统不支持支付服务"),
    ERROR_NO_YUNOS_NOT_SUPPORT("-1103", "非YunOS系统不支持此功能"),
    ERROR_LOWER_SERVER("-1104", "支付服务版本过低"),
    ERROR_NO_SUBJECT("-1105", "缺少标题"),
    ERROR_NO_INTERVAL("-1106", "缺少续费周期"),
    ERROR_NO_PRICELIST("-1107", "缺少价格列表"),
    ERROR_NO_PARAM("-1108", "缺少订单参数"),
    ERROR_NO_NOTIFYURL("-1109", "缺少通知地址");

    private final String errCode;
    private final String errMsg;

    AliError(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
