/*
 * Tests the account screen reached from the user centre against the test backend. The logout test
 * holds I/O on a TestScheduler, so it can check the state before and after the queued requests
 * run. The switch-account test drives the real login screen with a scan confirmed at the backend.
 * The offline test makes every observable started during the logout click fail. After each test
 * the Rx hooks, the user and all open screens are reset.
 */
package com.lanvonia.waketv.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.entry.LoginActivityTest;
import com.lanvonia.waketv.activity.main.MainActivity;
import com.lanvonia.waketv.bean.resp.ApiResp;
import com.lanvonia.waketv.bean.resp.UserInfo;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import sylanix.sdk.ApiConstants;
import sylanix.sdk.GsonProvider;
import sylanix.sdk.UserManager;

import static com.lanvonia.waketv.activity.user.UserCenterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen of the user centre logs out (at the backend too) and switches account. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void logOut() {
        // Undoes whichever scheduler or observable hook the test installed.
        RxJavaHooks.reset();
        UserManager.getInstance().clearUserInfo();
        // Closes the screens still open, including the home screen each test ends on.
        Screens.closeAll();
    }

    @Test
    public void logoutClearsTheUserEndsTheTokenAndReopensHomeLoggedOut() {
        UserInfo info = TestBackend.logIn("fred");
        // requests are sent when the test says
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        Activity account = openAccount();
        // Runs the queued detail request, so the nickname and ID are filled before they are read.
        io.triggerActions();
        assertEquals("fred", text(account, R.id.user_nickname_tv));
        assertEquals("W" + info.user.id, text(account, R.id.user_id_tv));

        account.findViewById(R.id.user_logout_btn).performClick();
        // The user is cleared locally as soon as the button is clicked, before the queued logout
        // request has run.
        assertFalse(UserManager.getInstance().isLogin());
        io.triggerActions();
        // Once the logout request has run, the backend must answer the old token with code 4009.
        assertEquals(4009, userDetailCode(info.token));
        Activity home = Screens.next(account);
        assertTrue(home instanceof MainActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void switchAccountLogsInAnotherUserThenOpensHome() {
        TestBackend.logIn("gina");
        Activity account = openAccount();
        account.findViewById(R.id.user_change_account_btn).performClick();
        ShadowActivity.IntentForResult login = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(10, login.requestCode);

        Activity loginScreen = Screens.start(login.intent);
        // Confirms, as hank, the sign the login screen shows; the login screen is then expected to
        // finish with hank as the stored user.
        TestBackend.get().confirmLogin(LoginActivityTest.scanSign(loginScreen), "hank");
        // 8000 is passed as Await.until's limit, since the login runs through real backend calls.
        Await.until(loginScreen::isFinishing, 8000);
        assertEquals("hank", UserManager.getInstance().getUserInfo().user.nickname);
        // Hands the login screen's result code and intent back to the account screen, which must
        // then open home.
        shadowOf(account).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        assertTrue(Screens.next(account) instanceof MainActivity);
    }

    @Test
    public void logoutWithoutNetworkStillLogsOutLocallyAndOpensHome() {
        TestBackend.logIn("olga");
        Activity account = openAccount();
        // the logout request fails
        RxJavaHooks.setOnObservableStart((observable, onSubscribe) ->
                (Observable.OnSubscribe<Object>) subscriber -> subscriber.onError(new IOException("offline")));
        account.findViewById(R.id.user_logout_btn).performClick();
        // Reset right after the click, so only the requests that the click started fail; the local
        // logout and the move to home must still happen.
        RxJavaHooks.reset();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(Screens.next(account) instanceof MainActivity);
    }

    /**
     * Opens the user centre, taps its account row and returns the screen it started; a user must
     * already be logged in.
     */
    private static Activity openAccount() {
        Activity centre = Screens.start(new Intent(BaseApplication.getContext(), UserCenterActivity.class));
        centre.findViewById(R.id.user_center_account_layout).performClick();
        return Screens.next(centre);
    }

    /** The backend's answer code to a user-detail request with this token. */
    private static int userDetailCode(String token) {
        // Sends the request with a separate OkHttp client, outside the app's own calls, so it sees
        // the backend's answer for that token directly.
        Request request = new Request.Builder().url(ApiConstants.BASE_URL + "user/detail")
                .post(new FormBody.Builder().add("tok", token).build()).build();
        // try-with-resources closes the response; an IOException becomes an AssertionError, so the
        // test fails without declaring a checked exception.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return GsonProvider.gson.fromJson(response.body().string(), ApiResp.class).code;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
