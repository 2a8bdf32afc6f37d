// Part of the API server stand-in (not the real backend): notice and message endpoints.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Notices and messages.
 * Notices ("notices"; centerUid "" = every center, main = shown on the home banner) are read per
 * member in "noticeReads" {userUid, noticeUid}; "messages" hold what was sent to each member.
 */
class NoticeApi {
    static void register(final ApiStandIn api) {
        api.on("notice/selectNoticeLastListMo", request -> notices(api, request, true));
        api.on("notice/selectNoticeListMo", request -> notices(api, request, false));
        api.on("notice/selectNoticeMo", request -> {
            JsonObject notice = api.find("notices", "uid", ApiStandIn.text(request, "uid"));
            if (notice == null) {
                return ApiStandIn.fail("없는 공지사항입니다.");
            }
            JsonObject user = api.member(request);
            if (user != null && !read(api, user, notice)) {
                JsonObject read = new JsonObject();
                read.addProperty("userUid", ApiStandIn.text(user, "userUid"));
                read.addProperty("noticeUid", ApiStandIn.text(notice, "uid"));
                api.table("noticeReads").add(read);
            }
            return noticeRow(api, notice, user);
        });
        api.on("notice/selectNoticeReadNotMo", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            long unread = api.rows("notices", null, null).stream().filter(notice -> !read(api, user, notice)).count();
            JsonObject answer = new JsonObject();
            answer.addProperty("cnt", String.valueOf(unread));
            return answer;
        });
        api.on("odSend/selectOdSendListMyMo", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : api.rows("messages", "userUid", ApiStandIn.text(user, "userUid"))) {
                JsonObject row = new JsonObject();
                for (String field : new String[] {"uid", "sendDt", "sendTitle", "sendType", "sendText"}) {
                    row.addProperty(field, ApiStandIn.text(message, field));
                }
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject row) -> ApiStandIn.text(row, "sendDt")).reversed());
            return ApiStandIn.list(rows);
        });
    }

    /** A message to a member (message history), e.g. when a purchase has been paid. */
    static void message(ApiStandIn api, String userUid, String title, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("uid", api.newUid("MSG"));
        message.addProperty("userUid", userUid);
        message.addProperty("sendDt", ApiStandIn.now());
        message.addProperty("sendTitle", title);
        message.addProperty("sendType", "알림");
        message.addProperty("sendText", text);
        api.table("messages").add(message);
    }

    /** The notices for every center and for the request's od_center_uid (all when none), newest first. */
    private static JsonObject notices(ApiStandIn api, JsonObject request, boolean mainOnly) {
        String centerUid = ApiStandIn.text(request, "od_center_uid");
        JsonObject user = api.member(request);
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> notices = api.rows("notices", null, null);
        notices.sort(Comparator.comparing((JsonObject notice) -> ApiStandIn.text(notice, "regDt")).reversed());
        for (JsonObject notice : notices) {
            String noticeCenter = ApiStandIn.text(notice, "centerUid");
            boolean forCenter = centerUid.isEmpty() || noticeCenter.isEmpty() || noticeCenter.equals(centerUid);
            if (forCenter && (!mainOnly || notice.get("main").getAsBoolean())) {
                rows.add(noticeRow(api, notice, user));
            }
        }
        return ApiStandIn.list(rows);
    }

    private static JsonObject noticeRow(ApiStandIn api, JsonObject notice, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", ApiStandIn.text(notice, "uid"));
        row.addProperty("noticeType", ApiStandIn.text(notice, "noticeType"));
        row.addProperty("noticeTitle", ApiStandIn.text(notice, "noticeTitle"));
        row.addProperty("noticeBody", ApiStandIn.text(notice, "noticeBody"));
        row.addProperty("noticeHtmlYn", ApiStandIn.text(notice, "noticeHtmlYn"));
        String image = api.image(ApiStandIn.text(notice, "img"));
        row.addProperty("noticeImg", image == null ? "" : image);
        row.addProperty("isRead", user != null && read(api, user, notice) ? "Y" : "N");
        return row;
    }

    private static boolean read(ApiStandIn api, JsonObject user, JsonObject notice) {
        String userUid = ApiStandIn.text(user, "userUid");
        return api.rows("noticeReads", "noticeUid", ApiStandIn.text(notice, "uid")).stream()
                .anyMatch(read -> ApiStandIn.text(read, "userUid").equals(userUid));
    }
}
