// Part of the API server stand-in (not the real backend): seat use endpoints, and what seat and locker uses share.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * The member's seat uses: use list and detail, request exit, smart key check-out,
 * exit alarm, seat change, reservation cancel.
 * Also what seat uses ("seatUses") and locker uses ("lockerUses") share: the map of a seat or locker
 * type, who occupies a place in a window, the use row the app's lists read, and paying for a use.
 * A use: {uid, userUid, centerUid, seatUid | lockerUid, feeUid, start, end, useCd, payTypeCd,
 * payAmount, payDt, payUid, barcodeStr, regDt; seat_fee_type_cd on seats, key on lockers}.
 * useCd: 01 reserved or in use, 02 cancelled, 03 changed (moved to another seat), 04 exited.
 * A place (seat or locker row) is drawn on its type's map as 31 free, 32 taken by another member,
 * 33 blocked, 34 taken by the asking member, for the asked window.
 */
class UseApi {
    static final String IN_USE = "01";
    static final String CANCELLED = "02";
    static final String CHANGED = "03";
    static final String EXITED = "04";
    static final String NO_USE = "이용 내역을 찾을 수 없습니다.";
    static final String NO_FEE = "판매하지 않는 요금제입니다.";

    static void register(final ApiStandIn api) {
        api.on("odSeatUse/selectOdSeatUseListMyMo", request -> useList(api, request, "seatUses", use -> true));
        api.on("odSeatUse/selectOdSeatUseMyMo", request -> {
            JsonObject use = own(api, request, "seatUses");
            return use == null ? ApiStandIn.fail(NO_USE) : detail(api, use);
        });
        api.on("odSeatUse/closeOdSeatUseMyMo", request -> {
            JsonObject use = own(api, request, "seatUses");
            return use == null || exit(api, use) == null ? ApiStandIn.fail("퇴실할 수 있는 이용이 없습니다.") : new JsonObject();
        });
        api.on("odKeyUse/checkUserEndKeyMo", request -> {
            JsonObject user = api.member(request);
            String centerUid = ApiStandIn.text(request, "od_center_uid");
            JsonObject use = user == null ? null : mine(api, user, "seatUses", centerUid).stream()
                    .filter(row -> ApiStandIn.text(row, "barcodeStr").equals(ApiStandIn.text(request, "uid"))).findFirst().orElse(null);
            Integer returned = use == null ? null : exit(api, use);
            if (returned == null) {
                return ApiStandIn.fail("퇴실할 수 있는 이용이 없습니다.");
            }
            JsonObject answer = detail(api, use);
            answer.addProperty("returnMin", String.valueOf(returned));
            return answer;
        });
        api.on("odSeatUse/endAlramTestMo", request -> {
            // Fire and forget: the real server pushes a reminder; here it lands in the member's messages.
            JsonObject use = own(api, request, "seatUses");
            if (use != null && CenterApi.active(use)) {
                NoticeApi.message(api, ApiStandIn.text(use, "userUid"), "퇴실 알림",
                        label(api, place(api, use)) + " 이용 종료까지 " + ApiStandIn.minutesUntil(ApiStandIn.text(use, "end")) + "분 남았습니다.");
            }
            return new JsonObject();
        });
        api.on("odSeatUse/changeOdSeatUseMyMo", request -> change(api, request));
        api.on("odSeatUse/cancelOdSeatUseMyMo", request -> cancel(api, request, "seatUses"));
    }

    /** The member's uses in table (of the request's od_center_uid, every center when ""), kept ones only, as use rows. */
    static JsonObject useList(ApiStandIn api, JsonObject request, String table, Predicate<JsonObject> keep) {
        JsonObject user = api.member(request);
        if (user == null) {
            return ApiStandIn.fail(ApiStandIn.LOGIN_NEEDED);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject use : mine(api, user, table, ApiStandIn.text(request, "od_center_uid"))) {
            if (keep.test(use)) {
                rows.add(row(api, use));
            }
        }
        return ApiStandIn.list(rows);
    }

