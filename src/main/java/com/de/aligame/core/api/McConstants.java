/*
 * Holds SDK-wide constants and three lookup tables that turn server response codes into the SDK's
 * negative integer error codes. Each nested table class fills a private static HashMap once in its
 * static initializer and exposes convertMcErrCode, which returns the mapped code or
 * AliBaseError.INT_ERROR_UNKNOWN when the key is absent. The remaining nested types only carry
 * values: payment option bit flags, award and promotion type codes, and leaderboard score labels.
 */
package com.de.aligame.core.api;

import java.util.HashMap;

/**
 * SDK通用常量
 */
public class McConstants {
    // 默认用户id
    public static final String DEFAULT_USERID = "000000";
    public static final String SDK_TYPE = "OsTvRelease";

    /**
     * 返回SDK版本号
     */
    public static String getVersion(boolean isOsTv2Sdk) {
        // The flag picks which version string is reported; any false value gets the older string.
        if (isOsTv2Sdk) {
            return "ostv_5.3.1.0";
        }
        return "ostv_3.2.0";
    }

    /**
     * Maps string response codes from the Baodian service to SDK codes: lottery results and isv
     * errors fall in the -21xx range, session problems in the -22xx range.
     */
    public static class BaodianRespCode {
        // 会话失效
        public static final String SESSION_INVALID = "session-expired";
        public static final String USER_AUTH_KEY_INVALID = "sessionkey-not-generated-by-server";
        // ISV异常
        public static final String ISV_AWARD_USEUP = "isv.award-useup"; // 奖品被抽完了
        public static final String ISV_INVALID_LIMIT_OVERFLOW = "isv.invalid-limit-overflow"; // 超出次数限制
        public static final String ISV_INVALID_BIZ_PARAM = "isv.invalid-biz-parameter"; // 业务参数异常
        public static final String ISV_INVALID_ALIPAY_ID = "isv.invalid-alipay-id"; // 无效的支付宝账号
        public static final String ISV_INVALID_SERVICE_BUSY = "isv.system-service-busy"; // 服务繁忙
        public static final String ISV_INVALID_PARAM = "isv.invalid-parameter"; // 参数异常
        // 是否中奖
        public static String IS_LUCKY_TRUE = "is_lucky:true";
        public static String IS_LUCKY_FALSE = "is_lucky:false";
        // map
        private static HashMap<String, Integer> baodianCodeMap = new HashMap<String, Integer>();

        static {
            // A winning result maps to -1, outside the error ranges used by every other entry.
            baodianCodeMap.put(IS_LUCKY_TRUE, -1); // 中奖
            baodianCodeMap.put(IS_LUCKY_FALSE, -2101); // 未中奖
            baodianCodeMap.put(ISV_INVALID_PARAM, -2102);
            baodianCodeMap.put(ISV_INVALID_BIZ_PARAM, -2103);
            baodianCodeMap.put(ISV_INVALID_LIMIT_OVERFLOW, -2104);
            baodianCodeMap.put(ISV_AWARD_USEUP, -2105);
            baodianCodeMap.put(ISV_INVALID_ALIPAY_ID, -2106);
            baodianCodeMap.put(ISV_INVALID_SERVICE_BUSY, -2107);
            baodianCodeMap.put(SESSION_INVALID, -2209);
            baodianCodeMap.put(USER_AUTH_KEY_INVALID, -2210);
        }

        /**
         * Example: "isv.award-useup" gives -2105; an unmapped string gives INT_ERROR_UNKNOWN, and
         * so does null, because no null key is ever stored.
         */
        public static int convertMcErrCode(String baodianRespCode) {
            Integer code = baodianCodeMap.get(baodianRespCode);
            if (code == null) {
                return AliBaseError.INT_ERROR_UNKNOWN;
            }
            return code;
        }
    }

