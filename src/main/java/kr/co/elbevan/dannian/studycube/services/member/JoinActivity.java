/*
 * Signs up a new member from one form. Requesting an auth number calls the auth API and, on a "Y"
 * answer, starts a 120-second countdown that keeps isAuth true until it runs out. The confirm
 * button then checks, in order, auth, the two password fields, the six-character length and both
 * term boxes, and shows a popup for the first that fails. Only when all pass is the join request
 * sent with the typed auth number. Only its success popup ends the screen with the join-complete
 * result, while the header back and system back both finish with the join-fail result.
 */
package kr.co.elbevan.dannian.studycube.services.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.AuthResponseObject;
import kr.co.elbevan.dannian.studycube.connection.model.JoinObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

/**
 * 회원 가입
 * Phone number with an SMS auth number (valid for 120 seconds), name, birth date, a 6-digit
 * password typed twice, gender and consent to the terms; then the join request.
 */
public class JoinActivity extends AppCompatActivity {
    EditText mETMobile, mETAuthNum, mETName, mETBirth, mETPWD, mETPWDConfirm;
    Button mBtnAuthNum;
    TextView mTVAuthTimer;
    RadioButton mRBWoman;
    CheckBox mCBTermService, mCBTermPersonal;

    /**
     * Countdown of the latest accepted auth request. It is null until the first "Y" answer, and it
     * is cancelled on a re-request and in onDestroy.
     */
    CountDownTimer mAuthTimer;
    /**
     * True only between a "Y" answer to the auth request and the end of its countdown, and join
     * goes no further while it is false. It only means a number was sent in time: the typed number
     * is sent with the join request, not compared here.
     */
    boolean isAuth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        mETMobile = (EditText) findViewById(R.id.ETJoinInputMobile);
        mETAuthNum = (EditText) findViewById(R.id.ETJoinInputAuthNum);
        mETName = (EditText) findViewById(R.id.ETJoinName);
        mETBirth = (EditText) findViewById(R.id.ETJoinBirth);
        mETPWD = (EditText) findViewById(R.id.ETJoinPWD);
        mETPWDConfirm = (EditText) findViewById(R.id.ETJoinPWDConfirm);
        mTVAuthTimer = (TextView) findViewById(R.id.TVJoinInputAuthTimer);
        mRBWoman = (RadioButton) findViewById(R.id.RBJoinGenderWoman);
        mCBTermService = (CheckBox) findViewById(R.id.CBJoinTermService);
        mCBTermPersonal = (CheckBox) findViewById(R.id.CBJoinTermPersonal);

