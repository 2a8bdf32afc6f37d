/*
 * Lets a user set a new password after proving their mobile number with a code sent by the server.
 * The code button asks the server to send a code and, on success, starts a 120-second countdown. A
 * Timer thread ticks once a second into mHandler, which updates the timer label and clears the
 * auth state when the time runs out. Confirm is refused until a code has been sent and the
 * countdown is still running. It then needs two matching, non-empty passwords and sends the
 * number, the password and the typed code to the server. A success popup is opened for a result,
 * and closing it closes this screen.
 */
package kr.co.elbevan.dannian.studycube.services.member;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.AuthResponseObject;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class FindPWActivity extends AppCompatActivity {

    Context mContext;

    ImageButton mIBtnBack;
    EditText mETInputMobile;
    EditText mETInputAuthNum;
    Button mBtnInputAuthNum, mBtnInputConfirm;
    TextView mTVInputAuthNumSend, mTVInputAuthTimer;
    EditText mETInputPWD, mETInputPWDConfirm;

    /**
     * Runs the countdown; it stays null until the first successful send, and each later send
     * replaces it with a new Timer.
     */
    Timer timerAuth = null;

    /**
     * True from a successful send until the countdown runs out or a new send starts. It records
     * only that a code was sent; the typed code is sent along with the password change.
     */
    Boolean isAuth = false;
    String authNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pw);

        mContext = this;

        mIBtnBack = (ImageButton)findViewById(R.id.IBtnPWFindBack);
        mIBtnBack.setOnClickListener(onClickListener);

        mETInputMobile = (EditText)findViewById(R.id.ETPWFindInputMobile);

        mBtnInputAuthNum = (Button)findViewById(R.id.BtnPWFindInputAuthNum);
        mBtnInputAuthNum.setOnClickListener(onClickListener);

        mETInputAuthNum = (EditText)findViewById(R.id.ETPWFindInputAuthNum);

        mBtnInputConfirm = (Button)findViewById(R.id.BtnPWFindInputConfirm);
        mBtnInputConfirm.setOnClickListener(onClickListener);

        mTVInputAuthNumSend = (TextView)findViewById(R.id.TVPWFindInputAuthNumSend);
        mTVInputAuthTimer = (TextView)findViewById(R.id.TVPWFindInputAuthTimer);

        mETInputPWD = (EditText)findViewById(R.id.ETPWFind);
        mETInputPWDConfirm = (EditText)findViewById(R.id.ETPWFindConfirm);


        // The number field is prefilled only when one of the two phone permissions is already
        // granted; neither is requested here, so without them the field starts empty.
        TelephonyManager tMgr =(TelephonyManager)getApplicationContext().getSystemService(mContext.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(FindPWActivity.this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(FindPWActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            String myPhoneNumber = tMgr.getLine1Number();

            if (myPhoneNumber != null) {

                // A number in international form is turned into domestic form, so "+821012345678"
                // becomes "01012345678".
                if (myPhoneNumber.startsWith("+82")) {
                    myPhoneNumber = myPhoneNumber.replace("+82", "0");
                }

                mETInputMobile.setText(myPhoneNumber);
            }
        }

    }

    /**
     * One listener serves the back, send-code and confirm buttons, telling them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if(view.getId() == R.id.IBtnPWFindBack) {
                finish();
            } else if(view.getId() == R.id.BtnPWFindInputAuthNum) {

                // Stops any running countdown before the new request, so a re-send never leaves
                // two timers ticking, and the count restarts from 120.
                resetAuth();

                ConnectionService.getInstance().CallAPIAuthNum(mContext, "", mETInputMobile.getText().toString(), new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object obj) {
                        AuthResponseObject authResponseObject = (AuthResponseObject) obj;
                        // Only the server's yes flag starts the countdown; any other answer leaves
                        // isAuth false, which keeps confirm blocked.
                        if(authResponseObject.result_yne.equals(getString(R.string.res_common_y))) {
                            isAuth = true;

                            setAuthTime();
                            // 재전송으로 변경
                            mBtnInputAuthNum.setText(getString(R.string.res_join_re_auth_btn_title));

                            // 재전송 안내 / 발송 시간 노출
                            mTVInputAuthTimer.setVisibility(View.VISIBLE);
                            mTVInputAuthNumSend.setVisibility(View.VISIBLE);

                            // The TimerTask runs on the Timer's own thread, so it only posts
                            // message 1 and leaves the label updates to mHandler; the first tick
                            // comes one second after the send, then one every second.
                            timerAuth = new Timer();
                            timerAuth.schedule(new TimerTask() {
                                @Override
                                public void run() {

                                    mHandler.sendEmptyMessage(1);
                                }
                            }, 1000, 1000);
                        } else {
                            isAuth = false;
                            authNum = "";
                        }
                    }
                });
            } else if(view.getId() == R.id.BtnPWFindInputConfirm) {

                // 인증 완료한 상태가 아니면
                if(!isAuth) {
                    // Without a sent code no password request is made, and a popup with a single
                    // button explains why.
                    Intent intent = new Intent(FindPWActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_pw_find_complete_not_auth_title));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_pw_find_complete_not_auth_content));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    startActivity(intent);

                    return;
                }

                // 비밀번호 입력값에 따라
                String pwd = mETInputPWD.getText().toString();
                String pwdConfirm =mETInputPWDConfirm.getText().toString();

                // Both fields must match and be non-empty: "abc" with "abc" sends the request,
                // while "" with "" or "abc" with "abd" falls through to the popups below.
                if(pwd.equals(pwdConfirm) && !Utils.isStringEmpty(pwd)) {
                    // Sends the number, the new password and the code typed by the user together.
                    ConnectionService.getInstance().CallAPIPWDModify(mContext, mETInputMobile.getText().toString(), pwd, mETInputAuthNum.getText().toString(), new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object obj) {

                            CommonDataObject response = (CommonDataObject)obj;

                            // 성공했으면
                            if(response.result_yne.equals("Y")) {
                                // 팝업 완료
                                Intent intent = new Intent(FindPWActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_pw_find_complete_title));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_pw_find_complete_content));
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                // 창 끄면 화면 닫아야 함.
                                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                            }
                        }
                    });

                } else{
                    // 둘다 비어있음
                    if(Utils.isStringEmpty(pwd) && Utils.isStringEmpty(pwdConfirm)) {

                        Intent intent = new Intent(FindPWActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_join_complete_not_match_pwd_title));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_join_complete_empty_pwd_content));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        startActivity(intent);

                    } else { // 둘이 일치하지 않음

                        // This branch also covers one empty field, such as "" with "abc", because
                        // the branch above needs both fields to be empty.
                        Intent intent = new Intent(FindPWActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_join_complete_not_match_pwd_title));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_join_complete_not_match_pwd_content));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        startActivity(intent);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Ignores the message code; each message removes one second from the count.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mIntAuthTimerCount--;

            // The label reaches 0:00 on the 120th tick; the next tick takes the count to -1, which
            // stops the timer and resets the state.
            if(mIntAuthTimerCount >= 0) {
                setAuthTime();
            } else {
                resetAuth();
            }
        }
    };

    /**
     * Seconds left on the current code; 120 gives a two-minute window, shown as 2:00.
     */
    private int mIntAuthTimerCount = 120;

    // 인증 타이머 설정
    private void setAuthTime() {
        // Splits the count into minutes and seconds and pads seconds below 10: 65 gives "1:05" and
        // 75 gives "1:15".
        int min = mIntAuthTimerCount / 60;
        int sec = mIntAuthTimerCount % 60;

        String timeText = "";
        if(sec < 10) {
            timeText = String.format("%s:0%s", min, sec);
        } else {
            timeText = String.format("%s:%s", min, sec);
        }
        mTVInputAuthTimer.setText(timeText);
    }

    // 인증 중지
    private void resetAuth() {
        // Does nothing before the first successful send. Afterwards it cancels the timer, restores
        // 120 seconds, blocks confirm again and shows 2:00. A second cancel on the same Timer has
        // no effect, so a repeated call is harmless.
        if(timerAuth != null) {
            timerAuth.cancel();
            mIntAuthTimerCount = 120;
            isAuth = false;

            setAuthTime();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so its thread no longer posts to mHandler.
        if(timerAuth != null) {
            timerAuth.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The only activity started for a result here is the completion popup, so any return from
        // it ends this screen without checking the result code.
        super.onActivityResult(requestCode, resultCode, data);

        finish();
    }
}
