/*
 * Shows a locker payment screen and starts payment for a first-time locker booking or for an
 * extension of one. onCreate reads the center, locker, dates and day count from the launching
 * intent and fills the summary. It then asks the server for fee rows asynchronously, picks one
 * row, and calculationResultFee turns that row into the shown and charged amounts. The user picks
 * card or mobile payment and ticks the terms icon. The pay button then calls the matching server
 * API and, on a "Y" reply, opens PayingActivity. When that activity returns, this screen passes
 * the result up, clears the saved fee choice and closes.
 */
package kr.co.elbevan.dannian.studycube.services.center.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.LockerFeeDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.member.TermShowActivity;

public class LockerPayingActivity extends AppCompatActivity {
    /**
     * Holds the activity itself, so the anonymous listeners and callbacks below can pass it as a
     * Context where "this" would mean the inner object.
     */
    Context mContext;

    ImageButton mIBtnBack;
    ScrollView mSVContent;
    TextView mTVCenterName;
    /**
     * Center uid and name come from the launching intent; the uid goes to every server call and to
     * the payment screen.
     */
    String mCenterUid, mCenterName;
    TextView mTVLockerName;
    TextView mTVUsePeriod;
    /**
     * Start and end dates in the common date format resource; only the start date is sent to the
     * server.
     */
    String mStartDate, mEndDate;
    TextView mTVOriginFee;
    TextView mTVFeeResult;

    TextView mTVDiscountFeeTitle;   //할인 적용 내역 title
    TextView mTVDiscountFee;        //할인 적용 내역
    TextView mTVDiscountInfo;       //할인 적용 내역 설명

    ConstraintLayout mCLPayingTypeCard, mCLPayingTypeMobile;
    ImageView mIVPayingTypeSelCard, mIVPayingTypeSelMobile;
    ConstraintLayout mCLPayingConfirm;
    ImageView mIVPayingConfirmCheck;
    TextView mTVPayingConfirmDesc;
    Button mBtnPaying;

    /**
     * Number of days chosen, as text. It is shown as the day count in the period line and is sent
     * to the fee API.
     */
    String mSelectTime;

    String mLockerUid;
    String mLockerName;

    /**
     * Compared with the time-extension value to choose between first-time payment and extension
     * payment, both for Buytype and on the pay button.
     */
    String mStrCallActivity;
    /**
     * Existing locker use uid, used only by the extension API call.
     */
    String mLockerUseUid;

    /**
     * Holds either the card or the bank resource string. onCreate sets it to card at its end,
     * before any click can arrive.
     */
    String mStrPayingType = null;   //결제타입
    /**
     * Set from the chosen row in calculationResultFee and sent to the server as a decimal string.
     */
    int mResultFee = 0; //최종요금

    /**
     * "01" for a first-time booking, "02" for an extension, as the first branch in onCreate
     * decides.
     */
    String Buytype;
    /**
     * Toggled only by the terms icon; the pay button does nothing but show a notice while this is
     * false.
     */
    Boolean mIsPayingCheck = false;
    /**
     * Fee type code from the intent, passed on only by the extension call.
     */
    String mOdSeatFeeType;
    /**
     * Fee row being charged. It stays null until the fee response holds at least one row, and the
     * pay button checks for that.
     */
    LockerFeeDataObject.LockerFeeItemDataObject mFeeItem;


