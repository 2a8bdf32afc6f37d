// Part of the API server stand-in (not the real backend): member account endpoints.
package standin;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The member account: login and auto-login, logout, SMS auth numbers, password
 * reset, join, member info and its changes.
 * Users live in table "users", issued auth numbers in "authCodes" {userid, code} (no SMS is sent).
 */
class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(final ApiStandIn api) {
        api.on("user/checkUserLoginMo", request -> login(api, request));
        api.on("user/userLogoutMo", request -> {
            JsonObject user = api.member(request);
            if (user != null) {
                user.addProperty("at", "");
            }
            return new JsonObject();
        });
        api.on("user/insertUserAuthNumMo", request -> {
            String phone = ApiStandIn.text(request, "userid");
            if (!phone.matches("01\\d{8,9}")) {
                return ApiStandIn.fail("휴대폰 번호를 확인해 주세요.");
            }
            JsonObject code = api.find("authCodes", "userid", phone);
            if (code == null) {
                code = new JsonObject();
                code.addProperty("userid", phone);
                api.table("authCodes").add(code);
            }
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            return new JsonObject();
        });
        api.on("user/updateUserPasswordMo", request -> {
            JsonObject user = api.find("users", "userid", ApiStandIn.text(request, "userid"));
            String refusal = user == null ? "가입되지 않은 휴대폰 번호입니다." : refusal(api, request);
            if (refusal != null) {
                return ApiStandIn.fail(refusal);
            }
            setPassword(api, user, ApiStandIn.text(request, "password"));
            return new JsonObject();
        });
        api.on("user/insertUserJoinMo", request -> {
            String phone = ApiStandIn.text(request, "userid");
            String refusal = api.find("users", "userid", phone) != null ? "이미 가입된 휴대폰 번호입니다."
                    : ApiStandIn.text(request, "user_name").isEmpty() ? "이름을 입력해 주세요." : refusal(api, request);
            if (refusal != null) {
                return ApiStandIn.fail(refusal);
            }
            JsonObject user = new JsonObject();
            user.addProperty("userUid", api.newUid("USR"));
            user.addProperty("userid", phone);
            user.addProperty("userName", ApiStandIn.text(request, "user_name"));
            user.addProperty("userJnum", ApiStandIn.text(request, "user_jnum"));
            user.addProperty("userSex", ApiStandIn.text(request, "user_sex"));
            user.addProperty("pmobileNo", "");
            user.addProperty("pmobileYn", "N");
            user.addProperty("at", "");
            user.addProperty("at_fix", api.newUid("ATF"));
            user.addProperty("lastLoginDt", "");
            setPassword(api, user, ApiStandIn.text(request, "password"));
            api.table("users").add(user);
            linkInstall(api, request, user);
            return new JsonObject();
        });
        api.on("user/selectUserMyMo", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("userUid", ApiStandIn.text(user, "userUid"));
            answer.addProperty("userid", ApiStandIn.text(user, "userid"));
            answer.addProperty("userName", ApiStandIn.text(user, "userName"));
            answer.addProperty("pmobileNo", ApiStandIn.text(user, "pmobileNo"));
            answer.addProperty("lastLoginDt", ApiStandIn.text(user, "lastLoginDt"));
            answer.addProperty("passwordChangeDt", ApiStandIn.text(user, "passwordChangeDt"));
            return answer;
        });
        api.on("user/updateUserMo", request -> modify(api, request));
    }

    /**
     * userid + password, or userid + the at_fix/at_mod pair of an earlier login (auto-login).
     * Answers userUid, at_fix, at_mod and a fresh session token at, kept on the user.
     */
    private static JsonObject login(ApiStandIn api, JsonObject request) {
        JsonObject user = api.find("users", "userid", ApiStandIn.text(request, "userid"));
        if (user == null) {
            return ApiStandIn.fail("가입되지 않은 아이디입니다.");
        }
        String atFix = ApiStandIn.text(request, "at_fix");
        String atMod = ApiStandIn.text(request, "at_mod");
        boolean tokens = !atFix.isEmpty() && atFix.equals(ApiStandIn.text(user, "at_fix")) && atMod.equals(ApiStandIn.text(user, "at_mod"));
        if (!tokens && !ApiStandIn.text(request, "password").equals(ApiStandIn.text(user, "password"))) {
            return ApiStandIn.fail(atFix.isEmpty() ? "비밀번호가 일치하지 않습니다." : "자동 로그인 정보가 맞지 않습니다. 다시 로그인해 주세요.");
        }
        user.addProperty("at", api.newUid("AT"));
        user.addProperty("lastLoginDt", ApiStandIn.now());
        linkInstall(api, request, user);
        JsonObject answer = new JsonObject();
        for (String field : new String[] {"userUid", "at_fix", "at_mod", "at"}) {
            answer.addProperty(field, ApiStandIn.text(user, field));
        }
        return answer;
    }

    /**
     * The member's own changes: a non-empty password (6 characters) replaces the password;
     * pmobile_yn "N" removes the parent mobile, "Y" with a pmobile_no sets it; a non-empty
     * user_name, user_jnum or user_sex replaces that field.
     */
    private static JsonObject modify(ApiStandIn api, JsonObject request) {
        JsonObject user = api.member(request);
        if (user == null) {
            return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
        }
        String userid = ApiStandIn.text(request, "userid");
        String password = ApiStandIn.text(request, "password");
        String parentYn = ApiStandIn.text(request, "pmobile_yn");
        String parentMobile = ApiStandIn.text(request, "pmobile_no");
        if (!userid.isEmpty() && !userid.equals(ApiStandIn.text(user, "userid"))) {
            return ApiStandIn.fail("본인의 정보만 수정할 수 있습니다.");
        }
        if (!password.isEmpty() && password.length() != 6) {
            return ApiStandIn.fail("비밀번호는 6자리입니다.");
        }
        if (parentYn.equals("Y") && !parentMobile.isEmpty() && !parentMobile.matches("01\\d{8,9}")) {
            return ApiStandIn.fail("보호자 휴대폰 번호를 확인해 주세요.");
        }
        if (!password.isEmpty()) {
            setPassword(api, user, password);
        }
        if (parentYn.equals("N")) {
            user.addProperty("pmobileNo", "");
            user.addProperty("pmobileYn", "N");
        } else if (parentYn.equals("Y") && !parentMobile.isEmpty()) {
            user.addProperty("pmobileNo", parentMobile);
            user.addProperty("pmobileYn", "Y");
        }
        String[][] fields = {{"user_name", "userName"}, {"user_jnum", "userJnum"}, {"user_sex", "userSex"}};
        for (String[] field : fields) {
            if (!ApiStandIn.text(request, field[0]).isEmpty()) {
                user.addProperty(field[1], ApiStandIn.text(request, field[0]));
            }
        }
        return new JsonObject();
    }

    /**
     * Why a password set with an auth number (join, reset) is refused, or null: the password must
     * have 6 characters and auth_num must be the number last issued for the phone (used up here).
     */
    private static String refusal(ApiStandIn api, JsonObject request) {
        JsonObject code = api.find("authCodes", "userid", ApiStandIn.text(request, "userid"));
        if (ApiStandIn.text(request, "password").length() != 6) {
            return "비밀번호는 6자리입니다.";
        }
        if (code == null || !ApiStandIn.text(code, "code").equals(ApiStandIn.text(request, "auth_num"))) {
            return "인증번호가 일치하지 않습니다.";
        }
        api.table("authCodes").remove(code);
        return null;
    }

    /** A new password ends auto-login with the old one: at_mod is issued anew. */
    private static void setPassword(ApiStandIn api, JsonObject user, String password) {
        user.addProperty("password", password);
        user.addProperty("passwordChangeDt", ApiStandIn.now());
        user.addProperty("at_mod", api.newUid("ATM"));
    }

    /** The install named by the request's app_install_uid now belongs to this user. */
    private static void linkInstall(ApiStandIn api, JsonObject request, JsonObject user) {
        JsonObject install = api.find("installs", "app_install_uid", ApiStandIn.text(request, "app_install_uid"));
        if (install != null) {
            install.addProperty("userUid", ApiStandIn.text(user, "userUid"));
        }
    }
}
