package com.lanvonia.waketv.activity.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lanvonia.waketv.event.BuyVipSuccessEvent;
import com.lanvonia.waketv.testing.Screens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the pay tests: the store channel, the pay screens' timers, their dialogs. */
public final class PayTesting {
    private PayTesting() {
    }

    /** The store channel the app reads: the manifest's UMENG_CHANNEL meta-data. */
    public static void setChannel(String channel) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", channel);
    }

    /**
     * Backend calls run at once on the calling thread and the timers (poll interval, delays,
     * time-outs) on the returned clock; RxJavaHooks.reset() undoes it.
     */
    public static TestScheduler virtualTime() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        return clock;
    }

    /** Lets the clock run on and the main thread take what it was handed. */
    public static void advance(TestScheduler clock, long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that {@code start} opens from a plain activity, as a caller of the app opens it. */
    public static Activity open(Consumer<Activity> start) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        return Screens.next(caller);
    }

    /** The message of the dialog shown last, or null if none is showing. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a button (AlertDialog.BUTTON_POSITIVE ...) of the dialog shown last. */
    public static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the purchase events the pay screens post, while registered. */
    public static class Purchases {
        public final List<Integer> productTypes = new ArrayList<>();

        public Purchases() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onBuyVipSuccess(BuyVipSuccessEvent event) {
            productTypes.add(event.productType);
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