    /** The member's uses in table at a center (every center when ""), latest registered first. */
    static List<JsonObject> mine(ApiStandIn api, JsonObject user, String table, String centerUid) {
        List<JsonObject> uses = api.rows(table, "userUid", ApiStandIn.text(user, "userUid"));
        uses.removeIf(use -> !centerUid.isEmpty() && !centerUid.equals(ApiStandIn.text(use, "centerUid")));
        Collections.reverse(uses); // the stable sort then keeps uses of the same second newest first
        uses.sort(Comparator.comparing((JsonObject use) -> ApiStandIn.text(use, use.has("regDt") ? "regDt" : "payDt")).reversed());
        return uses;
    }

    /** The use in table named by the request's uid if it is the requesting member's, else null. */
    static JsonObject own(ApiStandIn api, JsonObject request, String table) {
        JsonObject user = api.member(request);
        JsonObject use = api.find(table, "uid", ApiStandIn.text(request, "uid"));
        return user != null && use != null && ApiStandIn.text(use, "userUid").equals(ApiStandIn.text(user, "userUid")) ? use : null;
    }

    /** The seat or locker of a use. */
    static JsonObject place(ApiStandIn api, JsonObject use) {
        return use.has("lockerUid") ? api.find("lockers", "uid", ApiStandIn.text(use, "lockerUid")) : api.find("seats", "uid", ApiStandIn.text(use, "seatUid"));
    }

    /** The row of table (seats or lockers) named by the request's field, if it is at the request's od_center_uid (when given). */
    static JsonObject place(ApiStandIn api, JsonObject request, String table, String field) {
        JsonObject place = api.find(table, "uid", ApiStandIn.text(request, field));
        String centerUid = ApiStandIn.text(request, "od_center_uid");
        return place != null && (centerUid.isEmpty() || centerUid.equals(ApiStandIn.text(place, "centerUid"))) ? place : null;
    }

    /** "seat" or "locker": the prefix of a place's fields in the app's models. */
    private static String kind(JsonObject place) {
        return place.has("locker_name") ? "locker" : "seat";
    }

    /** How a message names a place, e.g. "강남점 좌석 3번" or "강남점 사물함 4번". */
    static String label(ApiStandIn api, JsonObject place) {
        return ApiStandIn.text(api.find("centers", "uid", ApiStandIn.text(place, "centerUid")), "centerName")
                + (kind(place).equals("locker") ? " 사물함 " : " 좌석 ") + ApiStandIn.text(place, kind(place) + "_name") + "번";
    }

    /**
     * A use as the app's use lists read it (SeatUseInfoDataObject, and LockerUsingDataObject for
     * lockers): the seat* or locker* fields of its kind, "" for the other kind's.
     */
    static JsonObject row(ApiStandIn api, JsonObject use) {
        JsonObject place = place(api, use);
        JsonObject type = api.find("seatTypes", "uid", ApiStandIn.text(place, "seatTypeUid"));
        JsonObject row = new JsonObject();
        row.addProperty("uid", ApiStandIn.text(use, "uid"));
        row.addProperty("centerName", ApiStandIn.text(api.find("centers", "uid", ApiStandIn.text(use, "centerUid")), "centerName"));
        for (String kind : new String[] {"seat", "locker"}) {
            boolean mine = kind.equals(kind(place));
            row.addProperty(kind + "Uid", mine ? ApiStandIn.text(place, "uid") : "");
            row.addProperty(kind + "Name", mine ? ApiStandIn.text(place, kind + "_name") : "");
            row.addProperty(kind + "UseSdate", mine ? ApiStandIn.minute(ApiStandIn.text(use, "start")) : "");
            row.addProperty(kind + "UseEdate", mine ? ApiStandIn.minute(ApiStandIn.text(use, "end")) : "");
            row.addProperty(kind + "UseRemainMin", mine ? String.valueOf(ApiStandIn.minutesUntil(ApiStandIn.text(use, "end"))) : "");
            row.addProperty(kind + "UseCd", mine ? ApiStandIn.text(use, "useCd") : "");
        }
        row.addProperty("key", ApiStandIn.text(use, "key"));
        row.addProperty("od_seat_type_uid", ApiStandIn.text(type, "uid"));
        row.addProperty("seat_title", ApiStandIn.text(type, "seat_title"));
        row.addProperty("barcodeStr", ApiStandIn.text(use, "barcodeStr"));
        row.addProperty("od_seat_fee_uid", ApiStandIn.text(use, "feeUid"));
        return row;
    }

