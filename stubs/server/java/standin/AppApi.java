// Part of the API server stand-in (not the real backend): endpoints of the app itself.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The app itself: install registration, app runs, push consent per install and the latest app
 * version.
 */
class AppApi {
    static void register(final ApiStandIn api) {
        api.on("appInstall/insertAppInstallMo", request -> {
            String installUid = ApiStandIn.text(request, "app_install_uid");
            if (installUid.isEmpty()) {
                return ApiStandIn.fail("app_install_uid is missing");
            }
            JsonObject install = install(api, installUid);
            install.addProperty("device_type", ApiStandIn.text(request, "device_type"));
            install.addProperty("push_yn", ApiStandIn.text(request, "push_yn"));
            JsonObject answer = new JsonObject();
            answer.addProperty("appUid", ApiStandIn.text(install, "appUid"));
            return answer;
        });
        api.on("appInstall/insertAppExcuteMo", request -> {
            JsonObject install = api.find("installs", "appUid", ApiStandIn.text(request, "appUid"));
            if (install == null) {
                return ApiStandIn.fail("unknown install");
            }
            install.addProperty("runs", install.get("runs").getAsInt() + 1);
            return new JsonObject();
        });
        api.on("appInstall/updateAppInstallPushMo", request -> {
            String pushYn = ApiStandIn.text(request, "push_yn");
            if (!pushYn.equals("Y") && !pushYn.equals("N")) {
                return ApiStandIn.fail("push_yn must be Y or N");
            }
            String installUid = ApiStandIn.text(request, "app_install_uid");
            if (!installUid.isEmpty()) {
                install(api, installUid).addProperty("push_yn", pushYn);
            }
            return new JsonObject();
        });
        api.on("agentVersion/selectAgentVersionLastMo", request -> {
            JsonArray versions = api.table("version");
            if (versions.size() == 0) {
                return ApiStandIn.fail("no version");
            }
            JsonObject last = versions.get(versions.size() - 1).getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("verTitle", ApiStandIn.text(last, "verTitle"));
            answer.addProperty("verBody", ApiStandIn.text(last, "verBody"));
            return answer;
        });
    }

    /** The install row of an app_install_uid, created (no runs yet) when it is new. */
    private static JsonObject install(ApiStandIn api, String installUid) {
        JsonObject install = api.find("installs", "app_install_uid", installUid);
        if (install == null) {
            install = new JsonObject();
            install.addProperty("app_install_uid", installUid);
            install.addProperty("appUid", api.newUid("OAI"));
            install.addProperty("runs", 0);
            install.addProperty("device_type", "");
            install.addProperty("push_yn", "");
            install.addProperty("userUid", "");
            api.table("installs").add(install);
        }
        return install;
    }
}
