/*
 * Shows a dialog-styled activity whose title, body and Cancel visibility come from intent extras,
 * then turns a button press into an activity result for the caller. onCreate reads the extras and
 * the request code once; the shared click listener and onBackPressed both branch on that stored
 * code. Confirm usually echoes a code matching the request back through setResult and finishes,
 * but one code chains to a time-extension popup and another exits the app. Cancel returns the
 * common cancel result regardless of the request code.
 */
package kr.co.elbevan.dannian.studycube.popup.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.popup.smart_key.SmartKeyTimeExtentionPopup;

public class CommonTextPopup extends Activity
{
    Button mBtnCancel;
    Button mBtnConfirm;
    TextView mTVTitle;
    TextView mTVContent;
    /**
     * Request code read from the caller's extra; 0 when the extra is absent, which the confirm
     * handler answers with the generic confirm result.
     */
    int mRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                // 다이얼로그 제목 제거

        setContentView(R.layout.activity_common_text_popup);

        // Intent 수신 데이터 확인(ForResult로 실행되면 리턴값을 보내야 한다.)
        mRequestCode = getIntent().getIntExtra(getString(R.string.res_intent_request_code), 0);

        mBtnCancel = (Button)findViewById(R.id.BtnCommonTxtPopupCancel);
        mBtnCancel.setOnClickListener(onClickListener);

        mBtnConfirm = (Button)findViewById(R.id.BtnCommonTxtPopupConfirm);
        mBtnConfirm.setOnClickListener(onClickListener);

        mTVTitle = (TextView)findViewById(R.id.TVCommonTxtPopupTitle);
        mTVContent = (TextView)findViewById(R.id.TVCommonTxtPopupContent);

        // These four extras are keyed by literal strings, unlike the resource-keyed request code;
        // isHtml and isShowCancel are dereferenced below, so callers must supply both.
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String isHtml = getIntent().getStringExtra("isHtml");
        String isShowCancel = getIntent().getStringExtra("isShowCancel");