    /** A use as SeatUseDetailInfoDataObject: its row plus center, seat type, barcode image and payment. */
    static JsonObject detail(ApiStandIn api, JsonObject use) {
        JsonObject row = row(api, use);
        JsonObject center = api.find("centers", "uid", ApiStandIn.text(use, "centerUid"));
        row.addProperty("centerUid", ApiStandIn.text(center, "uid"));
        row.addProperty("centerHp", ApiStandIn.text(center, "centerHp"));
        row.addProperty("centerPhone", ApiStandIn.text(center, "centerPhone"));
        row.addProperty("seat_type_cd", ApiStandIn.text(api.find("seatTypes", "uid", ApiStandIn.text(row, "od_seat_type_uid")), "seat_type_cd"));
        String barcode = ApiStandIn.text(use, "barcodeStr");
        row.addProperty("barcode", barcode.isEmpty() ? "" : api.url("barcode/" + barcode + ".png"));
        for (String field : new String[] {"payTypeCd", "payDt", "payAmount"}) {
            row.addProperty(field, ApiStandIn.text(use, field));
        }
        row.addProperty("lgdTid", ApiStandIn.text(use, "payUid"));
        row.addProperty("returnMin", "");
        return row;
    }

    /**
     * The map of the request's od_seat_type_uid (seats, or lockers for a locker type) for the window
     * use_date .. use_end_date (yyyyMMddHHmm; now and one minute when not given): the type's image
     * with its size (left out when the type has none), and each place with its status; seats also
     * tell the occupying use's fee type, end and remaining minutes ("0" when free).
     */
    static JsonObject map(ApiStandIn api, JsonObject request) {
        JsonObject type = api.find("seatTypes", "uid", ApiStandIn.text(request, "od_seat_type_uid"));
        String centerUid = ApiStandIn.text(request, "od_center_uid");
        if (type == null || (!centerUid.isEmpty() && !centerUid.equals(ApiStandIn.text(type, "centerUid")))) {
            return ApiStandIn.fail("없는 좌석 유형입니다.");
        }
        JsonObject user = api.member(request);
        String start = when(request, "use_date", ApiStandIn.now());
        String end = when(request, "use_end_date", ApiStandIn.shift(start, Calendar.MINUTE, 1));
        boolean lockers = ApiStandIn.text(type, "seat_type_cd").equals(LockerApi.SEAT_TYPE_CD);
        if (lockers && end.endsWith("000000")) {
            // The locker screens send the last day at 00:00; a rental runs to the end of that day.
            end = ApiStandIn.shift(end, Calendar.DAY_OF_MONTH, 1);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject place : api.rows(lockers ? "lockers" : "seats", "seatTypeUid", ApiStandIn.text(type, "uid"))) {
            JsonObject use = occupant(api, place, start, end, null);
            JsonObject row = new JsonObject();
            row.addProperty("uid", ApiStandIn.text(place, "uid"));
            row.addProperty(kind(place) + "_name", ApiStandIn.text(place, kind(place) + "_name"));
            for (String field : new String[] {"x", "y", "width", "height"}) {
                row.addProperty(field, ApiStandIn.text(place, field));
            }
            row.addProperty("status", place.get("blocked").getAsBoolean() ? "33" : use == null ? "31" : status(use, user));
            if (!lockers) {
                row.addProperty("seat_fee_type_cd", use == null ? "" : ApiStandIn.text(use, "seat_fee_type_cd"));
                row.addProperty("seat_use_last_date", use == null ? "" : ApiStandIn.minute(ApiStandIn.text(use, "end")));
                row.addProperty("seat_use_remain_min", use == null ? "0" : String.valueOf(ApiStandIn.minutesUntil(ApiStandIn.text(use, "end"))));
            }
            rows.add(row);
        }
        JsonObject answer = ApiStandIn.list(rows);
        String image = api.image(ApiStandIn.text(type, "img"));
        if (image != null) {
            answer.addProperty("img", image + "?w=" + ApiStandIn.text(type, "imgWidth") + "&h=" + ApiStandIn.text(type, "imgHeight"));
            answer.addProperty("imgWidth", ApiStandIn.text(type, "imgWidth"));
            answer.addProperty("imgHeight", ApiStandIn.text(type, "imgHeight"));
        }
        return answer;
    }

