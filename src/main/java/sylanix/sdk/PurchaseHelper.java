package sylanix.sdk;

import android.content.Context;

import com.lanvonia.waketv.activity.pay.ChoosePayPathActivity;
import com.lanvonia.waketv.activity.pay.PayActivity_Ali;
import com.lanvonia.waketv.activity.pay.PayActivity_XiaoMi;
import com.lanvonia.waketv.bean.Product;

/**
 * The buy router: opens the pay screen of the store channel the app was built for.
 */
public class PurchaseHelper {

    /**
     * Xiaomi pays in the Xiaomi store, Tmall (tianmaomohe_market) through the Ali TV pay; every
     * other channel chooses a pay path (on Dangbei the chooser shows only its own row).
     */
    public static void buy(Context context, Product product) {
        if (ChannelHelper.isXiaomiChannel()) {
            PayActivity_XiaoMi.start(context, product);
        } else if (ChannelHelper.isTianmaoChannel()) {
            PayActivity_Ali.start(context, product);
        } else {
            ChoosePayPathActivity.start(context, product);
        }
    }
}
