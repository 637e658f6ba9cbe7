/*
 * Checks the figures the user centre takes from the test backend. One test reports practice time
 * and then opens the centre from the home header. One pays an SVIP order before opening it. One
 * destroys the centre before the results of its requests are delivered. The text helper is shared
 * with the other user tests, and each test resets the Rx hooks, the user and the open screens
 * afterwards.
 */
package com.lanvonia.waketv.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.main.MainActivity;
import com.lanvonia.waketv.bean.resp.PayOrderResp;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import sylanix.sdk.ApiRequests;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.RxTransformers;
import sylanix.sdk.TimeUtils;
import sylanix.sdk.UserManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user centre, opened from the home header, shows the backend's figures of the user. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void logOut() {
        RxJavaHooks.reset();
        UserManager.getInstance().clearUserInfo();
        Screens.closeAll();
    }

    @Test
    public void homeHeaderOpensTheUserCentreWithTheBackendsFigures() {
        UserInfo info = TestBackend.logIn("erin");
        // an hour and a half practised on one lesson: 90 energy
        ApiRequests.reportLessonParam(1011, 5400).toBlocking().single();

        Activity home = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        home.findViewById(R.id.user_info_view).performClick();
        Activity centre = Screens.next(home);
        // The figures arrive after the screen opens, so the test waits on the energy value before
        // reading the other fields.
        Await.until(() -> text(centre, R.id.tv_energy_value).equals("90"));
        // The 5400 seconds reported above show as 5400 / 3600 = 1.5 hours.
        assertEquals("1.5h", text(centre, R.id.practiced_amount_tv));
        assertEquals("7课", text(centre, R.id.un_participated_lesson_amount_tv));
        assertEquals("ID:W" + info.user.id, text(centre, R.id.account_id_tv));
        // A user without SVIP sees the price box and no expiry line.
        assertEquals(View.GONE, centre.findViewById(R.id.vip_expire_tv).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.vip_price_layout).getVisibility());
        assertEquals("¥268.00", text(centre, R.id.vip_price_tv));
    }

    @Test
    public void svipMemberSeesTheExpiryInsteadOfThePriceBox() {
        TestBackend.logIn("iris");
        // Creates an order on pay path 6 for product 1 and pays it at the backend, so the user is
        // SVIP before the centre opens.
        PayOrderResp order = GsonProvider.gson.fromJson(ApiRequests.createOrder("1", "6", "30")
                .compose(RxTransformers.unwrapApiResp()).toBlocking().single(), PayOrderResp.class);
        TestBackend.payOrder(order.order.id);

        Activity centre = Screens.start(new Intent(BaseApplication.getContext(), UserCenterActivity.class));
        Await.until(() -> centre.findViewById(R.id.vip_expire_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, centre.findViewById(R.id.vip_price_layout).getVisibility());
        // The expiry line must be the stored user's u_svip_expire_at, formatted by
        // TimeUtils.formatDate and followed by the suffix 到期.
        long expireAt = UserManager.getInstance().getUserInfo().user.u_svip_expire_at;
        assertEquals(TimeUtils.formatDate(expireAt) + "到期", text(centre, R.id.vip_expire_tv));
    }

    @Test
    public void leavingBeforeTheFiguresArriveLeavesTheClosedCentreAlone() {
        TestBackend.logIn("jane");
        // With I/O immediate, the requests finish during create. destroy then runs before the
        // queued main-thread work, and the price must still be empty after it.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).create();
        centre.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(centre.get(), R.id.vip_price_tv));
    }

    /**
     * Returns the text of the TextView with that id; it throws if the view is missing or is not a
     * TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
