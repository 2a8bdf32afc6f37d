/*
 * Drives the center screen the way a member does. openCenter taps the center's row on the home
 * list, and each test then checks what the screen shows, which screens its buttons open and which
 * notices stop them. Expected values come from the rows the ApiStandIn holds rather than from
 * fixed values. Two tests change a center row in place to reach a case and put the old value back
 * in a finally block. shownFees reads the fee popup by walking its view tree and addFees builds
 * the expected table from the fee rows, so the two compare as group title to lines.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rd.PageIndicatorView;

import net.daum.mf.map.api.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.elbevan.dannian.studycube.popup.center.CenterMainUsePriceItem;
import kr.co.elbevan.dannian.studycube.popup.center.CenterMainUsePricePopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerTypeSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.main.CenterMainActivity;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.period.PeriodActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatTypeSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.time_package.TimePackageActivity;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import kr.co.elbevan.dannian.studycube.services.main.MainCenterListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 view a center and open its purchase flows, J7 its fee table. */
public class CenterJobsTest extends AppTestBase {
    /** Study café with three photos and no daily period-pass limit. */
    private static final String GANGNAM = "OCE_240101090000001_0001";
    /** Reading room with a daily period-pass limit; the seeded member's period pass runs there. */
    private static final String YEOKSAM = "OCE_240101090000002_0002";
    /** The other seeded member: seats at Gangnam only, no period pass. */
    private static final String OTHER_MEMBER = "01098765432";

    @Test
    public void centerRowShowsTheCenterAndEachButtonOpensItsFlow() throws Exception {
        // Expected values are read from the same center row the app receives, so changed test data
        // needs no edits to the assertions.
        JsonObject center = api.find("centers", "uid", GANGNAM);
        CenterMainActivity screen = openCenter(startLoggedIn(), GANGNAM);
        assertEquals("01", screen.getIntent().getStringExtra(context.getString(R.string.res_intent_center_type)));
        assertEquals("스터디카페", text(screen, R.id.TVCenterMainType));
        assertEquals(field(center, "centerAddr") + " " + field(center, "centerAddrDetail"), text(screen, R.id.TVCenterMainAddress));
        assertEquals(field(center, "centerPhone"), text(screen, R.id.TVCenterMainCallNum));
        assertEquals(field(center, "centerIntro"), text(screen, R.id.TVCenterMainDesc));

        MapView map = map(screen);
        // centerAddrPos holds the latitude and the longitude joined by "|". split takes a regex,
        // so the bar is escaped.
        String[] position = field(center, "centerAddrPos").split("\\|");
        assertEquals(Double.parseDouble(position[0]), map.getMapCenterPoint().latitude, 1e-9);
        assertEquals(Double.parseDouble(position[1]), map.getMapCenterPoint().longitude, 1e-9);
        // Exactly one marker, named after the center.
        assertEquals(1, map.getPOIItems().size());
        assertEquals(field(center, "centerName"), map.getPOIItems().get(0).getItemName());

        int photos = center.getAsJsonArray("images").size();
        PageIndicatorView dots = screen.findViewById(R.id.VPICenterMainImg);
        // Photos arrive after the screen opens, so the indicator is polled until its count reaches
        // the row's image count before the pager is checked.
        host.until(() -> dots.getCount() == photos);
        assertEquals(photos, ((ViewPager) screen.findViewById(R.id.VPCenterMainImg)).getAdapter().getCount());

        // The period tab showing means the screen's answers have come in, and the flow taps below
        // rely on that.
        host.until(() -> screen.findViewById(R.id.IBtnCenterMainTabPeriod).getVisibility() == View.VISIBLE);
        openFlow(screen, R.id.IBtnCenterMainTabSeat, SeatTypeSelectActivity.class);
        openFlow(screen, R.id.IBtnCenterMainTabTimePackage, TimePackageActivity.class);
        openFlow(screen, R.id.IBtnCenterMainTabPeriod, PeriodActivity.class);
        openFlow(screen, R.id.IBtnCenterMainTabLocker, LockerTypeSelectActivity.class);
        // With a seat in use the order screen opens at once, else after the counter-pickup notice.
        host.click(R.id.orderbutton);
        // Either screen can come first, depending on whether the logged-in member has a seat in
        // use.
        host.until(() -> host.top() instanceof OrderSelectActivity || host.top() instanceof CommonTextPopup);
        if (host.top() instanceof CommonTextPopup) {
            host.click(R.id.BtnCommonTxtPopupConfirm);
        }
        assertExtras(host.until(OrderSelectActivity.class), GANGNAM);
    }

