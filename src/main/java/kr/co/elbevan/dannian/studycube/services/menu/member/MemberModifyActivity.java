/*
 * Lets the member change their password and pick a male or female profile icon. onCreate binds the
 * views, sets both icon images from the gender stored in preferences, and asks the server for
 * member info to fill the mobile text with the user id. A single click listener dispatches on view
 * id: icon taps change mGenState and swap images, the complete button validates both password
 * fields, stores the gender and sends the modify request, and back just closes. A successful
 * modify returns ACTIVITY_RESULT_CODE_MEMBER_MODIFY_COMPLETE to the caller; any failed check or
 * non-"Y" answer opens CommonTextPopup instead.
 */
package kr.co.elbevan.dannian.studycube.services.menu.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.MemberInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

/**
 * 회원정보수정 Activity.
 * 비밀번호, 아이콘은 변경 가능.
 */
public class MemberModifyActivity extends AppCompatActivity {

    /**
     * Filled only when the CallAPIMemberInfo answer arrives; its text is sent as the first
     * argument of the modify call, so until then it holds just the layout's text.
     */
    TextView mTVMobile;
    EditText mETPWD;
    EditText mETPWDConfirm;
    ImageView mIVMenIcon;
    ImageView mIVWomenIcon;
    Button mBtnComplete;
    ImageButton mIBtnBack;
    /**
     * Holds Constants.GenIconStateMen or GenIconStateWomen; loaded in onCreate, changed by icon
     * taps, and written back to preferences only after both passwords match on completion.
     */
    private int mGenState;
    Context mContext;

    /**
     * Shared by the two icons, the complete button and the back button; each branch is chosen by
     * the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Choosing an icon changes only local state and the images; nothing is saved until
            // complete is pressed with matching passwords.
            if(v.getId() == R.id.IVMemberModifyMenIcon){
                mGenState = Constants.GenIconStateMen;

                mIVMenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_man_on));
                mIVWomenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_women_off));

            }else if(v.getId() == R.id.IVMemberModifyWomenIcon){
                mGenState = Constants.GenIconStateWomen;

                mIVMenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_men_off));
                mIVWomenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_woman_on));

            }else if(v.getId() == R.id.BtnMemberModifyComplete){
                // Both fields must be non-empty before they are compared; otherwise the
                // empty-password popup opens without a cancel button and no request is sent.
                if(Utils.isStringEmpty(mETPWD.getText().toString()) || Utils.isStringEmpty(mETPWDConfirm.getText().toString())){
                    Intent intent = new Intent(MemberModifyActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_modify_profile_empty_pwd_title));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_modify_profile_empty_pwd_content));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);

                }else{
                    //비밀번호가 일치하는지 확인.
                    if(mETPWD.getText().toString().equals(mETPWDConfirm.getText().toString())){
                        //통신.
                        if(mGenState == Constants.GenIconStateWomen){
                            // The gender is stored locally before the request goes out, so it is
                            // kept whatever the server answers.
                            Utils.setPreferenceInt(mContext, getString(R.string.key_is_gender) ,Constants.GenIconStateWomen);
                        }else{
                            Utils.setPreferenceInt(mContext, getString(R.string.key_is_gender) , Constants.GenIconStateMen);
                        }
                        // Sends the mobile text, the new password, three empty strings and the
                        // flag "Y"; the icon choice is not passed here.
                        ConnectionService.getInstance().CallAPIMemberInfoModify(mContext,
                                mTVMobile.getText().toString(),
                                mETPWD.getText().toString(),
                                "",
                                "",
                                "",
                                "Y", new APIResponseCallBack() {
                                    @Override
                                    public void recivedCallBack(Object obj) {
                                        CommonDataObject commonDataObject = (CommonDataObject) obj;

                                        // Only "Y" counts as success: the caller receives the
                                        // completion result code and this screen closes.
                                        if(commonDataObject.result_yne.equals("Y")) {
                                            MemberModifyActivity.this.setResult(Constants.ACTIVITY_RESULT_CODE_MEMBER_MODIFY_COMPLETE);
                                            MemberModifyActivity.this.finish();
                                        }else{
                                            // Any other server answer reuses the password-mismatch
                                            // title and content, so the user sees the same popup
                                            // as for differing fields.
                                            Intent intent = new Intent(MemberModifyActivity.this, CommonTextPopup.class);
                                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_modify_profile_diff_pwd_title));
                                            intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_modify_profile_diff_pwd_content));
                                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);

                                        }
                                    }
                                });

                    }else{
                        // Reached when the two fields differ; no request is sent and no preference
                        // is written.
                        Intent intent = new Intent(MemberModifyActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_modify_profile_diff_pwd_title));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_modify_profile_diff_pwd_content));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    }
                }
            }else if(v.getId() == R.id.IBtnModifyProfileBack){
                // Finishes without setResult, so the caller receives the default cancelled result.
                MemberModifyActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_modify);

        // Kept so the listener and the API callbacks can pass a Context to Utils and
        // ConnectionService.
        mContext = this;
        mTVMobile = (TextView) findViewById(R.id.TVMemberModifyMobile);
        mETPWD = (EditText) findViewById(R.id.ETMemberModifyPWD);
        mETPWDConfirm = (EditText) findViewById(R.id.ETMemberModifyPWDConfirm);

        mIVMenIcon = (ImageView) findViewById(R.id.IVMemberModifyMenIcon);
        mIVMenIcon.setOnClickListener(onClickListener);
        mIVWomenIcon = (ImageView) findViewById(R.id.IVMemberModifyWomenIcon);
        mIVWomenIcon.setOnClickListener(onClickListener);

        mBtnComplete = (Button) findViewById(R.id.BtnMemberModifyComplete);
        mBtnComplete.setOnClickListener(onClickListener);
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnModifyProfileBack);
        mIBtnBack.setOnClickListener(onClickListener);

        // Any stored value other than GenIconStateWomen, including one never set, falls to the
        // else branch and shows the male icon as selected.
        mGenState = Utils.getPreferenceInt(this, getString(R.string.key_is_gender));
        if(mGenState == Constants.GenIconStateWomen){
            mIVMenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_men_off));
            mIVWomenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_woman_on));
        }else{
            mIVMenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_man_on));
            mIVWomenIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_modify_women_off));
        }

        // Sent on every creation; the callback casts the answer to MemberInfoDataObject and shows
        // its userid.
        ConnectionService.getInstance().CallAPIMemberInfo(this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {
                MemberInfoDataObject memberInfoDataObject = (MemberInfoDataObject) obj;

                mTVMobile.setText(memberInfoDataObject.userid);
            }
        });
    }
}
