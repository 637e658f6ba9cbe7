/*
 * Defines the SDK's numeric result codes with their user-facing messages, and maps codes to
 * messages for lookup. Codes are grouped by negative bases: general errors count down from -2000,
 * lottery results from -2100, credit-pay errors from -2150, authorization from -2200 and
 * miscellaneous errors from -2500. Success is 0 and the unknown error is -1000. The static block
 * registers most of the codes in errorMessages once, when the class is initialized. getErrMsg
 * reads that map and falls back to the unknown-error text for any code that was never registered.
 */
package com.de.aligame.core.api;

import sylanix.sdk.ErrorMessages;

import java.util.HashMap;

public class AliBaseError {

    /**
     * Every int here is a compile-time constant, derived ones included, so callers compile the
     * value in; changing a number means rebuilding the code that uses it.
     */
    public static final int INT_SUCCESS = 0;

    /**
     * Base for the general errors further down, which take -2001 to -2008 by subtracting 1 to 8.
     */
    public static final int INT_ERROR_BASE = -2000;

    /**
     * The two codes below, -3001 and -3002, have message strings but are never put in
     * errorMessages, so getErrMsg returns the unknown-error text for them.
     */
    public static final int INT_LOTTERY_ERROR_START = -3000;
    public static final int LOTTERY_ERROR_CANCEL = -3002;
    public static final String LOTTERY_ERROR_CANCEL_STRING = "用户中实物奖励，但放弃领奖";
    public static final int LOTTERY_ERROR_NO_ADDRESS = -3001;
    public static final String LOTTERY_ERROR_NO_ADDRESS_STRING = "用户中实物奖励，但无有效地址";

    public static final String MSG_SUCCESS = "成功";
    public static final String MSG_UNKNOWN_ERROR = "未知错误";

    /**
     * Both bases are -2100, so the lottery codes derived from them run from -2101 to -2107 and
     * stay above the pay base of -2150.
     */
    public static final int INT_BAODIAN_ERROR_BASE = -2100;
    public static final int INT_BAODIAN_LOTTERY_ERROR_BASE = -2100;
    public static final int INT_ERROR_IS_LUCKY_FALSE = INT_BAODIAN_LOTTERY_ERROR_BASE - 1;
    /**
     * Not derived from any base: it is -1, and the map pairs it with MSG_IS_LUCKY_TRUE.
     */
    public static final int INT_IS_LUCKY_TRUE = -1;
    public static final int INT_ERROR_ISV_INVALID_PARAM = INT_BAODIAN_LOTTERY_ERROR_BASE - 2;
    public static final int INT_ERROR_ISV_INVALID_BIZ_PARAM = INT_BAODIAN_LOTTERY_ERROR_BASE - 3;
    public static final int INT_ERROR_ISV_INVALID_LIMIT_OVERFLOW = INT_BAODIAN_LOTTERY_ERROR_BASE - 4;
    public static final int INT_ERROR_ISV_AWARD_USEUP = INT_BAODIAN_LOTTERY_ERROR_BASE - 5;
    public static final int INT_ERROR_ISV_INVALID_ALIPAY_ID = INT_BAODIAN_LOTTERY_ERROR_BASE - 6;
    public static final int INT_ERROR_ISV_INVALID_SERVICE_BUSY = INT_BAODIAN_LOTTERY_ERROR_BASE - 7;

    /**
     * The pay errors below take -2151 to -2156.
     */
    public static final int INT_BAODIAN_PAY_ERROR_BASE = -2150;
    public static final int INT_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT = INT_BAODIAN_PAY_ERROR_BASE - 1;
    public static final int INT_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE = INT_BAODIAN_PAY_ERROR_BASE - 2;
    public static final int INT_BAODIAN_PAY_USER_CANNT_LOAN = INT_BAODIAN_PAY_ERROR_BASE -3;
    public static final int INT_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR = INT_BAODIAN_PAY_ERROR_BASE - 4;
    public static final int INT_BAODIAN_PAY_USER_BILL_PERIOD = INT_BAODIAN_PAY_ERROR_BASE -5;
    public static final int INT_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT = INT_BAODIAN_PAY_ERROR_BASE - 6;
    /**
     * -2208 lies among the authorization codes (-2200 minus 8) though it is declared with the pay
     * errors, and it is not in errorMessages, so getErrMsg(-2208) gives the unknown-error text.
     */
    public static final int INT_ERROR_BAODIAN_BUSINESS = -2208;
    /**
     * Unlike the literal messages, these six are fetched from ErrorMessages during class
     * initialization in textual order, which is before the static block below copies them into the
     * map; if a fetch yields null, getErrMsg treats that code as unknown.
     */
    public static final String MSG_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT = ErrorMessages.getMessage("CTEK_APP_NOT_SUPPORT_CREDIT");
    public static final String MSG_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE = ErrorMessages.getMessage("USER_UNENABLED_EXCESSIVE");
    public static final String MSG_BAODIAN_PAY_USER_CANNT_LOAN = ErrorMessages.getMessage("USER_CANNT_LOAN");
    public static final String MSG_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR = ErrorMessages.getMessage("USER_ALIPAY_STATUS_ERROR");
    public static final String MSG_BAODIAN_PAY_USER_BILL_PERIOD = ErrorMessages.getMessage("USER_BILL_PERIOD");
    public static final String MSG_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT = ErrorMessages.getMessage("USER_NOT_BOUND_PAY_ACCOUNT");
    public static final String MSG_ERROR_BAODIAN_BUSINESS = "业务请求错";

