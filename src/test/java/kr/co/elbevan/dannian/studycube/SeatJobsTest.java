/*
 * Reserves seats at the study café center, by card through the payment page and with prepaid time,
 * and checks the guards of each screen on the way. Each test enters from CenterMainActivity
 * through openSeatTypes, then picks the 1인석 type and a buy type in toDateScreen. It picks a day on
 * the calendar with pickDay and a seat on the map by status code or uid with seat. Results are
 * read back from the backend tables seatUses, payments and prepaid. Tests that change seeded rows,
 * such as a seat type's image, a plan's limit time or a prepaid row, put them back in finally.
 */
package kr.co.elbevan.dannian.studycube;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.elbevan.dannian.studycube.common.Custom.SeatSelectButton;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.popup.center.SeatResvSelectFinishPopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.center.main.CenterMainActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatBuyTypeSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatResvDateSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatResvPayingActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatResvSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatTypeSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J8 reserve a seat: by card (paid through the gateway) and with prepaid time, and the screens' checks. */
public class SeatJobsTest extends AppTestBase {
    /**
     * The center and member whose seats, plans and prepaid ledger the backend seeds.
     */
    private static final String CENTER = "OCE_240101090000001_0001";
    private static final String USER = "USR_240101090000001_0001";

    @Test
    public void reservesASeatByCardWhichTakesEffectOncePaid() throws Exception {
        // A card reservation three days ahead, on the first free seat (status 31).
        SeatResvSelectActivity map = toSeatMap(R.id.CLSeatPayingBuyTypeCard, 3);
        SeatSelectButton seat = seat(map, "31");
        tap(seat);
        // Terms ticked and pay tapped before the fee has come (the stand-in answers nothing while
        // the test holds it) do nothing.
        synchronized (api) {
            host.click(R.id.BtnSeatResvSelectBottomNext);
            host.until(SeatResvPayingActivity.class);
            host.click(R.id.IVSeatPayingConfrimIcon);
            host.click(R.id.BtnSeatPaying);
        }
        // The seat name appearing shows the fee has arrived. The fee is then 3,000 원, and one tap
        // on pay suffices because the terms tick made while locked still holds.
        host.until(() -> text(R.id.TVSeatPayingInfoSeatName).equals(seat.mItem.seat_name + " 번"));
        assertEquals("3,000 원", text(R.id.TVSeatPayingFinalResultFee));
        host.click(R.id.BtnSeatPaying);

        PayingActivity page = host.until(PayingActivity.class);
        String payUid = page.getIntent().getStringExtra(context.getString(R.string.res_intent_paying_uid));
        // Before markPaid, the payment row exists unpaid and the seat has no use that day.
        assertFalse(api.find("payments", "pay_uid", payUid).get("paid").getAsBoolean());
        assertTrue(uses(seat.mItem.uid, 3).isEmpty());

        api.markPaid(payUid);
        // Leaving the page after payment returns to the center's main screen, and the reservation
        // then exists once, tied to the payment's uid.
        page.onBackPressed();
        host.until(CenterMainActivity.class);
        List<JsonObject> uses = uses(seat.mItem.uid, 3);
        assertEquals(1, uses.size());
        assertEquals(payUid, uses.get(0).get("payUid").getAsString());
        // The same seat map again: the seat is now taken, by the member (34).
        SeatResvSelectActivity again = host.launch(SeatResvSelectActivity.class, map.getIntent());
        // Relaunching the map with the old intent reloads the seats, and the same seat now reports
        // status 34.
        assertEquals("34", seat(again, seat.mItem.uid).mItem.status);
    }

