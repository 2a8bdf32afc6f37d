/*
 * Lets the user register, change or remove a parent's mobile number for alerts. Two panels take
 * turns: mCLNotSetting holds the entry field and register button, mCLSetting shows the saved
 * number with modify and cancel buttons, and each handler shows one while hiding the other.
 * onCreate reads the user id from the intent and the stored number from preferences to choose the
 * starting panel. Register and cancel both call CallAPIParentSettingModify and update the
 * key_parent_mobile preference only on a "Y" answer; cancel then finishes with
 * ACTIVITY_RESULT_CODE_PARENT_SETTING, the same result the back button returns.
 */
package kr.co.elbevan.dannian.studycube.services.menu.parent;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;

public class ParentAlramActivity extends AppCompatActivity {

    Context mContext;

    ImageButton IBtnBack;
    ConstraintLayout mCLNotSetting;
    ConstraintLayout mCLSetting;
    EditText mETMobile;
    Button mBtnMobileRegist;
    TextView mTVMobile;
    Button mBtnMobileModify;
    Button mBtnMobileCancel;

    String mStrMobile = null;
    /**
     * Taken from the launching intent in onCreate and sent with every modify request.
     */
    String mUserId = null;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.BtnParentAlramMobileRegist){
                // Empty input is ignored: no request, no popup.
                if(!Utils.isStringEmpty(mETMobile.getText().toString())){
                    // The number sent is the one kept and shown, whatever is typed before the answer.
                    final String mobile = mETMobile.getText().toString();
                    // Flag "Y" registers the number; the screen changes only after the server
                    // answers.
                    ConnectionService.getInstance().CallAPIParentSettingModify(mContext, mUserId, mobile, "Y", new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object obj) {
                            CommonDataObject commonDataObject = (CommonDataObject) obj;

                            // On any other answer nothing changes and the entry panel stays
                            // visible.
                            if(commonDataObject.result_yne.equals("Y")){
                                Utils.setPreferenceString(mContext, getString(R.string.key_parent_mobile), mobile);

                                mCLNotSetting.setVisibility(View.GONE);
                                mCLSetting.setVisibility(View.VISIBLE);

                                // mETMobile keeps its text, so choosing modify reopens the entry
                                // panel with it.
                                mTVMobile.setText(mobile);
                            }
                        }
                    });
                }

            }else if(v.getId() == R.id.BtnParentAlramMobileModify){
                // Only swaps panels; no request is made and the stored number stays until a later
                // register succeeds.
                mCLNotSetting.setVisibility(View.VISIBLE);
                mCLSetting.setVisibility(View.GONE);
            }else if(v.getId() == R.id.BtnParentAlramMobileCancel){
                // An empty number with flag "N" removes the setting.
                ConnectionService.getInstance().CallAPIParentSettingModify(mContext, mUserId, "", "N", new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object obj) {
                        CommonDataObject commonDataObject = (CommonDataObject) obj;

                        if(commonDataObject.result_yne.equals("Y")) {
                            // Clearing the preference makes the next onCreate start on the entry
                            // panel.
                            Utils.setPreferenceString(mContext, getString(R.string.key_parent_mobile), "");

                            ParentAlramActivity.this.setResult(Constants.ACTIVITY_RESULT_CODE_PARENT_SETTING);
                            ParentAlramActivity.this.finish();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_alram);

        mContext = this;

        mUserId = getIntent().getStringExtra(getString(R.string.res_intent_user_id));

        IBtnBack = (ImageButton) findViewById(R.id.IBtnParentAlramBack);
        IBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the same result code as a successful cancel, so the caller gets it on
                // either way out.
                ParentAlramActivity.this.setResult(Constants.ACTIVITY_RESULT_CODE_PARENT_SETTING);
                ParentAlramActivity.this.finish();
            }
        });

        mCLNotSetting = (ConstraintLayout) findViewById(R.id.CLParentAlramNotSetting);
        mCLSetting = (ConstraintLayout) findViewById(R.id.CLParentAlramSetting);

        mETMobile = (EditText) findViewById(R.id.ETParentAlramMobile);
        mBtnMobileRegist = (Button) findViewById(R.id.BtnParentAlramMobileRegist);
        mBtnMobileRegist.setOnClickListener(onClickListener);

        mTVMobile = (TextView) findViewById(R.id.TVParentAlramMobile);
        mBtnMobileModify = (Button) findViewById(R.id.BtnParentAlramMobileModify);
        mBtnMobileModify.setOnClickListener(onClickListener);
        mBtnMobileCancel = (Button) findViewById(R.id.BtnParentAlramMobileCancel);
        mBtnMobileCancel.setOnClickListener(onClickListener);

        // A non-empty stored number fills both the field and the text and opens the set panel;
        // otherwise the entry panel is shown.
        mStrMobile = Utils.getPreferenceString(this, getString(R.string.key_parent_mobile));
        if(!Utils.isStringEmpty(mStrMobile) && mStrMobile != null){//설정이 된 경우.
            mETMobile.setText(mStrMobile);
            mTVMobile.setText(mStrMobile);

            mCLNotSetting.setVisibility(View.GONE);
            mCLSetting.setVisibility(View.VISIBLE);
        }else{//설정이 되지 않는 경우.
            mCLNotSetting.setVisibility(View.VISIBLE);
            mCLSetting.setVisibility(View.GONE);
        }
    }
}