        mTVTitle.setText(title);
        // Only the exact string "Y" enables HTML rendering; any other value shows the content as
        // plain text, tags included.
        if(isHtml.equals("Y")){
            // The two-argument fromHtml needs API 24 (N); older devices fall back to the
            // single-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                mTVContent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
            }
            else{
                mTVContent.setText(Html.fromHtml(content));
            }
        }
        else{
            mTVContent.setText(content);
        }

        // Only the exact string "false" hides Cancel, and GONE also drops its space from the
        // layout; any other value keeps it visible.
        if(isShowCancel.equals("false")){
            mBtnCancel.setVisibility(View.GONE);
        }
        else{
            mBtnCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves both buttons and tells them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.BtnCommonTxtPopupCancel){
                // Cancel ignores the request code and always reports the common cancel result.
                setResult(Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CANCEL);
                finish();
            }
            else if(view.getId() == R.id.BtnCommonTxtPopupConfirm){
                // Each branch compares against one constant and mostly passes that same constant
                // back as the result code, e.g. a request of ACTIVITY_REQUEST_CODE_UPDATE finishes
                // with result ACTIVITY_REQUEST_CODE_UPDATE, so the caller's onActivityResult can
                // tell which prompt was confirmed.
                if(mRequestCode != 0){
                    // 호출 Activity에서 startActivityForResult로 보낸 경우만 값 전송
                    if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_PUSH_TIME_EXTEND){
                        // The extension popup needs the center and seat details this popup was
                        // given, so each extra is copied from the incoming intent onto a new one.
                        Intent dataIntent = getIntent();

                        String centerUid = dataIntent.getStringExtra(getString(R.string.res_intent_center_uid));
                        String centerName = dataIntent.getStringExtra(getString(R.string.res_intent_center_name));
                        String endDate = dataIntent.getStringExtra(getString(R.string.res_intent_end_date));
                        String seatUid = dataIntent.getStringExtra(getString(R.string.res_intent_seat_uid));
                        String seatUseUid = dataIntent.getStringExtra(getString(R.string.res_intent_seat_use_uid));
                        String seatName = dataIntent.getStringExtra(getString(R.string.res_intent_seat_name));
                        String seatTypeUid = dataIntent.getStringExtra(getString(R.string.res_intent_seat_type_uid));
                        String seatTypeCd = dataIntent.getStringExtra(getString(R.string.res_intent_seat_type_cd));
                        Intent intent = new Intent(CommonTextPopup.this, SmartKeyTimeExtentionPopup.class);
                        intent.putExtra(getString(R.string.res_intent_center_uid), centerUid);
                        intent.putExtra(getString(R.string.res_intent_center_name), centerName);
                        intent.putExtra(getString(R.string.res_intent_end_date), endDate);
                        intent.putExtra(getString(R.string.res_intent_seat_uid), seatUid);
                        intent.putExtra(getString(R.string.res_intent_seat_use_uid), seatUseUid);
                        intent.putExtra(getString(R.string.res_intent_seat_name), seatName);
                        // The seat type uid is stored under key_seat_type_uid here, not the
                        // res_intent_seat_type_uid key it was read from, so the receiving popup
                        // must look it up under that key.
                        intent.putExtra(getString(R.string.key_seat_type_uid), seatTypeUid);
                        intent.putExtra(getString(R.string.res_intent_seat_type_cd), seatTypeCd);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The override below supplies the closing step, setting
                        // ACTIVITY_RESULT_CODE_BACK as this popup's result for the original
                        // caller.
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);    // 시간 연장 팝업 실행 후, 현재 팝업은 종료한다.
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME){
                        setResult(Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_UPDATE){
                        setResult(Constants.ACTIVITY_REQUEST_CODE_UPDATE);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST){
                        setResult(Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE){
                        setResult(Constants.ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY){
                        setResult(Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_LIST_NONE){
                        setResult(Constants.ACTIVITY_RESULT_CODE_TIMEPACKAGE_LIST_NONE);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_LOCKER_LIST_NONE){
                        setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_LIST_NONE);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE){
                        setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_LIST_NONE);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST){
                        setResult(Constants.ACTIVITY_RESULT_CODE_LIMIT_TIME_EXIST);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_CHACKOUT){
                        setResult(Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_CHACKOUT);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER){
                        setResult(Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_PAYING_TIMEPACKAGE){
                        setResult(Constants.ACTIVITY_REQUEST_CODE_PAYING_TIMEPACKAGE);
                        finish();
                    }
                    else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_PYAING_FREESEAT){
                        setResult(Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_PYAING_FREESEAT);
                        finish();
                    }
                    else if(mRequestCode == Constants.APPERR){
                        finishAffinity();
                        System.runFinalization();
                        System.exit(0);
                    }
                    else{
                        // Any other non-zero code falls back to the generic confirm result.
                        setResult(Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                        finish();
                    }
                }
                else{
                    // startActivityForResult로 실행한게 아니면 CONFIRM 값만 전달
                    setResult(Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                    finish();
                }
            }
        }
    };

    /**
     * Every startActivityForResult from this activity, not only the extension chain, closes this
     * popup immediately after the launch and reports ACTIVITY_RESULT_CODE_BACK to whoever started
     * it.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setResult(Constants.ACTIVITY_RESULT_CODE_BACK);         // 뒤로가기 값 전달
        finish();
    }

    /**
     * Back delivers a coded result only for these five request codes, each the same value Confirm
     * returns for it; for other codes the default handling finishes with no result set, which the
     * caller receives as RESULT_CANCELED.
     */
    @Override
    public void onBackPressed()
    {
        // 특정 요청 코드는 결과값을 전달하고 종료한다.
        if(mRequestCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST){
            setResult(Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);
            finish();
        }
        else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_LOCKER_LIST_NONE){
            setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_LIST_NONE);
            finish();
        }
        else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_LIST_NONE){
            setResult(Constants.ACTIVITY_RESULT_CODE_TIMEPACKAGE_LIST_NONE);
            finish();
        }
        else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE){
            setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_LIST_NONE);
            finish();
        }
        else if(mRequestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_CHACKOUT){
            setResult(Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_CHACKOUT);
            finish();
        }
        else{
            super.onBackPressed();
        }
    }
}
