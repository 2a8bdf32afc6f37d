/*
 * Base for the Robolectric tests of the app's jobs. Before each test it takes the ApiStandIn from
 * StandIn, a new Host to launch and drive screens, and the application context. After each test it
 * waits for the app's background threads to end. startLoggedInAs writes a member's auto-login
 * preferences and launches StartActivity, so the app reaches MainActivity without the login form.
 */
package kr.co.elbevan.dannian.studycube;

import android.content.Context;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import standin.ApiStandIn;

/** What every job test starts with: the API stand-in, a host for the app's screens, the app's context. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiStandIn api;
    protected Host host;
    protected Context context;

    @Before
    public void startStandIn() throws Exception {
        api = StandIn.api();
        host = new Host();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the app's background work end (its own image threads, server calls in flight) before the
     * next test: that work uses the Android environment which Robolectric clears between tests.
     */
    @After
    public void awaitBackgroundWork() throws Exception {
        // Polls until no thread is alive that is named like Java's default "Thread-N" threads or
        // OkHttp's "OkHttp http" call threads, so the next test starts only once none is left.
        host.until(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Thread-") || t.getName().startsWith("OkHttp http")));
    }

    /** Starts the app logged in automatically as the seeded member, up to the main screen. */
    protected MainActivity startLoggedIn() throws Exception {
        return startLoggedInAs("01012345678");
    }

    /** Starts the app logged in automatically (the auto-login preferences) as a member of the stand-in. */
    protected MainActivity startLoggedInAs(String userid) throws Exception {
        // The member's row supplies the at_fix and at_mod values that are copied into the
        // auto-login preferences below.
        JsonObject user = api.find("users", "userid", userid);
        Utils.setPreferenceString(context, context.getString(R.string.KEY_IS_AUTOLOGIN), context.getString(R.string.res_common_true));
        Utils.setPreferenceString(context, context.getString(R.string.key_autologin_id), userid);
        Utils.setPreferenceString(context, context.getString(R.string.key_autologin_at_fix), user.get("at_fix").getAsString());
        Utils.setPreferenceString(context, context.getString(R.string.key_autologin_at_mod), user.get("at_mod").getAsString());
        // The preferences are written before the launch so that StartActivity finds them when it
        // starts. The next call waits until MainActivity is on top and returns it.
        host.launch(StartActivity.class, null);
        return host.until(MainActivity.class);
    }
}
