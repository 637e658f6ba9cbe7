/*
 * Wraps a payment token string and decodes the account and option data it carries. buildFromStr
 * hands the text to parseBean, which splits it on '-' into a QR part, an encoded payload and a hex
 * checksum, and checks that checksum against the token text. parseTokenAccessory then
 * base64-decodes the payload as GBK JSON and fills the fields. The option bit mask is expanded
 * into per-key switches that the isSupport methods query, and a second mask does the same for
 * promotions. Those maps are transient, so readObject rebuilds them after deserialization, and
 * isAvailable tells callers whether decoding got all the way through.
 */
package com.de.aligame.core.tv.models;

import sylanix.sdk.ErrorLogger;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseBooleanArray;

import com.taobao.api.internal.util.LogUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天猫支付token包装类
 */
public class TokenBean implements Serializable {

    /**
     * Raw token text, stored before any check, so it is present even when decoding fails.
     */
    private String mToken;
    public static final String CTEK_USER_NOT_BOUND_PAY_ACCOUNT = "USER_NOT_BOUND_PAY_ACCOUNT";

    /**
     * Switch keys run from 1 to 5, and key k is read from bit k-1 of the option mask.
     */
    public final static int CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT = 1;
    public final static int CONSUME_TOKEN_UI_SWITCH_KEY_SNS = 2;//天贝
    public final static int CONSUME_TOKEN_UI_SWITCH_KEY_TMALL = 3;//天猫积分
    public final static int CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN = 4;//宝点
    public final static int CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY = 5;//支付宝
    /**
     * Loop bound for both mask filters: keys 1 through 5 are expanded, and higher bits of a mask
     * are ignored.
     */
    private final static int CONSUME_TOKEN_UI_SWITCH_KEY_ACOUNT = 5;//消费项个数

    private long mCrc;
    /**
     * Option mask from the payload. A value of 0 or less selects the pay_error_msg path, and
     * exactly 0 also makes isSupportNone true.
     */
    private long mOption;

    private static final long serialVersionUID = 1L;

    /**
     * These four are never filled by parsing, only through their setters.
     */
    private String code;
    private String message;
    private String outOrderNo;
    private String success;

    /**
     * Becomes true only on the qrCode path or after every field was read with no error code.
     */
    private boolean mIsAvailable = false;///token是否可用
    private String mQrCode;     //二维码字条
    /**
     * Defaults to true, so a payload without enable_pay counts as bound.
     */
    private boolean mIsBoundAliPay = true;     ///是否绑定支付宝 ,判断的规则是enable_pay是否为false
    private String mErrCode;    //错误代码
    private int mDeposit;
    private int mConsumeQuantity;
    private int mLoan;
    private int mSnsLimit; //天贝蓝币额度
    private int mTmallLimit; //天猫积分蓝币额度
    private int mSnsConsume; //天贝可用蓝币数量
    private int mTmallConsume; //天猫積分可用蓝币数量

    private boolean mIsSigned; //是否已经签署免密支付
    private long mAutoPaymentDate;
    private boolean mIsAutoPayment;
    private String mDeadline;
    private boolean mIsUserCredit;
    private boolean mIsSupportLoan;
    private boolean mIsLoanExpaired;
    private boolean mIsFirstDebtNotPay;
    private boolean mIsNeedRecommod;
    private int mLoanBalance;
    private int mDet;
    private long mConsumePromotionOption;
    private int mConsumePromotion;
    /**
     * Both maps are transient and rebuilt in readObject.
     */
    private transient SparseBooleanArray uiSwitchs; //消费项开关
    private transient SparseBooleanArray uiConsumePromotionSwitchs; //促销项开关


    /**
     * Null or empty text gives null. Any other text always yields a bean, even if parsing stops
     * early, so callers must check isAvailable.
     */
    public static TokenBean buildFromStr(String result) {
        if (!TextUtils.isEmpty(result)) {
            return new TokenBean(result);
        }
        return null;
    }

    private TokenBean(String result) {
        parseBean(result);
    }

