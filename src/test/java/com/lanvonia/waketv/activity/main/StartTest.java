/*
 * Robolectric tests for start-up and the home screen. The launcher's ad screen leads to the
 * welcome screen, which registers the device with the backend and, after a delay, opens home,
 * whose tabs swap their lessons. Other tests cover a splash ad already on disk, an ad address that
 * is no picture, the double back press that exits, and the update prompt that hands a downloaded
 * APK to the installer. Each test ends logged out, with all screens closed.
 */
package com.lanvonia.waketv.activity.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvonia.waketv.BaseApplication;
import com.lanvonia.waketv.R;
import com.lanvonia.waketv.activity.ADActivity;
import com.lanvonia.waketv.activity.entry.LoginActivity;
import com.lanvonia.waketv.activity.entry.WelcomeActivity;
import com.lanvonia.waketv.bean.ADBean;
import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sylanix.sdk.ApiConstants;
import sylanix.sdk.SplashAdCache;
import sylanix.sdk.UserManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash ad and logo lead to the home screen, whose tabs load their lessons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startBackend() {
        TestBackend.get();
    }

    @After
    public void closeScreens() {
        UserManager.getInstance().clearUserInfo();
        Screens.closeAll();
    }

    @Test
    public void launcherLeadsToHomeWithTheLessonsOfEachTab() {
        // The device count is taken first so the test can tell when the welcome screen has
        // registered this device.
        int devices = TestBackend.get().devices().size();
        Activity ad = Screens.launch();
        assertTrue(ad instanceof ADActivity);
        Activity welcome = Screens.next(ad);
        assertTrue(welcome instanceof WelcomeActivity);
        Await.until(() -> TestBackend.get().devices().size() > devices);
        // Four virtual seconds let the welcome screen's delayed step run and start home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainActivity home = (MainActivity) Screens.next(welcome);

        RecyclerView grid = home.findViewById(R.id.rv_main);
        // The grid fills asynchronously, and waiting for two names avoids reading a half-filled
        // list.
        Await.until(() -> names(grid).size() == 2);
        assertEquals("[晨间唤醒, 核心力量]", names(grid).toString());

        home.findViewById(R.id.radio1).requestFocus();
        Await.until(() -> names(grid).toString().equals("[睡眠冥想, 减压冥想]"));

        grid.getChildAt(0).requestFocus();
        assertEquals(View.VISIBLE, home.findViewById(R.id.image_bg).getVisibility());

        home.findViewById(R.id.open_svip_banner).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cachedSplashAdShowsForItsCountdown() {
        MainActivity home = (MainActivity) Screens.start(new Intent(BaseApplication.getContext(), MainActivity.class));
        // Opening home first stores the splash ad on disk, which the next launch then shows.
        Await.until(() -> new File(BaseApplication.ad_path, "ad_splash.png").exists());

        Activity ad = Screens.launch();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.guanggao_textview).getVisibility());
        // No screen starts while the countdown runs; after ten virtual seconds the ad hands over
        // to the welcome screen.
        assertTrue(shadowOf(ad).getNextStartedActivity() == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(Screens.next(ad) instanceof WelcomeActivity);
        home.finish();
    }

    @Test
    public void aSplashAdThatIsNoPictureIsNotSavedAndCrashesNothing() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File old = new File(BaseApplication.ad_path, "old.png");
        assertTrue(old.createNewFile());
        // A cached address that differs from the new one, with its file on disk, lets the test see
        // the old picture removed.
        BaseApplication.aCache.put("ad_url", ApiConstants.BASE_URL + "img/old.png");
        ADBean ad = new ADBean();
        ad.kaiping_ad_pic_url = ApiConstants.BASE_URL + "html/agreement.html";
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The save runs on other threads, so a crash there goes to the default handler; it is
        // collected here, and the previous handler is restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            saveAndWait(ad); // a new address: the old picture goes, no new one comes
            assertFalse(old.exists());
            saveAndWait(ad); // the same address, its picture missing
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
        assertFalse(new File(BaseApplication.ad_path, "agreement.html").exists());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity home = (MainActivity) Screens.start(new Intent(BaseApplication.getContext(), MainActivity.class));
        // The first back press only shows a toast, which appears once the looper is idled.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // No virtual time passes between the presses, so the second falls within two seconds and
        // finishes home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerServerVersionHandsTheDownloadedApkToTheInstaller() throws Exception {
        String pkg = BaseApplication.getContext().getPackageName();
        // An installed version name of 2.0.9 is older than the backend's, so home shows the update
        // prompt.
        shadowOf(BaseApplication.getContext().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "2.0.9";
        MainActivity home = (MainActivity) Screens.start(new Intent(BaseApplication.getContext(), MainActivity.class));
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found; the test waits because the
        // download must finish before the installer intent is started.
        Await.until(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(new File(home.getCacheDir(), "update.apk").length() > 0);
    }

    /** Saves the ad as home does and waits for the thread that the save starts to end. */
    private static void saveAndWait(ADBean ad) throws InterruptedException {
        // A thread takes the group and daemon flag of the thread that starts it, so the save's
        // worker joins this group as a non-daemon.
        ThreadGroup group = new ThreadGroup("splash-ad");
        Thread caller = new Thread(group, () -> SplashAdCache.save(ad));
        caller.setDaemon(false); // so is the thread save starts; OkHttp's own threads are daemons
        caller.start();
        caller.join();
        Thread[] threads = new Thread[8];
        // enumerate fills up to eight slots and returns how many it filled; each non-daemon thread
        // is joined for at most five seconds.
        for (int i = group.enumerate(threads) - 1; i >= 0; i--) {
            if (!threads[i].isDaemon()) {
                threads[i].join(5000);
            }
        }
    }

    /**
     * Reads only the rows the grid currently holds as children.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.mainitem_text)).getText().toString());
        }
        return names;
    }
}
