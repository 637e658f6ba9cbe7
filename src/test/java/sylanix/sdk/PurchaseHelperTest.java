package sylanix.sdk;

import android.app.Activity;
import android.content.Intent;

import com.lanvonia.waketv.activity.pay.ChoosePayPathActivity;
import com.lanvonia.waketv.activity.pay.PayActivity_Ali;
import com.lanvonia.waketv.activity.pay.PayActivity_XiaoMi;
import com.lanvonia.waketv.activity.pay.PayTesting;
import com.lanvonia.waketv.bean.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A13 rule: the store channel picks the pay screen, which gets the product. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHelperTest {

    @Test
    public void theStoreChannelPicksThePayScreen() {
        assertEquals(PayActivity_XiaoMi.class.getName(), payScreenOn("xiaomi_market"));
        assertEquals(PayActivity_Ali.class.getName(), payScreenOn("tianmaomohe_market"));
        assertEquals(ChoosePayPathActivity.class.getName(), payScreenOn("dangbeitv_market"));
        assertEquals(ChoosePayPathActivity.class.getName(), payScreenOn("huawei_market"));
    }

    private static String payScreenOn(String channel) {
        PayTesting.setChannel(channel);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseHelper.buy(caller, new Product().setType(Product.TYPE_SVIP).setId(3));
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(3, ((Product) next.getSerializableExtra("product")).getId());
        return next.getComponent().getClassName();
    }
}