    @Test
    public void reservesASeatWithPrepaidTimeDeductingItsMinutesAtOnce() throws Exception {
        // The prepaid balance before the reservation, summed from the ledger by prepaidMinutes.
        int before = prepaidMinutes();
        SeatResvSelectActivity map = toSeatMap(R.id.CLSeatPayingBuyTypeTime, 4);
        SeatSelectButton seat = seat(map, "31");
        tap(seat);
        host.click(R.id.BtnSeatResvSelectBottomNext);
        SeatResvPayingActivity paying = host.until(SeatResvPayingActivity.class);
        View timePackage = paying.findViewById(R.id.CLSeatPayingTypeTimePackage);
        host.until(() -> timePackage.getVisibility() == View.VISIBLE);
        // Choosing the time package asks for a no-refund confirmation, after which the card fee is
        // 0 원.
        host.click(R.id.CLSeatPayingTypeTimePackage);
        confirm("환불이 불가능합니다");
        host.until(() -> host.top() == paying && text(R.id.TVSeatPayingFinalResultFee).equals("0 원"));
        host.click(R.id.IVSeatPayingConfrimIcon);
        host.click(R.id.BtnSeatPaying);

        confirm(context.getString(R.string.res_seat_resv_paying_complete));
        // The minutes are taken at once, with no payment page: the balance drops by 120 and the
        // use is recorded with payTypeCd 03.
        assertEquals(before - 120, prepaidMinutes());
        host.until(CenterMainActivity.class);
        List<JsonObject> uses = uses(seat.mItem.uid, 4);
        assertEquals(1, uses.size());
        assertEquals("03", uses.get(0).get("payTypeCd").getAsString());
    }

    @Test
    public void aSeatTypeWithoutAMapImageShowsItsSeatsOnTheDefaultMap() throws Exception {
        JsonObject type = api.find("seatTypes", "uid", "OSP_240101090000001_0001");
        String image = type.get("img").getAsString();
        type.addProperty("img", "");
        try {
            SeatResvSelectActivity map = toSeatMap(R.id.CLSeatPayingBuyTypeCard, 2);
            SeatSelectButton seat = seat(map, "31");
            // A positive height shows the seat button was laid out on the default map rather than
            // left unsized.
            assertTrue(seat.getLayoutParams().height > 0);
            tap(seat);
            host.click(R.id.BtnSeatResvSelectBottomNext);
            host.until(SeatResvPayingActivity.class);
        } finally {
            type.addProperty("img", image);
        }
    }

    @Test
    public void theWayToTheSeatMapChecksTypeStartTimeAndSeat() throws Exception {
        // Counted first, so the end of the test can show that none of the refusals created a
        // payment.
        int payments = api.table("payments").size();
        openSeatTypes();
        // Next with no seat type chosen raises a popup.
        host.click(R.id.BtnSeatTypeSelBottomNext);
        confirm(context.getString(R.string.res_seat_resv_type_select_type_alert));
        SeatResvDateSelectActivity date = toDateScreen(R.id.CLSeatPayingBuyTypeCard);
        TimePicker picker = date.findViewById(R.id.TPSeatResvDateSelStartTime);
        Calendar past = Calendar.getInstance();
        // A start 61 minutes ago is refused. If that falls on the previous day, 00:00 today is
        // used instead, which is still past: at 00:30, −61 min gives 23:29 the day before, so
        // 00:00 is picked, 30 minutes ago.
        past.add(Calendar.MINUTE, -61);
        if (past.get(Calendar.DATE) != Calendar.getInstance().get(Calendar.DATE)) {
            past = Calendar.getInstance();
            past.set(Calendar.HOUR_OF_DAY, 0);
            past.set(Calendar.MINUTE, 0);
        }
        picker.setHour(past.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(past.get(Calendar.MINUTE));
        host.click(R.id.BtnSeatResvDateSelBottomNext);
        confirm(context.getString(R.string.res_seat_resv_date_sel_start_time_error));

        // Soon, while another member sits on a seat of this type (seed: now .. now+6h).
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 10);
        host.until(() -> host.top() == date);
        // Both day and time are set ten minutes ahead, since now + 10 min may fall on the next
        // day.
        pickDay(date.findViewById(R.id.MCVSeatResvDateSelStart), soon);
        picker.setHour(soon.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(soon.get(Calendar.MINUTE));
        host.click(R.id.BtnSeatResvDateSelBottomNext);
        SeatResvSelectActivity map = host.until(SeatResvSelectActivity.class);
        // A free seat, then a taken and a blocked one: those leave no seat chosen.
        tap(seat(map, "31"));
        SeatSelectButton taken = seat(map, "32");
        tap(taken);
        confirm(context.getString(R.string.res_seat_resv_date_sel_reserved));
        tap(seat(map, "33"));
        confirm(context.getString(R.string.res_seat_resv_date_sel_block));
        host.until(() -> host.top() == map);
        host.click(R.id.BtnSeatResvSelectBottomNext);
        confirm(context.getString(R.string.res_seat_resv_select_select_seat_alert));

        // The seats-ending-soon popup lists the taken seat.
        host.until(() -> host.top() == map);
        host.click(R.id.BtnSeatResvSelectFinish);
        SeatResvSelectFinishPopup ending = host.until(SeatResvSelectFinishPopup.class);
        // The popup loads its list, so the test waits for the taken seat's name to appear.
        host.until(() -> Host.texts(ending).contains(taken.mItem.seat_name));
        assertEquals(payments, api.table("payments").size());
    }

    @Test
    public void aPastStartAcceptedInItsPopupKeepsThePlanChosen() throws Exception {
        // The morning plan (4 hours, cheaper than the plain 4-hour plan) began half an hour ago.
        JsonObject fee = api.find("fees", "uid", "OSF_240101090000006_0006");
        // The original limit time, put back in finally.
        String limit = fee.get("Limit_time").getAsString();
        Calendar began = Calendar.getInstance();
        began.add(Calendar.MINUTE, -30);
        boolean today = began.get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE);
        // The plan's limit time becomes the HHmm of half an hour ago. If that was the previous
        // day, 0000 is used, which is also past.
        fee.addProperty("Limit_time", today ? new SimpleDateFormat("HHmm").format(began.getTime()) : "0000");
        try {
            openSeatTypes();
            SeatResvDateSelectActivity date = toDateScreen(R.id.CLSeatPayingBuyTypeCard);
            tap(find(date.getWindow().getDecorView(), "오전권"));
            host.click(R.id.BtnSeatResvDateSelBottomNext);
            // Accepting the past-start popup goes on to the map with the same plan.
            confirm("시작 시간이 현재 시간보다 과거입니다");
            SeatResvSelectActivity map = host.until(SeatResvSelectActivity.class);
            SeatSelectButton seat = seat(map, "31");
            tap(seat);
            host.click(R.id.BtnSeatResvSelectBottomNext);
            host.until(SeatResvPayingActivity.class);
            host.until(() -> text(R.id.TVSeatPayingInfoSeatName).equals(seat.mItem.seat_name + " 번"));
            // 4,000 원 is the chosen plan's fee, so the choice survived the popup.
            assertEquals("4,000 원", text(R.id.TVSeatPayingFinalResultFee));
        } finally {
            fee.addProperty("Limit_time", limit);
        }
    }

