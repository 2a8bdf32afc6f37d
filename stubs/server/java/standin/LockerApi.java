// Part of the API server stand-in (not the real backend): locker endpoints.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Lockers: the locker map with each locker's status, a locker's fees, renting and
 * extending, the member's locker uses (list and detail), lockers ending soon, changing a locker's
 * password, cancelling a rental before it starts, abandoning an unpaid rental.
 * Lockers are table "lockers" {uid, seatTypeUid (a type with seat_type_cd 02), centerUid,
 * locker_name, x, y, width, height, blocked}; their uses are "lockerUses" (see UseApi; uids
 * contain "OLU", key is the password). A rental of N days runs from its start to 23:59 of day N.
 */
class LockerApi {
    static final String SEAT_TYPE_CD = "02";
    private static final String NO_LOCKER = "없는 사물함입니다.";
    private static final Random RANDOM = new Random();

    static void register(final ApiStandIn api) {
        api.on("odLocker/selectOdLockerStatMo", request -> UseApi.map(api, request));
        api.on("odSeatFee/selectOdLockerFeeTimeMo", request -> {
            JsonObject locker = UseApi.place(api, request, "lockers", "od_locker_uid");
            if (locker == null) {
                return ApiStandIn.fail(NO_LOCKER);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject fee : UseApi.placeFees(api, locker, ApiStandIn.text(request, "seat_type_cd"), ApiStandIn.text(request, "buy_type"),
                    ApiStandIn.text(request, "locker_time"))) {
                JsonObject row = new JsonObject();
                row.addProperty("locker_name", ApiStandIn.text(locker, "locker_name"));
                row.addProperty("locker_time", ApiStandIn.text(fee, "seat_time"));
                row.addProperty("locker_fee", ApiStandIn.text(fee, "seat_fee"));
                row.addProperty("od_locker_uid", ApiStandIn.text(locker, "uid"));
                row.addProperty("od_locker_fee_uid", ApiStandIn.text(fee, "uid"));
                row.addProperty("discount_rate", ApiStandIn.text(fee, "discount_rate"));
                row.addProperty("discount_fee", ApiStandIn.text(fee, "discount_fee"));
                rows.add(row);
            }
            return ApiStandIn.list(rows);
        });
        api.on("odLockerUse/insertOdLockerUseMo", request -> rent(api, request));
        api.on("odLockerUse/extendOdLockerUseMo", request -> UseApi.extend(api, request, "lockerUses", "od_locker_fee_uid"));
        // Also read as SeatUseInfoDataObject (CallAPILockerUsingListforseat): UseApi.row sends both models' fields.
        api.on("odLockerUse/selectOdLockerUseListMyMo",
                request -> UseApi.useList(api, request, "lockerUses", use -> !ApiStandIn.text(use, "useCd").equals(UseApi.CANCELLED)));
        api.on("odLockerUse/selectOdLockerUseMyMo", request -> {
            JsonObject use = UseApi.own(api, request, "lockerUses");
            return use == null ? ApiStandIn.fail(UseApi.NO_USE) : UseApi.detail(api, use);
        });
        api.on("odLockerUse/selectOdLockerUseStatListMo", request -> {
            String centerUid = ApiStandIn.text(request, "od_center_uid");
            if (api.find("centers", "uid", centerUid) == null) {
                return ApiStandIn.fail("없는 센터입니다.");
            }
            return UseApi.endingSoon(api, api.rows("lockers", "centerUid", centerUid), api.member(request), ApiStandIn.now());
        });
        api.on("odLockerUse/keyChangeOdLockerUseMyMo", request -> {
            JsonObject use = UseApi.own(api, request, "lockerUses");
            String key = ApiStandIn.text(request, "od_key");
            if (use == null || !CenterApi.active(use)) {
                return ApiStandIn.fail(UseApi.NO_USE);
            } else if (!key.matches("\\d{4}")) {
                return ApiStandIn.fail("비밀번호는 숫자 4자리입니다.");
            }
            use.addProperty("key", key);
            return new JsonObject();
        });
        api.on("odLockerUse/cancelOdLockerUseMyMo", request -> UseApi.cancel(api, request, "lockerUses"));
    }

    /**
     * Rents od_locker_uid with fee od_locker_fee_uid (buy type 01 of the locker's type) from
     * locker_use_sdate for the fee's days, until 23:59 of the last day. The locker must be free for
     * that time; the use, with a new 4-digit key, is created once paid (UseApi.pay).
     */
    private static JsonObject rent(ApiStandIn api, JsonObject request) {
        JsonObject user = api.member(request);
        JsonObject locker = UseApi.place(api, request, "lockers", "od_locker_uid");
        JsonObject fee = locker == null ? null : UseApi.fee(api, locker, ApiStandIn.text(request, "od_locker_fee_uid"), "01");
        String start = UseApi.when(request, "locker_use_sdate", null);
        String refusal = user == null ? ApiStandIn.LOGIN_NEEDED : locker == null ? NO_LOCKER : fee == null ? UseApi.NO_FEE
                : start == null ? "시작일을 확인해 주세요." : UseApi.timeRefusal(fee, request);
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        Calendar last = Calendar.getInstance();
        last.setTime(ApiStandIn.time(start));
        last.set(Calendar.HOUR_OF_DAY, 23);
        last.set(Calendar.MINUTE, 59);
        last.set(Calendar.SECOND, 0);
        last.add(Calendar.DATE, ApiStandIn.number(fee, "seat_time") - 1);
        String end = ApiStandIn.stamp(last.getTime());
        if (end.compareTo(ApiStandIn.now()) <= 0) {
            return ApiStandIn.fail("시작일을 확인해 주세요.");
        }
        return UseApi.pay(api, request, user, fee, UseApi.label(api, locker) + " 대여",
                () -> UseApi.takenRefusal(api, locker, start, end, null),
                payUid -> UseApi.newUse(api, user, locker, fee, start, end, request, payUid).addProperty("key", String.format("%04d", RANDOM.nextInt(10_000))));
    }
}