    /** The places occupied at the moment at, as "seats/lockers ending soon" rows: name, status, minutes from at to the end, end; soonest first. */
    static JsonObject endingSoon(ApiStandIn api, List<JsonObject> places, JsonObject user, String at) {
        List<JsonObject[]> taken = new ArrayList<>();
        for (JsonObject place : places) {
            JsonObject use = occupant(api, place, at, ApiStandIn.shift(at, Calendar.MINUTE, 1), null);
            if (use != null) {
                taken.add(new JsonObject[] {place, use});
            }
        }
        taken.sort(Comparator.comparing((JsonObject[] pair) -> ApiStandIn.text(pair[1], "end")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] pair : taken) {
            String kind = kind(pair[0]);
            String end = ApiStandIn.text(pair[1], "end");
            JsonObject row = new JsonObject();
            row.addProperty(kind + "_name", ApiStandIn.text(pair[0], kind + "_name"));
            row.addProperty("status", status(pair[1], user));
            row.addProperty(kind + "_use_remain_min", String.valueOf((ApiStandIn.time(end).getTime() - ApiStandIn.time(at).getTime()) / 60_000L));
            row.addProperty(kind + "_use_last_date", ApiStandIn.minute(end));
            rows.add(row);
        }
        return ApiStandIn.list(rows);
    }

    /** A taken place's status: 34 when the asking member holds it, else 32. */
    static String status(JsonObject use, JsonObject user) {
        return user != null && ApiStandIn.text(use, "userUid").equals(ApiStandIn.text(user, "userUid")) ? "34" : "32";
    }

    /** Whether a use is active and overlaps [start, end) (stored times). */
    static boolean overlaps(JsonObject use, String start, String end) {
        return CenterApi.active(use) && ApiStandIn.text(use, "start").compareTo(end) < 0 && ApiStandIn.text(use, "end").compareTo(start) > 0;
    }

    /** The first active use of a place overlapping [start, end), other than the use skip; null if none. */
    static JsonObject occupant(ApiStandIn api, JsonObject place, String start, String end, JsonObject skip) {
        boolean locker = kind(place).equals("locker");
        for (JsonObject use : api.rows(locker ? "lockerUses" : "seatUses", locker ? "lockerUid" : "seatUid", ApiStandIn.text(place, "uid"))) {
            if (use != skip && overlaps(use, start, end)) {
                return use;
            }
        }
        return null;
    }

    /** Why the place cannot be used in [start, end) (blocked, or another use there but skip), or null. */
    static String takenRefusal(ApiStandIn api, JsonObject place, String start, String end, JsonObject skip) {
        String what = kind(place).equals("locker") ? "사물함" : "좌석";
        if (place.get("blocked").getAsBoolean()) {
            return "사용할 수 없는 " + what + "입니다.";
        }
        return occupant(api, place, start, end, skip) == null ? null : "그 시간에는 이미 사용 중인 " + what + "입니다.";
    }

    /** A request's time field (yyyyMMdd, yyyyMMddHHmm or yyyyMMddHHmmss) as a stored time, or otherwise when it is none. */
    static String when(JsonObject request, String field, String otherwise) {
        Date date = ApiStandIn.time(ApiStandIn.text(request, field));
        return date == null ? otherwise : ApiStandIn.stamp(date);
    }