    @Test
    public void payingChecksTheTermsAndThePrepaidTimeLeft() throws Exception {
        // The member has 3 hours of prepaid time here for this test, whatever others bought or used.
        JsonObject fixture = new JsonObject();
        // The fixture row sets the balance to exactly 180 minutes, because a 04 row subtracts and
        // a 03 row adds. With 300 minutes, extra = 120 and a 04 row of 120 leaves 180. With 150
        // minutes, extra = −30 and a 03 row of 30 brings it to 180.
        int extra = prepaidMinutes() - 180;
        fixture.addProperty("uid", "OPP_SEATJOBS_FIXTURE");
        fixture.addProperty("userUid", USER);
        fixture.addProperty("centerUid", CENTER);
        fixture.addProperty("prepaidCd", extra > 0 ? "04" : "03");
        fixture.addProperty("minutes", String.valueOf(Math.abs(extra)));
        fixture.addProperty("regDt", "20240101000000");
        api.table("prepaid").add(fixture);
        try {
            int payments = api.table("payments").size();
            openSeatTypes();
            SeatResvDateSelectActivity date = toDateScreen(R.id.CLSeatPayingBuyTypeTime);
            // The 12-hour plan needs 720 minutes, more than the 180 left.
            tap(find(date.getWindow().getDecorView(), "12 시간"));
            pickDay(date.findViewById(R.id.MCVSeatResvDateSelStart), daysAhead(5));
            host.click(R.id.BtnSeatResvDateSelBottomNext);
            SeatResvSelectActivity map = host.until(SeatResvSelectActivity.class);
            tap(seat(map, "31"));
            host.click(R.id.BtnSeatResvSelectBottomNext);
            SeatResvPayingActivity paying = host.until(SeatResvPayingActivity.class);
            View timePackage = paying.findViewById(R.id.CLSeatPayingTypeTimePackage);
            host.until(() -> timePackage.getVisibility() == View.VISIBLE);

            // Paying with the terms unticked is refused first.
            host.click(R.id.BtnSeatPaying);
            confirm(context.getString(R.string.res_seat_resv_paying_term_check));
            host.until(() -> host.top() == paying);
            host.click(R.id.CLSeatPayingTypeTimePackage);
            confirm("환불이 불가능합니다");
            // After the no-refund popup the shortage popup follows, and the time package is not
            // applied.
            confirm(context.getString(R.string.res_seat_resv_paying_time_package_not_remain));
            host.until(() -> host.top() == paying);
            // The card fee stays 9,000 원, no payment row is added, and the balance stays 180.
            assertEquals("9,000 원", text(R.id.TVSeatPayingFinalResultFee));
            assertEquals(payments, api.table("payments").size());
            assertEquals(180, prepaidMinutes());
        } finally {
            api.table("prepaid").remove(fixture);
        }
    }

