/*
 * Shows a full-screen login form, fills the ID field with the device's phone number when a phone
 * permission is already granted, and sends the entered ID and password to ConnectionService when
 * the login button is pressed. One shared click listener handles the three buttons: find-password
 * and join open their own activities, and login checks the input locally before calling the API.
 * The API callback either saves login flags to preferences and finishes with a success result, or
 * shows a CommonTextPopup with the server message. Pressing back ends the app process instead of
 * returning to the calling screen.
 */
package kr.co.elbevan.dannian.studycube.services.member;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.LoginObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class LoginActivity extends AppCompatActivity {
    /**
     * Holds this activity so the anonymous API callback can pass it to Utils when writing
     * preferences.
     */
    Context mContext;
    Button mBtnLoginFindPW;
    CheckBox mCBAutoLogin;
    Button mBtnLogin, mBtnJoin;
    EditText mETID, mETPW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 전체화면
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        mContext = this;

        mETID = (EditText) findViewById(R.id.ETLoginID);
        mETPW = (EditText) findViewById(R.id.ETLoginPW);
        mCBAutoLogin = (CheckBox) findViewById(R.id.CBLoginAutoLogin);

        mBtnLoginFindPW = (Button) findViewById(R.id.BtnLoginFindPW);
        mBtnLoginFindPW.setOnClickListener(onClickListener);
        // OR-ing the underline flag into the current flags keeps any paint flags the layout
        // already set.
        mBtnLoginFindPW.setPaintFlags(mBtnLoginFindPW.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mBtnLogin = (Button) findViewById(R.id.BtnLogin);
        mBtnLogin.setOnClickListener(onClickListener);
        mBtnJoin = (Button) findViewById(R.id.BtnLoginJoin);
        mBtnJoin.setOnClickListener(onClickListener);

        // Either permission is enough to read the number. If neither is granted, no request is
        // made and the ID field stays empty.
        if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_NUMBERS)                       // Dangerous permission  Check
                || PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(getApplicationContext().TELEPHONY_SERVICE);
            String line1Number = telephonyManager.getLine1Number();
            // Only null is filtered out, so an empty number still sets empty text.
            if (line1Number != null) {
                if (line1Number.startsWith("+82")) {
                    // Converts the country prefix to a local leading zero: "+821012345678" becomes
                    // "01012345678". replace swaps every occurrence, not only the one at the
                    // start.
                    line1Number = line1Number.replace("+82", "0");
                }
                mETID.setText(line1Number);
            }
        }
    }

    /**
     * Created as a field initializer, so the listener already exists when onCreate attaches it to
     * the buttons.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.BtnLoginFindPW) {
                // 비밀번호 찾기
                Intent intent = new Intent(LoginActivity.this, FindPWActivity.class);
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_PWFind);
            } else if (view.getId() == R.id.BtnLogin) {
                // 정회원 로그인
                String strID = mETID.getText().toString();
                String strPW = mETPW.getText().toString();
                // Login is attempted only when both fields are non-empty and the password is
                // exactly six characters. For example, "12345" fails here and reaches the else
                // branch. That branch checks the ID first, then the password, and treats
                // everything else as a length error.
                if(!Utils.isStringEmpty(strID) && !Utils.isStringEmpty(strPW) && strPW.length() == 6) {
                    // The last two string arguments are always empty for this call.
                    ConnectionService.getInstance().CallAPILogin(mContext, strID, strPW, "", "", new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object result) {
                            // The result is cast directly to LoginObject. If result_yne matches
                            // none of the three values checked below, nothing happens and the form
                            // stays open.
                            LoginObject loginObject = (LoginObject)result;
                            if(loginObject.result_yne.equals(getString(R.string.res_common_y))){
                                // 자동로그인 체크
                                if (mCBAutoLogin.isChecked()) {
                                    // With auto-login checked, both flags are set true, and the
                                    // typed ID plus the at_fix and at_mod values from the response
                                    // are stored for later use.
                                    Utils.setPreferenceString(mContext, getString(R.string.KEY_IS_LOGIN), getString(R.string.res_common_true));
                                    Utils.setPreferenceString(mContext, getString(R.string.KEY_IS_AUTOLOGIN), getString(R.string.res_common_true));

                                    Utils.setPreferenceString(mContext, getString(R.string.key_autologin_id), mETID.getText().toString());
                                    Utils.setPreferenceString(mContext, getString(R.string.key_autologin_at_fix), loginObject.at_fix);
                                    Utils.setPreferenceString(mContext, getString(R.string.key_autologin_at_mod), loginObject.at_mod);
                                } else {
                                    // With auto-login unchecked, only the two flags are set false.
                                    // Any ID, at_fix or at_mod stored by an earlier login is left
                                    // in preferences.
                                    Utils.setPreferenceString(mContext, getString(R.string.KEY_IS_LOGIN), getString(R.string.res_common_false));
                                    Utils.setPreferenceString(mContext, getString(R.string.KEY_IS_AUTOLOGIN), getString(R.string.res_common_false));
                                }
                                // The caller receives the login-success result code, and finish
                                // closes this screen.
                                setResult(Constants.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS);
                                finish();
                            }else if(loginObject.result_yne.equals(getString(R.string.res_common_n))){
                                // 로그인 실패
                                Intent intent = new Intent(LoginActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), "로그인 실패 : "+loginObject.result_msg);
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                // The popup receives its request code as an extra, matching the
                                // code used to start it.
                                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LOGIN_FAIL_POPUP);
                                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LOGIN_FAIL_POPUP);
                            }else if(loginObject.result_yne.equals("P")){
                                // 로그인 실패
                                Intent intent = new Intent(LoginActivity.this, CommonTextPopup.class);
                                // A "P" result is handled exactly like the failure branch above,
                                // with the same popup content and request code.
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), "로그인 실패 : "+loginObject.result_msg);
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LOGIN_FAIL_POPUP);
                                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LOGIN_FAIL_POPUP);
                            }
                        }
                    });
                }else{
                    if(Utils.isStringEmpty(strID)){
                        Intent intent = new Intent(LoginActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_login_complete_fail_id));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        // Both empty-field popups use the BACK request code. onActivityResult has
                        // no branch for it, so closing the popup returns to the form.
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    }else{
                        if(Utils.isStringEmpty(strPW)) {
                            Intent intent = new Intent(LoginActivity.this, CommonTextPopup.class);
                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                            intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_login_complete_fail_pw));
                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                            intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);
                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                        }else {
                            // This popup covers a non-empty password that is not six characters
                            // long, and it uses the join screen's password-validation strings.
                            Intent intent = new Intent(LoginActivity.this, CommonTextPopup.class);
                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_join_complete_not_validate_pwd_title));
                            intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_join_complete_not_validate_pwd_content));
                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                            // Started with startActivity, so no result comes back and closing the
                            // popup leaves the form unchanged.
                            startActivity(intent);
                        }
                    }
                }
            } else if (view.getId() == R.id.BtnLoginJoin) {
                // 정회원 가입
                Intent intent = new Intent(LoginActivity.this, JoinActivity.class);
                // onActivityResult does not handle the join result, so returning from JoinActivity
                // leaves the form as it was.
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_JOIN);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is acted on. Results from find-password, join and the login-fail
        // popup fall through without effect.
        if (requestCode == Constants.ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS_POPUP) {
            // 자동로그인 체크
            if (mCBAutoLogin.isChecked()) {
                Utils.setPreferenceString(LoginActivity.this, getString(R.string.KEY_IS_LOGIN), getString(R.string.res_common_true));
                Utils.setPreferenceString(LoginActivity.this, getString(R.string.KEY_IS_AUTOLOGIN), getString(R.string.res_common_true));
                // This path stores the typed ID and password text instead of the at_fix and at_mod
                // values saved by the API callback.
                Utils.setPreferenceString(LoginActivity.this, getString(R.string.key_autologin_id), mETID.getText().toString());
                Utils.setPreferenceString(LoginActivity.this, getString(R.string.key_autologin_pw), mETPW.getText().toString());
            }
            // Finishes with the success code whatever resultCode the popup returned.
            setResult(Constants.ACTIVITY_RESULT_CODE_LOGIN_SUCCESS);
            finish();
        }
    }

    @Override
    public void onBackPressed(){
        // The task goes to the background and the process is then killed, so back never returns to
        // the activity that started this one. A success result is the only way this screen hands
        // control back to its caller.
        moveTaskToBack(true);  // 태스크를 백그라운드로 이동
        android.os.Process.killProcess(android.os.Process.myPid()); // 앱 프로세스 종료
        System.exit(1);
    }
}
