/*
 * Shows what it costs to extend an existing seat booking, lets the user offset the extension with
 * hours from a prepaid time package, and hands a card or mobile payment off to PayingActivity.
 * onCreate reads the booking from the intent, computes the end time, wires the views and starts
 * two server requests: the seat fee and the remaining package hours. mOriginSelectTime stays
 * fixed, while mSelectTime is lowered by the package hours in use. Every change to those hours
 * goes through calculationResultFee, which re-requests the fee asynchronously, so mSeatFee and
 * mResultFee always reflect the latest answer. Paying goes ahead only after the consent toggle is
 * on, a paying type is set and a fee has arrived.
 */
package kr.co.elbevan.dannian.studycube.services.SmartTicket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.PayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatFeeInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class SmartTicketTimeExtentionPayingActivity extends AppCompatActivity {

    // Context
    Context mContext;

    // 뷰
    TextView mTVCenterName, mTVSeatName, mTVResvTime, mTVPayingTime, mTVTimePackageRemain, mTVOriginFee, mTVFeeResult, mTVFeeTimePackage, mTVFeeTimePackageTitle;
    ImageButton mIBtnBack;
    TextView mETTimePackageUse;
    ImageView mIVTimePackageAllUseIcon, mIVPayingConfirmCheck;
    Button mBtnCard, mBtnMobile, mBtnPaying;
    ConstraintLayout mCLTimePackage, mCLTimePackageAllUse, mCLPayingConfirm;

    // 데이터
    SeatFeeInfoDataObject.SeatFeeInfoItemDataObject mSeatFee;
    /**
     * mEndTime is the start time plus the originally chosen hours, computed once in onCreate; it
     * is not recomputed when package hours lower mSelectTime, and it stays null if the start time
     * cannot be parsed.
     */
    String mCenterUid, mCenterName, mSelectTime, mStartTime, mEndTime = null;
    /** The hours chosen for the extension; mSelectTime is these less the package hours used. */
    String mOriginSelectTime;
    /**
     * Starts as "0" so the Integer.parseInt calls in the listeners read zero hours until the
     * remaining-hours request answers.
     */
    String mStrTimePackageRemain = "0";
    /**
     * mStrPayingType is null while nothing is chosen; it holds the card or bank string from the
     * buttons, or the time-package string once package hours cover the whole extension.
     */
    String mSeatUid, mSeatUseUid, mStrPayingType = null;
    /**
     * Fee for the current mSelectTime from the latest fee response, or 0 when the server returned
     * no fee entry; it is sent as the amount when paying.
     */
    int mResultFee = 0;

    /**
     * Consent toggle state; the pay button does nothing while it is false.
     */
    Boolean mIsPayingCheck = false;
    /**
     * State of the "use all package hours" toggle; typing hours into the field does not change it.
     */
    Boolean mIsTimePackageAllUse = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {

        // super 호출
        super.onCreate(savedInstanceState);

        // Layout 설정
        setContentView(R.layout.activity_smart_ticket_time_extention_paying);

        // Context 설정
        this.mContext = this;

        // 인텐트에서 데이터 가져옴
        mCenterUid      = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterName     = getIntent().getStringExtra(getString(R.string.res_intent_center_name));
        mStartTime      = getIntent().getStringExtra(getString(R.string.res_intent_start_time));
        mSelectTime     = getIntent().getStringExtra(getString(R.string.res_intent_select_time));
        // Copied before any package hours are subtracted, so every later recalculation starts from
        // the full request rather than from an already lowered mSelectTime.
        mOriginSelectTime = mSelectTime;
        mSeatUid        = getIntent().getStringExtra(getString(R.string.res_intent_seat_uid));
        mSeatUseUid     = getIntent().getStringExtra(getString(R.string.res_intent_seat_use_uid));

        // Calendar.add carries across the day, e.g. a 22:00 start with 3 hours selected ends at
        // 01:00 on the next day.
        Calendar startCal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.res_common_date_format), Locale.KOREA);

        try {
            startCal.setTime(dateFormat.parse(mStartTime));
            startCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(mSelectTime));
            mEndTime = dateFormat.format(startCal.getTime());
        } catch (ParseException e) {
            // On a parse failure mEndTime keeps its null value and the screen still opens.
            e.printStackTrace();
        }

        // 이벤트 설정
        // 백 버튼
        mIBtnBack = findViewById(R.id.IBtnTimeExtentionPayingBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 예약자 정보 설정
        mTVCenterName = findViewById(R.id.TVTimeExtentionPayingInfoCenterName);
        mTVCenterName.setText(mCenterName);
        mTVSeatName = findViewById(R.id.TVTimeExtentionPayingInfoSeatName);
        mTVResvTime = findViewById(R.id.TVTimeExtentionPayingInfoResvTime);
        mTVPayingTime = findViewById(R.id.TVTimeExtentionPayingInfoNeedTime);

        // 시간 패키지 레이아웃 설정
        mCLTimePackage = findViewById(R.id.CLTimeExtentionPayingTimePackage);
        mCLTimePackageAllUse = findViewById(R.id.CLTimeExtentionPayingTimePackageAllUse);

        mCLTimePackageAllUse.setOnClickListener(onClickListener);

        mTVTimePackageRemain = findViewById(R.id.TVTimeExtentionPayingTimePackageRemainTime);

        mETTimePackageUse = findViewById(R.id.ETTimeExtentionPayingUseTimePackage);
        // The key listener reacts only to Enter, so typed package hours take effect only when the
        // user presses Enter.
        mETTimePackageUse.setOnKeyListener(onKeyListener);

        mIVTimePackageAllUseIcon = findViewById(R.id.IVTimeExtentionPayingTimePacakgeAllUseIcon);

        // 금액적용 설정
        mTVOriginFee = findViewById(R.id.TVTimeExtentionPayingFinalOriginFee);
        mTVFeeTimePackageTitle = findViewById(R.id.TVTimeExtentionPayingFinalFeeTimePacakgeTitle);
        mTVFeeTimePackage = findViewById(R.id.TVTimeExtentionPayingFinalFeeTimePackageTime);
        mTVFeeResult = findViewById(R.id.TVTimeExtentionPayingFinalResultFee);

        // 결제방법 레이아웃 설정
        mBtnCard = findViewById(R.id.BtnTimeExtentionPayingTypeCard);
        mBtnCard.setOnClickListener(onClickListener);
        mBtnMobile = findViewById(R.id.BtnTimeExtentionPayingTypeMobile);
        mBtnMobile.setOnClickListener(onClickListener);

        // 결제하기 동의 레이아웃 설정
        mCLPayingConfirm = findViewById(R.id.CLTimeExtentionPayingConfirm);
        mCLPayingConfirm.setOnClickListener(onClickListener);
        mIVPayingConfirmCheck = findViewById(R.id.IVTimeExtentionPayingConfrimIcon);

        mBtnPaying = findViewById(R.id.BtnTimeExtentionPaying);
        mBtnPaying.setOnClickListener(onClickListener);

        // 좌석 정보, 요금 반환
        getFeeData();

        // 금액 계산
        calculationResultFee();

        // 시간 패키지 잔여 시간 조회
        ConnectionService.getInstance().CallAPITimePackageRemain(mContext, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object) {

                // 객체 변환
                TimePackageRemainDataObject timePackage = (TimePackageRemainDataObject) object;

                // 결과 Y
                if (timePackage.result_yne.equals("Y")) {

                    // A null or empty list both count as no prepaid hours; only the first entry's
                    // prepaidSumTime is used.
                    if (timePackage.result_list != null) {
                        if (timePackage.result_list.size() != 0) {
                            mStrTimePackageRemain = timePackage.result_list.get(0).prepaidSumTime;
                        } else {
                            mStrTimePackageRemain = "0";
                        }
                    } else {
                        mStrTimePackageRemain = "0";
                    }

                    // 잔여 시간 텍스트 세팅
                    mTVTimePackageRemain.setText(mStrTimePackageRemain + " 시간");

                    // 잔여 시간이 0일 경우, 패키지 레이아웃 처리
                    int remainTime = Integer.parseInt(mStrTimePackageRemain);
                    // The package section is hidden only here, when the remainder is zero or
                    // below; a result other than "Y" leaves the remainder at "0" and the views as
                    // laid out.
                    if (remainTime <= 0) {
                        mCLTimePackage.setVisibility(View.GONE);
                        mTVFeeTimePackage.setVisibility(View.GONE);
                        mTVFeeTimePackageTitle.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 금액 데이터 반환
     */
    public void getFeeData () {

        // API Call
        ConnectionService.getInstance().CallAPISeatFee(mContext, mCenterUid, mSeatUid, mSelectTime, "01", "", new APIResponseCallBack() {
            // The request sends the current mSelectTime (already lowered by package hours) with
            // the fixed arguments "01" and "". The callback rewrites the seat name, time range,
            // hours and both fee labels.
            @Override
            public void recivedCallBack(Object object) {

                // 객체 변환
                SeatFeeInfoDataObject seatFeeObj = (SeatFeeInfoDataObject) object;

                // 해당 시간 결제 대상이 존재할 경우
                if (seatFeeObj.result_list.size() > 0) {

                    // 금액 데이터 할당
                    mSeatFee = seatFeeObj.result_list.get(0);

                    // 좌석 이름 데이터 설정
                    mTVSeatName.setText(mSeatFee.seat_name + " 번");

                    // 예약 시간 설정
                    String yearToMinute = Utils.changeDateFormat(mStartTime, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
                    // The end time shown comes from mEndTime, so the range always covers the
                    // originally chosen hours even when fewer are paid for.
                    String hourToMinute = Utils.changeDateFormat(mEndTime, getString(R.string.res_common_date_format), "HH시 mm분");
                    mTVResvTime.setText(yearToMinute + " ~ " + hourToMinute);

                    // 계약시간 설정
                    mTVPayingTime.setText(mSelectTime + " 시간");

                    // 원금 설정
                    int seatFee = Integer.parseInt(mSeatFee.seat_fee);
                    // The "original" label shows the server fee for mSelectTime, not for the full
                    // request, e.g. 3 hours chosen with 1 package hour shows the 2-hour fee here
                    // and as the final fee.
                    mTVOriginFee.setText(seatFee + " 원");

                    // 최종금액 설정
                    mResultFee = Integer.parseInt(mSeatFee.seat_fee);
                    mTVFeeResult.setText(mResultFee + " 원");
                }
                // 해당 시간 결제 대상이 없을 경우
                else {

                    // 최종금액 설정
                    mResultFee = 0;
                    // Both labels read 0 when the server has no entry, for example when package
                    // hours cover everything and 0 hours are requested; mSeatFee keeps whatever
                    // earlier entry it held.
                    mTVOriginFee.setText(0 + " 원");
                    mTVFeeResult.setText(mResultFee + " 원");
                }
            }
        });
    }

    /**
     * 결과 금액 계산
     */
    public void calculationResultFee () {

        // 소진시간 설정
        String strUseTime = mETTimePackageUse.getText().toString();
        // An empty field counts as 0 package hours.
        int timePackageUse = 0;
        if (!Utils.isStringEmpty(strUseTime)) {
            timePackageUse = Integer.parseInt(strUseTime);
        }

        // 추가 구매시간 설정
        int addSelectTime = Integer.parseInt(mOriginSelectTime);


        // 시간 패키지 소진 시간 적용
        if (timePackageUse != 0) {

            // 추가 구매시간 = 추가 구매시간 - 시간 패키지 소진 시간
            addSelectTime = addSelectTime - timePackageUse;

            // For example, 3 hours chosen with 3 package hours leaves 0 to buy, so the paying type
            // switches to time package and the card or mobile choice is replaced.
            if (addSelectTime <= 0) {
                mStrPayingType = getString(R.string.res_paying_type_time_package);
            }
        }
        // Once they no longer cover it, card or mobile is to be chosen again.
        if (addSelectTime > 0 && getString(R.string.res_paying_type_time_package).equals(mStrPayingType)) {
            mStrPayingType = null;
            // Both buttons return to the unselected background, so neither looks chosen while
            // mStrPayingType is null.
            mBtnCard.setBackground(getDrawable(R.drawable.bg_paying_type));
            mBtnMobile.setBackground(getDrawable(R.drawable.bg_paying_type));
        }

        // 좌석연장 시간 갱신
        mSelectTime = addSelectTime + "";

        // 금액 데이터 갱신
        getFeeData ();
    }

    /**
     * onKeyListener
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Acts only on the Enter key-down and consumes it by returning true; any other key
            // returns false so the field handles it normally.
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                // 가상 키패드 숨김
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the entered value is checked.
                imm.hideSoftInputFromWindow(mETTimePackageUse.getWindowToken(), 0);

                // 소진시간 설정: the field takes digits only, and empty counts as 0 hours
                String strUseTime = mETTimePackageUse.getText().toString();
                int remainTime = Utils.isStringEmpty(strUseTime) ? 0 : Integer.parseInt(strUseTime);

                // 만약 시간 소진이 소진 가능 시간 보다 크다면
                if (remainTime > Integer.parseInt(mStrTimePackageRemain)) {
                    // Entering more than the remainder, e.g. 5 with 2 hours left, resets the field
                    // to 0, hides the package deduction lines, recalculates the fee with no
                    // package hours and then shows a notice popup without a cancel option.
                    mETTimePackageUse.setText("0");
                    mTVFeeTimePackage.setVisibility(View.GONE);
                    mTVFeeTimePackageTitle.setVisibility(View.GONE);
                    calculationResultFee();

                    // 팝업 생성
                    Intent intent = new Intent(SmartTicketTimeExtentionPayingActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_seat_paying_time_package_over_title));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_paying_time_package_over));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                } else {

                    // Within the remainder the value is capped at the chosen hours, e.g. 10 hours
                    // left, 3 chosen and 5 typed gives 3, and the field and deduction label are
                    // rewritten to that value.
                    mTVFeeTimePackage.setVisibility(View.VISIBLE);
                    mTVFeeTimePackageTitle.setVisibility(View.VISIBLE);

                    // 만약, 선택한 시간보다 소진할 시간이 크다면
                    int selectTime = Integer.parseInt(mOriginSelectTime);

                    if (remainTime > selectTime) {
                        mETTimePackageUse.setText(selectTime + "");
                        mTVFeeTimePackage.setText("-" + selectTime + " 시간");
                    } else {
                        mETTimePackageUse.setText(remainTime + "");
                        mTVFeeTimePackage.setText("-" + remainTime + " 시간");
                    }

                    // 금액 계산
                    calculationResultFee();
                }

                return true;
            }
            return false;
        }
    };

    /**
     * onClickListener
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Turning the toggle on fills in the smaller of the chosen hours and the remaining
            // hours, e.g. 4 chosen with 2 left uses 2, and an equal pair takes the else branch
            // with the same number. Turning it off puts 0 back. Either way the fee is
            // recalculated.
            if (v.getId() == R.id.CLTimeExtentionPayingTimePackageAllUse) {

                if (!mIsTimePackageAllUse) {
                    mIsTimePackageAllUse = true;
                    mIVTimePackageAllUseIcon.setImageDrawable(getDrawable(R.drawable.ic_time_package_all_use));

                    // 연장 선택 시간
                    int selectTime = Integer.parseInt(mOriginSelectTime);
                    // 시간 패키지 잔여 남은 시간
                    int remainTime = Integer.parseInt(mStrTimePackageRemain);

                    mTVFeeTimePackage.setVisibility(View.VISIBLE);
                    mTVFeeTimePackageTitle.setVisibility(View.VISIBLE);

                    // 만약 선택한 시간이 패키지 시간보다 낮다면
                    if (selectTime < remainTime) {
                        mETTimePackageUse.setText(selectTime + "");
                        mTVFeeTimePackage.setText("-" + selectTime + " 시간");
                    }
                    // 패키지 시간이 선택시간 이하라면
                    else {
                        mETTimePackageUse.setText(remainTime + "");
                        mTVFeeTimePackage.setText("-" + remainTime + " 시간");
                    }

                    // 금액 계산
                    calculationResultFee();
                } else {
                    mIsTimePackageAllUse = false;
                    mIVTimePackageAllUseIcon.setImageDrawable(getDrawable(R.drawable.ic_time_package_not_all_use));
                    mETTimePackageUse.setText("0");
                    mTVFeeTimePackage.setVisibility(View.GONE);
                    mTVFeeTimePackageTitle.setVisibility(View.GONE);

                    calculationResultFee();
                }

            } else if (v.getId() == R.id.BtnTimeExtentionPayingTypeCard) {
                // Highlights card, un-highlights mobile and records the card paying type.
                mBtnCard.setBackground(getDrawable(R.drawable.bg_paying_type_select));
                mBtnMobile.setBackground(getDrawable(R.drawable.bg_paying_type));

                mStrPayingType = getString(R.string.res_paying_type_card);
            } else if (v.getId() == R.id.BtnTimeExtentionPayingTypeMobile) {
                mBtnCard.setBackground(getDrawable(R.drawable.bg_paying_type));
                mBtnMobile.setBackground(getDrawable(R.drawable.bg_paying_type_select));

                // The mobile button records the bank paying-type string.
                mStrPayingType = getString(R.string.res_paying_type_bank);
            } else if (v.getId() == R.id.CLTimeExtentionPayingConfirm) {
                // Each tap flips the consent flag and its icon.
                if (mIsPayingCheck) {
                   mIsPayingCheck = false;
                   mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_off));
                } else {
                    mIsPayingCheck = true;
                    mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_on));
                }
            } else if (v.getId() == R.id.BtnTimeExtentionPaying) {
                // Nothing happens on pay until the consent box has been toggled on, a paying type
                // chosen and the fee has come.
                if (mIsPayingCheck && mStrPayingType != null && mSeatFee != null) {
                    // Copied into a final local so the response callback uses the type this
                    // request was made for.
                    final String payType = mStrPayingType;
                    if (mStrPayingType.equals(getString(R.string.res_paying_type_card)) || mStrPayingType.equals(getString(R.string.res_paying_type_bank))) {

                        ConnectionService.getInstance()
                                .CallAPIExtentionSeat(mContext, mCenterUid, mSeatUid, mSeatUseUid, mStartTime, mSelectTime,
                                        mResultFee + "", mStrPayingType,
                                        mSeatFee.od_seat_fee_uid, 0, "",
                                        new APIResponseCallBack() {
                                            // The request carries the start time, mSelectTime
                                            // after package deduction, mResultFee as text, the
                                            // paying type, the fee entry's od_seat_fee_uid and the
                                            // fixed arguments 0 and "".
                                            @Override
                                            public void recivedCallBack(Object object) {

                                                // 객체 변환
                                                PayingDataObject payData = (PayingDataObject) object;

                                                // 결과가 Y인 경우
                                                if (payData.result_yne.equals("Y")) {
                                                    // The paying type is the one the request was made
                                                    // for, whatever is selected when the answer comes.
                                                    if (payType.equals(getString(R.string.res_paying_type_card)) || payType.equals(getString(R.string.res_paying_type_bank))) {
                                                        // A "Y" answer opens the payment screen with the
                                                        // server's pay_url, pay_uid and nice_at, plus the
                                                        // fee entry, paying type and the seat item string.
                                                        Intent intent = new Intent(SmartTicketTimeExtentionPayingActivity.this, PayingActivity.class);
                                                        intent.putExtra(getString(R.string.res_intent_paying_url), payData.pay_url);
                                                        intent.putExtra(getString(R.string.res_intent_paying_uid), payData.pay_uid);
                                                        intent.putExtra(getString(R.string.res_intent_paying_fee_uid), mSeatFee.od_seat_fee_uid);
                                                        intent.putExtra(getString(R.string.res_intent_paying_pay_type), payType);
                                                        intent.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_seat));
                                                        intent.putExtra(getString(R.string.res_intent_paying_nice_at), payData.nice_at);
                                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_PAYING_SEAT);
                                                    } else if (payType.equals(getString(R.string.res_paying_type_time_package))) {

                                                    }
                                                }
                                            }
                                        });
                    } else {
                        // Reached when the paying type is time package, i.e. package hours cover
                        // the whole extension; the screen closes without calling the extension
                        // API.
                        finish();
                    }
                }
            }
        }
    };
}