    /**
     * Miscellaneous errors take -2501 to -2503.
     */
    public static final int INT_OTHER_ERROR_BASE = -2500;
    public static final int INT_ERROR_NOT_BETTER_THAN_PREVIOUS = INT_OTHER_ERROR_BASE - 1;

    public static final int INT_LOGIN_ERROR_BASE = -2200;
    /**
     * Equal to the base itself, -2200, so a successful authorization is still a negative code;
     * compare against this constant rather than against 0 or the sign.
     */
    public static final int INT_AUTH_SUCCESS = INT_LOGIN_ERROR_BASE;
    public static final int INT_ERROR_NETWORK = INT_LOGIN_ERROR_BASE - 1;
    public static final int INT_ERROR_NOT_LOGIN = INT_LOGIN_ERROR_BASE - 2;
    public static final int INT_ERROR_NOT_BIND_SERVICE = INT_LOGIN_ERROR_BASE - 3;
    public static final int INT_ERROR_LOGIN_CLIENT_EXIST = INT_LOGIN_ERROR_BASE - 4;
    public static final int INT_ERROR_LOGIN_BACK = INT_LOGIN_ERROR_BASE - 5;
    /**
     * The authorization codes skip -2208, which INT_ERROR_BAODIAN_BUSINESS uses, and are declared
     * out of numeric order: -2209 expired, -2211 other, then -2206 and -2207 for HTTP receive.
     */
    public static final int INT_ERROR_AUTH_EXPIRED = INT_LOGIN_ERROR_BASE - 9;
    public static final int INT_ERROR_AUTH_OTHER = INT_LOGIN_ERROR_BASE - 11;
    public static final int INT_ERROR_HTTP_RECEIVE_DATA = INT_LOGIN_ERROR_BASE - 6;
    public static final int INT_ERROR_HTTP_RECEIVE_DATA_CANCELED = INT_LOGIN_ERROR_BASE - 7;
    /**
     * Derived from the miscellaneous base, giving -2503, though it is declared among the
     * authorization codes.
     */
    public static final int INT_ERROR_BIND_ACCOUNT_SERVICE = INT_OTHER_ERROR_BASE - 3;
    public static final int INT_ERROR_UNAUTHORIZED = INT_LOGIN_ERROR_BASE - 10;

    public static final int INT_ERROR_NOT_INSTALLED_VIDEOCHAT = INT_OTHER_ERROR_BASE - 2;

    /**
     * An alias of INT_ERROR_UNAUTHORIZED, both -2210, so the map holds one entry for the two, and
     * its text is whatever the last put for that key stored.
     */
    public static final int INT_ERROR_USER_AUTH_KEY_INVALID = INT_ERROR_UNAUTHORIZED;

    //一般错误
    public static final int INT_ERROR_UNBIND_SYSTEM_SERVICE = INT_ERROR_BASE - 1;
    public static final int INT_ERROR_UNKNOWN_TARGET = INT_ERROR_BASE - 2;
    /**
     * Declared before INT_ERROR_UNKNOWN_CMD but numbered one lower: -2004 against -2003.
     */
    public static final int INT_ERROR_UNIMPLEMENT_METHOD = INT_ERROR_BASE - 4;
    public static final int INT_ERROR_UNKNOWN_CMD = INT_ERROR_BASE - 3;
    public static final int INT_ERROR_MTOP_ERROR = INT_ERROR_BASE - 5;
    public static final int INT_ERROR_APP_NOT_INSTALLED = INT_ERROR_BASE - 6;
    public static final int INT_ERROR_NETWORK_ERROR = INT_ERROR_BASE - 7;
    public static final int INT_ERROR_INVALID_PARAM = INT_ERROR_BASE - 8;
    /**
     * Outside every base, at -1000; getErrMsg maps it to the same text it returns for unregistered
     * codes.
     */
    public static final int INT_ERROR_UNKNOWN = -1000;

