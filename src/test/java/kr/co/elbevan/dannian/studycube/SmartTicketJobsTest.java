/*
 * Drives the smart ticket screen under Robolectric the way a logged-in member would, then checks
 * both the views and the rows of the shared api tables that the app's calls change. Most tests
 * copy the seeded running use into a fresh seat or locker use and open that ticket through the
 * selector (openTicket). They then click through popups and payment screens, using host.until to
 * wait for each asynchronous answer. Push tests hand a message straight to the messaging service
 * and inspect the posted notification and the recorded popup intent. The api tables outlive a
 * single test, so a test that edits a seeded row restores it in a finally block.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.elbevan.dannian.studycube.common.Custom.SeatSelectButton;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.fcm.MyFirebaseMessagingService;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.popup.smart_key.SmartKeyTimeExtentionPopup;
import kr.co.elbevan.dannian.studycube.popup.smart_key.SmartTicketSelectPopup;
import kr.co.elbevan.dannian.studycube.services.SmartTicket.SeatChangeFragment;
import kr.co.elbevan.dannian.studycube.services.SmartTicket.SmartTicketActivity;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerPayingActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatResvPayingActivity;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J15-J20 the smart ticket from the main screen (key, exit, extension, seat change, cancel) and
 * J18/J30 push messages, the test playing the push server.
 */
public class SmartTicketJobsTest extends AppTestBase {
    /**
     * Uids of seeded rows used as they stand; CENTER and SEAT_TYPE are only placed into push data
     * or looked up.
     */
    private static final String CENTER = "OCE_240101090000001_0001";
    private static final String USER = "USR_240101090000001_0001";
    private static final String SEAT_TYPE = "OSP_240101090000001_0001";
    /** Seats of 1인석 no seeded use holds now; each test that makes uses has its own. */
    private static final String SEAT_7 = "OSE_240101090000007_0007";
    private static final String SEAT_8 = "OSE_240101090000008_0008";
    private static final String SEAT_9 = "OSE_240101090000009_0009";
    private static final String SEAT_10 = "OSE_240101090000010_0010";
    private static final String SEAT_11 = "OSE_240101090000011_0011";
    /** Seeded: the member's running use of seat 3 (1인석), now-60m .. now+3h. */
    private static final String RUNNING = "OSU_240101090000001_0001";
    /** Seeded: the member's locker 4, now-2d .. now+27d. */
    private static final String LOCKER_USE = "OLU_240101090000001_0001";

