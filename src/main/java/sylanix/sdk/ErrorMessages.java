/*
 * The static block fills the map once at class load, and getMessage only reads it, so the texts
 * stay fixed for the process.
 */
package sylanix.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts shown for the pay platform's error keys; null for an unknown key.
 */
public class ErrorMessages {

    private static final Map<String, String> messages = new HashMap<>();

    static {
        messages.put("CTEK_APP_NOT_SUPPORT_CREDIT", "暂不支持花呗支付");
        messages.put("USER_UNENABLED_EXCESSIVE", "用户额度不足");
        messages.put("USER_CANNT_LOAN", "请开通支付宝\"花呗\"");
        messages.put("USER_ALIPAY_STATUS_ERROR", "支付宝账户异常");
        messages.put("USER_BILL_PERIOD", "账期异常");
        messages.put("USER_NOT_BOUND_PAY_ACCOUNT", "未绑定支付账户");
        messages.put("CTEK_NOPAYCHANNEL_ERROR", "没有可用的支付方式");
        messages.put("UNKNOWN_ERROR", "未知错误");
    }

    /**
     * The lookup is an exact, case-sensitive HashMap.get; a null key also gives null, since no
     * null key is stored.
     */
    public static String getMessage(String key) {
        return messages.get(key);
    }
}