    //一般错误
    public static final String MSG_ERROR_UNBIND_SYSTEM_SERVICE = "未绑定本地服务service";
    public static final String MSG_ERROR_UNKNOWN_TARGET = "未知目的地，请检查包名是否正确或是否绑定本地服务";
    public static final String MSG_ERROR_UNKNOWN_CMD = "未知命令或此命令未实现";
    public static final String MSG_ERROR_UNIMPLEMENT_METHOD = "此方法暂未实现";
    public static final String MSG_ERROR_MTOP_ERROR = "访问云服务错误";
    public static final String MSG_ERROR_APP_NOT_INSTALLED = "应用程序没有安装";
    public static final String MSG_ERROR_NETWORK_ERROR = "网络异常";
    public static final String MSG_ERROR_INVALID_PARAM = "非法参数";

    //获奖相关错误
    public static final String MSG_ERROR_IS_LUCKY_FALSE = "未中奖";
    public static final String MSG_ERROR_ISV_INVALID_PARAM = "亲，您的请求出错了哦";
    public static final String MSG_ERROR_ISV_INVALID_BIZ_PARAM = "服务端参数错误";
    public static final String MSG_ERROR_ISV_INVALID_LIMIT_OVERFLOW = "超出策略限制";
    public static final String MSG_ERROR_ISV_AWARD_USEUP = "所有奖品已发完";
    public static final String MSG_ERROR_ISV_INVALID_ALIPAY_ID = "未绑定支付宝";
    public static final String MSG_ERROR_ISV_INVALID_SERVICE_BUSY = "超出性能限制";

    //授权
    public static final String MSG_AUTH_SUCCESS = "授权成功";
    public static final String MSG_ERROR_NETWORK = "授权失败网络异常";
    public static final String MSG_ERROR_NOT_LOGIN = "授权失败用户未登录淘宝账号";
    public static final String MSG_ERROR_NOT_BIND_SERVICE = "授权失败没有绑定授权服务";
    public static final String MSG_ERROR_CLIENT_EXIST = "授权失败客户端包名不存在";
    public static final String MSG_ERROR_LOGIN_BACK = "授权失败用户在授权界面按返回键";
    public static final String MSG_ERROR_AUTH_EXPIRED = "ACCESSTOKEN 过期";
    public static final String MSG_ERROR_USER_AUTH_KEY_INVALID = "授权过期";
    public static final String MSG_ERROR_AUTH_OTHER = "授权失败其他错误";
    public static final String MSG_ERROR_HTTP_RECEIVE_DATA = "Http 接收数据异常";
    public static final String MSG_ERROR_HTTP_RECEIVE_DATA_CANCELED = "Http 接收数据被取消";
    public static final String MSG_ERROR_BIND_ACCOUNT_SERVICE = "初始化绑定账号授权服务失败";
    public static final String MSG_ERROR_UNAUTHORIZED = "未授权";

    public static final String MSG_IS_LUCKY_TRUE = "恭喜中奖";

    public static final String MSG_ERROR_NOT_BETTER_THAN_PREVIOUS = "你本次提交的分数不是最高的";

    public static final String MSG_ERROR_NOT_INSTALLED_VIDEOCHAT = "未安装视频通话apk";

    /**
     * Filled by the static block below and read by getErrMsg; the declaration has to stay above
     * that block, which refers to it by simple name.
     */
    static HashMap<Integer, String> errorMessages = new HashMap<Integer, String>();

