/*
 * Asks for a locker password as a popup and reports the outcome through the activity result. The
 * locker uid comes in the intent. Cancel sets the cancel result code with no data. Confirm sets
 * the confirm result code and returns an intent carrying the same uid and the entered text. Both
 * buttons then finish.
 */
package kr.co.elbevan.dannian.studycube.popup.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;

public class LockerSelectPasswordPopup extends Activity {

    EditText mETPW;
    Button mBtnCancel, mBtnConfirm;
    String mLockerUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_select_password_popup);

        // Kept only so it can be sent back with the confirm result, letting the caller tell which
        // locker the password belongs to.
        mLockerUid = getIntent().getStringExtra(getString(R.string.res_intent_locker_uid));

        mETPW = findViewById(R.id.ETSelPWPopupInput);
        mBtnCancel = findViewById(R.id.BtnSelPWPopupCancel);
        mBtnCancel.setOnClickListener(onClickListener);
        mBtnConfirm = findViewById(R.id.BtnSelPWPopupConfirm);
        mBtnConfirm.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewID = view.getId();

            // Cancel returns no intent, so the caller receives null data with this result code.
            if(viewID == R.id.BtnSelPWPopupCancel) {
                setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_SEL_PW_CANCEL);
                finish();
            } else if(viewID == R.id.BtnSelPWPopupConfirm) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra(getString(R.string.res_intent_locker_uid), mLockerUid);
                // The text is read at click time and sent as typed; an empty field yields "".
                returnIntent.putExtra(getString(R.string.res_intent_locker_sel_pw_result_string), mETPW.getText().toString());
                setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_SEL_PW_CONFIRM, returnIntent);
                finish();
            }
        }
    };

}