    /** The fee of that uid among the fees of the place's type at its center with that buy type, or null. */
    static JsonObject fee(ApiStandIn api, JsonObject place, String feeUid, String buyType) {
        return placeFees(api, place, "", buyType, "").stream().filter(fee -> ApiStandIn.text(fee, "uid").equals(feeUid)).findFirst().orElse(null);
    }

    /** The fees of the place's type at its center, narrowed by seat type cd, buy type and seat time unless "". */
    static List<JsonObject> placeFees(ApiStandIn api, JsonObject place, String seatTypeCd, String buyType, String seatTime) {
        List<JsonObject> fees = CenterApi.fees(api, ApiStandIn.text(place, "centerUid"), ApiStandIn.text(place, "seatTypeUid"), seatTypeCd, "", buyType);
        fees.removeIf(fee -> !seatTime.isEmpty() && !seatTime.equals(ApiStandIn.text(fee, "seat_time")));
        return fees;
    }

    /** Why the request's pay_time (when given) does not fit the fee's seat_time, or null. */
    static String timeRefusal(JsonObject fee, JsonObject request) {
        String payTime = ApiStandIn.text(request, "pay_time");
        return payTime.isEmpty() || payTime.equals(ApiStandIn.text(fee, "seat_time")) ? null : "이용 시간이 요금제와 다릅니다.";
    }

    /** The Calendar field a fee's seat_time counts: days (fee type 02), minutes (04), else hours. */
    static int unit(JsonObject fee) {
        String type = ApiStandIn.text(fee, "seat_fee_type_cd");
        return type.equals("02") ? Calendar.DATE : type.equals("04") ? Calendar.MINUTE : Calendar.HOUR_OF_DAY;
    }

    /** A fee's time in minutes, what paying it with prepaid time deducts (the app's pay_fee then). */
    private static int prepaidMinutes(JsonObject fee) {
        int unit = unit(fee);
        return ApiStandIn.number(fee, "seat_time") * (unit == Calendar.DATE ? 1440 : unit == Calendar.MINUTE ? 1 : 60);
    }

    /**
     * Pays for a seat or locker use with fee. pay_type "03" (prepaid time, on fees
     * that allow it): pay_fee must be the fee's time in minutes, which are deducted from the member's
     * balance at the center at once, and the purchase takes effect. Otherwise through the gateway:
     * pay_fee must be the fee's price, and the purchase takes effect only when the payment is paid.
     * blocker says why it cannot take effect now (null when it can); it is asked again when the
     * payment is paid, and a payment that comes too late is refunded instead. Answers the fields of PayingDataObject ("" for prepaid time).
     */
    static JsonObject pay(ApiStandIn api, JsonObject request, JsonObject user, JsonObject fee, String item,
                          Supplier<String> blocker, Consumer<String> takeEffect) {
        String userUid = ApiStandIn.text(user, "userUid");
        String centerUid = ApiStandIn.text(fee, "centerUid");
        String refusal = blocker.get();
        if (refusal == null && CenterApi.PAY_TIME_PACKAGE.equals(ApiStandIn.text(request, "pay_type"))) {
            int minutes = prepaidMinutes(fee);
            refusal = !ApiStandIn.text(fee, "prepaid_fee_status_cd").equals("01") ? "시간패키지로 결제할 수 없는 요금제입니다."
                    : !ApiStandIn.text(request, "pay_fee").equals(String.valueOf(minutes)) ? "차감할 시간이 요금제와 다릅니다."
                    : TimePackageApi.balance(TimePackageApi.ledger(api, user, centerUid)) < minutes ? "시간패키지 잔여 시간이 부족합니다." : null;
            if (refusal == null) {
                TimePackageApi.add(api, userUid, centerUid, "02", minutes, ApiStandIn.text(fee, "uid"), "");
                takeEffect.accept("");
                NoticeApi.message(api, userUid, item, item + " 결제가 완료되었습니다.");
                JsonObject answer = new JsonObject();
                answer.addProperty("pay_url", "");
                answer.addProperty("pay_uid", "");
                answer.addProperty("nice_at", "");
                return answer;
            }
        } else if (refusal == null) {
            refusal = CenterApi.payRefusal(fee, request);
        }
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        return api.openPayment(item, CenterApi.price(fee), payUid -> {
            String late = blocker.get();
            if (late == null) {
                takeEffect.accept(payUid);
                NoticeApi.message(api, userUid, item, item + " 결제가 완료되었습니다.");
            } else {
                api.find("payments", "pay_uid", payUid).addProperty("refunded", late);
                NoticeApi.message(api, userUid, item, item + " 결제가 환불되었습니다. " + late);
            }
        });
    }

