package standin;

import com.google.gson.JsonObject;

/** Stand-in endpoints for the app itself: install registration and app runs. */
class AppApi {
    static void register(final ApiStandIn api) {
        api.on("appInstall/insertAppInstallMo", request -> {
            String installUid = ApiStandIn.text(request, "app_install_uid");
            if (installUid.isEmpty()) {
                return ApiStandIn.fail("app_install_uid is missing");
            }
            JsonObject install = api.find("installs", "app_install_uid", installUid);
            if (install == null) {
                install = new JsonObject();
                install.addProperty("app_install_uid", installUid);
                install.addProperty("appUid", api.newUid("OAI"));
                install.addProperty("runs", 0);
                api.table("installs").add(install);
            }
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
    }
}
