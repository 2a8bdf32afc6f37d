/*
 * Starts the app at StartActivity through Host and steps it for launch.millis milliseconds (5000
 * by default). If launch.id is set and the login screen is on top, it fills in the ID and the
 * password (launch.pw, empty by default), taps login and steps again for the same time. It then
 * prints the top screen's class and every visible text on it.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.elbevan.dannian.studycube.services.member.LoginActivity;

/**
 * The README's launcher (not part of the test run): starts the app at StartActivity against the
 * API stand-in already running on this machine, runs it a few seconds and prints the screen
 * reached and its visible texts. With -Dlaunch.id and -Dlaunch.pw it logs in on the login screen
 * and goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Host host = new Host();
        host.launch(StartActivity.class, null);
        long millis = Long.getLong("launch.millis", 5000);
        host.run(millis);
        // Without launch.id, or with any other screen on top, the run ends after the first wait.
        if (System.getProperty("launch.id") != null && host.top() instanceof LoginActivity) {
            host.type(R.id.ETLoginID, System.getProperty("launch.id"));
            host.type(R.id.ETLoginPW, System.getProperty("launch.pw", ""));
            host.click(R.id.BtnLogin);
            host.run(millis);
        }
        Activity screen = host.top();
        System.out.println("Screen reached: " + screen.getClass().getName());
        for (String text : Host.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