    /** A new use (01) of the place by the member from start to end, with the payment the request states, stored in its table. */
    static JsonObject newUse(ApiStandIn api, JsonObject user, JsonObject place, JsonObject fee, String start, String end,
                             JsonObject request, String payUid) {
        boolean locker = kind(place).equals("locker");
        String uid = api.newUid(locker ? "OLU" : "OSU");
        JsonObject use = new JsonObject();
        use.addProperty("uid", uid);
        use.addProperty("userUid", ApiStandIn.text(user, "userUid"));
        use.addProperty("centerUid", ApiStandIn.text(place, "centerUid"));
        use.addProperty(locker ? "lockerUid" : "seatUid", ApiStandIn.text(place, "uid"));
        use.addProperty("feeUid", ApiStandIn.text(fee, "uid"));
        use.addProperty("seat_fee_type_cd", ApiStandIn.text(fee, "seat_fee_type_cd"));
        use.addProperty("start", start);
        use.addProperty("end", end);
        use.addProperty("useCd", IN_USE);
        use.addProperty("payTypeCd", ApiStandIn.text(request, "pay_type"));
        use.addProperty("payAmount", ApiStandIn.text(request, "pay_fee"));
        use.addProperty("payDt", ApiStandIn.now());
        use.addProperty("payUid", payUid);
        use.addProperty("barcodeStr", uid.replaceAll("\\D", ""));
        use.addProperty("regDt", ApiStandIn.now());
        api.table(locker ? "lockerUses" : "seatUses").add(use);
        return use;
    }

    /**
     * Extends the member's active use (the request's uid) from its end by the fee's time, with the
     * extension fee (buy type 02 of its seat or locker type) named by the request's feeField; it must
     * not run into the next use of its place. Paid as pay says.
     */
    static JsonObject extend(ApiStandIn api, JsonObject request, String table, String feeField) {
        JsonObject use = own(api, request, table);
        JsonObject place = use == null ? null : place(api, use);
        JsonObject fee = place == null ? null : fee(api, place, ApiStandIn.text(request, feeField), "02");
        String refusal = use == null || !CenterApi.active(use) ? "연장할 수 있는 이용이 없습니다." : fee == null ? NO_FEE : timeRefusal(fee, request);
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        Supplier<String> later = () -> ApiStandIn.shift(ApiStandIn.text(use, "end"), unit(fee), ApiStandIn.number(fee, "seat_time"));
        return pay(api, request, api.member(request), fee, label(api, place) + " 연장",
                () -> CenterApi.active(use) ? takenRefusal(api, place, ApiStandIn.text(use, "end"), later.get(), use) : "연장할 수 있는 이용이 없습니다.",
                payUid -> use.addProperty("end", later.get()));
    }

