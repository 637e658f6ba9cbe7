/*
 * Drives SylaNixSdk.Account under Robolectric in two states: a plain init with no user, and
 * SdkTestSupport.initSignedIn. The recorders turn each listener callback into one string, so a
 * whole call sequence is compared at once, and SdkTestSupport.await waits with a time limit for
 * callbacks that arrive later. The SDK is destroyed after every test, so each test starts from its
 * own init.
 */
package com.de.aligame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.AliBaseError;
import com.de.aligame.core.api.Listeners;
import com.de.aligame.core.ui.common.AuthWrapperActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.AccountConfig;

/**
 * The account calls. Without the TV account service nothing is authorized and a login attempt
 * fails; with a signed-in user the app is authorized, gets the user's info, can switch the account,
 * and hears the logout the account service broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit creates a new instance for each test, so heard starts empty every time.
     */
    private final AuthRecorder auth = new AuthRecorder();

    @After
    public void tearDown() {
        // Runs even after a failed test, so no signed-in user or initialized SDK carries into the
        // next test.
        SdkTestSupport.signOut();
        SylaNixSdk.destroy();
    }

    @Test
    public void withoutTheAccountServiceTheLoginFails() throws Exception {
        String[] key = SdkTestSupport.appKeyAndSecret();
        SylaNixSdk.init(SdkTestSupport.app(), key[0], key[1], null, auth);
        assertFalse(SylaNixSdk.Account.isAuth());
        UserInfoRecorder info = new UserInfoRecorder();
        SylaNixSdk.Account.getUserInfo(info);
        // No await is needed: without a login the error arrives before getUserInfo returns, and it
        // is the only call heard.
        assertEquals("[error " + AliBaseError.INT_ERROR_NOT_LOGIN + "]", info.heard.toString());

        // checkAuthAndLogin answers false at once and starts the login screen; the outcome reaches
        // the auth listener later.
        assertFalse(SylaNixSdk.Account.checkAuthAndLogin());
        ActivityController<AuthWrapperActivity> login = SdkTestSupport.awaitScreen(AuthWrapperActivity.class, 5000);
        SdkTestSupport.await("login outcome", () -> !auth.heard.isEmpty(), 5000);
        // Only the prefix is checked; heard.get(0) is the failure message, so a wrong outcome
        // shows what was actually heard.
        assertTrue(auth.heard.get(0), auth.heard.get(0).startsWith("error "));
        SdkTestSupport.await("login screen closes", () -> login.get().isFinishing(), 5000);
    }

    @Test
    public void signedInUserIsAuthorizedCanSwitchAndIsLoggedOutByTheAccountService() throws Exception {
        SdkTestSupport.initSignedIn(auth);
        SdkTestSupport.await("auth listener", () -> !auth.heard.isEmpty(), 5000);
        // The sign-in reports onAuthSucess once, with from 0.
        assertEquals("[success 0]", auth.heard.toString());
        assertTrue(SylaNixSdk.Account.isAuth());
        assertTrue(SylaNixSdk.Account.checkAuthAndLogin());
        UserInfoRecorder info = new UserInfoRecorder();
        SylaNixSdk.Account.getUserInfo(info);
        SdkTestSupport.await("user info", () -> !info.heard.isEmpty(), 5000);
        assertEquals("[balance 0 credit 0]", info.heard.toString());

        SylaNixSdk.Account.changeAccount();
        SdkTestSupport.awaitScreen(AuthWrapperActivity.class, 5000);
        // After changeAccount the next started activity is the account service's login screen with
        // force_login set, so an account must be picked again.
        Intent accountScreen = shadowOf(SdkTestSupport.app()).getNextStartedActivity();
        assertEquals("com.yunos.account.AccountLoginIndex", accountScreen.getComponent().getClassName());
        assertTrue(accountScreen.getBooleanExtra("force_login", false));

        // The account service announces a deleted account with this broadcast; the SDK logs out
        // and the auth listener hears logout after the earlier success.
        SdkTestSupport.app().sendBroadcast(new Intent("com.aliyun.xiaoyunmi.action.DELETE_ACCOUNT"));
        SdkTestSupport.await("logout", () -> !AccountConfig.getInstance().isLoggedIn(), 5000);
        assertEquals("[success 0, logout]", auth.heard.toString());
        assertFalse(SylaNixSdk.Account.isAuth());
    }

    /**
     * Each callback adds one line to heard in call order; the methods are synchronized so two adds
     * never interleave.
     */
    static class AuthRecorder implements Listeners.IAuthListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public synchronized void onAuthSucess(int from) {
            heard.add("success " + from);
        }

        @Override
        public synchronized void onAuthError(int errCode, String errMsg) {
            heard.add("error " + errCode + " " + errMsg);
        }

        @Override
        public synchronized void onAuthCancel() {
            heard.add("cancel");
        }

        @Override
        public synchronized void onLogout() {
            heard.add("logout");
        }
    }

    static class UserInfoRecorder implements Listeners.IGetUserinfoListener {
        final List<String> heard = new ArrayList<>();

        @Override
        public synchronized void onSuccess(Listeners.UserInfo info) {
            // Records only the balance and the credit, the two fields the signed-in test compares.
            heard.add("balance " + info.getBaodianBalance() + " credit " + info.getCredit());
        }

        @Override
        public synchronized void onError(int errCode) {
            heard.add("error " + errCode);
        }
    }
}