    /**
     * Reads the intent and fills the summary. It starts the fee request, then wires the payment
     * type, terms and pay controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_paying);
        mContext = this;

        mSVContent = (ScrollView) findViewById(R.id.SVLockerPaying);

        // Each extra is looked up by a string resource key; an extra the caller did not put in
        // comes back as null.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));
        mStartDate = getIntent().getStringExtra(getString(R.string.res_intent_start_time));
        mEndDate = getIntent().getStringExtra(getString(R.string.res_intent_end_date));
        mLockerUid = getIntent().getStringExtra(getString(R.string.res_intent_locker_uid));
        mLockerName = getIntent().getStringExtra(getString(R.string.res_intent_locker_name));
        mSelectTime = getIntent().getStringExtra(getString(R.string.res_intent_select_time));
        mStrCallActivity = getIntent().getStringExtra(getString(R.string.res_intent_call_activity_name));
        mLockerUseUid = getIntent().getStringExtra(getString(R.string.res_intent_seat_use_uid));
        mOdSeatFeeType = getIntent().getStringExtra(getString(R.string.key_seat_fee_type_cd));




        //뒤로 가기 버튼 초기화
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnLockerPayingBack);
        // Closes the screen without setting a result, the same as onBackPressed.
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 센터 이름 초기화
        mTVCenterName = (TextView) findViewById(R.id.TVLockerPayingInfoCenterName);
        mTVCenterName.setText(mCenterName);

        // 락커 이름 초기화
        mTVLockerName = (TextView) findViewById(R.id.TVLockerPayingInfoName);
        // The locker name is shown with the suffix "번" appended, e.g. "12" becomes "12번".
        mTVLockerName.setText(mLockerName + "번");

        // 락커 사용 기간 초기화
        mTVUsePeriod = (TextView) findViewById(R.id.TVLockerPayingInfoUsePeriod);
        // Both dates are converted from the common date format resource to a Korean long date. The
        // day count is appended, giving text such as "2024년 03월 01일 ~ 2024년 03월 30일 (30일)".
        String tempStrUsePeriod = Utils.changeDateFormat(mStartDate, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일");
        tempStrUsePeriod += " ~ ";
        tempStrUsePeriod += Utils.changeDateFormat(mEndDate, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일");
        tempStrUsePeriod += " (";
        tempStrUsePeriod += mSelectTime;
        tempStrUsePeriod += "일)";
        mTVUsePeriod.setText(tempStrUsePeriod);

        // 최종 결제 요금 초기화
        mTVOriginFee = (TextView) findViewById(R.id.TVLockerPayingFinalOriginFee);
        mTVFeeResult = (TextView) findViewById(R.id.TVLockerPayingFinalResultFee);

        mTVDiscountFeeTitle = (TextView) findViewById(R.id.TVLockerPayingDiscountFeeTitle);
        mTVDiscountFee = (TextView) findViewById(R.id.TVLockerPayingDiscountFee);
        // The three discount views are found before the fee request is sent, because its callback
        // changes their visibility and text.
        mTVDiscountInfo = (TextView) findViewById(R.id.textView12);

        // 락커 요금

        // 일반 예약 Buytype
        if(!mStrCallActivity.equals(getString(R.string.res_intent_value_seat_paying_time_extention)))
        {
            Buytype = "01";
        }
        // 연장 예약 Buytype
        else
        {
            Buytype = "02";
        }

        // The request is asynchronous, so the code below runs first and the screen is usable
        // before any fee row is known. The callback then sets mFeeItem and fills the fee views.
        ConnectionService.getInstance().CallAPILockerFee(this, mCenterUid, mLockerUid, mSelectTime, Buytype, "02", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object _data) {
                // The callback data is cast to the fee response type. A row list with no entries
                // leaves mFeeItem null and the fee text as laid out.
                LockerFeeDataObject result = (LockerFeeDataObject) _data;



                if(result.result_list.size() > 0)
                {
                    // The saved "selfee" string picks which fee row is used. It is cleared in
                    // onActivityResult after payment, so the next visit falls back to the first row.
                    String getFee = Utils.getPreferenceString(mContext, getString(R.string.selfee));
                    // The saved value is null when nothing was stored or after the clear in
                    // onActivityResult. In that case the first row is used.
                    if(getFee != null)
                    {
                        // Each row's effective fee is compared with the saved string. If none
                        // matches, the loop ends with mFeeItem left at the last row.
                        for(int i = 0; i < result.result_list.size(); i++)
                        {
                            mFeeItem = result.result_list.get(i);

                            String strFee = null;
                            if(mFeeItem.discount_rate == null)
                            {
                                strFee = mFeeItem.locker_fee;
                            }
                            else
                            {
                                // Only the exact strings "" and "0" count as no discount. Any
                                // other rate, such as "0.0", switches to discount_fee and shows
                                // the discount rows (calculationResultFee then shows them for the
                                // chosen row only).
                                if(!mFeeItem.discount_rate.equals("") && !mFeeItem.discount_rate.equals("0"))
                                {
                                    mTVDiscountFeeTitle.setVisibility(View.VISIBLE);
                                    mTVDiscountFee.setVisibility(View.VISIBLE);
                                    mTVDiscountInfo.setVisibility(View.VISIBLE);
                                    strFee= mFeeItem.discount_fee;
                                }
                                else
                                {
                                    strFee = mFeeItem.locker_fee;
                                }
                            }

                            // The match is plain string equality, so a saved "9000" matches a row
                            // fee "9000" but not "9,000" or "9000.0".
                            if(strFee.equals(getFee))
                            {
                                mFeeItem = result.result_list.get(i);
                                break;
                            }
                        }
                    }
                    else
                    {
                        mFeeItem = result.result_list.get(0);
                    }

                    // Runs only when a row was chosen, since it reads mFeeItem's fields directly.
                    calculationResultFee();
                }

                // Runs even when no rows came back, so the screen still scrolls to the bottom.
                scrollViewSmoothDown();
            }
        });


        mCLPayingTypeCard = (ConstraintLayout) findViewById(R.id.CLLockerPayingTypeCard);
        // Both payment type rows share onClickListener. It is a field initialised when the object
        // is built, so it already exists here. The mobile row selects the bank type string.
        mCLPayingTypeCard.setOnClickListener(onClickListener);
        mCLPayingTypeMobile = (ConstraintLayout) findViewById(R.id.CLLockerPayingTypeMobile);
        mCLPayingTypeMobile.setOnClickListener(onClickListener);
        mIVPayingTypeSelCard = (ImageView) findViewById(R.id.IVLockerPayingTypeTitleCard);
        mIVPayingTypeSelMobile = (ImageView) findViewById(R.id.IVLockerPayingTypeTitleMobile);

        // 약관 동의 클릭 레이아웃
        mCLPayingConfirm = (ConstraintLayout) findViewById(R.id.CLLockerPayingConfirm);
        mIVPayingConfirmCheck = (ImageView) findViewById(R.id.IVLockerPayingConfrimIcon);
        // Only the icon gets the listener, so taps on the rest of the terms row do not toggle the
        // agreement.
        mIVPayingConfirmCheck.setOnClickListener(onClickListener);
        mTVPayingConfirmDesc = (TextView) findViewById(R.id.TVLockerPayingConfrimDesc);

        // Each clickable phrase opens TermShowActivity with its own title and body resources.
        SpannableString confirmDesc = new SpannableString("취소 및 환불규정, 개인정보 취급방침, 개인정보 제 3 자 제공약관에 동의 합니다.");
        ClickableSpan cancelClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TermShowActivity.class);
                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_paying_terms_title_cancel));
                intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.terms_cancel));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Calls the default drawing only, so the link color set below and the default
                // underline apply.
                super.updateDrawState(ds);
            }
        };
        ClickableSpan useClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TermShowActivity.class);
                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_paying_terms_title_personal_info_use));
                intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.terms_personal_use));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        ClickableSpan offerClick = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, TermShowActivity.class);
                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_paying_terms_title_personal_info_provide));
                intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.terms_personal_info_provide));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        // The span offsets come from lengths of prefixes of the text above, so any change to
        // that text must be repeated here. The spans cover 0–9, 11–20 and 22–37.
        confirmDesc.setSpan(cancelClick, 0, "취소 및 환불규정".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmDesc.setSpan(useClick, "취소 및 환불규정, ".length(), ("취소 및 환불규정, " + "개인정보 취급방침").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmDesc.setSpan(offerClick, ("취소 및 환불규정, " + "개인정보 취급방침, ").length(),  ("취소 및 환불규정, " + "개인정보 취급방침, " + "개인정보 제 3 자 제공약관").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTVPayingConfirmDesc.setText(confirmDesc, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod is what lets taps on the spans reach their onClick methods.
        mTVPayingConfirmDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // Color as ARGB: fully opaque, in the given RGB value.
        mTVPayingConfirmDesc.setLinkTextColor(0xFF00ADEE);



        //결제하기 버튼 초기화
        mBtnPaying = (Button) findViewById(R.id.BtnLockerPaying);
        mBtnPaying.setOnClickListener(onClickListener);


        // 처음에 선택된 결제 수단 카드로 초기화
        setPayingTypeState(getString(R.string.res_paying_type_card));
    }

    //결제 타입 선택 결과 적용
    public void setPayingTypeState(String _result)
    {
        mStrPayingType = _result;
        if(_result.equals(getString(R.string.res_paying_type_card)))
        {
            mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
            mIVPayingTypeSelMobile.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
        }
        else if(_result.equals(getString(R.string.res_paying_type_bank)))
        {
            mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
            mIVPayingTypeSelMobile.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
        }
    }

    //최종 요금 적용 결과
    public void calculationResultFee()
    {
        //최종 결제할 요금을 수정해서 결제페이지로 보낸다
        String strResultFee = null;
        // The discount rows show for this row's discount alone, whatever rows the loop passed.
        int discountVisibility = View.GONE;
        // This has to follow the same rule as the loop in onCreate, or the fee shown and charged
        // can differ from the fee that was matched.
        if(mFeeItem.discount_rate == null)
        {
            strResultFee = mFeeItem.locker_fee;

        }
        else
        {
            if(!mFeeItem.discount_rate.equals("") && !mFeeItem.discount_rate.equals("0"))
            {
                strResultFee = mFeeItem.discount_fee;
                discountVisibility = View.VISIBLE;
            } else
            {
                strResultFee = mFeeItem.locker_fee;
            }
        }
        mTVDiscountFeeTitle.setVisibility(discountVisibility);
        mTVDiscountFee.setVisibility(discountVisibility);
        mTVDiscountInfo.setVisibility(discountVisibility);

        // For example, locker_fee "10000", discount_rate "10" and discount_fee "9000" give
        // mResultFee 9000.
        mResultFee = Integer.parseInt(strResultFee);

        //계산된 총 요금
        DecimalFormat format = new DecimalFormat("###,###");
        String priceFormatLockerFee = format.format(Integer.parseInt(mFeeItem.locker_fee));
        String priceFormatResultFee = format.format(mResultFee);

        mTVOriginFee.setText(priceFormatLockerFee + " 원");
        // The difference is written without the thousands grouping. With the example above it
        // reads "- 1000 원 (10% 할인적용)". The text is set even when the discount views are hidden.
        mTVDiscountFee.setText("- " + String.valueOf(Integer.parseInt(mFeeItem.locker_fee) - Integer.parseInt(strResultFee)) + " 원 (" + mFeeItem.discount_rate + "% 할인적용)");
        mTVFeeResult.setText(priceFormatResultFee + " 원");


    }

    //onClick Event
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId())
            {
                case R.id.CLLockerPayingTypeCard:
                {
                    // Re-applies the state only when the type actually changes, so repeated taps
                    // cost nothing.
                    if(!mStrPayingType.equals(getString(R.string.res_paying_type_card)))
                    {
                        setPayingTypeState(getString(R.string.res_paying_type_card));
                    }
                }
                break;

                case R.id.CLLockerPayingTypeMobile:
                {
                    if(!mStrPayingType.equals(getString(R.string.res_paying_type_bank)))
                    {
                        setPayingTypeState(getString(R.string.res_paying_type_bank));
                    }
                }
                break;

                case R.id.IVLockerPayingConfrimIcon:
                {
                    // Flips the agreement flag and swaps the icon to match, so the two always
                    // agree.
                    if(mIsPayingCheck)
                    {
                        mIsPayingCheck = false;
                        mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_off));
                    }
                    else
                    {
                        mIsPayingCheck = true;
                        mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_on));
                    }
                }
                break;

                case R.id.BtnLockerPaying:
                {
                    // Until a fee row has come there is nothing to pay for, and the tap does nothing.
                    if(mFeeItem == null)
                    {
                        break;
                    }
                    // Payment needs the terms to be accepted; otherwise the else branch only shows
                    // a notice popup.
                    if(mIsPayingCheck)
                    {
                        // Uses the same test as Buytype in onCreate, so the API called matches the
                        // fee type that was requested.
                        if(!mStrCallActivity.equals(getString(R.string.res_intent_value_seat_paying_time_extention)))
                        {
                            L.d("로그", "최초결제");
                            // The fee goes as text built from mResultFee, together with the chosen
                            // row's fee uid and its locker_time.
                            ConnectionService.getInstance().CallAPILockerUse(mContext, mCenterUid, mLockerUid, mStartDate, mResultFee + "", mStrPayingType, mFeeItem.od_locker_fee_uid, mFeeItem.locker_time, new APIResponseCallBack() {
                                @Override
                                public void recivedCallBack(Object _data) {
                                    PayingDataObject data = (PayingDataObject) _data;
                                    // Only a "Y" reply opens the payment screen; any other reply
                                    // is dropped without a message.
                                    if(data.result_yne.equals("Y"))
                                    {
                                        Intent intent = new Intent(LockerPayingActivity.this , PayingActivity.class);

                                        intent.putExtra(getString(R.string.res_intent_paying_url), data.pay_url);
                                        intent.putExtra(getString(R.string.res_intent_paying_uid), data.pay_uid);
                                        intent.putExtra(getString(R.string.res_intent_paying_fee_uid), mFeeItem.od_locker_fee_uid);
                                        intent.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
                                        intent.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_locker));
                                        intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                        intent.putExtra(getString(R.string.res_intent_paying_seat_uid), mFeeItem.od_locker_uid);
                                        intent.putExtra(getString(R.string.res_intent_paying_nice_at), data.nice_at);
                                        // The request code is sent both as an extra and as the
                                        // startActivityForResult code, and onActivityResult keys
                                        // on the latter.
                                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);

                                        startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);
                                    }

                                }
                            });
                        }
                        else
                        {

                            L.d("로그", "연장결제");

                            //연장결제
                            ConnectionService.getInstance().CallAPIExtentionLocker(mContext, mLockerUseUid, mFeeItem.od_locker_fee_uid, mLockerUid, mOdSeatFeeType, mStartDate, mFeeItem.locker_time, mResultFee + "", mStrPayingType, mCenterUid, new APIResponseCallBack() {
                                @Override
                                public void recivedCallBack(Object _data) {
                                    PayingDataObject data = (PayingDataObject) _data;
                                    if(data.result_yne.equals("Y"))
                                    {
                                        L.d("로그", "정상 결제");
                                        // Puts the same extras and request code as the first-time
                                        // branch, so onActivityResult handles both paths alike.
                                        Intent intent = new Intent(LockerPayingActivity.this , PayingActivity.class);

                                        intent.putExtra(getString(R.string.res_intent_paying_url), data.pay_url);
                                        intent.putExtra(getString(R.string.res_intent_paying_uid), data.pay_uid);
                                        intent.putExtra(getString(R.string.res_intent_paying_fee_uid), mFeeItem.od_locker_fee_uid);
                                        intent.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
                                        intent.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_locker));
                                        intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                        intent.putExtra(getString(R.string.res_intent_paying_seat_uid), mFeeItem.od_locker_uid);
                                        intent.putExtra(getString(R.string.res_intent_paying_nice_at), data.nice_at);
                                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);

                                        startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);

                                        L.d("로그(intent 값 체크)",
                                                data.pay_url + ", " +
                                                data.pay_uid + ", " +
                                                mFeeItem.od_locker_fee_uid + ", " +
                                                mStrPayingType + ", " +
                                                getString(R.string.res_paying_item_locker) + ", " +
                                                mCenterUid + ", " +
                                                mFeeItem.od_locker_uid + ", " +
                                                data.nice_at + ", " +
                                                Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        L.d("TEST", " Not Paying Check");

                        // Shows a notice with no cancel button and no HTML. onActivityResult
                        // ignores the result for this request code, so the screen simply stays
                        // open.
                        Intent intent = new Intent(LockerPayingActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_paying_term_check));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                        startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                    }


                }
                break;
            }
        }
    };

    /**
     * Waits half a second, then queues the scroll on the ScrollView itself. This lets the view lay
     * out the fee text set just before, so the scroll reaches the real bottom.
     */
    public void scrollViewSmoothDown()
    {
        Handler scrollHandler = new Handler();
        scrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

        mSVContent.post(new Runnable() {
            @Override
            public void run() {
                // FOCUS_DOWN scrolls to the very end of the content, where the pay button sits.
                mSVContent.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
            }
        }, 500);   // 0.5초후
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE)
        {
            // Whatever result code the payment screen returned, the caller receives the
            // locker-complete code.
            setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);

            // Clears the saved fee choice, so the next fee response falls back to the first row.
            Utils.setPreferenceString(this, getString(R.string.selfee), null);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller gets the default cancelled result, as
        // with the back button.
        finish();
    }
}