    /**
     * Keys are the literal response strings below, mapped to -2151 through -2156; any other string
     * falls back to INT_ERROR_UNKNOWN.
     */
    public static class PayRspCode {
        private static HashMap<String, Integer> payRspCodeMap = new HashMap<String, Integer>();

        static {
            payRspCodeMap.put("CTEK_APP_NOT_SUPPORT_CREDIT", -2151); // 暂不支持花呗支付
            payRspCodeMap.put("USER_CANNT_LOAN", -2153);// 请开通支付宝"花呗"
            payRspCodeMap.put("USER_ALIPAY_STATUS_ERROR", -2154);// 支付宝账户异常
            payRspCodeMap.put("USER_BILL_PERIOD", -2155);  //  账期异常
            payRspCodeMap.put("USER_NOT_BOUND_PAY_ACCOUNT", -2156);// 未绑定支付账户
            payRspCodeMap.put("USER_UNENABLED_EXCESSIVE", -2152);// 用户额度不足
        }

        public static int convertMcErrCode(String rspCode) {
            Integer code = payRspCodeMap.get(rspCode);
            if (code == null) {
                return AliBaseError.INT_ERROR_UNKNOWN;
            }
            return code;
        }
    }

    /**
     * Integer account codes -1001 to -1006 map in order to -2200 to -2205, and -1007 maps to
     * -2211.
     */
    public static class AccountRespCode {
        private static HashMap<Integer, Integer> mcErrCodeMap = new HashMap<Integer, Integer>();

        static {
            mcErrCodeMap.put(-1001, -2200);
            mcErrCodeMap.put(-1002, -2201);
            mcErrCodeMap.put(-1003, -2202);
            mcErrCodeMap.put(-1004, -2203);
            mcErrCodeMap.put(-1005, -2204);
            mcErrCodeMap.put(-1006, -2205);
            mcErrCodeMap.put(-1007, -2211);
        }

        /**
         * The int is autoboxed for the lookup, so -1003 gives -2202, while 0 or any unlisted value
         * gives INT_ERROR_UNKNOWN.
         */
        public static int convertMcErrCode(int mcCode) {
            Integer code = mcErrCodeMap.get(mcCode);
            if (code == null) {
                return AliBaseError.INT_ERROR_UNKNOWN;
            }
            return code;
        }
    }

    // MC支付选项
    public static class OPTION {
        /**
         * The non-zero options are distinct single bits and can be OR'ed together, e.g.
         * OPTION_CREDIT | OPTION_ALIPAY = 0x11; OPTION_DEFAULT sets no bit.
         */
        public static final int OPTION_DEFAULT = 0;  // 默认类型
        public static final int OPTION_CREDIT = 0x01; // 花呗
        public static final int OPTION_TCOIN = 0x02; // 天猫卡券
        public static final int OPTION_TMALL = 0x04; // 天猫超市卡
        public static final int OPTION_DEPOSIT = 0x08; // 储蓄卡
        public static final int OPTION_ALIPAY = 0x10; // 支付宝余额
    }

    // 奖励类型
    public static class AwardType {
        public static final int VIRTUAL_GOODS = 1; //虚拟物品
        public static final int ENTITY_GOODS = 2;  //实物
    }

    // 促销类型
    public static class PromotionType {
        public static final int LOTTERY = 1;     //抽奖模式
        public static final int ALL_REWARD = 2;  //非抽奖模式
    }

    /**
     * 排行榜成绩类型
     */
    public enum LeaderboardScoreType {
        METHOD_CUSTOMS_PASS("customs pass"),
        METHOD_LEVEL("level"),
        METHOD_RESULT("result"),
        METHOD_PROP("prop"),
        METHOD_STATE("state"),
        METHOD_OTHER("other");

        private final String label;

        private LeaderboardScoreType(String label) {
            this.label = label;
        }

        /**
         * Returns the label rather than the enum constant name, e.g. METHOD_CUSTOMS_PASS gives
         * "customs pass" with a space.
         */
        public String getName() {
            return label;
        }
    }
}
