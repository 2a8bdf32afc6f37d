/*
 * Walks the locker rental flow through Host, using the api, host and context it inherits, and
 * checks both what the screens show and what the API's tables hold. Helpers reach views the app
 * builds in code by their simple class names (DayView, LockerMap) and read the map screen's
 * private locker list by reflection, so renaming those breaks these tests. The first test rents a
 * locker and checks that nothing is held until the payment is marked paid. The second blanks a
 * type's map image. The third meets each validation popup in the order the flow checks them.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.connection.model.LockerListDataObject;
import kr.co.elbevan.dannian.studycube.popup.center.LockerSelectFinishPopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerDateSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerPayingActivity;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerTypeSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J11 rent a locker: type, start date and plan, locker map (and lockers ending soon), payment. */
public class LockerJobsTest extends AppTestBase {
    private static final String CENTER = "OCE_240101090000001_0001";
    /**
     * rentalPaidBy looks rentals up under this member uid, so payments must be recorded against
     * it.
     */
    private static final String MEMBER = "USR_240101090000001_0001";

    /** Logs in, then opens the locker tab's screen with the extras CenterMainActivity gives it. */
    private LockerTypeSelectActivity openLockerTypes() throws Exception {
        startLoggedIn();
        JsonObject center = api.find("centers", "uid", CENTER);
        Intent intent = new Intent(context, LockerTypeSelectActivity.class);
        intent.putExtra(context.getString(R.string.res_intent_center_uid), CENTER);
        // getAsString on a missing field throws, so the center row must carry centerType and
        // centerName.
        intent.putExtra(context.getString(R.string.res_intent_center_type), center.get("centerType").getAsString());
        intent.putExtra(context.getString(R.string.res_intent_center_name), center.get("centerName").getAsString());
        return host.launch(LockerTypeSelectActivity.class, intent);
    }

    /** Taps the first row of the type list once it has come. */
    private void pickType() throws Exception {
        RecyclerView list = host.top().findViewById(R.id.RVLockerTypeSel);
        // getChildCount counts laid-out row views, so this waits until the types have both arrived
        // and been drawn.
        host.until(() -> list.getChildCount() > 0);
        // A direct click, not host.click, so Robolectric's clock does not move.
        list.getChildAt(0).performClick();
    }

    /** Taps the day on the start calendar. */
    private void tapDay(MaterialCalendarView calendar, CalendarDay day) throws Exception {
        // The search runs twice: once to wait until the cell is shown and enabled, once to take
        // it.
        host.until(() -> dayCell(calendar, day) != null);
        dayCell(calendar, day).performClick();
    }