        mBtnAuthNum = (Button) findViewById(R.id.BtnJoinInputAuthNum);
        mBtnAuthNum.setOnClickListener(onClickListener);
        findViewById(R.id.IBtnJoinBack).setOnClickListener(onClickListener);
        findViewById(R.id.BtnJoinTermServiceShow).setOnClickListener(onClickListener);
        findViewById(R.id.BtnJoinTermPersonalShow).setOnClickListener(onClickListener);
        findViewById(R.id.BtnJoinConfirm).setOnClickListener(onClickListener);
    }

    /**
     * Assigned when the activity is constructed, so it already exists when onCreate registers it
     * on the five buttons.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.IBtnJoinBack) {
                onBackPressed();
            } else if (view.getId() == R.id.BtnJoinInputAuthNum) {
                requestAuthNum();
            } else if (view.getId() == R.id.BtnJoinTermServiceShow) {
                showTerm(getString(R.string.terms_service_use));
            } else if (view.getId() == R.id.BtnJoinTermPersonalShow) {
                showTerm(getString(R.string.terms_personal_info));
            } else if (view.getId() == R.id.BtnJoinConfirm) {
                join();
            }
        }
    };

    private void requestAuthNum() {
        // Cancelling the old countdown first keeps its onFinish from clearing isAuth after a new
        // number has been accepted. Resetting isAuth means a failed re-request leaves the member
        // unable to join until a later request succeeds.
        if (mAuthTimer != null) {
            mAuthTimer.cancel();
        }
        isAuth = false;
        ConnectionService.getInstance().CallAPIAuthNum(this, "", mETMobile.getText().toString(), new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {
                // Any answer other than the "Y" string leaves isAuth false and starts no timer.
                if (((AuthResponseObject) obj).result_yne.equals(getString(R.string.res_common_y))) {
                    isAuth = true;
                    mBtnAuthNum.setText(getString(R.string.res_join_re_auth_btn_title));
                    mTVAuthTimer.setVisibility(View.VISIBLE);
                    // 120 000 ms counted down in ticks of 1 000 ms.
                    mAuthTimer = new CountDownTimer(120 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Whole seconds left, shown as minutes and zero-padded seconds: 95 400
                            // ms left gives sec 95 and the text "1:35".
                            long sec = millisUntilFinished / 1000;
                            mTVAuthTimer.setText(String.format("%d:%02d", sec / 60, sec % 60));
                        }

                        @Override
                        public void onFinish() {
                            // Expiry withdraws the auth, so join shows the not-authenticated popup
                            // until a new number is requested and accepted.
                            isAuth = false;
                            mTVAuthTimer.setText("0:00");
                        }
                    }.start();
                }
            }
        });
    }

    private void showTerm(String term) {
        Intent intent = new Intent(this, TermShowActivity.class);
        intent.putExtra(getString(R.string.res_intent_common_popup_title), term);
        intent.putExtra(getString(R.string.res_intent_common_popup_content), term);
        startActivity(intent);
    }

    private void join() {
        String pwd = mETPWD.getText().toString();
        String pwdConfirm = mETPWDConfirm.getText().toString();
        // The checks run in this order and stop at the first failure. Each popup uses the back
        // request code, which onActivityResult ignores, so the form stays open for another try.
        if (!isAuth) {
            showPopup(getString(R.string.res_pw_find_complete_not_auth_title), getString(R.string.res_pw_find_complete_not_auth_content), Constants.ACTIVITY_REQUEST_CODE_BACK);
        } else if (Utils.isStringEmpty(pwd) && Utils.isStringEmpty(pwdConfirm)) {
            showPopup(getString(R.string.res_join_complete_not_match_pwd_title), getString(R.string.res_join_complete_empty_pwd_content), Constants.ACTIVITY_REQUEST_CODE_BACK);
        } else if (!pwd.equals(pwdConfirm)) {
            showPopup(getString(R.string.res_join_complete_not_match_pwd_title), getString(R.string.res_join_complete_not_match_pwd_content), Constants.ACTIVITY_REQUEST_CODE_BACK);
        } else if (pwd.length() != 6) {
            showPopup(getString(R.string.res_join_complete_not_validate_pwd_title), getString(R.string.res_join_complete_not_validate_pwd_content), Constants.ACTIVITY_REQUEST_CODE_BACK);
        } else if (!mCBTermService.isChecked() || !mCBTermPersonal.isChecked()) {
            showPopup(getString(R.string.res_common_notice), getString(R.string.res_join_complete_not_agree_term_content), Constants.ACTIVITY_REQUEST_CODE_BACK);
        } else {
            // Anything other than the woman button being checked, including neither button
            // checked, sends the man value.
            final String userSex = mRBWoman.isChecked() ? Constants.API_VALUE_GENDER_WOMAN : Constants.API_VALUE_GENDER_MAN;
            ConnectionService.getInstance().CallAPIJoin(this, mETMobile.getText().toString(), mETName.getText().toString(), pwd,
                    mETAuthNum.getText().toString(), mETBirth.getText().toString(), userSex, new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object obj) {
                            JoinObject joinObject = (JoinObject) obj;
                            if (joinObject.result_yne.equals(getString(R.string.res_common_y))) {
                                // On success the chosen gender is stored as the gender-icon
                                // preference before the notice is shown.
                                Utils.setPreferenceInt(JoinActivity.this, getString(R.string.key_is_gender),
                                        userSex.equals(Constants.API_VALUE_GENDER_WOMAN) ? Constants.GenIconStateWomen : Constants.GenIconStateMen);
                                showPopup(getString(R.string.res_common_notice), getString(R.string.res_join_complete_content), Constants.ACTIVITY_REQUEST_CODE_JOIN_SUCCESS_POPUP);
                            } else {
                                // Failure shows the server's result_msg after a fixed prefix, and
                                // its request code also leaves the screen open.
                                showPopup(getString(R.string.res_common_notice), "회원가입 실패 : " + joinObject.result_msg, Constants.ACTIVITY_REQUEST_CODE_JOIN_FAIL_POPUP);
                            }
                        }
                    });
        }
    }

    /**
     * Every popup here is plain text (the html extra is the "N" string) with no cancel button. It
     * is started for a result so that onActivityResult can tell which popup closed.
     */
    private void showPopup(String title, String content, int requestCode) {
        Intent intent = new Intent(this, CommonTextPopup.class);
        intent.putExtra(getString(R.string.res_intent_common_popup_title), title);
        intent.putExtra(getString(R.string.res_intent_common_popup_content), content);
        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only closing the join-success popup finishes the screen, and it passes the join-complete
        // result to the caller.
        if (requestCode == Constants.ACTIVITY_REQUEST_CODE_JOIN_SUCCESS_POPUP) {
            setResult(Constants.ACTIVITY_RESULT_CODE_JOIN_COMPLETE);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The header back button also comes here, so both ways out report the join-fail result.
        setResult(Constants.ACTIVITY_RESULT_CODE_JOIN_FAIL);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer touch the views of this destroyed screen.
        if (mAuthTimer != null) {
            mAuthTimer.cancel();
        }
        super.onDestroy();
    }
}
