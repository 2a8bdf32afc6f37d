/*
 * Runs start-up as a chain in which each step starts from the previous step's server callback:
 * onCreate settles the install key, requestInstall registers it, checkVersion compares versions,
 * and login either signs in silently or opens LoginActivity. A server failure stops the chain at
 * that step, because ConnectionService then shows its error popup and does not call back.
 * onActivityResult resumes the chain after the update popup and after the login screen. goMain is
 * the only way out to MainActivity.
 */
package kr.co.elbevan.dannian.studycube;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.UUID;

import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.AppInstallDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.LoginObject;
import kr.co.elbevan.dannian.studycube.connection.model.VersionInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import kr.co.elbevan.dannian.studycube.services.member.LoginActivity;

/**
 * 시작 화면
 * Registers the install with the server (its key is kept under key_token) and reports the run,
 * offers an update when the server has a newer version, then logs in automatically when the
 * member asked for it, else opens the login screen, and goes on to the main screen.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * Holds the application context rather than the activity, and is set again on every onCreate.
     */
    public static Context mainContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainContext = getApplicationContext();
        setContentView(R.layout.activity_start);

        // A key saved after an earlier successful install is used first. A device id is tried only
        // when none is stored, and a random UUID only when that is empty too, so a returning
        // install keeps its key.
        String installUid = Utils.getPreferenceString(this, getString(R.string.key_token));
        if (Utils.isStringEmpty(installUid)) {
            installUid = Utils.GetDevicesUUID(this);
        }
        if (Utils.isStringEmpty(installUid)) {
            installUid = UUID.randomUUID().toString();
        }
        requestInstall(installUid);
    }

    private void requestInstall(final String installUid) {
        // Anything other than an exact stored "Y", null included, is sent as "N".
        String pushYN = "Y".equals(Utils.getPreferenceString(this, getString(R.string.key_app_push))) ? "Y" : "N";
        ConnectionService.getInstance().CallAPIInstall(this, installUid, pushYN, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object data) {
                AppInstallDataObject dataObj = (AppInstallDataObject) data;
                // The key is saved and the run reported only on "Y", but checkVersion follows
                // either way, so a refused install still reaches the version check. The execute
                // report's answer is only logged, and nothing waits for it.
                if (dataObj.result_yne.equals("Y")) {
                    Utils.setPreferenceString(StartActivity.this, getString(R.string.key_token), installUid);
                    ConnectionService.getInstance().CallAPIAppExcute(StartActivity.this, installUid, dataObj.appUid, new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object data) {
                            L.d("StartActivity", "excute : " + ((CommonDataObject) data).result_yne);
                        }
                    });
                }
                checkVersion();
            }
        });
    }

    private void checkVersion() {
        ConnectionService.getInstance().CallAPIVersionInfo(this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object data) {
                String serverVersion = ((VersionInfoDataObject) data).verTitle;
                String appVersion;
                try {
                    appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (Exception e) {
                    appVersion = "";
                }
                L.d("서버버전", serverVersion);
                // A null server version skips the update offer. Versions are compared as text,
                // character by character: "1.3.0" against "1.2.9" differs at the third character,
                // where '3' is above '2', so the popup opens. An unreadable app version is "",
                // which any non-empty server version exceeds.
                if (serverVersion != null && serverVersion.compareTo(appVersion) > 0) {
                    Intent intent = new Intent(StartActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_start_update_content));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                    // The same code goes in both as an extra and as the request code, and
                    // onActivityResult checks it against the request code and the result code.
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_UPDATE);
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_UPDATE);
                } else {
                    login();
                }
            }
        });
    }

    private void login() {
        // Auto login runs only when the stored flag equals the res_common_true string exactly;
        // otherwise the login screen opens without a server call.
        if (!getString(R.string.res_common_true).equals(Utils.getPreferenceString(this, getString(R.string.KEY_IS_AUTOLOGIN)))) {
            openLogin();
            return;
        }
        String password = Utils.getPreferenceString(this, getString(R.string.key_autologin_pw));
        ConnectionService.getInstance().CallAPILogin(this,
                Utils.getPreferenceString(this, getString(R.string.key_autologin_id)),
                password == null ? "" : password,
                Utils.getPreferenceString(this, getString(R.string.key_autologin_at_fix)),
                Utils.getPreferenceString(this, getString(R.string.key_autologin_at_mod)),
                new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object data) {
                        // Any answer other than the res_common_y string, a refused login included,
                        // falls back to the login screen.
                        if (((LoginObject) data).result_yne.equals(getString(R.string.res_common_y))) {
                            goMain();
                        } else {
                            openLogin();
                        }
                    }
                });
    }

    private void openLogin() {
        // ACTIVITY_RESULT_CODE_LOGIN_SUCCESS serves as the request code here. onActivityResult
        // acts when LoginActivity returns that same value as its result code.
        startActivityForResult(new Intent(this, LoginActivity.class), Constants.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS);
    }

    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the start screen off the back stack, so pressing back in MainActivity
        // does not replay start-up.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.ACTIVITY_REQUEST_CODE_UPDATE) {
            // A popup result equal to the update code means the member accepted, so the store page
            // for this package opens and this screen closes. Any other result, cancel included,
            // goes on to login.
            if (resultCode == Constants.ACTIVITY_REQUEST_CODE_UPDATE) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                finish();
            } else {
                login();
            }
        } else if (resultCode == Constants.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS) {
            // Any other result from any other request leaves the start screen as it is.
            goMain();
        }
    }
}