    /**
     * Cancels the member's reservation (the request's uid) before it starts (02). Not one an
     * administrator registered (payTypeCd ""), nor one paid with prepaid time ("03").
     */
    static JsonObject cancel(ApiStandIn api, JsonObject request, String table) {
        JsonObject use = own(api, request, table);
        String payType = use == null ? "" : ApiStandIn.text(use, "payTypeCd");
        String refusal = use == null || !CenterApi.active(use) ? NO_USE
                : ApiStandIn.now().compareTo(ApiStandIn.text(use, "start")) >= 0 ? "이미 시작된 이용은 취소할 수 없습니다. 센터에 문의해 주세요."
                : payType.isEmpty() ? "관리자가 등록한 이용은 취소할 수 없습니다. 센터에 문의해 주세요."
                : payType.equals(CenterApi.PAY_TIME_PACKAGE) ? "시간패키지로 결제한 이용은 취소할 수 없습니다." : null;
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        use.addProperty("useCd", CANCELLED);
        NoticeApi.message(api, ApiStandIn.text(use, "userUid"), "예약 취소", label(api, place(api, use)) + " 예약이 취소되었습니다.");
        return new JsonObject();
    }

    /**
     * Ends a started, active use now (04). A use paid with prepaid time gets its unused minutes back
     * (ledger 05). Answers the minutes returned, or null when the use cannot be ended.
     */
    private static Integer exit(ApiStandIn api, JsonObject use) {
        String now = ApiStandIn.now();
        if (!CenterApi.active(use) || now.compareTo(ApiStandIn.text(use, "start")) < 0) {
            return null;
        }
        int unused = (int) Math.max(0, ApiStandIn.minutesUntil(ApiStandIn.text(use, "end")));
        boolean prepaid = ApiStandIn.text(use, "payTypeCd").equals(CenterApi.PAY_TIME_PACKAGE);
        if (prepaid && unused > 0) {
            TimePackageApi.add(api, ApiStandIn.text(use, "userUid"), ApiStandIn.text(use, "centerUid"), "05", unused, ApiStandIn.text(use, "feeUid"), "");
        }
        use.addProperty("useCd", EXITED);
        use.addProperty("end", now);
        NoticeApi.message(api, ApiStandIn.text(use, "userUid"), "퇴실", label(api, place(api, use)) + "에서 퇴실하였습니다.");
        return prepaid ? unused : 0;
    }

    /**
     * Moves the member's active seat use (uid) to another free seat of the same type (not a fixed
     * seat) for the rest of its time: the use is closed as changed (03) now (at its start if it has
     * not started) and a new use (01) on the new seat runs from then to the old end.
     */
    private static JsonObject change(ApiStandIn api, JsonObject request) {
        JsonObject use = own(api, request, "seatUses");
        JsonObject seat = use == null ? null : place(api, use);
        JsonObject target = api.find("seats", "uid", ApiStandIn.text(request, "od_seat_uid"));
        String from = use == null ? "" : max(ApiStandIn.now(), ApiStandIn.text(use, "start"));
        String refusal = use == null || !CenterApi.active(use) ? NO_USE
                : ApiStandIn.text(api.find("seatTypes", "uid", ApiStandIn.text(seat, "seatTypeUid")), "seat_type_cd").equals("05") ? "고정석은 자리를 옮길 수 없습니다."
                : target == null || target == seat || !ApiStandIn.text(target, "seatTypeUid").equals(ApiStandIn.text(seat, "seatTypeUid")) ? "옮길 수 없는 좌석입니다."
                : takenRefusal(api, target, from, ApiStandIn.text(use, "end"), use);
        if (refusal != null) {
            return ApiStandIn.fail(refusal);
        }
        JsonObject moved = use.deepCopy();
        String uid = api.newUid("OSU");
        moved.addProperty("uid", uid);
        moved.addProperty("seatUid", ApiStandIn.text(target, "uid"));
        moved.addProperty("start", from);
        moved.addProperty("barcodeStr", uid.replaceAll("\\D", ""));
        moved.addProperty("regDt", ApiStandIn.now());
        use.addProperty("useCd", CHANGED);
        use.addProperty("end", from);
        api.table("seatUses").add(moved);
        NoticeApi.message(api, ApiStandIn.text(use, "userUid"), "자리 이동", label(api, seat) + "에서 " + label(api, target) + "(으)로 자리를 옮겼습니다.");
        return new JsonObject();
    }

    /** The later of two stored times. */
    static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }
}
