// Part of the API server stand-in (not the real backend): seat map, availability and reservation endpoints.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Seats: a center's seat types, the fees of a seat, the seat map with each seat's
 * status for a window (also for a seat change), a seat's reservations on a day, seats ending soon,
 * reserving a seat and extending a seat use. The member's uses themselves are in UseApi.
 * Seats are table "seats" {uid, seatTypeUid, centerUid, seat_name, x, y, width, height, blocked}.
 */
class SeatApi {
    private static final String NO_SEAT = "없는 좌석입니다.";

    static void register(final ApiStandIn api) {
        api.on("odSeatTypeUse/selectOdSeatTypeUseListMo", request -> {
            String centerUid = ApiStandIn.text(request, "od_center_uid");
            if (api.find("centers", "uid", centerUid) == null) {
                return ApiStandIn.fail("없는 센터입니다.");
            }
            String seatTypeCd = ApiStandIn.text(request, "seat_type_cd");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject type : api.rows("seatTypes", "centerUid", centerUid)) {
                if (seatTypeCd.isEmpty() || seatTypeCd.equals(ApiStandIn.text(type, "seat_type_cd"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("od_seat_type_uid", ApiStandIn.text(type, "uid"));
                    row.addProperty("uid", ApiStandIn.text(type, "uid"));
                    row.addProperty("seat_title", ApiStandIn.text(type, "seat_title"));
                    row.addProperty("seat_type_cd", ApiStandIn.text(type, "seat_type_cd"));
                    rows.add(row);
                }
            }
            return ApiStandIn.list(rows);
        });
        api.on("odSeatFee/selectOdSeatFeeTimeMo", request -> {
            JsonObject seat = UseApi.place(api, request, "seats", "od_seat_uid");
            if (seat == null) {
                return ApiStandIn.fail(NO_SEAT);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject fee : UseApi.placeFees(api, seat, ApiStandIn.text(request, "seat_type_cd"), ApiStandIn.text(request, "buy_type"),
                    ApiStandIn.text(request, "seat_time"))) {
                JsonObject row = CenterApi.feeRow(api, fee);
                row.addProperty("seat_name", ApiStandIn.text(seat, "seat_name"));
                row.addProperty("od_seat_uid", ApiStandIn.text(seat, "uid"));
                rows.add(row);
            }
            return ApiStandIn.list(rows);
        });
        api.on("odSeat/selectOdSeatStatMo", request -> UseApi.map(api, request));
        // The seat change map: the member's own use shows as 34, so neither it nor its seat is offered.
        api.on("odSeat/selectOdSeatStatChangeMo", request -> UseApi.map(api, request));
        api.on("odSeatUse/selectOdSeatAppointmentTodayList", request -> {
            JsonObject seat = UseApi.place(api, request, "seats", "od_seat_uid");
            String day = ApiStandIn.text(request, "searchStartDate");
            Date date = day.length() >= 8 ? ApiStandIn.time(day.substring(0, 8)) : null;
            if (seat == null || date == null) {
                return ApiStandIn.fail(seat == null ? NO_SEAT : "날짜를 확인해 주세요.");
            }
            String from = ApiStandIn.stamp(date);
            String to = ApiStandIn.shift(from, Calendar.DATE, 1);
            JsonObject user = api.member(request);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject use : api.rows("seatUses", "seatUid", ApiStandIn.text(seat, "uid"))) {
                if (UseApi.overlaps(use, from, to)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("seat_name", ApiStandIn.text(seat, "seat_name"));
                    row.addProperty("status", UseApi.status(use, user));
                    row.addProperty("seat_use_sdate", ApiStandIn.minute(ApiStandIn.text(use, "start")));
                    row.addProperty("seat_use_edate", ApiStandIn.minute(ApiStandIn.text(use, "end")));
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> ApiStandIn.text(a, "seat_use_sdate").compareTo(ApiStandIn.text(b, "seat_use_sdate")));
            return ApiStandIn.list(rows);
        });
        api.on("odSeatUse/selectOdSeatUseStatListMo", request -> {
            JsonObject type = api.find("seatTypes", "uid", ApiStandIn.text(request, "od_seat_type_uid"));
            if (type == null) {
                return ApiStandIn.fail("없는 좌석 유형입니다.");
            }
            String at = UseApi.max(ApiStandIn.now(), UseApi.when(request, "use_date", ""));
            return UseApi.endingSoon(api, api.rows("seats", "seatTypeUid", ApiStandIn.text(type, "uid")), api.member(request), at);
        });
        api.on("odSeatUse/insertOdSeatUseMo", request -> reserve(api, request));
        api.on("odSeatUse/extendOdSeatUseMo", request -> UseApi.extend(api, request, "seatUses", "od_seat_fee_uid"));
    }

    /**
     * Reserves od_seat_uid with fee od_seat_fee_uid (buy type 01 of the seat's type) from
     * seat_use_sdate until seat_use_edate when given (fixed seats), else for the fee's time. The seat
     * must be free for that window; the use is created once paid (UseApi.pay).
     */
    private static JsonObject reserve(ApiStandIn api, JsonObject request) {
        JsonObject user = api.member(request);
        JsonObject seat = UseApi.place(api, request, "seats", "od_seat_uid");
        JsonObject fee = seat == null ? null : UseApi.fee(api, seat, ApiStandIn.text(request, "od_seat_fee_uid"), "01");
        String start = UseApi.when(request, "seat_use_sdate", null);
        String refusal = user == null ? ApiStandIn.LOGIN_NEEDED : seat == null ? NO_SEAT : fee == null ? UseApi.NO_FEE
                : start == null ? "시작 시간을 확인해 주세요." : UseApi.timeRefusal(fee, request);
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        String end = UseApi.when(request, "seat_use_edate", ApiStandIn.shift(start, UseApi.unit(fee), ApiStandIn.number(fee, "seat_time")));
        if (end.compareTo(start) <= 0 || end.compareTo(ApiStandIn.now()) <= 0) {
            return ApiStandIn.fail("이용 시간을 확인해 주세요.");
        }
        return UseApi.pay(api, request, user, fee, UseApi.label(api, seat) + " 예약",
                () -> UseApi.takenRefusal(api, seat, start, end, null),
                payUid -> UseApi.newUse(api, user, seat, fee, start, end, request, payUid));
    }
}
