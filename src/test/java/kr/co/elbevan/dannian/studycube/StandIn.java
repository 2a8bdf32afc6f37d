package kr.co.elbevan.dannian.studycube;

import standin.ApiStandIn;

/** The API stand-in, started once in this JVM on the port the app's base URL names. */
public class StandIn {
    private static ApiStandIn api;

    public static synchronized ApiStandIn api() throws Exception {
        if (api == null) {
            api = ApiStandIn.start(ApiStandIn.DEFAULT_PORT);
        }
        return api;
    }
}
