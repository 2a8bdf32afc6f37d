/*
 * Tests the menu screens reached from the main screen. Each test adds its own member to api's
 * users table through newMember, seeds that member's seat and locker uses, prepaid time, passes
 * and messages, logs in automatically as that member and walks the screens through host. Rows are
 * built as JsonObjects and kept by reference, so assertions read the fields that the app's
 * requests changed on those same objects. removeTheMember runs after every test and deletes each
 * row carrying the member's userUid from MEMBER_TABLES. List, popup and navigation helpers wrap
 * each step in a wait, and they move the shadow clock forward before taps.
 */
package kr.co.elbevan.dannian.studycube;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.AlramListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.popup.center.LockerSelectPasswordPopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.SmartTicket.SmartTicketActivity;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import kr.co.elbevan.dannian.studycube.services.member.LoginActivity;
import kr.co.elbevan.dannian.studycube.services.menu.alram.AlramDetailActivity;
import kr.co.elbevan.dannian.studycube.services.menu.alram.AlramListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.alram.AlramListAdapter;
import kr.co.elbevan.dannian.studycube.services.menu.alram.MessageAlramListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.member.MemberModifyActivity;
import kr.co.elbevan.dannian.studycube.services.menu.parent.ParentAlramActivity;
import kr.co.elbevan.dannian.studycube.services.menu.setting.SettingMainActivity;
import kr.co.elbevan.dannian.studycube.services.menu.setting.SmartKeyActivity;
import kr.co.elbevan.dannian.studycube.services.menu.setting.UseTermActivity;
import kr.co.elbevan.dannian.studycube.services.menu.setting.VersionInfoActivity;
import kr.co.elbevan.dannian.studycube.services.menu.use_list.CenterUseListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.use_list.LockerUseListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.use_list.PeriodUseListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.use_list.TimePackageUseListActivity;
import kr.co.elbevan.dannian.studycube.services.menu.use_list.UseListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21-J28, each from the home screen's menu: use lists, a locker's key, notices, messages, member
 * info, parent SMS, settings and its sub-screens. Each test logs in as a member of its own (so the
 * seeded members' passwords and uses stay as other tests expect); its rows are removed afterwards.
 */
public class MenuJobsTest extends AppTestBase {
    /**
     * The center that every seeded use and prepaid row belongs to; openCenter expects it to be the
     * member's only center.
     */
    private static final String GANGNAM = "OCE_240101090000001_0001";
    /** A study room seat and a locker at Gangnam that the other tests' maps do not rely on. */
    private static final String ROOM_SEAT = "OSE_240101090000014_0014";
    private static final String LOCKER = "OLK_240101090000011_0011";
    private static final String LOCKER_2 = "OLK_240101090000010_0010";
    /**
     * removeTheMember deletes by userUid from each of these tables only, so any new table a test
     * writes member rows to must be listed here, or its rows will outlive the test.
     */
    private static final String[] MEMBER_TABLES = {"users", "seatUses", "lockerUses", "prepaid", "periodPasses", "messages", "noticeReads"};

    /**
     * Set by newMember and left null by tests that never call it. Helpers key their rows on its
     * userUid, and assertions read password, at and pmobileNo from it after the app has changed
     * them.
     */
    private JsonObject member;

    /**
     * Returns at once when no member was created, since there are then no rows to remove.
     */
    @After
    public void removeTheMember() {
        if (member == null) {
            return;
        }
        // Holds the lock so that no request answered from api sees a member whose rows are only
        // partly removed.
        synchronized (api) {
            for (String table : MEMBER_TABLES) {
                for (JsonObject row : api.rows(table, "userUid", member.get("userUid").getAsString())) {
                    api.table(table).remove(row);
                }
            }
        }
    }

    // J21
    @Test
    public void useListsShowTheMembersPaidUses() throws Exception {
        // current runs from 30 minutes ago to 120 minutes ahead with code 01, while the 04 use
        // ended 2880 minutes ago, so the seat list shows one in-use row and one finished row.
        newMember();
        JsonObject current = use("seatUses", "seatUid", ROOM_SEAT, minutes(-30), minutes(120), "01");
        use("seatUses", "seatUid", ROOM_SEAT, minutes(-3000), minutes(-2880), "04");
        use("lockerUses", "lockerUid", LOCKER, minutes(-1440), minutes(10 * 1440), "01").addProperty("key", "2580");
        // The screen expects 8시간 30분, which is 510 minutes, matching 600 minutes under code 01
        // less 90 minutes under code 02.
        prepaid("01", 600);
        prepaid("02", 90);
        // A period pass with an empty feeUid and no useCd, because use leaves out an empty code;
        // it runs from one day back to five days ahead.
        use("periodPasses", "feeUid", "", minutes(-1440), minutes(5 * 1440), "");
        use("seatUses", "seatUid", ROOM_SEAT, minutes(-10), minutes(60), "11"); // newest, and not listed

        CenterUseListActivity center = openCenter();
        RecyclerView seats = center.findViewById(R.id.RVCenterUseListSeat);
        // Every section comes from its own request, so the test waits until all of them hold at
        // the same time. Two seat rows means the code 11 use was left out.
        host.until(() -> seats.getAdapter().getItemCount() == 2
                && Host.texts(center).contains("이용중") && Host.texts(center).contains("퇴실")
                && text(center, R.id.TVCenterUseListTimePacakgeContent).equals("8시간 30분")
                && text(center, R.id.TVCenterUseListLockerContent).equals("사용중")
                && text(center, R.id.TVCenterUseListPeriodContent).equals("사용중"));

        host.click(R.id.CLCenterUseListTimePackage);
        TimePackageUseListActivity time = host.until(TimePackageUseListActivity.class);
        // One row for each prepaid record, and the same 510-minute total in the header.
        host.until(() -> rows(time, R.id.RVTimePackageUseList) == 2
                && text(time, R.id.TVTimePackageUseListRemainTime).equals("시간패키지 보유시간 : 8시간 30분"));
        back(center);

        host.click(R.id.CLCenterUseListLocker);
        LockerUseListActivity lockers = host.until(LockerUseListActivity.class);
        host.until(() -> Host.texts(lockers).contains("비밀번호 : 2580"));
        back(center);

        host.click(R.id.CLCenterUseListPeriod);
        PeriodUseListActivity periods = host.until(PeriodUseListActivity.class);
        host.until(() -> rows(periods, R.id.RVPeriodUseList) == 1);
        // Five days remain of the pass.
        assertTrue(Host.texts(periods).toString(), Host.texts(periods).contains("기간권 : 남은기간 5일"));
        // The pass spans six days, from one day back to five days ahead, and one line ends with
        // that count in parentheses.
        assertTrue(Host.texts(periods).toString(), Host.texts(periods).stream().anyMatch(line -> line.endsWith("(6)")));
        back(center);

        // The current use opens the smart ticket with that use.
        tapRow(center, R.id.RVCenterUseListSeat, 0);
        SmartTicketActivity ticket = host.until(SmartTicketActivity.class);
        assertEquals(current.get("uid").getAsString(),
                ((SeatUseInfoDataObject.SeatUseInfoItemDataObject) ticket.getIntent().getSerializableExtra("Object")).uid);
    }

    // J21: what the lists say when there is nothing to show.
    @Test
    public void finishedUsesAndEmptyListsSayWhy() throws Exception {
        newMember();
        // Only a finished seat use is seeded: no locker, no pass and no prepaid time.
        use("seatUses", "seatUid", ROOM_SEAT, minutes(-3000), minutes(-2880), "04");

        CenterUseListActivity center = openCenter();
        host.until(() -> rows(center, R.id.RVCenterUseListSeat) == 1
                && text(center, R.id.TVCenterUseListLockerContent).equals("미사용")
                && text(center, R.id.TVCenterUseListPeriodContent).equals("미사용"));
        assertTrue(Host.texts(center).contains("퇴실"));
        // Tapping the finished use brings a popup instead of opening the smart ticket.
        tapRow(center, R.id.RVCenterUseListSeat, 0);
        popup("이용 완료된 스마트티켓 입니다.", center);

        // Each section with nothing to show answers the tap with a popup and leaves the center
        // screen on top.
        host.click(R.id.CLCenterUseListTimePackage);
        popup("사용 가능한 시간이 없습니다.", center);
        host.click(R.id.CLCenterUseListLocker);
        popup("이용중인 사물함이 없습니다.", center);
        host.click(R.id.CLCenterUseListPeriod);
        popup("이용중인 기간권이 없습니다.", center);
    }

    // J22
    @Test
    public void lockerKeyChangesThroughThePopup() throws Exception {
        newMember();
        // The locker started a day ago shows first, as row 0, and the one started two days ago is
        // row 1; typeKey at position 0 changes locker.
        JsonObject locker = use("lockerUses", "lockerUid", LOCKER, minutes(-1440), minutes(10 * 1440), "01");
        locker.addProperty("key", "2580");
        JsonObject older = use("lockerUses", "lockerUid", LOCKER_2, minutes(-2880), minutes(10 * 1440), "01");
        older.addProperty("key", "4826");
        CenterUseListActivity center = openCenter();
        host.click(R.id.CLCenterUseListLocker);
        LockerUseListActivity lockers = host.until(LockerUseListActivity.class);
        host.until(() -> Host.texts(lockers).contains("비밀번호 : 2580"));

        typeKey(lockers, 0, "7391");
        host.until(() -> Host.texts(lockers).contains("비밀번호 : 7391"));
        // The api changed the same object that locker refers to.
        assertEquals("7391", locker.get("key").getAsString());

        // A key the server refuses leaves it; cancelling the popup closes the locker list.
        typeKey(lockers, 0, "12");
        // Waits until the list is on top again and then runs 500 ms more, so a late change would
        // already show when the key is checked.
        host.until(() -> host.top() == lockers);
        host.run(500);
        assertEquals("7391", locker.get("key").getAsString());

        // Tapping the second row shows that locker's key, and its button changes that key.
        tapRow(lockers, R.id.RVLockerUseList, 1);
        // Only the selected row's key is shown, so 7391 disappears once row 1 is tapped.
        host.until(() -> Host.texts(lockers).contains("비밀번호 : 4826") && !Host.texts(lockers).contains("비밀번호 : 7391"));
        typeKey(lockers, 1, "1593");
        host.until(() -> Host.texts(lockers).contains("비밀번호 : 1593"));
        // Changing the second locker's key left the first locker's key alone.
        assertEquals("7391", locker.get("key").getAsString());
        // Reopens the popup on row 1 so that its cancel button can be checked.
        tapButton(lockers, R.id.RVLockerUseList, 1, R.id.BtnLockerUseListItemPWDModify);
        host.until(LockerSelectPasswordPopup.class);
        host.click(R.id.BtnSelPWPopupCancel);
        host.until(() -> host.top() == center);
    }

    // J23
    @Test
    public void aNoticeOpensItsDetailAndIsRead() throws Exception {
        newMember();
        MainActivity main = startAs();
        // The badge is shown only once the unread count has loaded.
        TextView count = main.findViewById(R.id.TVMainAlramCount);
        host.until(() -> count.getVisibility() == View.VISIBLE);
        // parseInt throws if the badge text is not a plain number.
        int unread = Integer.parseInt(count.getText().toString());
        host.click(R.id.BtnMainAlram);
        AlramListActivity list = host.until(AlramListActivity.class);
        RecyclerView notices = list.findViewById(R.id.RVAlramListContent);
        // At least three seeded notices; the adapter decides their order, so the target's position
        // is found by uid below.
        host.until(() -> notices.getAdapter().getItemCount() >= 3);
        JsonObject event = api.find("notices", "uid", "NTC_240101090000002_0002");
        List<AlramListDataObject.AlramListItemDataObject> items = ((AlramListAdapter) notices.getAdapter()).mItems;
        // Scans mItems for the notice's uid; if the uid were absent, get would throw once position
        // passed the end.
        int position = 0;
        while (!items.get(position).uid.equals("NTC_240101090000002_0002")) {
            position++;
        }
        // A new member has read nothing, so the notice starts with isRead N.
        assertEquals("N", items.get(position).isRead);
        assertTrue(Host.texts(list).contains(context.getString(R.string.res_alram_icon_type_event_name)));

        tapRow(list, R.id.RVAlramListContent, position);
        AlramDetailActivity detail = host.until(AlramDetailActivity.class);
        host.until(() -> text(detail, R.id.TVAlramDetailItemTitle).equals(event.get("noticeTitle").getAsString()));
        assertEquals(event.get("noticeBody").getAsString(), text(detail, R.id.TVAlramDetailContentDesc));
        assertEquals(context.getString(R.string.res_alram_icon_type_event_name), text(detail, R.id.TVAlramDetailItemIcon));
        // Opening the detail writes a noticeReads row for this member, which removeTheMember
        // deletes afterwards.
        assertTrue(api.rows("noticeReads", "userUid", member.get("userUid").getAsString()).stream()
                .anyMatch(read -> read.get("noticeUid").getAsString().equals("NTC_240101090000002_0002")));
        // Back home, the count has one unread notice fewer.
        back(list);
        back(main);
        // Exactly one notice was read, so the badge drops by one.
        host.until(() -> count.getText().toString().equals(String.valueOf(unread - 1)));
    }

    // J24
    @Test
    public void messagesAreListedNewestFirst() throws Exception {
        newMember();
        // sendDt uses yyyyMMddHHmmss; the second message is newer and short.
        message("20240301093000", "입실", "강남점 스터디룸 4인 2번에 입실하였습니다.");
        message("20240302180500", "알림", "짧은 알림");
        startAs();
        host.click(R.id.BtnMainMessage);
        MessageAlramListActivity list = host.until(MessageAlramListActivity.class);
        host.until(() -> rows(list, R.id.RVMessageListContent) == 2);
        List<String> texts = Host.texts(list);
        String longText = "강남점 스터디룸 4인 2번에 입실하였습니다.";
        // The long text is cut to its first 20 characters plus "...", while the short text shows
        // whole. Dates show as yyyy.MM.dd HH:mm, so 20240302180500 becomes 2024.03.02 18:05.
        assertTrue(texts.toString(), texts.contains("짧은 알림") && texts.contains("2024.03.02 18:05")
                && texts.contains(longText.substring(0, 20) + "...") && texts.contains("2024.03.01 09:30"));
        // Newest first: the newer message's text comes before the older message's date.
        assertTrue(texts.indexOf("짧은 알림") < texts.indexOf("2024.03.01 09:30"));
    }

    // J24: a message without a send date, at the end, and the rows scrolled past it and back.
    @Test
    public void messageDatesStayShownWhileScrolling() throws Exception {
        newMember();
        for (int day = 1; day <= 30; day++) {
            message(String.format("202403%02d093000", day), "알림", "알림 " + day);
        }
        // The empty sendDt makes this message the one that must show no date.
        message("", "알림", "날짜 없는 알림");
        startAs();
        host.click(R.id.BtnMainMessage);
        MessageAlramListActivity screen = host.until(MessageAlramListActivity.class);
        host.until(() -> rows(screen, R.id.RVMessageListContent) == 31);
        RecyclerView list = screen.findViewById(R.id.RVMessageListContent);
        // Used only to wait until row 0 is laid out before scrolling.
        rowView(screen, R.id.RVMessageListContent, 0);
        // Scrolls 200 steps of 40 px down and then the same distance up, so row views are recycled
        // in both directions. Each bound row must show or hide its date by its own position, not
        // keep the state a recycled view had before.
        for (int dy : new int[] {40, -40}) {
            for (int step = 0; step < 200; step++) {
                list.scrollBy(0, dy);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    // Positions 0 to 29 hold the dated messages; position 30 is the undated one at
                    // the end.
                    boolean dated = list.getChildAdapterPosition(row) < 30;
                    assertEquals("row " + list.getChildAdapterPosition(row), dated,
                            row.findViewById(R.id.TVMessageListItemSendDt).getVisibility() == View.VISIBLE);
                }
            }
        }
        // Scrolling back up 8000 px reaches the top even when the downward pass stopped early at
        // the end of the list.
        assertEquals(0, list.getChildAdapterPosition(list.getChildAt(0)));
    }

    // J25
    @Test
    public void memberChangesThePasswordAndTheIcon() throws Exception {
        newMember();
        startAs();
        host.click(R.id.BtnMainMemberModify);
        MemberModifyActivity modify = host.until(MemberModifyActivity.class);
        host.until(() -> text(modify, R.id.TVMemberModifyMobile).equals(member.get("userid").getAsString()));
        // The chosen icon is stored as the key_is_gender preference, which is checked below.
        host.click(R.id.IVMemberModifyWomenIcon);
        host.type(R.id.ETMemberModifyPWD, "975310");
        host.type(R.id.ETMemberModifyPWDConfirm, "975310");
        host.click(R.id.BtnMemberModifyComplete);
        host.until(MainActivity.class);
        assertEquals("975310", member.get("password").getAsString());
        assertEquals(Constants.GenIconStateWomen, Utils.getPreferenceInt(context, context.getString(R.string.key_is_gender)));
    }

    // J25: empty, mismatched and refused passwords.
    @Test
    public void memberModifyRefusesEmptyMismatchedAndShortPasswords() throws Exception {
        newMember();
        startAs();
        host.click(R.id.BtnMainMemberModify);
        MemberModifyActivity modify = host.until(MemberModifyActivity.class);
        host.until(() -> text(modify, R.id.TVMemberModifyMobile).equals(member.get("userid").getAsString()));
        // With only the password typed, the empty confirmation field produces the empty-password
        // popup.
        host.type(R.id.ETMemberModifyPWD, "975310");
        host.click(R.id.BtnMemberModifyComplete);
        popup(context.getString(R.string.res_modify_profile_empty_pwd_content), modify);
        // The password field keeps 975310, so 975311 gives a mismatch.
        host.type(R.id.ETMemberModifyPWDConfirm, "975311");
        host.click(R.id.BtnMemberModifyComplete);
        popup(context.getString(R.string.res_modify_profile_diff_pwd_content), modify);
        // A matching five-digit pair gets the same message as a mismatch.
        host.type(R.id.ETMemberModifyPWD, "97531");
        host.type(R.id.ETMemberModifyPWDConfirm, "97531");
        host.click(R.id.BtnMemberModifyComplete);
        popup(context.getString(R.string.res_modify_profile_diff_pwd_content), modify);
        // Still the 123456 set by newMember, because no attempt reached the api.
        assertEquals("123456", member.get("password").getAsString());
    }

    // J26
    @Test
    public void parentNumberIsStoredThenCleared() throws Exception {
        newMember();
        startAs();
        host.click(R.id.BtnMainParent);
        ParentAlramActivity parent = host.until(ParentAlramActivity.class);
        // A new member has pmobileYn N, so the panel for no number is shown first.
        assertEquals(View.VISIBLE, parent.findViewById(R.id.CLParentAlramNotSetting).getVisibility());
        host.type(R.id.ETParentAlramMobile, "01033334444");
        host.click(R.id.BtnParentAlramMobileRegist);
        host.until(() -> parent.findViewById(R.id.CLParentAlramSetting).getVisibility() == View.VISIBLE);
        assertEquals("01033334444", text(parent, R.id.TVParentAlramMobile));
        // Registering writes the number and the Y flag to the member row and also stores the
        // number as a preference.
        assertEquals("01033334444", member.get("pmobileNo").getAsString());
        assertEquals("Y", member.get("pmobileYn").getAsString());
        assertEquals("01033334444", Utils.getPreferenceString(context, context.getString(R.string.key_parent_mobile)));

        // Cancelling clears all three and returns to the main screen.
        host.click(R.id.BtnParentAlramMobileCancel);
        host.until(MainActivity.class);
        assertEquals("", member.get("pmobileNo").getAsString());
        assertEquals("N", member.get("pmobileYn").getAsString());
        assertEquals("", Utils.getPreferenceString(context, context.getString(R.string.key_parent_mobile)));
    }

    // J27
    @Test
    public void settingsStorePushConsentAndLogOut() throws Exception {
        newMember();
        startAs();
        host.click(R.id.BtnMainSetting);
        SettingMainActivity settings = host.until(SettingMainActivity.class);
        host.until(() -> text(settings, R.id.TVSettingMobileID).equals(member.get("userid").getAsString()));
        // The install row is keyed by the key_token preference, and a new install starts with
        // push_yn N.
        JsonObject install = api.find("installs", "app_install_uid", Utils.getPreferenceString(context, context.getString(R.string.key_token)));
        assertEquals("N", install.get("push_yn").getAsString());

        // Switching push on writes Y both to the install row and to the key_app_push preference.
        host.click(R.id.SWSettingPush);
        popup("푸시가 설정되었습니다.", settings);
        assertEquals("Y", install.get("push_yn").getAsString());
        assertEquals("Y", Utils.getPreferenceString(context, context.getString(R.string.key_app_push)));

        host.click(R.id.BtnSettingLogout);
        host.until(LoginActivity.class);
        // Logging out empties the member's at and stores res_common_false under KEY_IS_AUTOLOGIN.
        assertEquals("", member.get("at").getAsString());
        assertEquals(context.getString(R.string.res_common_false), Utils.getPreferenceString(context, context.getString(R.string.KEY_IS_AUTOLOGIN)));
    }

    // J28
    @Test
    public void termsVersionAndSmartKeyScreens() throws Exception {
        newMember();
        startAs();
        host.click(R.id.BtnMainSetting);
        SettingMainActivity settings = host.until(SettingMainActivity.class);

        host.click(R.id.CLSettingUseInfo);
        UseTermActivity terms = host.until(UseTermActivity.class);
        WebView content = terms.findViewById(R.id.WVUseTermContent);
        // page decodes what the web view was given, so the terms title can be matched as text.
        assertTrue(page(content).contains("서비스 이용약관"));
        host.click(R.id.CLUseTermPersInfo);
        assertTrue(page(content).contains("개인정보 수집 및 이용약관"));
        // The bar under the selected tab is shown and the bar under the other tab is gone.
        assertEquals(View.VISIBLE, terms.findViewById(R.id.IVUseTermPersInfoBar).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.IVUseTermServiceUseBar).getVisibility());
        back(settings);

        host.click(R.id.CLSettingVersionInfo);
        VersionInfoActivity version = host.until(VersionInfoActivity.class);
        // The version screen shows the verTitle of the last row in the version table.
        JsonElement last = api.table("version").get(api.table("version").size() - 1);
        host.until(() -> text(version, R.id.TVVersionInfoVersion).equals(last.getAsJsonObject().get("verTitle").getAsString()));
        assertEquals("", text(version, R.id.TVVersionInfoRecent));
        back(settings);

        host.click(R.id.CLSettingSmartKey);
        SmartKeyActivity key = host.until(SmartKeyActivity.class);
        // Selecting the VC item turns its round marker on and the barcode item's marker off.
        host.click(R.id.CLSmartKeySelItemVC);
        assertEquals(R.drawable.ic_round_sel_on, drawable(key, R.id.IVSmartKeySelItemVC));
        assertEquals(R.drawable.ic_round_sel_off, drawable(key, R.id.IVSmartKeySelItemBarcode));
    }

    /** A member of this test's own, with its own auto-login tokens and password 123456. */
    private void newMember() {
        // The remainder lies in 0..89999999, and adding 10000000 makes it eight digits, so userid
        // is 010 followed by eight digits, eleven digits in all like 01012345678.
        String id = String.valueOf(System.nanoTime() % 90000000L + 10000000L);
        member = new JsonObject();
        member.addProperty("userUid", "USR_MENU_" + id);
        member.addProperty("userid", "010" + id);
        member.addProperty("password", "123456");
        member.addProperty("userName", "메뉴");
        member.addProperty("userJnum", "19990101");
        member.addProperty("userSex", "M");
        member.addProperty("pmobileNo", "");
        member.addProperty("pmobileYn", "N");
        // at starts empty; after logout the settings test expects it empty again.
        member.addProperty("at", "");
        member.addProperty("at_fix", "ATF_MENU_" + id);
        member.addProperty("at_mod", "ATM_MENU_" + id);
        member.addProperty("lastLoginDt", "");
        synchronized (api) {
            api.table("users").add(member);
        }
    }

    /** The app started and logged in automatically as the member, up to the main screen. */
    private MainActivity startAs() throws Exception {
        return startLoggedInAs(member.get("userid").getAsString());
    }

    /** From the main menu's use list, the member's Gangnam center. */
    private CenterUseListActivity openCenter() throws Exception {
        startAs();
        host.click(R.id.BtnMainUseList);
        UseListActivity list = host.until(UseListActivity.class);
        // One center row, because every seeded use is at GANGNAM.
        host.until(() -> rows(list, R.id.RVUseList) == 1);
        assertTrue(Host.texts(list).contains(api.find("centers", "uid", GANGNAM).get("centerName").getAsString()));
        tapRow(list, R.id.RVUseList, 0);
        return host.until(CenterUseListActivity.class);
    }

    /** A paid use of the member at Gangnam (seat or locker use, or period pass), stored in table. */
    private JsonObject use(String table, String placeField, String placeUid, String start, String end, String useCd) {
        JsonObject use = new JsonObject();
        // System.nanoTime keeps uid, payUid and barcodeStr distinct between rows added within one
        // test.
        use.addProperty("uid", "MENU_" + table + "_" + System.nanoTime());
        use.addProperty("userUid", member.get("userUid").getAsString());
        use.addProperty("centerUid", GANGNAM);
        use.addProperty(placeField, placeUid);
        use.addProperty("start", start);
        use.addProperty("end", end);
        // An empty code leaves useCd out of the row entirely, as for period passes.
        if (!useCd.isEmpty()) {
            use.addProperty("useCd", useCd);
        }
        use.addProperty("payTypeCd", "02");
        use.addProperty("payAmount", "10000");
        // payDt and regDt both take the start time.
        use.addProperty("payDt", start);
        use.addProperty("payUid", "OPY_MENU_" + System.nanoTime());
        use.addProperty("barcodeStr", String.valueOf(System.nanoTime()));
        use.addProperty("regDt", start);
        synchronized (api) {
            api.table(table).add(use);
        }
        return use;
    }

    private void prepaid(String prepaidCd, int minutes) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", "OPP_MENU_" + System.nanoTime());
        row.addProperty("userUid", member.get("userUid").getAsString());
        row.addProperty("centerUid", GANGNAM);
        row.addProperty("prepaidCd", prepaidCd);
        row.addProperty("minutes", String.valueOf(minutes));
        // Registered ten hours ago, in the same format as the use rows.
        row.addProperty("regDt", minutes(-600));
        synchronized (api) {
            api.table("prepaid").add(row);
        }
    }

    /**
     * Stores type as both sendTitle and sendType.
     */
    private void message(String sendDt, String type, String text) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", "MSG_MENU_" + System.nanoTime());
        row.addProperty("userUid", member.get("userUid").getAsString());
        row.addProperty("sendDt", sendDt);
        row.addProperty("sendTitle", type);
        row.addProperty("sendType", type);
        row.addProperty("sendText", text);
        synchronized (api) {
            api.table("messages").add(row);
        }
    }

    /** Now moved by some minutes, as the stand-in stores times (yyyyMMddHHmmss). */
    private static String minutes(int offset) {
        // Seconds are zeroed before the offset is applied, so at 10:15:42 an offset of -30 gives a
        // time ending in 094500. Calendar and SimpleDateFormat both use the default time zone, and
        // HH is the 24-hour clock.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, offset);
        return new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
    }

    /** Waits for the popup, checks its text, confirms it and waits until the screen is back on top. */
    private void popup(String expected, Activity back) throws Exception {
        // Waits for the screen given as back to be on top again, so the next step acts on it and
        // not on the closing popup.
        CommonTextPopup popup = host.until(CommonTextPopup.class);
        String texts = String.join(" ", Host.texts(popup));
        assertTrue(texts, texts.contains(expected));
        host.click(R.id.BtnCommonTxtPopupConfirm);
        host.until(() -> host.top() == back);
    }

    /** Closes the top screen and waits until the given one is on top again. */
    private void back(Activity screen) throws Exception {
        // Finishes the top screen directly instead of pressing back.
        host.top().finish();
        host.until(() -> host.top() == screen);
    }

    private void tapRow(Activity screen, int listId, int position) throws Exception {
        rowView(screen, listId, position).performClick();
    }

    private void tapButton(Activity screen, int listId, int position, int buttonId) throws Exception {
        // rowView moves the clock again, so each button tap advances the shadow clock by four
        // seconds in all.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        rowView(screen, listId, position).findViewById(buttonId).performClick();
    }

    /** Types a key into the password popup of the locker list's row at position, and confirms it. */
    private void typeKey(Activity lockers, int position, String key) throws Exception {
        tapButton(lockers, R.id.RVLockerUseList, position, R.id.BtnLockerUseListItemPWDModify);
        host.until(LockerSelectPasswordPopup.class);
        host.type(R.id.ETSelPWPopupInput, key);
        host.click(R.id.BtnSelPWPopupConfirm);
    }

    private View rowView(Activity screen, int listId, int position) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // each poll idles the main looper for 20 ms to let layout run.
        host.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Every row tap also moves the clock forward two seconds.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity screen, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(listId)).getAdapter();
        // A list without an adapter counts as zero rows, so a wait on rows can start before the
        // screen has set its adapter.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The HTML the web view was last given (base64 as the app loads it). */
    private static String page(WebView view) {
        // The app loads base64-encoded HTML; it is decoded as UTF-8 so that Korean titles compare
        // correctly.
        return new String(android.util.Base64.decode(shadowOf(view).getLastLoadData().data, android.util.Base64.DEFAULT),
                java.nio.charset.StandardCharsets.UTF_8);
    }

    private static int drawable(Activity screen, int id) {
        // Returns the resource id the shown drawable was created from, for comparison with
        // R.drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
