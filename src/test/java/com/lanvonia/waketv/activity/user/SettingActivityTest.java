/*
 * Walks from the user centre into settings and opens each entry in turn. It checks which screen
 * each entry starts and, for the web entries, which backend URL the WebView loaded. A user is
 * logged in before the test and cleared after it.
 */
package com.lanvonia.waketv.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.WebActivity;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sylanix.sdk.ApiConstants;
import sylanix.sdk.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, from the user centre, lead to follow-us, the privacy and agreement pages of the backend, and the app's version. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void logIn() {
        TestBackend.get();
        TestBackend.logIn("jack");
    }

    @After
    public void logOut() {
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void settingsOpenFollowUsPagesAndAbout() {
        Activity centre = Screens.start(new Intent(BaseApplication.getContext(), UserCenterActivity.class));
        Activity settings = open(centre, R.id.user_center_setting_layout);
        assertTrue(settings instanceof SettingActivity);

        assertTrue(open(settings, R.id.setting_follow_layout) instanceof FollowUsActivity);
        assertEquals(ApiConstants.PRIVACY_URL, page(open(settings, R.id.setting_privacy_layout)));
        assertEquals(ApiConstants.AGREEMENT_URL, page(open(settings, R.id.setting_agreement_layout)));
        Activity about = open(settings, R.id.setting_about_layout);
        // The text must match exactly, including the full-width colon and the space after V.
        assertEquals("当前版本：V 2.1.1", ((TextView) about.findViewById(R.id.version_textview)).getText().toString());
    }

    /**
     * Clicks the entry, runs the queued main-thread work and returns the screen the click started;
     * every call starts again from the same parent screen.
     */
    private static Activity open(Activity from, int entry) {
        from.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Screens.next(from);
    }

    /**
     * Fails unless the screen is a WebActivity, then returns the URL its WebView loaded last.
     */
    private static String page(Activity web) {
        assertTrue(web instanceof WebActivity);
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
