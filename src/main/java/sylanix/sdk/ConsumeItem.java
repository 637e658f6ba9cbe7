package sylanix.sdk;

import android.content.Context;

import com.de.aligame.core.api.StringUtils;
import com.de.aligame.core.tv.tvservice.ConsumeType;

import java.util.Arrays;
import java.util.Collection;

/**
 * One button of a pay panel (BdPayCommonView): its text, an optional second line, whether it shows
 * the reward sign, and what a click does. Items are shown in the order they were made.
 */
public class ConsumeItem implements Comparable<ConsumeItem> {
    private static int made = 0;

    /** What a click on the item's button reports; payType is the item's id. */
    public interface ButtonListener {
        void onAction(String payType);
    }

    String id;
    String payDesc;
    String payDescSub;
    boolean showReward;
    ButtonListener buttonListener;
    private final int order;

    /** The pay types the checkout's own buttons report. */
    public static final Collection<String> PAY_TYPES = Arrays.asList(ConsumeType.PAY_BTN_TYPE_DEPOSIT.getLabel(),
            ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel(), ConsumeType.PAY_BTN_TYPE_LOAN.getLabel(),
            ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel());

    private ConsumeItem() {
        synchronized (ConsumeItem.class) {
            order = made++;
        }
    }

    public static ConsumeItem create(Context context, String payDesc, String payDescSub, ButtonListener listener) {
        ConsumeItem item = new ConsumeItem();
        item.payDesc = payDesc;
        item.payDescSub = payDescSub;
        item.buttonListener = listener;
        return item;
    }

    private static ConsumeItem create(String id, String payDesc, String payDescSub, boolean showReward,
                                      ButtonListener listener) {
        ConsumeItem item = create(null, payDesc, payDescSub, listener);
        item.id = id;
        item.showReward = showReward;
        return item;
    }

    /** The whole amount from the account balance. */
    public static ConsumeItem createBalanceItem(Context context, ButtonListener listener, boolean showReward) {
        return create(ConsumeType.PAY_BTN_TYPE_DEPOSIT.getLabel(), "余额支付", null, showReward, listener);
    }

    /** The balance first, the rest (remain, in fen) charged by Alipay. */
    public static ConsumeItem createDepositItem(Context context, int remain, ButtonListener listener, boolean showReward) {
        return create(ConsumeType.PAY_BTN_TYPE_ALIPAY.getLabel(), "支付宝支付",
                "还需支付" + StringUtils.convertBaodian2Yuan(remain) + "元", showReward, listener);
    }

    /** Pay later: amount now, debt already owed (both in fen). */
    public static ConsumeItem createCreditItem(Context context, long amount, int debt, ButtonListener listener,
                                               boolean showReward) {
        return create(ConsumeType.PAY_BTN_TYPE_LOAN.getLabel(), "先用后付" + StringUtils.convertBaodian2Yuan(amount) + "元",
                debt > 0 ? "待还" + StringUtils.convertBaodian2Yuan(debt) + "元" : null, showReward, listener);
    }

    /** Taobao coins (天贝) the user may spend on this payment. */
    public static ConsumeItem createSnsCoinItem(Context context, int coins, ButtonListener listener, boolean showReward) {
        return create(ConsumeType.PAY_BTN_TYPE_SNSCOIN.getLabel(), "天贝抵扣", "可用" + coins + "天贝", showReward, listener);
    }

    /** A pay type of another pay app on the device (CorePayActivity.otherPayMap). */
    public static ConsumeItem createOtherPayItem(Context context, String name, String payType, ButtonListener listener) {
        return create(payType, name, null, false, listener);
    }

    @Override
    public int compareTo(ConsumeItem other) {
        return Integer.compare(order, other.order);
    }
}