    @Test
    public void aFixedSeatsDayPlanIsNotOfferedPrepaidTime() throws Exception {
        openSeatTypes();
        chooseSeatType("고정석"); // fixed seats have no buy type step
        SeatResvDateSelectActivity date = host.until(SeatResvDateSelectActivity.class);
        host.until(() -> find(date.getWindow().getDecorView(), "7 일") != null);
        tap(find(date.getWindow().getDecorView(), "7 일"));
        pickDay(date.findViewById(R.id.MCVSeatResvDateSelStart), daysAhead(6));
        host.click(R.id.BtnSeatResvDateSelBottomNext); // shows the period
        // The clock moves on, so the second tap on the same button is not taken as a double tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        host.click(R.id.BtnSeatResvDateSelBottomNext);
        SeatResvSelectActivity map = host.until(SeatResvSelectActivity.class);
        tap(seat(map, "31"));
        host.click(R.id.BtnSeatResvSelectBottomNext);
        SeatResvPayingActivity paying = host.until(SeatResvPayingActivity.class);
        host.until(() -> text(R.id.TVSeatPayingFinalResultFee).equals("80,000 원"));
        // Runs the looper half a second more, so a late showing of the time package option would
        // be caught.
        host.run(500);
        assertEquals(View.GONE, paying.findViewById(R.id.CLSeatPayingTypeTimePackage).getVisibility());
    }

    /** Opens the center as the home screen does, taps the seat tab and goes up to the seat map of a day ahead. */
    private SeatResvSelectActivity toSeatMap(int buyType, int daysAhead) throws Exception {
        openSeatTypes();
        SeatResvDateSelectActivity date = toDateScreen(buyType);
        // The day is counted from now, and Next then opens the map.
        pickDay(date.findViewById(R.id.MCVSeatResvDateSelStart), daysAhead(daysAhead));
        host.click(R.id.BtnSeatResvDateSelBottomNext);
        return host.until(SeatResvSelectActivity.class);
    }

    /** From the seat types: the single seat, the buy type, up to the date screen with its plans. */
    private SeatResvDateSelectActivity toDateScreen(int buyType) throws Exception {
        chooseSeatType("1인석");
        host.until(SeatBuyTypeSelectActivity.class);
        host.click(buyType);
        host.click(R.id.BtnSeatBuyTypeSelBottomNext);
        SeatResvDateSelectActivity date = host.until(SeatResvDateSelectActivity.class);
        ViewGroup plans = date.findViewById(R.id.LLSeatResvDateSelUseTime);
        // Waits for at least one plan in the use-time list, since choosing a plan or a day acts on
        // it.
        host.until(() -> plans.getChildCount() > 0);
        return date;
    }

    /** Taps the seat type of that title and goes on. */
    private void chooseSeatType(String title) throws Exception {
        SeatTypeSelectActivity types = host.until(SeatTypeSelectActivity.class);
        // Waits for the title to appear, since the seat types load after the screen opens.
        host.until(() -> find(types.getWindow().getDecorView(), title) != null);
        tap(find(types.getWindow().getDecorView(), title));
        host.click(R.id.BtnSeatTypeSelBottomNext);
    }

