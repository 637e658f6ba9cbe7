package com.lanvonia.waketv;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanvonia.waketv.testing.Await;
import com.lanvonia.waketv.testing.Screens;
import com.lanvonia.waketv.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (the test run leaves it out): starts the app under Robolectric from the manifest's
 * launcher activity against the replacement backend on this machine, follows it to the home screen
 * and prints what each screen shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        TestBackend.get();
        Activity screen = Screens.launch();
        print(screen);
        for (int second = 0; second < 30 && !screen.getClass().getSimpleName().equals("MainActivity"); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = Screens.next(screen);
                print(screen);
            }
        }
        RecyclerView lessons = screen.findViewById(R.id.rv_main);
        Await.until(() -> lessons.getChildCount() > 0, 10000);
        System.out.println("== the home screen, with the first tab's lessons:");
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : Screens.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
