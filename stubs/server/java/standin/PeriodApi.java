// Part of the API server stand-in (not the real backend): period pass endpoints.
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Period passes, "odDayly".
 * Table "periodPasses": {uid, userUid, centerUid, feeUid, start, end, ...}. A bought pass runs from
 * its start to 00:00 of the day start + days; an extension adds days to the end. Both take effect
 * only once their payment is paid. A center's seat_dayly_limit_cnt ("0" = none) caps the passes
 * running there at once.
 */
class PeriodApi {
    static final String SEAT_TYPE_CD = "04";

    static void register(final ApiStandIn api) {
        api.on("odDayly/countOdDaylyBuyMo", request -> {
            JsonObject center = api.find("centers", "uid", ApiStandIn.text(request, "od_center_uid"));
            if (center == null) {
                return ApiStandIn.fail("없는 센터입니다.");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("cnt", String.valueOf(running(api, center)));
            answer.addProperty("seat_dayly_limit_cnt", ApiStandIn.text(center, "seat_dayly_limit_cnt"));
            answer.addProperty("seat_dayly_limit_txt", ApiStandIn.text(center, "seat_dayly_limit_txt"));
            return answer;
        });
        api.on("odDayly/checkUserDailyTime", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            String centerUid = ApiStandIn.text(request, "od_center_uid");
            JsonObject pass = current(api, user, centerUid);
            JsonObject answer = ApiStandIn.list(new ArrayList<>());
            answer.addProperty("isOver", pass == null ? "Y" : "N");
            answer.addProperty("isUsing", pass == null ? "N" : "Y");
            answer.addProperty("centerUid", centerUid);
            answer.addProperty("od_dayly_uid", pass == null ? "" : ApiStandIn.text(pass, "uid"));
            answer.addProperty("startdt", pass == null ? "" : ApiStandIn.minute(ApiStandIn.text(pass, "start")));
            answer.addProperty("enddt", pass == null ? "" : ApiStandIn.minute(ApiStandIn.text(pass, "end")));
            return answer;
        });
        api.on("odDayly/checkUserDailyTimeMo", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pass : passes(api, user, ApiStandIn.text(request, "od_center_uid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", ApiStandIn.text(pass, "uid"));
                row.addProperty("startdt", ApiStandIn.minute(ApiStandIn.text(pass, "start")));
                row.addProperty("enddt", ApiStandIn.minute(ApiStandIn.text(pass, "end")));
                row.addProperty("left_day", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), day(ApiStandIn.text(pass, "end")))));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject row) -> ApiStandIn.text(row, "startdt")).reversed());
            return ApiStandIn.list(rows);
        });
        api.on("odDayly/insertOdDailyMo", request -> buy(api, request, false));
        api.on("odDayly/extendOdDailyMo", request -> buy(api, request, true));
    }

    /** A new pass (from startdt, now when not given) or an extension of pass uid, once paid. */
    private static JsonObject buy(ApiStandIn api, JsonObject request, boolean extension) {
        JsonObject user = api.member(request);
        if (user == null) {
            return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
        }
        String userUid = ApiStandIn.text(user, "userUid");
        String centerUid = ApiStandIn.text(request, "od_center_uid");
        JsonObject center = api.find("centers", "uid", centerUid);
        JsonObject fee = CenterApi.fee(api, centerUid, ApiStandIn.text(request, "od_seat_fee_uid"), SEAT_TYPE_CD, "01");
        JsonObject pass = api.find("periodPasses", "uid", ApiStandIn.text(request, "uid"));
        String startdt = ApiStandIn.text(request, "startdt");
        Date start = startdt.isEmpty() ? new Date() : ApiStandIn.time(startdt);
        int limit = center == null ? 0 : ApiStandIn.number(center, "seat_dayly_limit_cnt");
        String refusal = center == null ? "없는 센터입니다." : CenterApi.payRefusal(fee, request);
        if (refusal == null && extension && (pass == null || !pass.equals(current(api, user, centerUid)))) {
            refusal = "연장할 수 있는 기간권이 없습니다.";
        } else if (refusal == null && !extension && current(api, user, centerUid) != null) {
            refusal = "이미 이용 중인 기간권이 있습니다. 기간권을 연장해 주세요.";
        } else if (refusal == null && !extension && limit > 0 && running(api, center) >= limit) {
            refusal = ApiStandIn.text(center, "seat_dayly_limit_txt");
        } else if (refusal == null && start == null) {
            refusal = "시작일을 확인해 주세요.";
        }
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        int days = ApiStandIn.number(fee, "seat_time");
        String item = "기간권 " + ApiStandIn.text(fee, "seat_fee_name") + " (" + days + "일" + (extension ? " 연장)" : ")");
        return api.openPayment(item, CenterApi.price(fee), payUid -> {
            if (extension) {
                pass.addProperty("end", ApiStandIn.shift(ApiStandIn.text(pass, "end"), Calendar.DATE, days));
            } else {
                Calendar end = Calendar.getInstance();
                end.setTime(start);
                end.set(Calendar.HOUR_OF_DAY, 0);
                end.set(Calendar.MINUTE, 0);
                end.set(Calendar.SECOND, 0);
                end.add(Calendar.DATE, days);
                JsonObject created = new JsonObject();
                created.addProperty("uid", api.newUid("ODY"));
                created.addProperty("userUid", userUid);
                created.addProperty("centerUid", centerUid);
                created.addProperty("feeUid", ApiStandIn.text(fee, "uid"));
                created.addProperty("start", ApiStandIn.stamp(start));
                created.addProperty("end", ApiStandIn.stamp(end.getTime()));
                created.addProperty("payTypeCd", ApiStandIn.text(request, "pay_type"));
                created.addProperty("payAmount", CenterApi.price(fee));
                created.addProperty("payDt", ApiStandIn.now());
                created.addProperty("payUid", payUid);
                api.table("periodPasses").add(created);
            }
            NoticeApi.message(api, userUid, "기간권", item + " 결제가 완료되었습니다.");
        });
    }

    /** The member's passes at a center (every center when centerUid is ""). */
    private static List<JsonObject> passes(ApiStandIn api, JsonObject user, String centerUid) {
        List<JsonObject> passes = api.rows("periodPasses", "userUid", ApiStandIn.text(user, "userUid"));
        passes.removeIf(pass -> !centerUid.isEmpty() && !centerUid.equals(ApiStandIn.text(pass, "centerUid")));
        return passes;
    }

    /** The member's pass at the center that has not ended (the latest ending one), or null. */
    static JsonObject current(ApiStandIn api, JsonObject user, String centerUid) {
        return passes(api, user, centerUid).stream().filter(CenterApi::active)
                .max(Comparator.comparing((JsonObject pass) -> ApiStandIn.text(pass, "end"))).orElse(null);
    }

    /** How many passes of any member are running at the center. */
    private static long running(ApiStandIn api, JsonObject center) {
        return api.rows("periodPasses", "centerUid", ApiStandIn.text(center, "uid")).stream().filter(CenterApi::active).count();
    }

    private static LocalDate day(String stamp) {
        return ApiStandIn.time(stamp).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