    /**
     * Leaves every field at its default: isAvailable is false and each isSupport query returns
     * false.
     */
    public TokenBean() {
    }

    protected void parseBean(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        mToken = result;
        //过滤url非法字符，将结果中.和_替换成+和/，还原成BASE64编码
        String tempStr = filterToken(mToken);
        // Example: "p-q-1f" splits into p, q and 1f, so mCrc becomes 0x1f = 31. With fewer than
        // three parts nothing else is set. With more, parts after the third are ignored here, but
        // they are inside the text the checksum covers.
        String[] results = tempStr.split("-");
        String qrCode = null, accessory = null;
        if (results != null && results.length > 2) {
            qrCode = results[0];
            accessory = results[1];
            // Long.valueOf throws NumberFormatException when the third part is not hex, and that
            // exception leaves both the constructor and buildFromStr.
            mCrc = Long.valueOf(results[2], 16);
        } else {
            return;
        }
        if (TextUtils.isEmpty(qrCode) || TextUtils.isEmpty(accessory)) {
            return;
        }

        // The checksum is computed on mToken, the unfiltered text, so the '.' and '_' replacements
        // do not affect it.
        if (!isPassCrcVerified(mToken, mCrc)) {
            return;
        }

        parseTokenAccessory(accessory);

    }

    private String filterToken(String result) {
        if (TextUtils.isEmpty(result)) return null;
        return result.replace(".", "+").replace("_", "/");
    }

    private boolean isPassCrcVerified(String token, long crc) {
        // Covers everything before the last '-', which exists here because the split produced at
        // least three parts. getBytes uses the platform default charset.
        long origin = calCrcForString(token.substring(0, token.lastIndexOf("-")));
        return crc == origin ? true : false;
    }

    private long calCrcForString(String sic) {
        if (TextUtils.isEmpty(sic)) return 0;
        CRC32 crc32 = new CRC32();
        crc32.update(sic.getBytes());
        return crc32.getValue();
    }