    @Test
    public void smartKeyShowsThePaidUseAndTheSelectorSwitchesTickets() throws Exception {
        // openTicket returns only after the key shows this seat name, so every text read below
        // comes from this ticket's key.
        SmartTicketActivity ticket = openTicket(RUNNING, "3 번 (1인석)");
        JsonObject use = api.find("seatUses", "uid", RUNNING);
        assertEquals("샘플 스터디카페 강남점", text(R.id.TVSmartKeyCenterInfo));
        // The seeded use runs from 60 minutes before now to 3 hours after, a 4-hour span, which is
        // where the hour count in the expected text comes from.
        assertEquals(shown(use, "start") + " ~ \n" + shown(use, "end") + "(4시간)", text(R.id.TVSmartKeyUseTime));
        // Two candidate texts are accepted because the minute can roll over between the key
        // drawing and this check; the shown text is the failure message.
        assertTrue(text(R.id.TVSmartKeyInfoRemainTime), remaining(use).contains(text(R.id.TVSmartKeyInfoRemainTime)));
        ImageView barcode = ticket.findViewById(R.id.IVSmartKeyBarcode);
        assertTrue(barcode.getDrawable() instanceof BitmapDrawable);
        // The selector button shows because the member holds more than one use here, at least the
        // seeded seat and locker uses.
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.IBtnAnotherTicket).getVisibility());

        host.click(R.id.IBtnAnotherTicket);
        pick(host.until(SmartTicketSelectPopup.class), LOCKER_USE);
        host.until(() -> host.top() == ticket && text(R.id.TVSmartKeySeatName).equals("사물함 4 번"));
        // After switching to the locker use, the seat change entry is hidden on the key.
        assertEquals(View.GONE, ticket.findViewById(R.id.CLSmartTicketBottomSeatChange).getVisibility());
    }

    @Test
    public void requestExitEndsTheUseAndTheExitAlarmRemindsTheMember() throws Exception {
        // A use that started 30 minutes ago and ends in 2 hours.
        JsonObject use = seatUse(SEAT_8, -30, 120);
        openTicket(uid(use), "8 번 (1인석)");
        // The message count is taken first, so the reminder can be read by index as the first row
        // added after it.
        int messages = api.table("messages").size();
        host.click(R.id.BtnFinishAlram);
        host.until(() -> api.table("messages").size() > messages);
        JsonObject reminder = api.table("messages").get(messages).getAsJsonObject();
        assertTrue(reminder.toString(), reminder.get("sendText").getAsString().contains("좌석 8번 이용 종료까지"));

        host.click(R.id.BtnRequestExit);
        // The button is fetched once, so the wait below watches this same view and does not look
        // it up again on whatever screen is on top.
        View exit = host.top().findViewById(R.id.BtnRequestExit);
        host.until(() -> !exit.isEnabled());
        // The app changed the very JsonObject that seatUse added to the table, so the new use code
        // can be read from the local reference.
        assertEquals("04", use.get("useCd").getAsString());
    }

    @Test
    public void timeExtensionFromTheKeyMovesTheEndOnlyOncePaid() throws Exception {
        // This use ends in 60 minutes.
        JsonObject use = seatUse(SEAT_11, -30, 60);
        String end = use.get("end").getAsString();
        openTicket(uid(use), "11 번 (1인석)");
        host.click(R.id.IBtnSmartKeyTimeExtension);
        SmartKeyTimeExtentionPopup extension = host.until(SmartKeyTimeExtentionPopup.class);
        LinearLayout plans = extension.findViewById(R.id.LLSmartTicketTimeExtentionPopup);
        // Two plan rows must be listed before confirm is pressed, or confirm would find nothing to
        // buy.
        host.until(() -> plans.getChildCount() == 2);
        host.click(R.id.BtnSmartTicketTimeExtentionPopupConfirm);
        host.until(SeatResvPayingActivity.class);
        host.until(() -> "1,500 원".equals(text(R.id.TVSeatPayingFinalResultFee)));
        // The consent icon is ticked before the pay button is pressed.
        host.click(R.id.IVSeatPayingConfrimIcon);
        host.click(R.id.BtnSeatPaying);

        PayingActivity page = host.until(PayingActivity.class);
        String payUid = page.getIntent().getStringExtra(context.getString(R.string.res_intent_paying_uid));
        // Reaching the payment page alone leaves the end unchanged; the end moves only once the
        // payment is marked paid.
        assertEquals(end, use.get("end").getAsString());
        api.markPaid(payUid);
        // One hour is 3,600,000 ms added to the old end, so an end of 12:00:00 becomes 13:00:00 in
        // the same stamp format.
        assertEquals(stampOf(time(end).getTime() + 3_600_000L), use.get("end").getAsString());
        page.onBackPressed();
        host.until(SmartTicketActivity.class);
    }

    @Test
    public void aPayFilterWithNoPlanListsNoneAndConfirmWaitsForAPlan() throws Exception {
        // The 1인석 extensions are sold for money only: the prepaid-time filter has no plan.
        List<JsonObject> fees = Arrays.asList(api.find("fees", "uid", "OSF_240101090000007_0007"), api.find("fees", "uid", "OSF_240101090000008_0008"));
        // "02" is written into the status field that the time-only filter reads.
        fees.forEach(fee -> fee.addProperty("prepaid_fee_status_cd", "02"));
        try {
            openTicket(RUNNING, "3 번 (1인석)");
            host.click(R.id.IBtnSmartKeyTimeExtension);
            SmartKeyTimeExtentionPopup extension = host.until(SmartKeyTimeExtentionPopup.class);
            LinearLayout plans = extension.findViewById(R.id.LLSmartTicketTimeExtentionPopup);
            host.until(() -> plans.getChildCount() == 2);
            // With the time-only filter, no plan rows remain.
            host.click(R.id.CheckBoxTIME);
            assertEquals(0, plans.getChildCount());
            host.click(R.id.BtnSmartTicketTimeExtentionPopupConfirm);
            // Lets pending work run for a while, so that a confirm which opened another screen
            // would have done so by now.
            host.run(300);
            // The popup is still on top because confirm with no plan selected opened nothing.
            assertTrue(String.valueOf(host.top()), host.top() == extension);
            host.click(R.id.CheckBoxCARDnTIME);
            // The card-and-time filter lists both plans again.
            assertEquals(2, plans.getChildCount());
        } finally {
            // Restores "01", because the fee rows are shared with every later test.
            fees.forEach(fee -> fee.addProperty("prepaid_fee_status_cd", "01"));
        }
    }

    @Test
    public void lockerExtensionFromTheKeyIsPaidThroughTheLockerPaymentScreen() throws Exception {
        // deepCopy keeps the seeded locker use unchanged, and nanoTime gives the copy a uid no
        // other row has.
        JsonObject use = api.find("lockerUses", "uid", LOCKER_USE).deepCopy();
        use.addProperty("uid", "OLU_" + System.nanoTime());
        use.addProperty("lockerUid", "OLK_240101090000011_0011");
        // The copy started a day ago and ends in six days.
        use.addProperty("start", stamp(-24 * 60));
        use.addProperty("end", stamp(6 * 24 * 60));
        use.addProperty("regDt", stamp(0));
        // Added while holding the api lock, the same lock the detail-loading test holds to keep
        // answers from arriving.
        synchronized (api) {
            api.table("lockerUses").add(use);
        }
        String end = use.get("end").getAsString();
        openTicket(uid(use), "사물함 11 번");
        host.click(R.id.IBtnSmartKeyTimeExtension);
        SmartKeyTimeExtentionPopup extension = host.until(SmartKeyTimeExtentionPopup.class);
        LinearLayout plans = extension.findViewById(R.id.LLSmartTicketTimeExtentionPopup);
        host.until(() -> plans.getChildCount() == 2);
        host.click(R.id.BtnSmartTicketTimeExtentionPopupConfirm);
        LockerPayingActivity paying = host.until(LockerPayingActivity.class);
        // Host.texts gathers the screen's texts, and the wait holds until the priced plan appears
        // among them.
        host.until(() -> Host.texts(paying).contains("5,000 원"));
        host.click(R.id.IVLockerPayingConfrimIcon);
        host.click(R.id.BtnLockerPaying);

        PayingActivity page = host.until(PayingActivity.class);
        assertEquals(end, use.get("end").getAsString());
        api.markPaid(page.getIntent().getStringExtra(context.getString(R.string.res_intent_paying_uid)));
        // The locker plan adds seven days, 7 × 86,400,000 ms, to the old end.
        assertEquals(stampOf(time(end).getTime() + 7 * 86_400_000L), use.get("end").getAsString());
    }

    @Test
    public void aPushOfASeatEndingSoonOffersTheExtension() throws Exception {
        // A use that ends in five minutes, matching the five-minute remaining time in the push.
        JsonObject use = seatUse(SEAT_9, -60, 5);
        Map<String, String> data = new HashMap<>();
        data.put("title", "스마트티켓");
        data.put("desc", "이용 종료 5분 전입니다.");
        data.put("type", "seat");
        data.put("seat_remain_time", "5");
        // The push carries the end as yyyy-MM-dd HH:mm:ss, while the table stores yyyyMMddHHmmss,
        // so the stored stamp is parsed and then reformatted.
        data.put("seat_use_edate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time(use.get("end").getAsString())));
        data.put("center_uid", CENTER);
        data.put("seat_uid", use.get("seatUid").getAsString());
        data.put("seat_use_uid", uid(use));
        data.put("seat_name", "9");
        data.put("od_seat_type_uid", SEAT_TYPE);
        data.put("seat_type_cd", "01");
        push(data);

        assertEquals("스마트티켓", shadowOf(notification()).getContentTitle());
        // Robolectric only records activity starts, so the popup is launched by hand from the
        // intent the service recorded.
        CommonTextPopup popup = host.launch(CommonTextPopup.class, pushed());
        assertTrue(Host.texts(popup).toString(), Host.texts(popup).contains("스마트티켓의 남은 시간이 5분입니다.\n시간을 연장하시겠습니까?"));
        // Confirming the offer opens the extension popup for this use.
        host.click(R.id.BtnCommonTxtPopupConfirm);
        SmartKeyTimeExtentionPopup extension = host.until(SmartKeyTimeExtentionPopup.class);
        LinearLayout plans = extension.findViewById(R.id.LLSmartTicketTimeExtentionPopup);
        host.until(() -> plans.getChildCount() == 2);
    }

    @Test
    public void aPushPostsANotificationThatOpensTheApp() throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "공지");
        data.put("desc", "새 공지가 등록되었습니다.");
        // A push with no type, only a title and text.
        push(data);

        Notification notification = notification();
        assertEquals("공지", shadowOf(notification).getContentTitle());
        assertEquals("새 공지가 등록되었습니다.", shadowOf(notification).getContentText());
        // Tapping the notification opens StartActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
        // A push without a type posts only the notification and starts no popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void changeSeatMovesTheUseToTheChosenFreeSeat() throws Exception {
        // A use from 30 minutes ago to 3 hours ahead, so it can still be moved.
        JsonObject use = seatUse(SEAT_10, -30, 180);
        String end = use.get("end").getAsString();
        SmartTicketActivity ticket = openTicket(uid(use), "10 번 (1인석)");
        host.click(R.id.CLSmartTicketBottomSeatChange);
        host.until(() -> ticket.findViewById(R.id.CLSeatChangeMap) != null);
        ViewGroup map = ticket.findViewById(R.id.CLSeatChangeMap);
        // The map marks the member's own seat with status "34".
        assertEquals("34", seat(map, "10").mItem.status);
        // Seat 12 is refused with the not-available notice, which must be confirmed before another
        // seat can be chosen.
        tap(seat(map, "12"));
        confirm(context.getString(R.string.res_smart_key_seat_change_not_available));
        tap(seat(map, "7"));
        confirm("7 좌석으로 변경하시겠습니까?");

        host.until(() -> "7 번 (1인석)".equals(text(R.id.TVSmartKeySeatName)));
        // The old use takes code "03", and a new "01" row on seat 7 keeps the same member and end
        // time.
        assertEquals("03", use.get("useCd").getAsString());
        JsonObject moved = api.rows("seatUses", "seatUid", SEAT_7).stream()
                .filter(row -> row.get("useCd").getAsString().equals("01")).findFirst().get();
        assertEquals(USER, moved.get("userUid").getAsString());
        assertEquals(end, moved.get("end").getAsString());
    }

    @Test
    public void aSeatMapWithoutAnImageIsDrawnOnTheDefaultSquare() throws Exception {
        JsonObject type = api.find("seatTypes", "uid", SEAT_TYPE);
        String img = type.get("img").getAsString();
        // Clearing the image sends the map down its no-image path.
        type.addProperty("img", ""); // the center has no seat map image
        try {
            SmartTicketActivity ticket = openTicket(RUNNING, "3 번 (1인석)");
            host.click(R.id.CLSmartTicketBottomSeatChange);
            host.until(() -> ticket.findViewById(R.id.CLSeatChangeMap) != null);
            SeatSelectButton first = seat(ticket.findViewById(R.id.CLSeatChangeMap), "1");
            // A Y above 0 shows the button was laid out on the default square and not left at the
            // origin.
            assertTrue(String.valueOf(first.getY()), first.getY() > 0);
            assertEquals(first.getX(), first.getY(), 0.5f); // seat 1 is at (60, 60)
        } finally {
            // Restores the seeded image for later tests.
            type.addProperty("img", img);
        }
    }

    @Test
    public void tapsBeforeTheTicketsDetailHasComeWaitForItOrExplain() throws Exception {
        startLoggedIn();
        // The screen as the main screen's smart ticket button opens it for one ticket: the seeded running use.
        List<SeatUseInfoDataObject.SeatUseInfoItemDataObject> uses = new ArrayList<>();
        // Fetches the member's uses through the app's own ConnectionService, so the extra below
        // holds the same object type that the main screen passes.
        ConnectionService.getInstance().CallAPISeatUseInfo(context, "", data -> uses.addAll(((SeatUseInfoDataObject) data).result_list));
        host.until(() -> !uses.isEmpty());
        // Builds the intent the main screen would send for a single ticket: "num" set to 1 and the
        // use under "Object".
        Intent intent = new Intent(context, SmartTicketActivity.class).putExtra("num", 1)
                .putExtra("Object", uses.stream().filter(use -> use.uid.equals(RUNNING)).findFirst().get());
        SmartTicketActivity ticket;
        // While the api lock is held no answer arrives, so every tap below lands on a ticket whose
        // detail is missing.
        synchronized (api) { // the stand-in answers nothing meanwhile: the ticket's detail has not come
            ticket = host.launch(SmartTicketActivity.class, intent);
            host.click(R.id.IBtnSmartKeyTimeExtension);
            host.click(R.id.BtnFinishAlram);
            host.click(R.id.CLSmartTicketBottomResvCancel);
            host.run(300);
            host.click(R.id.CLSmartTicketBottomSeatChange);
        }
        // The seat change tap without the detail shows the empty-code notice; the other taps must
        // show no popup ahead of it.
        confirm(context.getString(R.string.res_seat_resv_change_fail_reason_empty_cd));
        // Passing null as the previous key accepts any key that shows the seat.
        awaitKey(ticket, null, "3 번 (1인석)");
        assertTrue(String.valueOf(host.top()), host.top() == ticket);
    }

    @Test
    public void aMenuAnswerThatComesWhileTheAppIsAwayShowsOnReturn() throws Exception {
        SmartTicketActivity ticket = openTicket(RUNNING, "3 번 (1인석)");
        host.click(R.id.CLSmartTicketBottomSeatChange);
        // The app leaves the foreground before the seat map request is answered.
        host.leave(); // the home button, before the seat map's answer has come
        // The fragment switch happens while the app is away.
        host.until(() -> key(ticket) instanceof SeatChangeFragment);
        host.comeBack();
        // After returning, the map must draw its seat buttons; seat 3 is the member's own seat.
        seat(ticket.findViewById(R.id.CLSeatChangeMap), "3");
    }

    @Test
    public void cancelsAReservationThatHasNotStarted() throws Exception {
        // A reservation starting in 24 hours and ending in 26, so it has not started.
        JsonObject use = seatUse(SEAT_11, 24 * 60, 26 * 60);
        openTicket(uid(use), "11 번 (1인석)");
        assertEquals("남은시간   미사용", text(R.id.TVSmartKeyInfoRemainTime));
        // A use that has not started offers no time extension.
        assertEquals(View.GONE, host.top().findViewById(R.id.IBtnSmartKeyTimeExtension).getVisibility());
        cancelMenu();
        assertEquals(context.getString(R.string.res_resv_cancel_button_title), text(R.id.BtnResvCancel));
        host.click(R.id.BtnResvCancel);
        confirm(context.getString(R.string.res_resv_cancel_success));
        // A successful cancel returns to the main screen, and the row's use code becomes "02".
        host.until(MainActivity.class);
        assertEquals("02", use.get("useCd").getAsString());
    }

    @Test
    public void aStartedUseOffersTheCentersPhoneInsteadOfACancel() throws Exception {
        openTicket(RUNNING, "3 번 (1인석)");
        host.click(R.id.CLSmartTicketBottomResvCancel);
        host.until(() -> "문의 : 샘플 스터디카페 강남점".equals(text(R.id.BtnResvCancel)));
        host.click(R.id.BtnResvCancel);
        // started drains every recorded start and keeps the last dial intent.
        Intent dial = started(Intent.ACTION_DIAL);
        assertEquals("tel:0212345678", dial.getDataString());
        // Offering the phone leaves the running use untouched.
        assertEquals("01", api.find("seatUses", "uid", RUNNING).get("useCd").getAsString());
    }

    @Test
    public void fixedSeatsAreNotMovedNorUsesPaidWithPrepaidTimeOrRegisteredByTheCenterCancelled() throws Exception {
        // Fixed seat 15, two days ahead; with payTypeCd "03" the cancel is expected to show the
        // time-package notice.
        JsonObject fixed = seatUse("OSE_240101090000015_0015", 48 * 60, 50 * 60);
        fixed.addProperty("payTypeCd", "03");
        JsonObject registered = seatUse(SEAT_10, 48 * 60, 50 * 60);
        // An empty payTypeCd is expected to be refused with the admin-registered notice.
        registered.addProperty("payTypeCd", "");
        SmartTicketActivity ticket = openTicket(uid(fixed), "1 번 (고정석)");
        // The current key is kept, so the wait after the refusal can tell a reloaded key from this
        // one.
        Fragment key = key(ticket);
        host.click(R.id.CLSmartTicketBottomSeatChange);
        confirm(context.getString(R.string.res_seat_resv_change_fail_reason_static_seat));
        awaitKey(ticket, key, "1 번 (고정석)"); // back on the key, reloaded
        cancelMenu();
        host.click(R.id.BtnResvCancel);
        confirm(context.getString(R.string.res_resv_cancel_fail_reason_time_pakcage));

        host.click(R.id.IBtnAnotherTicket);
        pick(host.until(SmartTicketSelectPopup.class), uid(registered));
        host.until(() -> host.top() == ticket && "10 번 (1인석)".equals(text(R.id.TVSmartKeySeatName)));
        cancelMenu();
        host.click(R.id.BtnResvCancel);
        confirm("관리자가 등록해준 좌석이거나");
        // Both refusals leave their uses at "01".
        assertEquals("01", fixed.get("useCd").getAsString());
        assertEquals("01", registered.get("useCd").getAsString());
    }

    @Test
    public void pushesOfALongerSeatUseOrOfALockerShowTheirNotice() throws Exception {
        // One map is reused: the second push overwrites the title and type but keeps the 30-minute
        // remaining time.
        Map<String, String> data = new HashMap<>();
        data.put("title", "스마트티켓");
        data.put("type", "seat");
        data.put("seat_remain_time", "30");
        push(data);
        // With 30 minutes left, the seat push shows the period notice and not the extension offer.
        assertPopup(context.getString(R.string.res_push_period_string));
        data.put("title", "사물함");
        data.put("type", "locker");
        push(data);
        assertPopup(context.getString(R.string.res_push_locker_string));
        // Both pushes post under notification id 0, so the later locker title has replaced the
        // first one.
        assertEquals("사물함", shadowOf(notification()).getContentTitle());
    }

    // --- helpers ---

    /** From the main screen's smart ticket button, picks the ticket of that use in the selector and waits for its key. */
    private SmartTicketActivity openTicket(String useUid, String seatName) throws Exception {
        // openTicket starts from a fresh logged-in main screen.
        MainActivity main = startLoggedIn();
        RecyclerView centers = main.findViewById(R.id.RVMainCenterList);
        host.until(() -> centers.getAdapter().getItemCount() > 1); // the centers' phones come with the list
        host.click(R.id.BtnMainSmartTicket);
        // The main screen's button opens the selector, where the use is picked by uid.
        pick(host.until(SmartTicketSelectPopup.class), useUid);
        SmartTicketActivity ticket = host.until(SmartTicketActivity.class);
        // The key of the first ticket may be on screen already: wait for the picked one's to replace it.
        awaitKey(ticket, key(ticket), seatName);
        return ticket;
    }

    private static Fragment key(SmartTicketActivity ticket) {
        // The key, and the menus that replace it, live in this one container.
        return ticket.getSupportFragmentManager().findFragmentById(R.id.FLSmartTicketFragmentContaier);
    }

    /** Waits until a key other than before is on screen, showing that seat (a key answer arriving later would replace any menu). */
    private void awaitKey(SmartTicketActivity ticket, Fragment before, String seatName) throws Exception {
        // The key must differ from before, show the expected seat, and be on top, so that a stale
        // key or a later answer cannot pass the check.
        host.until(() -> host.top() == ticket && key(ticket) != before && seatName.equals(text(R.id.TVSmartKeySeatName)));
    }

    /** Opens the cancel menu of a ticket that has not started. */
    private void cancelMenu() throws Exception {
        host.click(R.id.CLSmartTicketBottomResvCancel);
        // This text appears only for a use that has not started, so calling this on a running use
        // waits until host.until gives up.
        host.until(() -> context.getString(R.string.res_resv_cancel_not_use).equals(text(R.id.TVResvCancelUseTimeCal)));
    }

    /** Taps the selector's row of that use. */
    private void pick(SmartTicketSelectPopup selector, String useUid) throws Exception {
        // Waits for the row to load, scrolls to it, then waits for its view holder, because a
        // RecyclerView binds only rows on screen.
        RecyclerView list = selector.findViewById(R.id.RVSmartTicketSelector);
        SmartTicketSelectPopup.SmartTicketSelectListAdapter adapter = (SmartTicketSelectPopup.SmartTicketSelectListAdapter) list.getAdapter();
        host.until(() -> row(adapter, useUid) >= 0);
        list.scrollToPosition(row(adapter, useUid));
        host.until(() -> list.findViewHolderForAdapterPosition(row(adapter, useUid)) != null);
        tap(list.findViewHolderForAdapterPosition(row(adapter, useUid)).itemView);
    }

    /**
     * A linear search by uid that returns -1 while the row is absent, which keeps the waits in
     * pick pending.
     */
    private static int row(SmartTicketSelectPopup.SmartTicketSelectListAdapter adapter, String useUid) {
        for (int i = 0; i < adapter.mItems.size(); i++) {
            if (adapter.mItems.get(i).uid.equals(useUid)) {
                return i;
            }
        }
        return -1;
    }

    /** A paid seat use of the member (a copy of the seeded running one) on that seat, minutes from now. */
    private JsonObject seatUse(String seatUid, int fromMinutes, int toMinutes) {
        // The copy keeps the member and the paid fields of the seeded use, and nanoTime gives it a
        // uid no other row has.
        JsonObject use = api.find("seatUses", "uid", RUNNING).deepCopy();
        String uid = "OSU_" + System.nanoTime();
        use.addProperty("uid", uid);
        use.addProperty("seatUid", seatUid);
        use.addProperty("start", stamp(fromMinutes));
        use.addProperty("end", stamp(toMinutes));
        // The use code is always reset to "01", whatever the seeded row holds.
        use.addProperty("useCd", "01");
        // The barcode keeps only the digits of the uid, so "OSU_123" gives "123".
        use.addProperty("barcodeStr", uid.replaceAll("\\D", ""));
        use.addProperty("regDt", stamp(0));
        synchronized (api) {
            api.table("seatUses").add(use);
        }
        return use;
    }

    private static String uid(JsonObject use) {
        return use.get("uid").getAsString();
    }

    private static String stamp(int minutesFromNow) {
        // The L suffix makes the product a long, so a large minute count cannot overflow an int.
        return stampOf(System.currentTimeMillis() + minutesFromNow * 60_000L);
    }

    private static String stampOf(long millis) {
        // Formatted in the device's default time zone, the same zone that time() parses in.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
    }

    /** A stored time as the key shows it. */
    private static String shown(JsonObject use, String field) throws Exception {
        // Formatted like the key's use-time text, for example 13:05 as "HH:mm".
        return new SimpleDateFormat("yyyy.MM.dd HH:mm").format(time(use.get(field).getAsString()));
    }

    /** The remaining-time texts the key may show for a use (this minute or the next). */
    private static List<String> remaining(JsonObject use) throws Exception {
        // floorDiv rounds a negative gap down, so 30 seconds past the end gives -1 minute, not 0.
        long minutes = Math.floorDiv(time(use.get("end").getAsString()).getTime() - System.currentTimeMillis(), 60_000L);
        // The next minute is included, in case the key rounds the remaining time up.
        return Arrays.asList(remainingText(minutes), remainingText(minutes + 1));
    }

    private static String remainingText(long minutes) {
        long hours = minutes / 60;
        // 125 minutes gives "2시간 5분" after the prefix; 45 minutes has no hour part and gives just
        // "45분".
        return "남은시간   " + (hours > 0 ? hours + "시간 " : "") + minutes % 60 + "분";
    }

    private static Date time(String stamp) throws Exception {
        return new SimpleDateFormat("yyyyMMddHHmmss").parse(stamp);
    }

    private static void push(Map<String, String> data) {
        // setupService creates a fresh service instance, which then receives the message as if it
        // came from the push server.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /** The popup the last push started shows that text. */
    private void assertPopup(String content) throws Exception {
        CommonTextPopup popup = host.launch(CommonTextPopup.class, pushed());
        assertTrue(Host.texts(popup).toString(), Host.texts(popup).contains(content));
    }

    /** The popup the last push started, in a task of its own (a device refuses a service's start without one). */
    private Intent pushed() {
        // Takes the last start of any action; the flag check below fails the test when no new-task
        // flag is set.
        Intent popup = started(null);
        assertTrue("no task of its own: " + popup, (popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return popup;
    }

    /** The last activity started (of that action when given). */
    private Intent started(String action) {
        Intent last = null;
        // Each getNextStartedActivity call removes one recorded start, so this drains the queue
        // and later calls see only newer starts.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action == null || action.equals(intent.getAction())) {
                last = intent;
            }
        }
        // Returns null when no start matches.
        return last;
    }

    /** Waits for the seat change map's button of that seat name. */
    private SeatSelectButton seat(ViewGroup map, String name) throws Exception {
        // Buttons are added as the map's answer arrives, so the lookup is repeated until the named
        // seat exists.
        host.until(() -> find(map, name) != null);
        return find(map, name);
    }

    private static SeatSelectButton find(ViewGroup map, String name) {
        for (int i = 0; i < map.getChildCount(); i++) {
            // Only SeatSelectButton children are compared, by the seat name of their item.
            if (map.getChildAt(i) instanceof SeatSelectButton && ((SeatSelectButton) map.getChildAt(i)).mItem.seat_name.equals(name)) {
                return (SeatSelectButton) map.getChildAt(i);
            }
        }
        return null;
    }

    private void confirm(String content) throws Exception {
        CommonTextPopup popup = host.until(CommonTextPopup.class);
        // The texts are joined with spaces, so expected text spread across several views still
        // matches.
        assertTrue(Host.texts(popup).toString(), String.join(" ", Host.texts(popup)).contains(content));
        host.click(R.id.BtnCommonTxtPopupConfirm);
        // Waits until the popup is gone, so the next step sees the screen underneath it.
        host.until(() -> host.top() != popup);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push tests read the notification posted under id 0.
        return shadowOf(manager).getNotification(0);
    }

    private String text(int id) {
        TextView view = host.top().findViewById(id);
        // Returns null when the top screen lacks that view, which lets the waits run before the
        // view exists.
        return view == null ? null : view.getText().toString();
    }

    private static void tap(View view) {
        // The shadow clock is moved forward two seconds before each tap, so consecutive taps are
        // spaced apart in the app's time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }
}
