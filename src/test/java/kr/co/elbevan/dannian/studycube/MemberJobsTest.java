/*
 * Drives the app's member flows through host, which launches screens, types into fields, clicks
 * and waits for a screen or condition, against api, whose JSON tables the tests read and change
 * directly. Each test starts cold from StartActivity and follows it to the login or main screen.
 * Tests that change shared api data do so inside synchronized (api) and restore it in finally, so
 * later tests still see the seeded data. Sign-up tests build phone numbers from System.nanoTime so
 * that repeated runs do not reuse a number already stored in users.
 */
package kr.co.elbevan.dannian.studycube;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import kr.co.elbevan.dannian.studycube.services.member.FindPWActivity;
import kr.co.elbevan.dannian.studycube.services.member.JoinActivity;
import kr.co.elbevan.dannian.studycube.services.member.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J1 (start and auto-login), J2 log in, J3 sign up, J4 reset the password. */
public class MemberJobsTest extends AppTestBase {

    /**
     * Every test that needs the login form starts here, from a cold launch of StartActivity with
     * no extras.
     */
    private LoginActivity startToLogin() throws Exception {
        host.launch(StartActivity.class, null);
        return host.until(LoginActivity.class);
    }

    /**
     * Joins all of the popup's texts with spaces, so a test can look for a message with contains
     * whichever text view holds it.
     */
    private String popupText() throws Exception {
        CommonTextPopup popup = host.until(CommonTextPopup.class);
        return String.join(" ", Host.texts(popup));
    }

    @Test
    public void startWithSavedAutoLoginLandsOnMain() throws Exception {
        // startLoggedIn from AppTestBase performs the whole check.
        startLoggedIn();
    }

    @Test
    public void newerServerVersionOffersTheUpdateThenGoesOnToLogin() throws Exception {
        // A version row with verTitle 9.0.0, which this test treats as newer than the app's own
        // version, so that start offers the update popup.
        JsonObject newer = new JsonObject();
        newer.addProperty("verTitle", "9.0.0");
        newer.addProperty("verBody", "");
        // The app's requests are answered from these same tables, so every change is made while
        // holding the lock on api.
        synchronized (api) {
            api.table("version").add(newer);
        }
        // The added row is removed in finally, so other tests see the original version list even
        // when an assertion fails.
        try {
            host.launch(StartActivity.class, null);
            assertTrue(popupText().contains(context.getString(R.string.res_start_update_content)));
            // Cancelling the update popup lets start carry on to the login screen.
            host.click(R.id.BtnCommonTxtPopupCancel);
            host.until(LoginActivity.class);
        } finally {
            synchronized (api) {
                api.table("version").remove(newer);
            }
        }
    }

    @Test
    public void aServerThatFailsShowsTheErrorPopup() throws Exception {
        JsonElement versions;
        synchronized (api) {
            // Replaces the version table with a plain string, so reading versions as a table fails
            // and the app has to report a server error.
            versions = api.state.remove("version");
            api.state.addProperty("version", "not a table");
        }
        try {
            host.launch(StartActivity.class, null);
            assertTrue(popupText().contains(context.getString(R.string.res_common_server_error)));
        } finally {
            synchronized (api) {
                // Puts back the original element that was removed above.
                api.state.add("version", versions);
            }
        }
    }

    @Test
    public void startWithoutAutoLoginOpensLoginThenMain() throws Exception {
        startToLogin();
        // 01012345678 with 123456 is a seeded member's login.
        host.type(R.id.ETLoginID, "01012345678");
        host.type(R.id.ETLoginPW, "123456");
        host.click(R.id.BtnLogin);
        host.until(MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheFailPopup() throws Exception {
        startToLogin();
        host.type(R.id.ETLoginID, "01012345678");
        // 999999 differs from that member's password.
        host.type(R.id.ETLoginPW, "999999");
        host.click(R.id.BtnLogin);
        assertTrue(popupText().contains("로그인 실패"));
    }

    /** Types the phone, asks for an auth number and types the one the stand-in issued (no SMS is sent). */
    private void typeIssuedAuthNumber(int mobileField, int sendButton, int numberField, String phone) throws Exception {
        host.type(mobileField, phone);
        host.click(sendButton);
        // The auth code row for this phone exists only after the send request has been handled;
        // reading it earlier would find null and the get call below would throw.
        host.until(() -> api.find("authCodes", "userid", phone) != null);
        host.type(numberField, api.find("authCodes", "userid", phone).get("code").getAsString());
    }

    private void joinForm(String phone, String password, String confirm) throws Exception {
        startToLogin();
        host.click(R.id.BtnLoginJoin);
        host.until(JoinActivity.class);
        typeIssuedAuthNumber(R.id.ETJoinInputMobile, R.id.BtnJoinInputAuthNum, R.id.ETJoinInputAuthNum, phone);
        host.type(R.id.ETJoinName, "가입자");
        host.type(R.id.ETJoinBirth, "20000101");
        host.type(R.id.ETJoinPWD, password);
        host.type(R.id.ETJoinPWDConfirm, confirm);
        host.click(R.id.CBJoinTermService);
        host.click(R.id.CBJoinTermPersonal);
        // Runs 300 ms of pending work before the confirm click, so the typed fields and checked
        // terms have settled.
        host.run(300);
        host.click(R.id.BtnJoinConfirm);
    }

    @Test
    public void signUpCreatesTheMember() throws Exception {
        // The remainder lies in 0..8999999, and adding 1000000 makes it seven digits, so a
        // remainder of 2345678 gives 01053345678.
        String phone = "0105" + (System.nanoTime() % 9000000L + 1000000L);
        joinForm(phone, "246810", "246810");
        host.until(CommonTextPopup.class);
        // Confirming the success popup returns the app to the login screen.
        host.click(R.id.BtnCommonTxtPopupConfirm);
        host.until(LoginActivity.class);
        JsonObject user = api.find("users", "userid", phone);
        assertNotNull(user);
        // The stored password is the typed text itself.
        assertEquals("246810", user.get("password").getAsString());
    }

    @Test
    public void signUpRefusesMismatchedPasswords() throws Exception {
        // The 0106 prefix keeps this test's numbers apart from those of signUpCreatesTheMember.
        String phone = "0106" + (System.nanoTime() % 9000000L + 1000000L);
        joinForm(phone, "246810", "246811");
        assertTrue(popupText().contains(context.getString(R.string.res_join_complete_not_match_pwd_content)));
        // No users row was created for the phone.
        assertEquals(null, api.find("users", "userid", phone));
    }

    @Test
    public void resetPasswordWithTheIssuedAuthNumber() throws Exception {
        // A seeded member whose password this test overwrites with 135790.
        String phone = "01098765432";
        startToLogin();
        host.click(R.id.BtnLoginFindPW);
        host.until(FindPWActivity.class);
        typeIssuedAuthNumber(R.id.ETPWFindInputMobile, R.id.BtnPWFindInputAuthNum, R.id.ETPWFindInputAuthNum, phone);
        host.type(R.id.ETPWFind, "135790");
        host.type(R.id.ETPWFindConfirm, "135790");
        host.run(300);
        host.click(R.id.BtnPWFindInputConfirm);
        host.until(CommonTextPopup.class);
        // Checks the users row directly instead of logging in again.
        assertEquals("135790", api.find("users", "userid", phone).get("password").getAsString());
    }
}
