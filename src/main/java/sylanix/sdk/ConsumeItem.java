package sylanix.sdk;

import android.content.Context;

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

    @Override
    public int compareTo(ConsumeItem other) {
        return Integer.compare(order, other.order);
    }
}
