package sylanix.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.tv.bz.config.SdkConfigManager;
import com.de.aligame.core.tv.models.TokenBean;
import com.de.aligame.core.ui.common.ConsumeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the pay screens: amounts and prizes shown in colour, a button title with a smaller
 * second line, a toast; and the checkout's choices: its pay panel, its result and second-confirm
 * panels, the loan texts.
 */
public class ConsumeUtils {
    private static final int ORANGE = Color.parseColor("#FF8A00");
    private static final int RED = Color.parseColor("#E53935");

    /** text with every occurrence of part in the colour; text unchanged when part is empty. */
    private static CharSequence highlight(String text, String part, int color) {
        SpannableString out = new SpannableString(text == null ? "" : text);
        if (part != null && !part.isEmpty()) {
            for (int i = out.toString().indexOf(part); i >= 0; i = out.toString().indexOf(part, i + part.length())) {
                out.setSpan(new ForegroundColorSpan(color), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }

    public static CharSequence highlightOrangeText(String text, String part) {
        return highlight(text, part, ORANGE);
    }

    /** amount is in Baodian (fen); its yuan text is what gets the colour. */
    public static CharSequence highlightOrangeAmount(String text, long amount) {
        return highlight(text, StringUtils.convertBaodian2Yuan(amount), ORANGE);
    }

    public static CharSequence highlightRedAmount(String text, long amount) {
        return highlight(text, StringUtils.convertBaodian2Yuan(amount), RED);
    }

    public static CharSequence buildTitleWithSubtitle(String title, String subtitle) {
        SpannableStringBuilder out = new SpannableStringBuilder(title).append('\n');
        int start = out.length();
        out.append(subtitle);
        out.setSpan(new RelativeSizeSpan(0.7f), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return out;
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Which pay panel the checkout shows for a token: 1 the account balance covers the amount, 2 the
     * balance and the rest by Alipay, 4 that or pay later, 5 pay later only, 0 no way to pay.
     */
    public static int getPayType(TokenBean token) {
        if (token == null || !token.isAvailable() || token.isSupportNone()) {
            return 0;
        }
        boolean credit = token.isSupportCreditSwitch() && token.isIsSupportLoan();
        if (token.isSupportBaodian() && token.getDeposit() - token.getDet() >= token.getConsumeQuantity()) {
            return 1;
        }
        if (token.isSupportAlipay()) {
            return credit ? 4 : 2;
        }
        return credit ? 5 : 0;
    }

    /**
     * A result (type 200 paid, 202 prize claimed, any other a failure) or second-confirm panel (2007
     * pay later, 2008 Taobao coins) of the checkout: its title, subtitle and buttons. withProtocol:
     * a first loan, which offers its agreement; withSafeLock: a payment with no child lock set, which
     * offers one when the SDK's switch allows it.
     */
    public static ConsumeState createResult(Context context, int type, String title, String subTitle,
                                            boolean withProtocol, boolean withSafeLock) {
        final ConsumeActivity activity = (ConsumeActivity) context;
        ConsumeState state = new ConsumeState();
        state.setStatus(type);
        state.setOrderId(title);
        state.setOrderDesc(subTitle);
        if (type == 2007 || type == 2008) {
            if (withProtocol) {
                state.addItem(ConsumeItem.create(context, "查看协议", null, new ConsumeItem.ButtonListener() {
                    @Override
                    public void onAction(String payType) {
                        activity.showProtoalDialog();
                    }
                }));
            } else {
                state.addItem(ConsumeItem.create(context, "返回", null, new ConsumeItem.ButtonListener() {
                    @Override
                    public void onAction(String payType) {
                        ConsumeActivity.getSecondConfirmView(activity).setVisibility(View.INVISIBLE);
                        ConsumeActivity.getPaymentView(activity).setVisibility(View.VISIBLE);
                    }
                }));
            }
            final boolean loan = type == 2007;
            state.addItem(ConsumeItem.create(context, withProtocol ? "同意协议并支付" : "确认支付", null,
                    new ConsumeItem.ButtonListener() {
                        @Override
                        public void onAction(String payType) {
                            if (loan) {
                                activity.agreeProtocal("confirm_protocol");
                            } else {
                                activity.consumeBaodian(ConsumeActivity.getPayType(activity), false);
                            }
                        }
                    }));
        } else if (type == 200) {
            if (withSafeLock && SdkConfigManager.getInstance().getSafeLockSwitch()) {
                state.addItem(ConsumeItem.create(context, "设置儿童锁", null, new ConsumeItem.ButtonListener() {
                    @Override
                    public void onAction(String payType) {
                        activity.setSafeLock();
                    }
                }));
            }
        } else {
            state.addItem(ConsumeItem.create(context, "我知道了", null, new ConsumeItem.ButtonListener() {
                @Override
                public void onAction(String payType) {
                    activity.finish();
                }
            }));
        }
        return state;
    }

    /** A loan's repayment day, from its time in milliseconds. */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** Loan texts that name the repayment day, rather than the automatic payment, when the app has no automatic payment. */
    public static boolean useLoanTips() {
        return !SdkConfigManager.getInstance().getAutoPaySupportSwitch();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
