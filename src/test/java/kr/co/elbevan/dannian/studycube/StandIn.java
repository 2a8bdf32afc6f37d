/*
 * Hands every test one shared server, built lazily on the first call; the lock lets racing first
 * calls start only one, and a failed start leaves it unset, so the next call retries.
 */
package kr.co.elbevan.dannian.studycube;

import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The API stand-in, started once in this JVM on the port of the app's base URL. */
public class StandIn {
    private static ApiStandIn api;

    public static synchronized ApiStandIn api() throws Exception {
        if (api == null) {
            String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            api = ApiStandIn.start(Uri.parse(baseUrl).getPort());
        }
        return api;
    }
}
