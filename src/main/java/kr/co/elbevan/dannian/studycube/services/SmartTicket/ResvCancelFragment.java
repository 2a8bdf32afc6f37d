/*
 * Shows the details of one seat or locker booking and turns its single button into either a cancel
 * action or a call to the centre, depending on the current time against the booking's start and
 * end. The host fills mSeatData, mSeatDetailData and, for calling, centerPhoneMap with
 * phoneHashMapBool, then calls setFragmentData after onCreateView has bound the views.
 * setFragmentData writes the period texts and sets ResvCancelBtnState. The click listener reads
 * that state to choose between SmartTicketActivity.onResvCancel and dialling the number stored for
 * the booking's centerUid. A missing number or a failed dial ends in a CommonTextPopup notice.
 */
package kr.co.elbevan.dannian.studycube.services.SmartTicket;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseDetailInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

/**
 * Must be hosted by SmartTicketActivity, because the click listener casts getActivity() to it in
 * the cancel state.
 */
public class ResvCancelFragment extends Fragment {
    /**
     * Booking shown by setFragmentData, so it must be set before that call. A uid containing "OLU"
     * is read as a locker (lockerName, lockerUseSdate and lockerUseEdate), and any other uid is
     * read as a seat (seatName, seatUseSdate and seatUseEdate).
     */
    public SeatUseInfoDataObject.SeatUseInfoItemDataObject mSeatData = null; // 좌석 정보
    /**
     * Read by setFragmentData for every booking (payTypeCd in the log, seat_title for seats) and
     * by the call branch for centerUid, so it must be non-null before either runs.
     */
    SeatUseDetailInfoDataObject mSeatDetailData = null; // 좌석 사용상세 정보

    TextView mTVCenterName, mTVSeatName,  mTVUseTime, mTVSeatNoTitle, mTVUseTimeCal; // 예약 취소 프래그먼트
    Button mBtnResvCancel; // 예약 취소 프래그먼트
    /**
     * Holds RESV_CANCEL_BTN_STATE_RESV_CANCEL or RESV_CANCEL_BTN_STATE_RESV_CALL. It is set here
     * in onCreateView and setFragmentData, so a booking whose end has already passed keeps
     * whatever state it had before.
     */
    public int ResvCancelBtnState; // 예약 취소 프래그먼트

    /**
     * Compared by value against ResvCancelBtnState in the listener. Neither value is final, so
     * reassigning one changes how the listener branches.
     */
    public static int RESV_CANCEL_BTN_STATE_RESV_CANCEL = 100; // 예약 취소 프래그먼트
    public static int RESV_CANCEL_BTN_STATE_RESV_CALL = 200; // 예약 취소 프래그먼트

    /**
     * Gate for the call branch: centerPhoneMap is consulted only when this is true, and otherwise
     * the no-number notice is shown. The host sets it together with centerPhoneMap, which maps a
     * centre uid to a phone number.
     */
    public boolean phoneHashMapBool = false; // 예약 취소 프래그먼트
    //전화 번호를 저장할 해쉬 맵 변수 -----------------
    public HashMap<String, String> centerPhoneMap = new HashMap<String, String>();


    public ResvCancelFragment() {
    }

    public static ResvCancelFragment newInstance() {
        return new ResvCancelFragment(); // 예약 취소 프래그먼트
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 예약 취소 프래그먼트

        View resvCancelLayout = inflater.inflate(R.layout.fragment_resv_cancel,container,false);
        mTVCenterName = (TextView) resvCancelLayout.findViewById(R.id.TVResvCancelCenterInfo);
        mTVSeatName = (TextView) resvCancelLayout.findViewById(R.id.TVResvCancelSeatName);
        mTVUseTime = (TextView) resvCancelLayout.findViewById(R.id.TVResvCancelUseTime);
        mTVSeatNoTitle = (TextView) resvCancelLayout.findViewById(R.id.TVResvCancelSeatNameTitle);
        mTVUseTimeCal = (TextView) resvCancelLayout.findViewById(R.id.TVResvCancelUseTimeCal);
        mBtnResvCancel = (Button) resvCancelLayout.findViewById(R.id.BtnResvCancel);
        // The listener is attached once here, and its behaviour changes only through
        // ResvCancelBtnState.
        mBtnResvCancel.setOnClickListener(onClickListener);
        // Every new view starts in the cancel state until setFragmentData decides otherwise.
        ResvCancelBtnState = RESV_CANCEL_BTN_STATE_RESV_CANCEL;

        return resvCancelLayout;
    }