    /**
     * Depth-first search for a calendar day cell; a DayView that is hidden or disabled is not
     * matched, and a DayView for another day returns null without looking inside it.
     */
    private static View dayCell(View view, CalendarDay day) {
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown() && view.isEnabled()) {
            try {
                // Reflection is needed because the cell class is known only by its simple name; a
                // missing getDate fails the test rather than skipping the cell.
                java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                return day.equals(getDate.invoke(view)) ? view : null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The lockers the map screen got (what it draws, coloured by status). */
    @SuppressWarnings("unchecked")
    private static List<LockerListDataObject.LockerListItemDataObject> lockers(LockerSelectActivity screen) {
        try {
            Field field = LockerSelectActivity.class.getDeclaredField("mArrLockerListData");
            field.setAccessible(true);
            // Returns the field's current list object itself, which refreshedStatus compares by
            // reference.
            return (List<LockerListDataObject.LockerListItemDataObject>) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the locker map, then taps the middle of the locker's box on it. */
    private void tapLocker(LockerSelectActivity screen, LockerListDataObject.LockerListItemDataObject locker) throws Exception {
        ViewGroup root = screen.findViewById(R.id.CLLockerSelect);
        View image = screen.findViewById(R.id.IVLockerSelectContent);
        // Waits until the overlay is attached and laid out; before that the sizes are 0 and every
        // tap lands at the origin.
        host.until(() -> mapOverlay(root) != null && mapOverlay(root).getWidth() > 0);
        // Locker coordinates are in 1000 by 700 units. An image 500 px wide gives ratioX 0.5, so a
        // locker at x 100 with width 40 is tapped at (100 + 20) * 0.5 = 60.
        float ratioX = image.getWidth() / 1000f;
        float ratioY = image.getHeight() / 700f;
        float x = (Integer.parseInt(locker.x) + Integer.parseInt(locker.width) / 2f) * ratioX;
        float y = (Integer.parseInt(locker.y) + Integer.parseInt(locker.height) / 2f) * ratioY;
        long now = SystemClock.uptimeMillis();
        // The point is in the overlay's own coordinates but scaled by the image's size, so it
        // lines up only while both share an origin and size. Only a down event is sent, with no up
        // after it.
        mapOverlay(root).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Looks only at the root's direct children; returns null until the map screen has added the
     * overlay.
     */
    private static View mapOverlay(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getClass().getSimpleName().equals("LockerMap")) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    private String popupText() throws Exception {
        // Waits for the popup to be the top screen, then joins its texts with spaces so callers
        // can use contains.
        return String.join(" ", Host.texts(host.until(CommonTextPopup.class)));
    }

    private void closePopup(Class<? extends Activity> back) throws Exception {
        // host.click moves the clock first, so the confirm tap is not dropped; the wait proves the
        // popup closed back to the expected screen.
        host.click(R.id.BtnCommonTxtPopupConfirm);
        host.until(back);
    }

    @Test
    public void rentingALockerTakesItOnlyOncePaid() throws Exception {
        openLockerTypes();
        pickType();
        host.click(R.id.BtnLockerTypeSelBottomNext);

        // The date screen: the 30-day plan, starting tomorrow.
        LockerDateSelectActivity dates = host.until(LockerDateSelectActivity.class);
        LinearLayout plans = dates.findViewById(R.id.LLLockerResvDateSelUseTime);
        // Exactly two plan rows are expected; the second is the 30-day plan, as the end date
        // checked below shows.
        host.until(() -> plans.getChildCount() == 2);
        plans.getChildAt(1).performClick();
        MaterialCalendarView start = dates.findViewById(R.id.MCVLockerDateSelectStart);
        MaterialCalendarView end = dates.findViewById(R.id.MCVLockerDateSelectEnd);
        // The start may be up to ten months before the end calendar's last day, a real date.
        Calendar lastStart = (Calendar) end.getMaximumDate().getCalendar().clone();
        lastStart.add(Calendar.MONTH, -10);
        assertEquals(CalendarDay.from(lastStart), start.getMaximumDate());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tapDay(start, CalendarDay.from(tomorrow));
        Calendar last = (Calendar) tomorrow.clone();
        // The start day counts as the first of the 30, so the end is 29 days later: starting on
        // day 1, the last day is day 30.
        last.add(Calendar.DATE, 29);
        assertEquals(CalendarDay.from(last), end.getSelectedDate());
        // The end follows from the start and the plan: a tap on another day of it changes nothing.
        Calendar other = (Calendar) last.clone();
        // Takes the day before the end, or the day after when the end falls on the 1st, so the
        // other day stays in the end's month.
        other.add(Calendar.DATE, last.get(Calendar.DATE) > 1 ? -1 : 1);
        tapDay(end, CalendarDay.from(other));
        assertEquals(CalendarDay.from(last), end.getSelectedDate());
        host.click(R.id.BtnLockerDateSelectBottomNext);

        // The locker map: the lockers ending soon, then a free locker.
        LockerSelectActivity map = host.until(LockerSelectActivity.class);
        // The ending-soon button is tapped only once the locker list has arrived.
        host.until(() -> lockersLoaded(map));
        host.click(R.id.btnLockerSelectFinish);
        LockerSelectFinishPopup endingSoon = host.until(LockerSelectFinishPopup.class);
        RecyclerView soon = endingSoon.findViewById(R.id.RVLockerFinishContent);
        host.until(() -> soon.getChildCount() > 0);
        // At least one row text must match the pattern of digits, a space and the unit; on failure
        // the message lists every text.
        assertTrue(Host.texts(endingSoon).toString(), Host.texts(endingSoon).stream().anyMatch(text -> text.matches("\\d+ 일")));
        host.click(R.id.IBtnLockerFinishPopupClose);
        host.until(LockerSelectActivity.class);

        // The API data must hold a locker with status 31, or orElseThrow fails the test.
        LockerListDataObject.LockerListItemDataObject free = lockers(map).stream()
                .filter(locker -> "31".equals(locker.status)).findFirst().orElseThrow(AssertionError::new);
        tapLocker(map, free);

        // Payment: terms, pay type, the rental request. Terms ticked and pay tapped before the fee
        // has come (the stand-in answers nothing while the test holds it) do nothing.
        synchronized (api) {
            host.click(R.id.BtnLockerSelectBottomNext);
            host.until(LockerPayingActivity.class);
            host.click(R.id.IVLockerPayingConfrimIcon);
            host.click(R.id.BtnLockerPaying);
        }
        // After the lock is released, the fee request is answered; this is the same paying screen,
        // taken again from the top.
        LockerPayingActivity paying = host.until(LockerPayingActivity.class);
        // The fee must show before the pay type and pay are tapped; it matches the amount 15000
        // stored on the payment below.
        host.until(() -> Host.texts(paying).contains("15,000 원"));
        host.click(R.id.CLLockerPayingTypeMobile);
        host.click(R.id.BtnLockerPaying);
        PayingActivity page = host.until(PayingActivity.class);
        // The page carries the payment uid as an extra, and the test finds the created payment row
        // by it.
        String payUid = page.getIntent().getStringExtra(context.getString(R.string.res_intent_paying_uid));
        JsonObject payment = api.find("payments", "pay_uid", payUid);
        assertEquals("15000", payment.get("amount").getAsString());

        // Unpaid: the map (refreshed) still shows the locker free, and the member holds no such rental.
        assertFalse(payment.get("paid").getAsBoolean());
        assertEquals("31", refreshedStatus(map, free.uid));
        assertEquals(null, rentalPaidBy(payUid));

        // markPaid changes the payment outside the app; after that the refreshed map shows 34 and
        // the member's locker uses gain one tied to this pay uid.
        api.markPaid(payUid);
        assertEquals("34", refreshedStatus(map, free.uid));
        JsonObject use = rentalPaidBy(payUid);
        assertEquals(free.uid, use.get("lockerUid").getAsString());
        assertTrue(use.get("uid").getAsString().contains("OLU"));
        // Compared as a yyyyMMdd prefix, so any time part after the date is ignored.
        assertTrue(use.get("start").getAsString().startsWith(new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime())));

        // Back from the payment page the flow closes down to the type list.
        page.onBackPressed();
        // Host pops one finishing screen per step, so this one wait covers the whole chain closing
        // down.
        host.until(LockerTypeSelectActivity.class);
    }

    private static boolean lockersLoaded(LockerSelectActivity map) {
        // An empty list counts as not loaded yet, so a center with no lockers would make every
        // wait on this time out.
        return !lockers(map).isEmpty();
    }

    /** The status the map screen (under the payment screens) shows for the locker after its refresh button. */
    private String refreshedStatus(LockerSelectActivity map, String lockerUid) throws Exception {
        List<LockerListDataObject.LockerListItemDataObject> before = lockers(map);
        map.findViewById(R.id.IBtnLockerSelectRefresh).performClick();
        // The wait ends only when the field holds a different, non-empty list object, so the
        // refresh must replace the list rather than refill it in place.
        host.until(() -> lockersLoaded(map) && lockers(map) != before);
        // Fails if the locker is missing from the refreshed list.
        return lockers(map).stream().filter(locker -> locker.uid.equals(lockerUid)).findFirst().orElseThrow(AssertionError::new).status;
    }

    /** The use in the member's locker list (the stand-in's locker uses) that this payment paid for, or null. */
    private JsonObject rentalPaidBy(String payUid) {
        return api.rows("lockerUses", "userUid", MEMBER).stream()
                .filter(use -> use.get("payUid").getAsString().equals(payUid)).findFirst().orElse(null);
    }

    @Test
    public void aLockerTypeWithoutAMapImageShowsItsLockersOnTheDefaultMap() throws Exception {
        JsonObject type = api.find("seatTypes", "uid", "OSP_240101090000004_0004");
        String image = type.get("img").getAsString();
        // The row is changed in place, so the app's next request sees the blank image; finally
        // puts the old value back for later tests.
        type.addProperty("img", "");
        try {
            openLockerTypes();
            pickType();
            host.click(R.id.BtnLockerTypeSelBottomNext);
            LockerDateSelectActivity dates = host.until(LockerDateSelectActivity.class);
            LinearLayout plans = dates.findViewById(R.id.LLLockerResvDateSelUseTime);
            // Whatever plan the screen selects is kept; only the rows' arrival is awaited.
            host.until(() -> plans.getChildCount() > 0);
            host.click(R.id.BtnLockerDateSelectBottomNext);
            LockerSelectActivity map = host.until(LockerSelectActivity.class);
            ViewGroup root = map.findViewById(R.id.CLLockerSelect);
            // Waits for the lockers, and for the overlay to be attached and laid out, before the
            // image's size is read.
            host.until(() -> lockersLoaded(map) && mapOverlay(root) != null && mapOverlay(root).getWidth() > 0);
            View content = map.findViewById(R.id.IVLockerSelectContent);
            assertEquals(content.getWidth(), content.getHeight()); // the default map is square
        } finally {
            type.addProperty("img", image);
        }
    }

    @Test
    public void eachCheckOnTheWayShowsItsPopup() throws Exception {
        openLockerTypes();
        // Next with no type picked must show the type alert.
        host.click(R.id.BtnLockerTypeSelBottomNext);
        assertTrue(popupText().contains(context.getString(R.string.res_seat_resv_type_select_type_alert)));
        closePopup(LockerTypeSelectActivity.class);
        pickType();
        host.click(R.id.BtnLockerTypeSelBottomNext);

        LockerDateSelectActivity dates = host.until(LockerDateSelectActivity.class);
        LinearLayout plans = dates.findViewById(R.id.LLLockerResvDateSelUseTime);
        host.until(() -> plans.getChildCount() > 0);
        // The screen left open past midnight: its start day (here yesterday) is then in the past.
        MaterialCalendarView start = dates.findViewById(R.id.MCVLockerDateSelectStart);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Moving the minimum back a day makes yesterday's cell enabled, so tapDay can find and tap
        // it.
        start.state().edit().setMinimumDate(yesterday).commit();
        tapDay(start, CalendarDay.from(yesterday));
        host.click(R.id.BtnLockerDateSelectBottomNext);
        assertTrue(popupText().contains(context.getString(R.string.res_locker_resv_date_select_start_date_error)));
        closePopup(LockerDateSelectActivity.class);
        // Today passes the start check.
        tapDay(start, CalendarDay.today());
        host.click(R.id.BtnLockerDateSelectBottomNext);

        LockerSelectActivity map = host.until(LockerSelectActivity.class);
        // Next before any locker is tapped must show the locker alert; this needs no locker data,
        // so the lockers are awaited only afterwards.
        host.click(R.id.BtnLockerSelectBottomNext);
        assertTrue(popupText().contains(context.getString(R.string.res_locker_select_select_locker_alert)));
        closePopup(LockerSelectActivity.class);

        host.until(() -> lockersLoaded(map));
        // The API data must hold a locker with status 33; tapping it must give the failure popup.
        LockerListDataObject.LockerListItemDataObject blocked = lockers(map).stream()
                .filter(locker -> "33".equals(locker.status)).findFirst().orElseThrow(AssertionError::new);
        tapLocker(map, blocked);
        assertTrue(popupText().contains(context.getString(R.string.res_locker_select_fail)));
        closePopup(LockerSelectActivity.class);

        LockerListDataObject.LockerListItemDataObject free = lockers(map).stream()
                .filter(locker -> "31".equals(locker.status)).findFirst().orElseThrow(AssertionError::new);
        tapLocker(map, free);
        host.click(R.id.BtnLockerSelectBottomNext);
        host.until(LockerPayingActivity.class);
        // The size before paying shows that pay with the terms unticked creates no payment.
        int payments = api.table("payments").size();
        host.click(R.id.BtnLockerPaying);
        assertTrue(popupText().contains(context.getString(R.string.res_seat_resv_paying_term_check)));
        closePopup(LockerPayingActivity.class);
        assertEquals(payments, api.table("payments").size());
    }
}
