package kr.co.elbevan.dannian.studycube;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's launcher (not part of the test run): starts the app at StartActivity against the
 * API stand-in already running on this machine, runs it a few seconds and prints the screen
 * reached and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Host host = new Host();
        host.launch(StartActivity.class, null);
        host.run(Long.getLong("launch.millis", 5000));
        Activity screen = host.top();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : Host.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
