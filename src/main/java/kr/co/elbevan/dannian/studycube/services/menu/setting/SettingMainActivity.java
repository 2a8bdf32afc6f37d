/*
 * Runs the settings screen: it shows the member's user id fetched from the server, keeps a
 * push-notification switch in step with a stored "Y"/"N" preference and with the server, logs out,
 * and opens the use-terms, version and smart-key screens. One click listener and one touch
 * listener are shared by several views and branch on the view id. The push switch, mPushYN and the
 * stored preference form one state. The server call sits between the switch and the preference, so
 * the preference changes only after a "Y" answer while the switch moves at once.
 */
package kr.co.elbevan.dannian.studycube.services.menu.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.MemberInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class SettingMainActivity extends AppCompatActivity {
    TextView mTVMobileID;
    Context mContext;
    ImageButton mIBtnBack;
    Button mLogout;
    Switch mSWSettingPush;
    ConstraintLayout mCLUseInfo, mCLVersionInfo, mCLSmartKey;
    /**
     * Push choice the switch currently stands for, normally "Y" or "N"; the switch listener
     * compares against it to tell a user toggle from its own revert, so it must match the switch
     * before each change.
     */
    String mPushYN;
    /**
     * Highlight images shown only while the version row or the use-info row is pressed.
     */
    ImageView mIVVersionInfoTouch, mIVUseInfoTouch;

    /**
     * Builds the screen and starts the member-info request. mTVMobileID is looked up before that
     * request is sent, so the callback always finds it set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
        mContext = this;

        //푸시 설정 값.. 가져오기..
        mPushYN = Utils.getPreferenceString(this, getString(R.string.key_app_push));
        mSWSettingPush = findViewById(R.id.SWSettingPush);
        // A missing preference counts as "N". A stored value other than "Y" leaves the switch off
        // but is kept in mPushYN as it is. The switch is set here before its listener is attached,
        // so this first setChecked sends no request.
        if (mPushYN != null) {
            if (mPushYN.equals("Y"))
                mSWSettingPush.setChecked(true);
            else
                mSWSettingPush.setChecked(false);
        } else {
            mPushYN = "N";
            mSWSettingPush.setChecked(false);
        }

        mSWSettingPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // mPushYN changes right away, but the preference is written only when the server
                // answers "Y". On any other answer the switch and mPushYN go back to the old value,
                // which the stored preference kept; that change finds mPushYN already so and sends
                // nothing.
                if (mPushYN.equals(isChecked ? "Y" : "N")) {
                    return;
                }
                if (isChecked) {
                    mPushYN = "Y";

                } else {
                    mPushYN = "N";

                }

                // The token is read from preferences on every toggle, so a token saved after the
                // screen opened is still used.
                String token = Utils.getPreferenceString(mContext, getString(R.string.key_token));
                // Sends the new choice while the switch already shows it; the answer decides
                // whether it is kept or undone.
                ConnectionService.getInstance().CallAPIAppPushAgree(mContext, token, mPushYN, new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object object) {
                        CommonDataObject commonDataObject = (CommonDataObject) object;

                        // Only "Y" counts as success. Any other result neither saves the
                        // preference nor opens the popup, and sets the switch back.
                        if (commonDataObject.result_yne.equals("Y")) {
                            Utils.setPreferenceString(mContext, getString(R.string.key_app_push), mPushYN);

                            Intent intent = new Intent(mContext, CommonTextPopup.class);
                            // 제목 적용
                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                            //내용 적용
                            if (mPushYN.equals("Y"))
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), "푸시가 설정되었습니다.");
                            else
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), "푸시가 해제되었습니다.");

                            //html 사용 여부
                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                            //Cancel 버튼 Visible 처리
                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));

                            // The same request code goes both into the extra and into
                            // startActivityForResult.
                            intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_PUSH_AGREE);

                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_PUSH_AGREE);
                        } else {
                            mPushYN = isChecked ? "N" : "Y";
                            mSWSettingPush.setChecked(!isChecked);
                        }
                    }
                });
            }
        });

        mIBtnBack = findViewById(R.id.IBtnSettingBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTVMobileID = findViewById(R.id.TVSettingMobileID);
        mLogout = findViewById(R.id.BtnSettingLogout);
        mLogout.setOnClickListener(onClickListener);

        // The user id comes only from this call, so the text view keeps what the layout gives it
        // until the server answers.
        ConnectionService.getInstance().CallAPIMemberInfo(SettingMainActivity.this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object) {
                MemberInfoDataObject memberInfoDataObject = (MemberInfoDataObject) object;
                mTVMobileID.setText(memberInfoDataObject.userid);
            }
        });

        mCLUseInfo = findViewById(R.id.CLSettingUseInfo);
        mCLUseInfo.setOnClickListener(onClickListener);
        // Only the use-info and version rows get the touch listener, matching the two highlight
        // images; the smart-key row gets clicks only.
        mCLUseInfo.setOnTouchListener(onTouchListener);
        mCLSmartKey = findViewById(R.id.CLSettingSmartKey);
        mCLSmartKey.setOnClickListener(onClickListener);
        mCLVersionInfo = findViewById(R.id.CLSettingVersionInfo);
        mCLVersionInfo.setOnClickListener(onClickListener);
        mCLVersionInfo.setOnTouchListener(onTouchListener);
        mIVVersionInfoTouch = findViewById(R.id.IVSettingVersionTouch);
        mIVUseInfoTouch = findViewById(R.id.IVSettingUseInfoTouch);
    }

    /**
     * onClickListener - 클릭
     * - 로그아웃, 이용 정보, 버전 정보, 스마트키 클릭 처리
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logout closes the screen only on a "Y" result and hands ACTIVITY_RESULT_CODE_LOGOUT
            // back to the caller; any other result leaves the screen open with no message.
            if (v.getId() == R.id.BtnSettingLogout) {
                ConnectionService.getInstance().CallAPILogout(mContext, new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object object) {
                        CommonDataObject commonDataObject = (CommonDataObject) object;
                        if (commonDataObject.result_yne.equals("Y")) {
                            setResult(Constants.ACTIVITY_RESULT_CODE_LOGOUT);
                            finish();
                        }
                    }
                });
            } else if (v.getId() == R.id.CLSettingUseInfo) {
                Intent intent = new Intent(SettingMainActivity.this, UseTermActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.CLSettingVersionInfo) {
                Intent intent = new Intent(SettingMainActivity.this, VersionInfoActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.CLSettingSmartKey) {
                Intent intent = new Intent(SettingMainActivity.this, SmartKeyActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * onTouchListener - 터치
     * - 터치 했을때 터치 이미지 표시, 떼면 숨김.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only the image of the pressed row is shown; a press on any other view using
                    // this listener shows nothing.
                    if (v.getId() == R.id.CLSettingUseInfo) {
                        mIVUseInfoTouch.setVisibility(View.VISIBLE);
                    }
                    if (v.getId() == R.id.CLSettingVersionInfo) {
                        mIVVersionInfoTouch.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // On release or cancel both images are hidden, whichever row was pressed, so no
                // highlight is left behind.
                case MotionEvent.ACTION_UP:
                    mIVUseInfoTouch.setVisibility(View.GONE);
                    mIVVersionInfoTouch.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning false leaves the gesture to the view itself, so the click listener on the
            // same row still fires after the highlight.
            return false;
        }
    };
}