    @Test
    public void feeTableListsTheBasicAndTheExtensionFees() throws Exception {
        CenterMainActivity screen = openCenter(startLoggedIn(), GANGNAM);
        String name = field(api.find("centers", "uid", GANGNAM), "centerName");

        host.click(R.id.BtnCenterMainUsePrice);
        CenterMainUsePricePopup basic = host.until(CenterMainUsePricePopup.class);
        assertEquals(name + " 기본요금", text(basic, R.id.TVSeatResvFinishPopupTitle));
        Map<String, List<String>> basicFees = new LinkedHashMap<>();
        // The basic table is buy type "01" across seat type codes 01 to 05, grouped by seat title.
        addFees(basicFees, GANGNAM, "01", "01", "02", "03", "04", "05");
        // LinkedHashMap equality ignores the order of the groups, but each group's lines must
        // match in order. So the popup must list the fees in the order the fee rows are held.
        assertEquals(basicFees, shownFees(basic));
        host.click(R.id.IBtnUsePriceClose);
        // Waits to be back on the center screen before the next button is tapped.
        host.until(() -> host.top() == screen);

        host.click(R.id.BtnCenterMainUsePriceDiscount);
        CenterMainUsePricePopup extension = host.until(CenterMainUsePricePopup.class);
        assertEquals(name + " 연장요금", text(extension, R.id.TVSeatResvFinishPopupTitle));
        // Extension fees of the seats and lockers, then the packages' own (basic) fees.
        Map<String, List<String>> extensionFees = new LinkedHashMap<>();
        // Both calls add to the same map, so a seat title found in both would list its extension
        // lines before its basic ones.
        addFees(extensionFees, GANGNAM, "02", "01", "02", "05");
        addFees(extensionFees, GANGNAM, "01", "03", "04");
        assertEquals(extensionFees, shownFees(extension));
    }

    @Test
    public void orderWithoutASeatInUseAsksToCollectAtTheCounterFirst() throws Exception {
        CenterMainActivity screen = openCenter(startLoggedInAs(OTHER_MEMBER), YEOKSAM);
        // The seat-use answer (asked first, with the fees and the center info) has come by now.
        host.until(() -> screen.findViewById(R.id.IBtnCenterMainTabPeriod).getVisibility() == View.VISIBLE);
        // Lets the screen run 300 ms more so the answers still arriving land before the order tap.
        host.run(300);
        host.click(R.id.orderbutton);
        CommonTextPopup notice = host.until(CommonTextPopup.class);
        // The expected text contains a line break. On failure, the message lists every text the
        // popup shows.
        assertTrue(Host.texts(notice).toString(), Host.texts(notice).contains("사용중인 자리가 없으므로\n직접 상품을 카운터에서 수령해주세요"));
        host.click(R.id.BtnCommonTxtPopupConfirm);
        assertExtras(host.until(OrderSelectActivity.class), YEOKSAM);
    }

    @Test
    public void periodTabAtTheDailyLimitRefusesAMemberWithoutAPass() throws Exception {
        JsonObject center = api.find("centers", "uid", YEOKSAM);
        // The old value is kept so the finally block can restore it.
        String limit = field(center, "seat_dayly_limit_cnt");
        // The seeded member's running pass there fills a limit of one; the other member has none.
        center.addProperty("seat_dayly_limit_cnt", "1");
        try {
            CenterMainActivity screen = openCenter(startLoggedInAs(OTHER_MEMBER), YEOKSAM);
            host.until(() -> screen.findViewById(R.id.IBtnCenterMainTabPeriod).getVisibility() == View.VISIBLE);
            host.click(R.id.IBtnCenterMainTabPeriod);
            CommonTextPopup notice = host.until(CommonTextPopup.class);
            // The refusal shows the center's own limit text, and confirming it returns to the
            // center screen without opening the period flow.
            assertTrue(Host.texts(notice).contains(field(center, "seat_dayly_limit_txt")));
            host.click(R.id.BtnCommonTxtPopupConfirm);
            host.until(() -> host.top() == screen);
        } finally {
            center.addProperty("seat_dayly_limit_cnt", limit);
        }
    }