    private boolean parseTokenAccessory(String accessory) {
        try {
            // If GBK is unsupported, accessory keeps its base64 text and reaches the JSON parser
            // unchanged.
            accessory = new String(Base64.decode(accessory, Base64.DEFAULT), "GBK");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
        }
        LogUtils.v("consume", "tokenbean = " + accessory);
        JSONObject jsonObject = null;
        boolean result = false;
        try {
            jsonObject = new JSONObject(accessory);
            result = true;
        } catch (JSONException e) {
            LogUtils.v(e.toString());
        }
        LogUtils.v("consume", "parseTokenAccessory json = " + ((jsonObject != null) ? jsonObject.toString() : null));
        if (jsonObject == null) {
            return false;
        }
        // Read before the qrCode branch, so the promotion count is set for QR tokens as well.
        mConsumePromotion = jsonObject.optInt(CONSUME_TOKEN_TAG_CONSUME_PROMOTION);

        // A qrCode key ends parsing. The token is marked available with only the QR text and
        // promotion count, mOption stays 0 and the switches are never built, so each isSupport
        // query is false and isSupportNone is true.
        if (jsonObject.has(CONSUME_TOKEN_TAG_QR_CODE)) {
            mQrCode = jsonObject.optString(CONSUME_TOKEN_TAG_QR_CODE);
            mIsAvailable = true;
            return true;
        }

        mIsBoundAliPay = jsonObject.optBoolean(CONSUME_TOKEN_TAG_IS_BOUND_ALIPAY, true);
        mOption = jsonObject.optLong(CONSUME_TOKEN_TAG_OPTION);
        mAutoPaymentDate = jsonObject.optLong(CONSUME_TOKEN_TAG_AUTO_PAYMENT_DATE, 0);
        mIsAutoPayment = jsonObject.optBoolean(CONSUME_TOKEN_TAG_IS_AUTO_PAYMENT, false);
        
        // Error precedence: an unbound account comes first, then a non-positive option takes its
        // text from pay_error_msg, and otherwise errcode is used. Any non-empty result returns
        // false with mIsAvailable still false, so the remaining fields keep their defaults.
        if (!mIsBoundAliPay) {
            mErrCode = CTEK_USER_NOT_BOUND_PAY_ACCOUNT;
        } else if (mOption <= 0) {
            mErrCode = jsonObject.optString(CONSUME_TOKEN_TAG_PAY_ERR_MSG);
            if (!TextUtils.isEmpty(mErrCode)) {
                try {
                    mErrCode = new String(mErrCode.getBytes("UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.log(e);
                }
            }
        } else {
            mErrCode = jsonObject.optString(CONSUME_TOKEN_TAG_ERR_CODE);
        }
        
        if (!TextUtils.isEmpty(mErrCode)) {
            LogUtils.v("消费token错误 mErrCode = " + mErrCode);
            return false;
        }

        mDeposit = jsonObject.optInt(CONSUME_TOKEN_TAG_DEPOSIT);
        mConsumeQuantity = jsonObject.optInt(CONSUME_TOKEN_TAG_AMOUNT);
        mLoan = jsonObject.optInt(CONSUME_TOKEN_TAG_SHORTAGE);
        mLoanBalance = jsonObject.optInt(CONSUME_TOKEN_TAG_CREDIT_LIMIT);
        mDet = jsonObject.optInt(CONSUME_TOKEN_TAG_CREDIT);
        // Runs only when no error code was found, so uiSwitchs stays null for rejected tokens.
        optionFilter(mOption);

        mSnsLimit = jsonObject.optInt(CONSUME_TOKEN_TAG_SNS_LIMIT);
        mTmallLimit = jsonObject.optInt(CONSUME_TOKEN_TAG_TMALL_LIMIT);
        mSnsConsume = jsonObject.optInt(CONSUME_TOKEN_TAG_SNS_CONSUME);
        mTmallConsume = jsonObject.optInt(CONSUME_TOKEN_TAG_TMALL_CONSUME);

        mIsSigned = jsonObject.optBoolean(CONSUME_TOKEN_TAG_IS_SIGNED);
        mIsUserCredit = jsonObject.optBoolean(CONSUME_TOKEN_TAG_IS_USER_CREDIT);
        mIsSupportLoan = jsonObject.optBoolean(CONSUME_TOKEN_TAG_IS_APP_CREDIT);
        mIsLoanExpaired = jsonObject.optBoolean(CONSUME_TOKEN_TAG_IS_OUT_DATE);
        mIsFirstDebtNotPay = jsonObject.optBoolean(CONSUME_TOKEN_TAG_FIRST_DET_NOT_PAY);
        mIsNeedRecommod = jsonObject.optBoolean(CONSUME_TOKEN_TAG_IS_RECOMMEND_PUBLIC);
        mDeadline = jsonObject.optString(CONSUME_TOKEN_TAG_CREDIT_PERIOD);
        mConsumePromotionOption = jsonObject.optLong(CONSUME_PROMOTION_OPTION);
        // The promotion mask is expanded only when positive. Otherwise uiConsumePromotionSwitchs
        // stays null and isSupportPromotion returns false.
        if (mConsumePromotionOption > 0) {
            consumePromotionOptionFilter(mConsumePromotionOption);
        }

        mIsAvailable = true;
        // Always true here, since reaching this line needs a parsed JSON object.
        return result;
    }

    private void optionFilter(long option) {
        if (uiSwitchs == null) {
            uiSwitchs = new SparseBooleanArray();
        }
        for (int i = 1; i <= CONSUME_TOKEN_UI_SWITCH_KEY_ACOUNT; i++) {
            // Subtraction binds tighter than the shift, so the test is option & (1 << (i-1)).
            // Example: option 22 (binary 10110) sets keys 2, 3 and 5 true and keys 1 and 4 false.
            // Every key is stored explicitly, overwriting values from an earlier call.
            uiSwitchs.put(i, (((option & 0x0001 << i - 1)) > 0));
        }
    }

    private void consumePromotionOptionFilter(long option) {
        if (uiConsumePromotionSwitchs == null) {
            uiConsumePromotionSwitchs = new SparseBooleanArray();
        }
        for (int i = 1; i <= CONSUME_TOKEN_UI_SWITCH_KEY_ACOUNT; i++) {
            // Same bit mapping as optionFilter, applied to the promotion mask.
            uiConsumePromotionSwitchs.put(i, (((option & 0x0001 << i - 1)) > 0));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Transient maps come back null after defaultReadObject. They are rebuilt only for
        // available tokens, so a token that stopped on an error still answers false from every
        // isSupport query.
        in.defaultReadObject();
        if (mIsAvailable) {
            optionFilter(mOption);
            if (mConsumePromotionOption > 0) {
                consumePromotionOptionFilter(mConsumePromotionOption);
            }
        }
    }

    public int getConsumePromotion() {
        return mConsumePromotion;
    }

    public boolean isBoundAliPay() {
        return mIsBoundAliPay;
    }

    public long getOption() {
        return mOption;
    }

    public String getErrCode() {
        return mErrCode;
    }

    public int getDeposit() {
        return mDeposit;
    }

    public int getConsumeQuantity() {
        return mConsumeQuantity;
    }

    public int getLoan() {
        return mLoan;
    }

    /**
     * 天贝蓝币额度
     */
    public int getSnsLimit() {
        return mSnsLimit;
    }

    /**
     * 天猫积分蓝币额度
     */
    public int getTmallLimit() {
        return mTmallLimit;
    }

    /**
     * 天猫積分可用蓝币数量
     */
    public int getTmallConsume() {
        return mTmallConsume;
    }

    /**
     * 天贝可用蓝币数量
     */
    public int getSnsConsume() {
        return mSnsConsume;
    }

    public boolean isSigned() {
        return mIsSigned;
    }

    public boolean isIsUserCredit() {
        return mIsUserCredit;
    }

    public boolean isIsSupportLoan() {
        return mIsSupportLoan;
    }

    public boolean isIsLoanExpaired() {
        return mIsLoanExpaired;
    }

    public boolean isFirstDebtNotPay() {
        return mIsFirstDebtNotPay;
    }

    public boolean isNeedRecommod() {
        return mIsNeedRecommod;
    }

    public int getLoanBalance() {
        return mLoanBalance;
    }

    public int getDet() {
        return mDet;
    }

    public String getDeadline() {
        return mDeadline;
    }

    public boolean isSupport(int switchKey) { //检查单项消费项支持设置
        // SparseBooleanArray.get returns false for an absent key, and a null map means the option
        // mask was never expanded.
        if (uiSwitchs != null) {
            boolean b = uiSwitchs.get(switchKey);
            return b;
        }
        return false;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public boolean isSupportNone() {
        // True only for exactly 0; a negative option is not counted as none even though it took
        // the error path.
        return mOption == 0 ? true : false;
    }

    public boolean isSupportCreditSwitch() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_CREDIT);
    }

    public boolean isSupportPromotion(int promotionKey) {
        // Keys 1 to 5 map to bits 0 to 4 of the promotion mask, as in optionFilter.
        if (uiConsumePromotionSwitchs != null) {
            return uiConsumePromotionSwitchs.get(promotionKey);
        }
        return false;
    }

    public boolean isSupportTCoin() { //SNS == 天贝
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
    }

    public boolean isSupportTmallPoint() { //TMALL == 天猫
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
    }

    public boolean isSupportBaodian() {
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_BAODIAN);
    }

    public boolean isSupportAlipay() { //ALIPAY == 支付宝
        return isSupport(CONSUME_TOKEN_UI_SWITCH_KEY_ALIPAY);
    }

    public boolean isOnlySupportTCoin() {
        return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_SNS);
    }