    //클릭 리스너------------------------------------------------------------------------------------------
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // 예약 취소 프래그먼트
            if(ResvCancelBtnState == RESV_CANCEL_BTN_STATE_RESV_CANCEL ){
                ((SmartTicketActivity)getActivity()).onResvCancel();
            }else if(ResvCancelBtnState == RESV_CANCEL_BTN_STATE_RESV_CALL){

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "123456789"));

                if(phoneHashMapBool) {

                    String centerUid = mSeatDetailData.centerUid;

                    // Looked up by the booking's centre uid, and the dial goes to whatever value
                    // the map holds for that key.
                    String centerPhoneNum = centerPhoneMap.get(centerUid);
                    L.d("TEST", "Call?");
                    try {
                        //저장되있는 번호로 전화
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + centerPhoneNum));
                        // ACTION_DIAL opens the dialler with the number filled in and leaves
                        // placing the call to the user. If no activity can take the intent,
                        // startActivity throws and the catch shows a notice instead.
                        startActivity(intent);

                    } catch (Exception e) {
                        // Notice popup with a fixed message, no HTML, no cancel button and request
                        // code 0.
                        Intent textPopupIntent = new Intent(getActivity(), CommonTextPopup.class);
                        textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_content), "전화가 지원되지 않는 기기입니다.");
                        textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        textPopupIntent.putExtra(getString(R.string.res_intent_request_code), 0);

                        startActivity(textPopupIntent);
                    }
                }else{
                    // Without stored numbers the same kind of notice popup is shown, using the
                    // no-number message from resources.
                    Intent textPopupIntent = new Intent(getActivity(), CommonTextPopup.class);
                    textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_resv_cancel_phoneNum_none));
                    textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    textPopupIntent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    textPopupIntent.putExtra(getString(R.string.res_intent_request_code), 0);

                    startActivity(textPopupIntent);
                }

            }
        }
    };

    /**
     * Fills every text for mSeatData and decides the button state from the current time. It must
     * run after onCreateView and after mSeatData and mSeatDetailData are set. It returns early
     * when the fragment is not attached, because getString needs the activity.
     */
    public void setFragmentData(){
        // 예약 취소 프래그먼트


        if(getActivity() == null || !isAdded()) return;

        mTVCenterName.setText(mSeatData.centerName);
        String timeFormat;

        String useSDate;
        String useEDate;
        long subMin;
        // 프래그먼트에서 시간 세팅
        if ( mSeatData.uid.contains("OLU") ) { // 사물함
            // Locker dates are reformatted for display, and subMin is the minute count between
            // start and end that drives the period label below.
            useSDate = Utils.changeDateFormat(mSeatData.lockerUseSdate, getString(R.string.res_common_date_format), getString(R.string.res_smart_key_info_date_format));
            useEDate = Utils.changeDateFormat(mSeatData.lockerUseEdate,getString(R.string.res_common_date_format), getString(R.string.res_smart_key_info_date_format));
            subMin = Utils.getSubMin(mSeatData.lockerUseSdate, mSeatData.lockerUseEdate, getString(R.string.res_common_date_format));

            String seatName = "사물함 " + mSeatData.lockerName + " 번";
            SpannableString seatNameText = new SpannableString(seatName);
            // 사물함 글자 주황색 표시 효과
            ForegroundColorSpan fgcSpan = new ForegroundColorSpan(Color.parseColor("#ffa500"));
            // Span 0 to 3 covers exactly the three-character locker word at the start of seatName,
            // so changing that prefix means changing the end index.
            seatNameText.setSpan(fgcSpan, 0, 3,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTVSeatName.setText(seatNameText);
        } else {
            // The seat label joins seatName with seat_title from the detail data.
            mTVSeatName.setText(mSeatData.seatName + " 번" + " (" + mSeatDetailData.seat_title + ")");
            useSDate = Utils.changeDateFormat(mSeatData.seatUseSdate, getString(R.string.res_common_date_format), getString(R.string.res_smart_key_info_date_format));
            useEDate = Utils.changeDateFormat(mSeatData.seatUseEdate,getString(R.string.res_common_date_format), getString(R.string.res_smart_key_info_date_format));
            subMin = Utils.getSubMin(mSeatData.seatUseSdate, mSeatData.seatUseEdate, getString(R.string.res_common_date_format));
        }
        // Splits subMin into days, hours and minutes. For 1510 minutes: remainM = 10, remainH = 25
        // and remainD = 1, then remainH becomes 1, giving "1일 1시간 10분".
        long remainM = subMin % 60;
        long remainH = subMin / 60; // H
        long remainD = remainH / 24;
        remainH = remainH % 24; // 일  값 뺀 나머지 H
        // The branches cover every mix of zero and positive parts except all zero. A zero or
        // negative subMin matches none of them, so mTVUseTime keeps its previous text.
        if(remainD > 0 && remainH > 0 && remainM > 0){
            // 1일 1시간 10분 사용
            if(remainH == 23 && remainM == 59) {
                // A remainder of 23 hours 59 minutes is shown as one extra whole day. For example,
                // 2879 minutes gives remainD 1, remainH 23 and remainM 59, which is shown as 2일.
                timeFormat = (remainD+1) + "일";
                mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
            }else {
                timeFormat = remainD + "일 " + remainH + "시간 " + remainM + "분";
                mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
            }
        } else if(remainD > 0 && remainH > 0 && remainM == 0){
            // 1일 1시간 사용
            timeFormat = remainD + "일 " + remainH + "시간";
            mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
        }else if(remainD > 0 && remainH == 0 && remainM > 0){
            // 1일 10분 사용
            timeFormat = remainD + "일 " + remainM + "분";
            mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
        }else if(remainD > 0 && remainH == 0 && remainM == 0) {
            // 1일 사용
            timeFormat = remainD + "일";
            mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
        } else if(remainD == 0 && remainH > 0 && remainM > 0){
            // 1시간 10분 사용
            if(remainH == 23 && remainM == 59) {
                // Same rounding when there are no whole days: 1439 minutes is shown as 1일.
                timeFormat = "1" + "일";
                mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
            }else {
                timeFormat = remainH + "시간 " + remainM + "분";
                mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
            }
        } else if(remainD == 0 && remainH > 0 && remainM == 0){
            // 1시간 사용
            timeFormat = remainH + "시간";
            mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
        }else if(remainD == 0 && remainH == 0 && remainM > 0){
            // 10분 사용
            timeFormat = remainM + "분";
            mTVUseTime.setText( useSDate + " ~ \n" + useEDate + "(" + timeFormat  + ")" );
        }
        // 이용분 가져오기
        Date useDate = new Date();
        // Now is formatted with the same pattern as the booking dates, so getSubMin can compare it
        // with them.
        SimpleDateFormat sdfNow = new SimpleDateFormat(getString(R.string.res_common_date_format));
        String timeNow = sdfNow.format(useDate).toString();

        long usingTime = 0;
        long changeTime = 0;
        // usingTime runs from start to now and changeTime runs from now to end. The code reads a
        // negative usingTime as a start still to come and a negative changeTime as an end already
        // passed.
        if (mSeatData.uid.contains("OLU")) {
            usingTime = Utils.getSubMin(mSeatData.lockerUseSdate, timeNow, getString(R.string.res_common_date_format));
            changeTime = Utils.getSubMin(timeNow, mSeatData.lockerUseEdate, getString(R.string.res_common_date_format));
        } else {
            usingTime = Utils.getSubMin(mSeatData.seatUseSdate, timeNow, getString(R.string.res_common_date_format));
            changeTime = Utils.getSubMin(timeNow, mSeatData.seatUseEdate, getString(R.string.res_common_date_format));
        }

        L.d("TEST", "pay Type Cd : " + mSeatDetailData.payTypeCd + " / " + "TEST" + " / ");

        // Before the start and before the end, the not-used text and the cancel state are set.
        // After the start and before the end, elapsed time and the call state are shown. In both
        // cases where the end has passed, nothing here changes, so texts and state stay as they
        // were.
        if (usingTime < 0) { // 시작 시간 아직 안왔을 때

            if (changeTime < 0) {
                //종료시간 지남, 아무것도 안함.

            } else {
                //시작시간 안되서 사용 안함
                mTVUseTimeCal.setText(getString(R.string.res_resv_cancel_not_use));
                ResvCancelBtnState = RESV_CANCEL_BTN_STATE_RESV_CANCEL;
                mBtnResvCancel.setText(getString(R.string.res_resv_cancel_button_title));

            }

        } else { // 시작시간이 지났을 때
            if (changeTime < 0) {
                //종료시간 지남, 아무것도 안함.

            } else {
                //시간 설명하는 text 변화 (현재 사용 시간 적용)
                long hour = usingTime / 60;
                // Elapsed minutes are split like subMin above. For 1565 minutes: minute is 5 and
                // hour is 26, then day becomes 1 and hour 2, shown as 1일 2시간 5분 사용중. Under an hour
                // only the minutes are shown, without the 사용중 suffix.
                long minute = usingTime % 60;
                long day = hour / 24;
                hour = hour % 24;
                if (day > 0) {
                    mTVUseTimeCal.setText(day + "일 " + hour + "시간 " + minute + "분 사용중");
                } else {
                    if (hour > 0) {
                        mTVUseTimeCal.setText(hour + "시간 " + minute + "분 사용중");
                    } else {
                        mTVUseTimeCal.setText(minute + "분");
                    }
                }


                //예약(사용)취소 버튼 변화
                ResvCancelBtnState = RESV_CANCEL_BTN_STATE_RESV_CALL;
                // Once the booking has started, the button switches to calling the centre, and its
                // label names the centre from mSeatData.
                mBtnResvCancel.setText("문의 : " + mSeatData.centerName);
            }
        }
    }
    
}