    @Test
    public void buttonsWaitForTheCenterInfoAndAPositionMayLackCoordinates() throws Exception {
        JsonObject center = api.find("centers", "uid", GANGNAM);
        String position = field(center, "centerAddrPos");
        startLoggedIn();
        Intent intent = new Intent(context, CenterMainActivity.class);
        intent.putExtra(context.getString(R.string.res_intent_center_uid), GANGNAM);
        intent.putExtra(context.getString(R.string.res_intent_center_type), "01");
        try {
            // A latitude without its longitude: no marker. The fee button, tapped before the
            // center info has come (the stand-in answers nothing while the test holds it), does
            // nothing.
            center.addProperty("centerAddrPos", position.split("\\|")[0] + "|");
            CenterMainActivity screen;
            // While this thread holds api's monitor, no answers are sent. So the launch and the
            // tap both happen before any center info exists.
            synchronized (api) {
                screen = host.launch(CenterMainActivity.class, intent);
                host.click(R.id.BtnCenterMainUsePrice);
            }
            host.until(() -> text(screen, R.id.TVCenterMainName).equals(field(center, "centerName")));
            // After the info arrives, 300 ms more gives any late popup time to open. The screen
            // still being on top shows that the early tap was dropped.
            host.run(300);
            assertTrue(host.top() == screen);
            assertEquals(0, map(screen).getPOIItems().size());

            // No position at all: the address is looked up instead (here the platform's geocoder
            // answers nothing and gives up after its timeout, so no marker either).
            center.remove("centerAddrPos");
            CenterMainActivity again = host.launch(CenterMainActivity.class, intent);
            host.until(() -> text(again, R.id.TVCenterMainName).equals(field(center, "centerName")));
            assertEquals(0, map(again).getPOIItems().size());
        } finally {
            // Restored in finally so that later tests see the original position even after a
            // failed assertion.
            center.addProperty("centerAddrPos", position);
        }
    }

    private static MapView map(Activity screen) {
        // The MapView is taken as the first child of the MVCenterMainPosition container.
        return (MapView) ((ViewGroup) screen.findViewById(R.id.MVCenterMainPosition)).getChildAt(0);
    }

    /** Taps the home list's row of the center; its screen once it shows the center's name. */
    private CenterMainActivity openCenter(MainActivity main, String centerUid) throws Exception {
        RecyclerView list = main.findViewById(R.id.RVMainCenterList);
        MainCenterListAdapter adapter = (MainCenterListAdapter) list.getAdapter();
        // Waits until the list holds the center, so the search below always ends inside the list.
        host.until(() -> adapter.mItems.stream().anyMatch(item -> centerUid.equals(item.getCenterUid())));
        int position = 0;
        while (!centerUid.equals(adapter.mItems.get(position).getCenterUid())) {
            position++;
        }
        int row = position;
        // Each try lets the main looper run 20 ms and scrolls again, until the row has a bound
        // view holder to tap.
        host.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.scrollToPosition(row);
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        CenterMainActivity screen = host.until(CenterMainActivity.class);
        // The screen must have been opened for this center, and it is returned only once the
        // center's name has arrived.
        assertEquals(centerUid, screen.getIntent().getStringExtra(context.getString(R.string.res_intent_center_uid)));
        String name = field(api.find("centers", "uid", centerUid), "centerName");
        host.until(() -> text(screen, R.id.TVCenterMainName).equals(name));
        return screen;
    }