    public boolean isOnlySupportTmallPoint() {
        return isOnlySupport(CONSUME_TOKEN_UI_SWITCH_KEY_TMALL);
    }

    /**
     * 是否仅支持某一项消费
     */
    public boolean isOnlySupport(int key) {
        // Every key is stored, true or false, so count only enabled keys.
        if (null == uiSwitchs || !uiSwitchs.get(key)) {
            return false;
        }
        // Example: option 2 enables only key 2, so isOnlySupport(2) is true. Option 6 also enables
        // key 3, so the same call returns false.
        for (int i = 0; i < uiSwitchs.size(); i++) {
            if (uiSwitchs.keyAt(i) != key && uiSwitchs.valueAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * JSON keys read from the decoded payload.
     */
    private static final String CONSUME_TOKEN_TAG_IS_BOUND_ALIPAY = "enable_pay";
    private static final String CONSUME_TOKEN_TAG_DEPOSIT = "deposit";
    private static final String CONSUME_TOKEN_TAG_QR_CODE = "qrCode";
    private static final String CONSUME_TOKEN_TAG_PAY_ERR_MSG = "pay_error_msg";


    private static final String CONSUME_TOKEN_TAG_ERR_CODE = "errcode";
    private static final String CONSUME_TOKEN_TAG_OPTION = "option";
    private static final String CONSUME_TOKEN_TAG_AMOUNT = "amount";//tb coin
    private static final String CONSUME_TOKEN_TAG_SHORTAGE = "shortage";//debt
    private static final String CONSUME_TOKEN_TAG_CREDIT_LIMIT = "credit_limit";//available debt
    private static final String CONSUME_TOKEN_TAG_SNS_LIMIT = "sns_limit";//天贝额度
    private static final String CONSUME_TOKEN_TAG_TMALL_LIMIT = "tmall_limit";//天猫额度
    private static final String CONSUME_TOKEN_TAG_SNS_CONSUME = "sns_consume";//天贝可用额度
    private static final String CONSUME_TOKEN_TAG_TMALL_CONSUME = "tmall_consume";//天猫可用额度
    private static final String CONSUME_TOKEN_TAG_IS_SIGNED = "is_signed";//tb 是否签约
    private static final String CONSUME_TOKEN_TAG_IS_USER_CREDIT = "is_user_credit";//user deb
    private static final String CONSUME_TOKEN_TAG_IS_APP_CREDIT = "is_app_credit";// is support credit
    private static final String CONSUME_TOKEN_TAG_CREDIT = "credit";
    private static final String CONSUME_TOKEN_TAG_FIRST_DET_NOT_PAY = "is_first_lend";
    private static final String CONSUME_TOKEN_TAG_IS_RECOMMEND_PUBLIC = "public_is_recommend";// 公版界面是否推荐消费类型
    private static final String CONSUME_TOKEN_TAG_CREDIT_PERIOD = "credit_period";
    private static final String CONSUME_TOKEN_TAG_IS_AUTO_PAYMENT = "is_auto_payment";// 自动付费
    private static final String CONSUME_TOKEN_TAG_IS_OUT_DATE = "is_out_date";
    private static final String CONSUME_PROMOTION_OPTION = "consume_promotion_option";// 促销类型
    private static final String CONSUME_TOKEN_TAG_CONSUME_PROMOTION = "consume_promotion";// 促销
    private static final String CONSUME_TOKEN_TAG_AUTO_PAYMENT_DATE = "auto_payment_date";


    public boolean IsAutoPayment() {
        return mIsAutoPayment;
    }

    /**
     * Only changes the in-memory flag; the token text and its checksum stay unchanged.
     */
    public void setAutoPayment(boolean mAutomatic) {
        this.mIsAutoPayment = mAutomatic;
    }

    public long getAutoPaymentDate() {
        return mAutoPaymentDate;
    }

    /**
     * Overrides the date read from auto_payment_date without touching the token text.
     */
    public void setAutoPaymentDate(long mAutomaticDeadline) {
        this.mAutoPaymentDate = mAutomaticDeadline;
    }

    public String getToken() {
        return mToken;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    /**
     * Returns the qrCode value from the payload JSON, not the first '-' part of the token, which
     * parseBean only checks for being non-empty.
     */
    public String getmQrCode() {
        return mQrCode;
    }

    public void setmQrCode(String mQrCode) {
        this.mQrCode = mQrCode;
    }
}
