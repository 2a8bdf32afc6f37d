/*
 * Launches StartActivity and checks three things: it saves a token under key_token, api then holds
 * an install whose app_install_uid is that token with one run, and StartActivity.mainContext is
 * the application context.
 */
package kr.co.elbevan.dannian.studycube;

import org.junit.Test;

import kr.co.elbevan.dannian.studycube.common.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartActivityTest extends AppTestBase {
    @Test
    public void startRegistersTheInstallAndKeepsItsKey() throws Exception {
        StartActivity activity = host.launch(StartActivity.class, null);
        String key = activity.getString(R.string.key_token);

        host.until(() -> Utils.getPreferenceString(activity, key) != null);
        String token = Utils.getPreferenceString(activity, key);
        assertNotNull(api.find("installs", "app_install_uid", token));
        // An install row starts at runs 0 and each run call adds one, so 1 means the launch
        // reported exactly one run.
        host.until(() -> api.find("installs", "app_install_uid", token).get("runs").getAsInt() == 1);
        assertEquals(activity.getApplicationContext(), StartActivity.mainContext);
    }
}
