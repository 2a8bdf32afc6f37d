// Part of the API server stand-in (not the real backend): time package endpoints.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Time packages, prepaid minutes per member and center. The ledger is table
 * "prepaid": rows {prepaidCd, minutes} where minutes is positive and the code gives the sign:
 * 01 bought, 03 added, 05 credited (+); 02 used, 04 deducted (-). A bought package is added
 * only once its payment is paid.
 */
class TimePackageApi {
    static final String SEAT_TYPE_CD = "03";

    static void register(final ApiStandIn api) {
        api.on("odSeatFee/selectOdPrepaidFeeTimeAllListMo", request -> {
            JsonObject filter = request.deepCopy();
            filter.addProperty("seat_type_cd", SEAT_TYPE_CD);
            filter.addProperty("buy_type", "01");
            return CenterApi.feeList(api, filter);
        });
        api.on("odPrepaidSum/selectOdPrepaidSumListMyMo", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            String centerUid = ApiStandIn.text(request, "od_center_uid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject center : centerUid.isEmpty() ? api.rows("centers", null, null) : api.rows("centers", "uid", centerUid)) {
                List<JsonObject> ledger = ledger(api, user, ApiStandIn.text(center, "uid"));
                if (!ledger.isEmpty()) {
                    JsonObject row = hoursAndMinutes(Math.max(0, balance(ledger)), "prepaidSumTime", "prepaidSumMin");
                    row.addProperty("centerUid", ApiStandIn.text(center, "uid"));
                    row.addProperty("centerName", ApiStandIn.text(center, "centerName"));
                    row.addProperty("centerPhone", ApiStandIn.text(center, "centerPhone"));
                    row.addProperty("cneterHp", ApiStandIn.text(center, "centerHp"));
                    rows.add(row);
                }
            }
            return ApiStandIn.list(rows);
        });
        api.on("odPrepaid/selectOdPrepaidListMyMo", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject entry : ledger(api, user, ApiStandIn.text(request, "od_center_uid"))) {
                JsonObject row = hoursAndMinutes(ApiStandIn.number(entry, "minutes"), "prepaidTime", "prepaidMin");
                row.addProperty("uid", ApiStandIn.text(entry, "uid"));
                row.addProperty("prepaidCd", ApiStandIn.text(entry, "prepaidCd"));
                row.addProperty("regDt", ApiStandIn.text(entry, "regDt"));
                row.addProperty("centerName", ApiStandIn.text(api.find("centers", "uid", ApiStandIn.text(entry, "centerUid")), "centerName"));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject row) -> ApiStandIn.text(row, "regDt")).reversed());
            return ApiStandIn.list(rows);
        });
        api.on("odPrepaid/insertOdPrepaidMo", request -> {
            JsonObject user = api.member(request);
            String centerUid = ApiStandIn.text(request, "od_center_uid");
            JsonObject fee = CenterApi.fee(api, centerUid, ApiStandIn.text(request, "od_seat_fee_uid"), SEAT_TYPE_CD, "01");
            String refusal = user == null ? ApiStandIn.LOGIN_NEEDED : CenterApi.payRefusal(fee, request);
            if (refusal != null) {
                return ApiStandIn.fail(refusal);
            }
            String userUid = ApiStandIn.text(user, "userUid");
            String item = "시간패키지 " + ApiStandIn.text(fee, "seat_time") + "시간";
            return api.openPayment(item, CenterApi.price(fee), payUid -> {
                add(api, userUid, centerUid, "01", ApiStandIn.number(fee, "seat_time") * 60, ApiStandIn.text(fee, "uid"), payUid);
                NoticeApi.message(api, userUid, "시간패키지 구매", item + " 구매가 완료되었습니다.");
            });
        });
    }

    /** The member's ledger rows at a center (every center when centerUid is ""). */
    static List<JsonObject> ledger(ApiStandIn api, JsonObject user, String centerUid) {
        List<JsonObject> rows = api.rows("prepaid", "userUid", ApiStandIn.text(user, "userUid"));
        rows.removeIf(row -> !centerUid.isEmpty() && !centerUid.equals(ApiStandIn.text(row, "centerUid")));
        return rows;
    }

    /** Minutes left over ledger rows: 01, 03 and 05 add, 02 and 04 take away. */
    static int balance(List<JsonObject> ledger) {
        int minutes = 0;
        for (JsonObject row : ledger) {
            int sign = "02".equals(ApiStandIn.text(row, "prepaidCd")) || "04".equals(ApiStandIn.text(row, "prepaidCd")) ? -1 : 1;
            minutes += sign * ApiStandIn.number(row, "minutes");
        }
        return minutes;
    }

    /** Adds a ledger row, e.g. cd "02" when a seat is paid with prepaid time, "05" for returned minutes. */
    static void add(ApiStandIn api, String userUid, String centerUid, String prepaidCd, int minutes, String feeUid, String payUid) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", api.newUid("OPP"));
        row.addProperty("userUid", userUid);
        row.addProperty("centerUid", centerUid);
        row.addProperty("prepaidCd", prepaidCd);
        row.addProperty("minutes", String.valueOf(minutes));
        row.addProperty("regDt", ApiStandIn.now());
        row.addProperty("feeUid", feeUid);
        row.addProperty("payUid", payUid);
        api.table("prepaid").add(row);
    }

    /** Minutes split into whole hours and the minutes left over (0-59), as two integer strings. */
    private static JsonObject hoursAndMinutes(int minutes, String hoursField, String minutesField) {
        JsonObject row = new JsonObject();
        row.addProperty(hoursField, String.valueOf(minutes / 60));
        row.addProperty(minutesField, String.valueOf(minutes % 60));
        return row;
    }
}