    private static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    private SeatTypeSelectActivity openSeatTypes() throws Exception {
        // Logging in happens here, since the class has no @Before and every test starts from this
        // method.
        startLoggedIn();
        Intent intent = new Intent(context, CenterMainActivity.class);
        intent.putExtra(context.getString(R.string.res_intent_center_uid), CENTER);
        intent.putExtra(context.getString(R.string.res_intent_center_type), "01");
        CenterMainActivity center = host.launch(CenterMainActivity.class, intent);
        // Waits for the center name, so the tab is tapped only after the main screen has loaded.
        host.until(() -> ((TextView) center.findViewById(R.id.TVCenterMainName)).getText().length() > 0);
        host.click(R.id.IBtnCenterMainTabSeat);
        return host.until(SeatTypeSelectActivity.class);
    }

    /** Taps a day on the calendar, after turning it to that day's month. */
    private void pickDay(MaterialCalendarView calendar, Calendar day) throws Exception {
        CalendarDay target = CalendarDay.from(day);
        // Turns the calendar to the target's month without animation, then lets it lay out for 200
        // ms before searching for the day's view.
        calendar.setCurrentDate(target, false);
        host.run(200);
        View view = dayView(calendar, target);
        assertNotNull("day " + target, view);
        tap(view);
    }

    private static View dayView(View view, CalendarDay target) throws Exception {
        // Day cells are matched by simple class name, and their date is read through the public
        // getDate by reflection. setAccessible lets the call go through even when the class itself
        // is not public.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return target.equals(getDate.invoke(view)) ? view : null;
        }
        // The search is depth first; the first match in child order wins, and null means none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), target);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the seat buttons on the map and answers the first of that status (or that uid). */
    private SeatSelectButton seat(SeatResvSelectActivity map, String statusOrUid) throws Exception {
        ViewGroup seats = map.findViewById(R.id.CLSeatResvSelectBG);
        // Waits until at least one seat button is on the map, then returns the first in child
        // order whose status or uid equals the argument.
        host.until(() -> buttons(seats).size() > 0);
        for (SeatSelectButton button : buttons(seats)) {
            if (statusOrUid.equals(button.mItem.status) || statusOrUid.equals(button.mItem.uid)) {
                return button;
            }
        }
        throw new AssertionError("no seat " + statusOrUid);
    }

    private static List<SeatSelectButton> buttons(ViewGroup group) {
        List<SeatSelectButton> buttons = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only direct children are looked at; seat buttons nested deeper are not collected.
            if (group.getChildAt(i) instanceof SeatSelectButton) {
                buttons.add((SeatSelectButton) group.getChildAt(i));
            }
        }
        return buttons;
    }

    /** The member's uses of a seat starting that many days ahead. */
    private List<JsonObject> uses(String seatUid, int daysAhead) {
        // Keeps only the member's uses of the seat whose start begins with that day's yyyyMMdd.
        String day = new SimpleDateFormat("yyyyMMdd").format(daysAhead(daysAhead).getTime());
        List<JsonObject> uses = api.rows("seatUses", "seatUid", seatUid);
        uses.removeIf(use -> !use.get("userUid").getAsString().equals(USER) || !use.get("start").getAsString().startsWith(day));
        return uses;
    }

    /** The member's prepaid minutes at the center, from the stand-in's ledger. */
    private int prepaidMinutes() {
        int minutes = 0;
        for (JsonObject row : api.rows("prepaid", "userUid", USER)) {
            if (row.get("centerUid").getAsString().equals(CENTER)) {
                String cd = row.get("prepaidCd").getAsString();
                // Codes 02 and 04 subtract and all others add. Rows of 600 (01), 120 (02) and 30
                // (04) give 450.
                minutes += (cd.equals("02") || cd.equals("04") ? -1 : 1) * Integer.parseInt(row.get("minutes").getAsString());
            }
        }
        return minutes;
    }

    private void confirm(String content) throws Exception {
        // Always answers with the confirm button, then waits for the popup to leave the top.
        CommonTextPopup popup = host.until(CommonTextPopup.class);
        assertTrue(Host.texts(popup).toString(), String.join(" ", Host.texts(popup)).contains(content));
        host.click(R.id.BtnCommonTxtPopupConfirm);
        host.until(() -> host.top() != popup);
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Climbs from a label to the nearest ancestor with a click listener, so a tap on text
        // inside a row or a calendar cell clicks the row. The clock moves on first to keep taps
        // apart.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Exact text match, searched depth first; null when nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
