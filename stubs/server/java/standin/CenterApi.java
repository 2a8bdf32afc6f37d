// Part of the API server stand-in (not the real backend): center and fee catalogue endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Centers and the fee catalogue: center list and info, fee lists, the centers a
 * member uses. Also the shared helpers other areas build on: fees, fee, feeRow, price,
 * payRefusal, active.
 */
class CenterApi {
    /** pay_type of a payment with the member's prepaid time (no gateway). */
    static final String PAY_TIME_PACKAGE = "03";
    /** orderBy values of the center list and the center field each sorts by. */
    private static final Map<String, String> ORDER_BY = Map.of("center_type_cd", "centerType", "center_name", "centerName", "center_si", "centerSi");

    static void register(final ApiStandIn api) {
        api.on("odCenter/selectOdCenterListMo", request -> {
            String orderBy = ApiStandIn.text(request, "orderBy");
            if (!orderBy.isEmpty() && !ORDER_BY.containsKey(orderBy)) {
                return ApiStandIn.fail("unknown orderBy: " + orderBy);
            }
            List<String> types = Arrays.asList(ApiStandIn.text(request, "searchCenterTypeCd").split("\\s*,\\s*"));
            JsonObject user = api.member(request);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject center : api.rows("centers", null, null)) {
                if (types.contains("") || types.contains(ApiStandIn.text(center, "centerType"))) {
                    JsonObject row = centerFields(api, center);
                    row.addProperty("centerused", user != null && used(api, user, center) ? "used" : "");
                    rows.add(row);
                }
            }
            if (!orderBy.isEmpty()) {
                rows.sort(Comparator.comparing((JsonObject row) -> ApiStandIn.text(row, ORDER_BY.get(orderBy))));
            }
            if (ApiStandIn.text(request, "orderBySort").equalsIgnoreCase("DESC")) {
                Collections.reverse(rows);
            }
            return ApiStandIn.list(rows);
        });
        api.on("odCenter/selectOdCenterMo", request -> {
            JsonObject center = api.find("centers", "uid", ApiStandIn.text(request, "uid"));
            return center == null ? ApiStandIn.fail("없는 센터입니다.") : centerFields(api, center);
        });
        api.on("odSeatFee/selectOdSeatFeeAllListMo", request -> feeList(api, request));
        api.on("odSeatFee/selectOdSeatFeeTimeAllListMo", request -> feeList(api, request));
        api.on("odSeatUse/selectOdSeatUseCurListMyMo", request -> {
            JsonObject user = api.member(request);
            if (user == null) {
                return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject center : api.rows("centers", null, null)) {
                if (used(api, user, center)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("centerUid", ApiStandIn.text(center, "uid"));
                    row.addProperty("centerName", ApiStandIn.text(center, "centerName"));
                    row.addProperty("centerType", ApiStandIn.text(center, "centerType"));
                    row.addProperty("curCnt", String.valueOf(memberRows(api, user, center).stream().filter(CenterApi::active).count()));
                    rows.add(row);
                }
            }
            return ApiStandIn.list(rows);
        });
    }

    /**
     * The fee rows of the request's center (od_center_uid, which must exist), narrowed by each filter
     * the request gives: od_seat_type_uid, seat_type_cd, seat_fee_type_cd, buy_type.
     */
    static JsonObject feeList(ApiStandIn api, JsonObject request) {
        String centerUid = ApiStandIn.text(request, "od_center_uid");
        if (api.find("centers", "uid", centerUid) == null) {
            return ApiStandIn.fail("없는 센터입니다.");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject fee : fees(api, centerUid, ApiStandIn.text(request, "od_seat_type_uid"), ApiStandIn.text(request, "seat_type_cd"),
                ApiStandIn.text(request, "seat_fee_type_cd"), ApiStandIn.text(request, "buy_type"))) {
            rows.add(feeRow(api, fee));
        }
        return ApiStandIn.list(rows);
    }

    /** The fees of a center; every other argument narrows them unless it is "". */
    static List<JsonObject> fees(ApiStandIn api, String centerUid, String seatTypeUid, String seatTypeCd, String feeTypeCd, String buyType) {
        List<JsonObject> fees = new ArrayList<>();
        for (JsonObject fee : api.rows("fees", "centerUid", centerUid)) {
            JsonObject seatType = api.find("seatTypes", "uid", ApiStandIn.text(fee, "seatTypeUid"));
            if (matches(seatTypeUid, fee, "seatTypeUid") && matches(seatTypeCd, seatType, "seat_type_cd")
                    && matches(feeTypeCd, fee, "seat_fee_type_cd") && matches(buyType, fee, "buy_type")) {
                fees.add(fee);
            }
        }
        return fees;
    }

    /** The fee of that uid if it is one of the center's fees of that seat type cd and buy type, else null. */
    static JsonObject fee(ApiStandIn api, String centerUid, String feeUid, String seatTypeCd, String buyType) {
        return fees(api, centerUid, "", seatTypeCd, "", buyType).stream()
                .filter(fee -> ApiStandIn.text(fee, "uid").equals(feeUid)).findFirst().orElse(null);
    }

    /**
     * Why a purchase of this fee, paid with pay_type and pay_fee from the request, is refused, or
     * null: the fee must exist and be on sale for money, pay_type must be given (other than "03",
     * prepaid time), and pay_fee must be its price.
     */
    static String payRefusal(JsonObject fee, JsonObject request) {
        String payType = ApiStandIn.text(request, "pay_type");
        if (fee == null) {
            return "판매하지 않는 요금제입니다.";
        } else if (!ApiStandIn.text(fee, "seat_fee_status_cd").equals("01") || payType.isEmpty() || payType.equals(PAY_TIME_PACKAGE)) {
            return "이 결제 방법으로는 구매할 수 없습니다.";
        } else if (!ApiStandIn.text(request, "pay_fee").equals(price(fee))) {
            return "결제 금액이 요금과 다릅니다.";
        }
        return null;
    }

    /**
     * One fee as the app's fee lists show it (CenterSeatFee, CenterUseTime, TimePackageInfo, PeriodInfo
     * and the base of SeatFeeInfo): the stored fields, its seat type's cd and title, the fee type under
     * both names, and the unused prepaid_fee/extend_fee fields as "".
     */
    static JsonObject feeRow(ApiStandIn api, JsonObject fee) {
        JsonObject seatType = api.find("seatTypes", "uid", ApiStandIn.text(fee, "seatTypeUid"));
        JsonObject row = new JsonObject();
        row.addProperty("od_seat_fee_uid", ApiStandIn.text(fee, "uid"));
        row.addProperty("od_seat_type_uid", ApiStandIn.text(fee, "seatTypeUid"));
        row.addProperty("seat_type_cd", ApiStandIn.text(seatType, "seat_type_cd"));
        row.addProperty("seat_title", ApiStandIn.text(seatType, "seat_title"));
        row.addProperty("od_seat_fee_type_cd", ApiStandIn.text(fee, "seat_fee_type_cd"));
        for (String field : new String[] {"buy_type", "seat_fee_type_cd", "seat_time", "seat_fee_name", "seat_fee", "discount_rate",
                "discount_fee", "seat_fee_status_cd", "prepaid_fee_status_cd", "Limit_time"}) {
            row.addProperty(field, ApiStandIn.text(fee, field));
        }
        for (String field : new String[] {"prepaid_fee", "prepaid_fee_seat_fee_type_cd", "extend_fee", "extend_fee_status_cd"}) {
            row.addProperty(field, "");
        }
        return row;
    }

    /** What a fee costs, as the app charges it: discount_fee when discount_rate is set (not "" or "0"), else seat_fee. */
    static String price(JsonObject fee) {
        String rate = ApiStandIn.text(fee, "discount_rate");
        return rate.isEmpty() || rate.equals("0") ? ApiStandIn.text(fee, "seat_fee") : ApiStandIn.text(fee, "discount_fee");
    }

    /** A seat use, locker use or period pass that has not ended (useCd "01", or none for a pass) and has not run out. */
    static boolean active(JsonObject use) {
        String useCd = ApiStandIn.text(use, "useCd");
        return (useCd.isEmpty() || useCd.equals(UseApi.IN_USE)) && ApiStandIn.minutesUntil(ApiStandIn.text(use, "end")) >= 0;
    }

    /** Whether the member has any seat use, locker use, prepaid time or period pass at the center. */
    static boolean used(ApiStandIn api, JsonObject user, JsonObject center) {
        return !memberRows(api, user, center).isEmpty()
                || api.rows("prepaid", "centerUid", ApiStandIn.text(center, "uid")).stream()
                        .anyMatch(row -> ApiStandIn.text(row, "userUid").equals(ApiStandIn.text(user, "userUid")));
    }

    /** The member's seat uses, locker uses and period passes at a center. */
    private static List<JsonObject> memberRows(ApiStandIn api, JsonObject user, JsonObject center) {
        List<JsonObject> rows = new ArrayList<>();
        for (String table : new String[] {"seatUses", "lockerUses", "periodPasses"}) {
            for (JsonObject row : api.rows(table, "userUid", ApiStandIn.text(user, "userUid"))) {
                if (ApiStandIn.text(row, "centerUid").equals(ApiStandIn.text(center, "uid"))) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Every field of a center the app reads (list item and info; one the center lacks is left out): images as centerImg1..8 (absent ones left out). */
    private static JsonObject centerFields(ApiStandIn api, JsonObject center) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", ApiStandIn.text(center, "uid"));
        for (String field : new String[] {"centerName", "centerType", "centerSi", "centerAddr", "centerAddrDetail", "centerAddrPos",
                "centerPhone", "centerHp", "centerIntro", "centerIntroHtmlYn", "statusCd", "centerFixseatEndTime", "prepaid_use_type"}) {
            if (center.has(field)) {
                row.addProperty(field, ApiStandIn.text(center, field));
            }
        }
        JsonArray images = center.getAsJsonArray("images");
        for (int i = 0; i < images.size() && i < 8; i++) {
            row.addProperty("centerImg" + (i + 1), api.image(images.get(i).getAsString()));
        }
        return row;
    }

    private static boolean matches(String wanted, JsonObject row, String field) {
        return wanted.isEmpty() || (row != null && wanted.equals(ApiStandIn.text(row, field)));
    }
}
