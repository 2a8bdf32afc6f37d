/*
 * Buys prepaid products at a center, either a time package, a period pass or an extension of a
 * running pass. It checks that the backend grants each only after markPaid settles its payment.
 * Screens are opened as the center's main screen would open them, through openFromCenter or
 * openPeriodTab. Each purchase then runs through selection, a confirmation popup, the paying
 * screen with its terms tick, and the payment page, whose pay uid links the test to the backend
 * rows. The two centers differ in their seeded passes, which decides which popups appear.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.center.main.CenterMainActivity;
import kr.co.elbevan.dannian.studycube.services.center.period.PeriodActivity;
import kr.co.elbevan.dannian.studycube.services.center.period.PeriodPayingActivity;
import kr.co.elbevan.dannian.studycube.services.center.time_package.TimePackageActivity;
import kr.co.elbevan.dannian.studycube.services.center.time_package.TimePackagePayingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 buy a time package, J10 buy or extend a period pass. */
public class PrepaidJobsTest extends AppTestBase {
    /** Study café: the seeded member has prepaid time here and no period pass (until the buying test below). */
    private static final String GANGNAM = "OCE_240101090000001_0001";
    /** Reading room: the seeded member's paid period pass runs here. */
    private static final String YEOKSAM = "OCE_240101090000002_0002";

    @Before
    public void setUp() throws Exception {
        startLoggedIn();
    }

    /** The screen a center's tab opens, with the extras CenterMainActivity gives it. */
    private <T extends Activity> T openFromCenter(Class<T> screen, String centerUid) {
        // centerType and centerName come from the backend's own center row, so the extras match
        // what that center's screens are given.
        JsonObject center = api.find("centers", "uid", centerUid);
        Intent intent = new Intent(context, screen);
        intent.putExtra(context.getString(R.string.res_intent_center_uid), centerUid);
        intent.putExtra(context.getString(R.string.res_intent_center_type), center.get("centerType").getAsString());
        intent.putExtra(context.getString(R.string.res_intent_center_name), center.get("centerName").getAsString());
        return host.launch(screen, intent);
    }

    /** CenterMainActivity as the home list opens it, then its period tab, up to PeriodActivity. */
    private PeriodActivity openPeriodTab(String centerUid) throws Exception {
        JsonObject center = api.find("centers", "uid", centerUid);
        Intent intent = new Intent(context, CenterMainActivity.class);
        intent.putExtra(context.getString(R.string.res_intent_center_uid), centerUid);
        intent.putExtra(context.getString(R.string.res_intent_center_type), center.get("centerType").getAsString());
        CenterMainActivity main = host.launch(CenterMainActivity.class, intent);
        // Waits for the period tab to show and for the center's name to match the backend row
        // before tapping the tab.
        host.until(() -> main.findViewById(R.id.IBtnCenterMainTabPeriod).getVisibility() == View.VISIBLE
                && text(main, R.id.TVCenterMainName).equals(center.get("centerName").getAsString()));
        host.click(R.id.IBtnCenterMainTabPeriod);
        return host.until(PeriodActivity.class);
    }

