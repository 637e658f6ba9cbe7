/*
 * Checks the SVIP list for a member. The user pays an SVIP order at the backend, then opens the
 * centre and the list from it. The test compares the status and offer texts, and then the product
 * handed on when an offer is tapped. Only the user is cleared after the test.
 */
package com.lanvonia.waketv.activity.user.svip;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.pay.ChoosePayPathActivity;
import com.lanvonia.waketv.activity.user.UserCenterActivity;
import com.lanvonia.waketv.bean.Product;
import com.lanvonia.waketv.bean.resp.PayOrderResp;
import com.lanvonia.waketv.bean.user.UserAccount;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SVIP list shows the member's status and the backend's offers; an offer goes to the buy router. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class SvipListActivityTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void showsStatusAndOffersAndSendsTheChosenOfferToTheBuyRouter() {
        TestBackend.logIn("svip-list-member");
        // An order for product 1 on path 6 at 30.00, paid at once so the user becomes SVIP.
        String order = ApiRequests.createOrder("1", "6", "30.00").compose(RxTransformers.unwrapApiResp()).toBlocking().single();
        TestBackend.payOrder(GsonProvider.gson.fromJson(order, PayOrderResp.class).order.id);

        Activity centre = Screens.start(new Intent(BaseApplication.getContext(), UserCenterActivity.class));
        // The list is opened only after the centre has loaded the user as SVIP, so the list shows
        // member status.
        Await.until(() -> UserManager.getInstance().isSvip());
        centre.findViewById(R.id.user_center_svip_layout).performClick();
        Activity list = Screens.next(centre);
        RecyclerView offers = list.findViewById(R.id.svip_recycler);
        Await.until(() -> offers.getChildCount() == 3);

        UserAccount member = UserManager.getInstance().getUserInfo().user;
        // u_svip_expire_at is in seconds, hence the multiplication by 1000 for Date; the day is
        // formatted in the default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(member.u_svip_expire_at * 1000));
        assertEquals(View.GONE, list.findViewById(R.id.buy_svip_label_tv).getVisibility());
        // The screen's texts are also the failure message, so a mismatch shows everything that was
        // on screen.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(Arrays.asList(
                member.getSvipRestDays() + "天", "有效期 至 " + day, "30天", "原价¥45", "现价¥30.00", "90天", "立即续费")));

        // The offer at position 1 must carry product id 2; the chooser is only read as the started
        // intent and is never run.
        offers.getChildAt(1).performClick();
        Intent buy = shadowOf(list).getNextStartedActivity();
        assertEquals(ChoosePayPathActivity.class.getName(), buy.getComponent().getClassName());
        Product product = (Product) buy.getSerializableExtra(ChoosePayPathActivity.EXTRA_PRODUCT);
        assertEquals(2, product.getId());
        assertEquals(Product.TYPE_SVIP, product.getType());
    }
}
