package com.lanvonia.waketv.testing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as the device would: starts the manifest's launcher activity, starts the activity
 * that a screen asked for, and reads what a screen shows.
 */
public final class Screens {
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Screens() {
    }

    /** The launcher activity of the manifest, started and resumed. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return start(main);
    }

    /** Starts (created, started, resumed, visible) the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            started.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Destroys the screens started here, so that none outlives its test (their timers, their
     * EventBus registrations, their requests). Call it in @After.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> screen : started) {
            screen.destroy();
        }
        started.clear();
    }

    /** Starts the activity that {@code from} asked for last, or fails if it asked for none. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
    }

    /** The texts of the visible text views of a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