    /** Taps a row of a list once it has been laid out. */
    private void tapRow(Activity screen, int listId, int position) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        host.until(() -> {
            // Idles the main looper 20 ms on each poll so pending layout runs and the row's view
            // holder can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits for the popup, checks its text and answers it. */
    private void popup(String expected, int button) throws Exception {
        CommonTextPopup popup = host.until(CommonTextPopup.class);
        // All texts of the popup are joined with spaces, so the expected phrase may be matched
        // anywhere and a failure message shows everything.
        String texts = String.join(" ", Host.texts(popup));
        assertTrue(texts, texts.contains(expected));
        host.click(button);
        // Returns only after the popup has left the top, so the next step acts on the screen
        // below.
        host.until(() -> host.top() != popup);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A stored yyyyMMddHHmmss time some days later. */
    private static String plusDays(String stamp, int days) throws Exception {
        // Calendar.add rolls over month and year ends, so adding 7 days near a month's end lands
        // in the next month. The result is in the same yyyyMMddHHmmss form.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(format.parse(stamp));
        calendar.add(Calendar.DATE, days);
        return format.format(calendar.getTime());
    }

    private String payUid(PayingActivity paying) {
        return paying.getIntent().getStringExtra(context.getString(R.string.res_intent_paying_uid));
    }

    @Test
    public void timePackageIsAddedToTheBalanceOnlyOncePaid() throws Exception {
        TimePackageActivity screen = openFromCenter(TimePackageActivity.class, GANGNAM);
        tapRow(screen, R.id.RVTimePackage, 0);
        // The balance this package would give, read before buying; after payment the screen's
        // current balance must equal it.
        String predicted = text(screen, R.id.TVTimePackageResultAfter);
        host.click(R.id.BtnTimePackageBottomBuying);
        popup("환불이 불가", R.id.BtnCommonTxtPopupConfirm);
        host.until(TimePackagePayingActivity.class);
        host.click(R.id.IVTimePackagePayingConfrimIcon);
        host.click(R.id.BtnTimePackagePaying);
        String payUid = payUid(host.until(PayingActivity.class));
        // No prepaid row exists for the payment until it is marked paid.
        assertNull(api.find("prepaid", "payUid", payUid));

        api.markPaid(payUid);
        // Once paid, the first package's row adds 600 minutes.
        assertEquals("600", api.find("prepaid", "payUid", payUid).get("minutes").getAsString());
        TimePackageActivity again = openFromCenter(TimePackageActivity.class, GANGNAM);
        host.until(() -> text(again, R.id.TVTimePackageResultBefore).equals(predicted));
    }

    @Test
    public void timePackageChecksAskForAPackageAndTheTerms() throws Exception {
        TimePackageActivity screen = openFromCenter(TimePackageActivity.class, YEOKSAM);
        host.until(() -> ((RecyclerView) screen.findViewById(R.id.RVTimePackage)).getAdapter().getItemCount() > 0);
        host.click(R.id.BtnTimePackageBottomBuying);
        // Buying with no package selected, and paying with the terms unticked, each raise a popup
        // and leave the member on the same screen.
        popup(context.getString(R.string.res_time_package_paying_buy_time_pack_select), R.id.BtnCommonTxtPopupConfirm);
        tapRow(screen, R.id.RVTimePackage, 0);
        host.click(R.id.BtnTimePackageBottomBuying);
        popup("환불이 불가", R.id.BtnCommonTxtPopupConfirm);
        host.until(TimePackagePayingActivity.class);
        host.click(R.id.BtnTimePackagePaying);
        popup(context.getString(R.string.res_time_package_paying_term_check), R.id.BtnCommonTxtPopupConfirm);
        assertTrue(host.top() instanceof TimePackagePayingActivity);
    }

    @Test
    public void periodPassIsCreatedOnlyOncePaid() throws Exception {
        PeriodActivity screen = openPeriodTab(GANGNAM);
        tapRow(screen, R.id.RVPeriod, 0);
        // The first period plan is 7 days.
        assertEquals("7일", text(screen, R.id.TVPeriodResultAfter));
        host.click(R.id.BtnPeriodBottomBuying);
        popup(context.getString(R.string.res_string_period_display_text01), R.id.BtnCommonTxtPopupConfirm);
        host.until(PeriodPayingActivity.class);
        host.click(R.id.IVPeriodPayingConfrimIcon);
        host.click(R.id.BtnPeriodPaying);
        String payUid = payUid(host.until(PayingActivity.class));
        assertNull(api.find("periodPasses", "payUid", payUid));

        api.markPaid(payUid);
        JsonObject pass = api.find("periodPasses", "payUid", payUid);
        // The pass runs from midnight of its start day, so its end is that midnight plus 7 days
        // whatever the time of purchase.
        String startDay = pass.get("start").getAsString().substring(0, 8) + "000000";
        assertEquals(plusDays(startDay, 7), pass.get("end").getAsString());
        openPeriodTab(GANGNAM);
        // Reopening the tab now warns of the existing pass, and cancelling dismisses the warning.
        popup("구매하신 기간권이 존재합니다", R.id.BtnCommonTxtPopupCancel);
    }

    @Test
    public void extendingAPaidPassMovesItsEndOncePaid() throws Exception {
        // The seeded paid pass at YEOKSAM. Its end is read before extending so the result can be
        // compared.
        JsonObject pass = api.find("periodPasses", "uid", "ODY_240101090000001_0001");
        String end = pass.get("end").getAsString();
        PeriodActivity screen = openPeriodTab(YEOKSAM);
        // The warning about the existing pass comes first, and confirming goes on to extend it.
        popup("구매하신 기간권이 존재합니다", R.id.BtnCommonTxtPopupConfirm);
        tapRow(screen, R.id.RVPeriod, 0);
        host.click(R.id.BtnPeriodBottomBuying);
        popup(context.getString(R.string.res_string_period_display_text03), R.id.BtnCommonTxtPopupConfirm);
        host.until(PeriodPayingActivity.class);
        host.click(R.id.IVPeriodPayingConfrimIcon);
        host.click(R.id.BtnPeriodPaying);
        String payUid = payUid(host.until(PayingActivity.class));
        // Until payment the pass's end is unchanged. The same JsonObject is read again later, so
        // the final assertion sees the backend's change to that row.
        assertEquals(end, pass.get("end").getAsString());

        api.markPaid(payUid);
        assertEquals(plusDays(end, 7), pass.get("end").getAsString());
    }

    @Test
    public void periodChecksAskForAPassAndTheTerms() throws Exception {
        PeriodActivity screen = openPeriodTab(YEOKSAM);
        popup("구매하신 기간권이 존재합니다", R.id.BtnCommonTxtPopupConfirm);
        host.until(() -> ((RecyclerView) screen.findViewById(R.id.RVPeriod)).getAdapter().getItemCount() > 0);
        host.click(R.id.BtnPeriodBottomBuying);
        // As with time packages, Next without a selection and Pay without the terms ticked each
        // stop at a popup.
        popup(context.getString(R.string.res_period_paying_buy_period_select), R.id.BtnCommonTxtPopupConfirm);
        tapRow(screen, R.id.RVPeriod, 0);
        host.click(R.id.BtnPeriodBottomBuying);
        popup(context.getString(R.string.res_string_period_display_text03), R.id.BtnCommonTxtPopupConfirm);
        host.until(PeriodPayingActivity.class);
        host.click(R.id.BtnPeriodPaying);
        popup(context.getString(R.string.res_time_package_paying_term_check), R.id.BtnCommonTxtPopupConfirm);
        assertTrue(host.top() instanceof PeriodPayingActivity);
    }
}