    /** Taps a flow button, checks the screen it opens got the center, then goes back to the center. */
    private void openFlow(CenterMainActivity screen, int button, Class<? extends Activity> first) throws Exception {
        host.click(button);
        // The first screen of the flow must carry the center's uid, type and name.
        assertExtras(host.until(first), GANGNAM);
        // Backs out one screen at a time until the center screen is on top again, however many
        // screens or notices the flow opened.
        while (host.top() != screen) {
            host.run(300); // its own answers (and any notice it opens) come first
            Activity top = host.top();
            if (top != screen) {
                top.onBackPressed();
                // Waits for that screen to leave before the next round, so back is never pressed
                // twice on the same one.
                host.until(() -> host.top() != top);
            }
        }
    }

    private void assertExtras(Activity screen, String centerUid) {
        JsonObject center = api.find("centers", "uid", centerUid);
        // Each extra is compared to the center row's own field.
        assertEquals(centerUid, screen.getIntent().getStringExtra(context.getString(R.string.res_intent_center_uid)));
        assertEquals(field(center, "centerType"), screen.getIntent().getStringExtra(context.getString(R.string.res_intent_center_type)));
        assertEquals(field(center, "centerName"), screen.getIntent().getStringExtra(context.getString(R.string.res_intent_center_name)));
    }

    /**
     * Adds the stand-in's fees of the center with that buy type and one of the seat type codes, as
     * the table shows them: per seat title, "name (or time and unit) : fee원".
     */
    private void addFees(Map<String, List<String>> table, String centerUid, String buyType, String... seatTypeCds) {
        // Rows are visited in the order the api holds them, which fixes the order of the lines
        // within each group.
        for (JsonObject fee : api.rows("fees", "centerUid", centerUid)) {
            JsonObject seatType = api.find("seatTypes", "uid", field(fee, "seatTypeUid"));
            if (field(fee, "buy_type").equals(buyType) && Arrays.asList(seatTypeCds).contains(field(seatType, "seat_type_cd"))) {
                // A fee without its own name is labelled by time and unit. A seat_time of "4" with
                // fee type code "01" gives "4시간", and with "02" gives "4일". With a fee of "5000",
                // the line reads "4시간 : 5000원".
                String label = field(fee, "seat_fee_name").isEmpty()
                        ? field(fee, "seat_time") + (field(fee, "seat_fee_type_cd").equals("02") ? "일" : "시간")
                        : field(fee, "seat_fee_name");
                // Grouped under the seat type's title, and the list is created on first use.
                table.computeIfAbsent(field(seatType, "seat_title"), title -> new ArrayList<>()).add(label + " : " + field(fee, "seat_fee") + "원");
            }
        }
    }

    /** The fee table the popup shows: per group title, its lines. */
    private Map<String, List<String>> shownFees(Activity popup) throws Exception {
        List<CenterMainUsePriceItem> boxes = new ArrayList<>();
        // Each round lets the looper run 20 ms and collects the fee boxes again, until at least
        // one is in the popup. The list is cleared each round so that boxes are not counted twice.
        host.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boxes.clear();
            collect(popup.getWindow().getDecorView(), boxes);
            return !boxes.isEmpty();
        });
        Map<String, List<String>> shown = new LinkedHashMap<>();
        for (CenterMainUsePriceItem box : boxes) {
            String title = text(box, R.id.TVUsePriceItem1);
            // A repeated title would overwrite its first group in the map, so the test fails here
            // instead.
            assertTrue("group shown twice: " + title, !shown.containsKey(title));
            // The second text of a box holds its lines, separated by "\n".
            shown.put(title, Arrays.asList(text(box, R.id.TVUsePriceItem2).split("\n")));
        }
        return shown;
    }

    private static void collect(View view, List<CenterMainUsePriceItem> boxes) {
        // Walks depth-first in child order and stops at a fee box without looking inside it.
        if (view instanceof CenterMainUsePriceItem) {
            boxes.add((CenterMainUsePriceItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), boxes);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String field(JsonObject row, String name) {
        // A missing field makes get return null and getAsString throw, so a row without the field
        // fails the test at once.
        return row.get(name).getAsString();
    }
}