    static {
        // Registering 0 makes getErrMsg(0) return MSG_SUCCESS instead of the unknown-error text.
        errorMessages.put(INT_SUCCESS, MSG_SUCCESS);

        errorMessages.put(INT_ERROR_UNKNOWN, MSG_UNKNOWN_ERROR);
        errorMessages.put(INT_ERROR_MTOP_ERROR, MSG_ERROR_MTOP_ERROR);
        errorMessages.put(INT_ERROR_UNBIND_SYSTEM_SERVICE, MSG_ERROR_UNBIND_SYSTEM_SERVICE);
        errorMessages.put(INT_ERROR_UNIMPLEMENT_METHOD, MSG_ERROR_UNIMPLEMENT_METHOD);
        errorMessages.put(INT_ERROR_UNKNOWN_CMD, MSG_ERROR_UNKNOWN_CMD);
        errorMessages.put(INT_ERROR_UNKNOWN_TARGET, MSG_ERROR_UNKNOWN_TARGET);
        errorMessages.put(INT_ERROR_APP_NOT_INSTALLED, MSG_ERROR_APP_NOT_INSTALLED);
        errorMessages.put(INT_ERROR_NETWORK_ERROR, MSG_ERROR_NETWORK_ERROR);
        // This entry for -2210 is replaced at the end of the block, where the same key is put
        // again with MSG_ERROR_USER_AUTH_KEY_INVALID; the later put wins.
        errorMessages.put(INT_ERROR_USER_AUTH_KEY_INVALID, MSG_ERROR_UNAUTHORIZED);
        errorMessages.put(INT_ERROR_NOT_INSTALLED_VIDEOCHAT, MSG_ERROR_NOT_INSTALLED_VIDEOCHAT);

        errorMessages.put(INT_ERROR_ISV_AWARD_USEUP, MSG_ERROR_ISV_AWARD_USEUP);
        errorMessages.put(INT_ERROR_ISV_INVALID_ALIPAY_ID, MSG_ERROR_ISV_INVALID_ALIPAY_ID);
        errorMessages.put(INT_ERROR_ISV_INVALID_BIZ_PARAM, MSG_ERROR_ISV_INVALID_BIZ_PARAM);
        errorMessages.put(INT_ERROR_ISV_INVALID_LIMIT_OVERFLOW, MSG_ERROR_ISV_INVALID_LIMIT_OVERFLOW);
        errorMessages.put(INT_ERROR_ISV_INVALID_PARAM, MSG_ERROR_ISV_INVALID_PARAM);
        errorMessages.put(INT_ERROR_ISV_INVALID_SERVICE_BUSY, MSG_ERROR_ISV_INVALID_SERVICE_BUSY);
        errorMessages.put(INT_ERROR_ISV_AWARD_USEUP, MSG_ERROR_ISV_AWARD_USEUP);
        errorMessages.put(INT_ERROR_IS_LUCKY_FALSE, MSG_ERROR_IS_LUCKY_FALSE);
        errorMessages.put(INT_IS_LUCKY_TRUE, MSG_IS_LUCKY_TRUE);

        // Registers -2200 with MSG_AUTH_SUCCESS; the HTTP receive codes and INT_ERROR_AUTH_OTHER
        // are not put anywhere in this block.
        errorMessages.put(INT_AUTH_SUCCESS, MSG_AUTH_SUCCESS);
        errorMessages.put(INT_ERROR_NETWORK, MSG_ERROR_NETWORK);
        errorMessages.put(INT_ERROR_NOT_LOGIN, MSG_ERROR_NOT_LOGIN);
        errorMessages.put(INT_ERROR_NOT_BIND_SERVICE, MSG_ERROR_NOT_BIND_SERVICE);
        errorMessages.put(INT_ERROR_LOGIN_CLIENT_EXIST, MSG_ERROR_CLIENT_EXIST);
        errorMessages.put(INT_ERROR_LOGIN_BACK, MSG_ERROR_LOGIN_BACK);

        errorMessages.put(INT_ERROR_NOT_BETTER_THAN_PREVIOUS, MSG_ERROR_NOT_BETTER_THAN_PREVIOUS);

        errorMessages.put(INT_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT, MSG_BAODIAN_PAY_APP_NOT_SUPPORT_CREDIT);
        errorMessages.put(INT_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR, MSG_BAODIAN_PAY_USER_ALIPAY_STATUS_ERROR);
        errorMessages.put(INT_BAODIAN_PAY_USER_BILL_PERIOD, MSG_BAODIAN_PAY_USER_BILL_PERIOD);
        errorMessages.put(INT_BAODIAN_PAY_USER_CANNT_LOAN, MSG_BAODIAN_PAY_USER_CANNT_LOAN);
        errorMessages.put(INT_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT, MSG_BAODIAN_PAY_USER_NOT_BOUND_PAY_ACCOUNT);
        errorMessages.put(INT_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE, MSG_BAODIAN_PAY_USER_UNENABLED_EXCESSIVE);

        errorMessages.put(INT_ERROR_AUTH_EXPIRED, MSG_ERROR_AUTH_EXPIRED);
        errorMessages.put(INT_ERROR_BIND_ACCOUNT_SERVICE, MSG_ERROR_BIND_ACCOUNT_SERVICE);

        errorMessages.put(INT_ERROR_INVALID_PARAM, MSG_ERROR_INVALID_PARAM);
        // Running last for key -2210, this put decides the text returned for both
        // INT_ERROR_UNAUTHORIZED and INT_ERROR_USER_AUTH_KEY_INVALID; MSG_ERROR_UNAUTHORIZED is
        // not what getErrMsg gives for it.
        errorMessages.put(INT_ERROR_USER_AUTH_KEY_INVALID, MSG_ERROR_USER_AUTH_KEY_INVALID);
    }

    /**
     * Never returns null: an unregistered code, or a registered one whose stored message is null,
     * yields MSG_UNKNOWN_ERROR. For example, -2210 gives MSG_ERROR_USER_AUTH_KEY_INVALID, while
     * -2206 and -3001 give the unknown-error text.
     */
    public static String getErrMsg(int code) {

        String info = errorMessages.get(code);
        if (info == null) {
            return MSG_UNKNOWN_ERROR;
        }
        return info;
    }

}
