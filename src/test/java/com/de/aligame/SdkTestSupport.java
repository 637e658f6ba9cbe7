package com.de.aligame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.de.aligame.api.SylaNixSdk;
import com.de.aligame.core.api.Listeners;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the pay SDK tests: init as the app does, waiting, the next SDK screen. */
final class SdkTestSupport {
    private SdkTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's app key and secret, as the app hands them to SylaNixSdk.init. */
    static String[] appKeyAndSecret() throws PackageManager.NameNotFoundException {
        ApplicationInfo info = app().getPackageManager().getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA);
        return new String[]{info.metaData.getString("ALI_TV_APP_KEY"), info.metaData.getString("ALI_TV_APP_SECRET")};
    }

    static void init(Listeners.IInitListener initListener) throws PackageManager.NameNotFoundException {
        String[] key = appKeyAndSecret();
        SylaNixSdk.init(app(), key[0], key[1], initListener, null);
    }

    /** Runs main-looper work and lets the SDK's threads go on until the condition holds. */
    static void await(String what, BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the SDK to start the given screen and builds it. */
    static <T extends Activity> ActivityController<T> awaitScreen(Class<T> screen, long timeoutMs) throws InterruptedException {
        List<Intent> found = new ArrayList<>();
        await(screen.getSimpleName() + " start", () -> {
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found.add(next);
                }
            }
            return !found.isEmpty();
        }, timeoutMs);
        return Robolectric.buildActivity(screen, found.get(0)).setup();
    }

    /** Records what a pay listener hears. */
    static class PayRecorder implements Listeners.IPayListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public synchronized void onSuccess(String id, int fee) {
            calls.add("success " + id + " " + fee);
        }

        @Override
        public synchronized void onCancel(String id, int fee) {
            calls.add("cancel " + id + " " + fee);
        }

        @Override
        public synchronized void onError(String id, int fee, String msg) {
            calls.add("error " + id + " " + fee + " " + msg);
        }

        @Override
        public synchronized void onError(String code, String msg) {
            calls.add("error " + code + " " + msg);
        }

        synchronized boolean told() {
            return !calls.isEmpty();
        }
    }
}
