/*
 * Runs the checkout screen for buying a time package at a center. onCreate reads the center,
 * hours, fee and discount extras from the launching Intent, binds the views, selects card payment
 * by default and shows the fee breakdown. One shared click listener switches the payment type,
 * toggles terms agreement and, once agreed, asks the server for a payment session. It then hands
 * that session to PayingActivity and finishes with a completion result when that screen returns.
 */
package kr.co.elbevan.dannian.studycube.services.center.time_package;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.PayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.member.TermShowActivity;

public class TimePackagePayingActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate so anonymous listeners and spans can build Intents without
     * qualifying the outer class.
     */
    Context mContext;

    TextView mTVCenterName, mTVPayingTime, mTVOriginFee, mTVFeeResult;
    ImageButton mIBtnBack;
    ConstraintLayout mCLPayingTypeCard, mCLPayingTypeMobile, mCLPayingConfirm;
    ImageView mIVPayingTypeSelCard, mIVPayingTypeSelMobile, mIVPayingConfirmCheck;
    TextView mTVPayingConfirmDesc, mTVDiscountFeeTitle, mTVDiscountFee, mTVDiscountFeeInfo;

    Button mBtnPaying;
    /**
     * All values arrive as strings from Intent extras; the fee, original fee and hours must parse
     * as ints or calculationResultFee throws. mStrPayingType stays null until onCreate calls
     * setPayingTypeState, so clicks never see null.
     */
    String mCenterUid, mCenterName, mSelectTime, mFee, mOrginalFee, mFeeUid, mStrPayingType = null, mDiscountRate;
    /**
     * Sent to the server as the amount to charge; it is filled from mFee in calculationResultFee.
     */
    int mResultFee = 0;
    /**
     * Terms agreement flag, toggled by the check icon; the pay button only calls the server while
     * it is true.
     */
    Boolean mIsPayingCheck = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_package_paying);
        mContext = this;

        // Every extra is looked up by a key held in string resources, so the sender must use the
        // same resource strings as keys.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));
        mSelectTime = getIntent().getStringExtra(getString(R.string.res_intent_time_package_amount));
        mFee = getIntent().getStringExtra(getString(R.string.res_intent_time_package_fee));
        mFeeUid = getIntent().getStringExtra(getString(R.string.res_intent_time_package_fee_uid));
        mOrginalFee = getIntent().getStringExtra(getString(R.string.res_intent_time_package_Orfee));
        mDiscountRate = getIntent().getStringExtra(getString(R.string.res_intent_time_package_DiscountRate));

        mIBtnBack = (ImageButton) findViewById(R.id.IBtnTimePackagePayingBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTVCenterName = (TextView) findViewById(R.id.TVTimePackagePayingInfoCenterName);
        mTVCenterName.setText(mCenterName);
        mTVPayingTime = (TextView) findViewById(R.id.TVTimePackagePayingInfoBuyTime);
        // Appends the Korean unit for hours to the raw count from the Intent.
        mTVPayingTime.setText(mSelectTime + " 시간");
        mTVOriginFee = (TextView) findViewById(R.id.TVTimePackagePayingFinalOriginFee);
        mTVFeeResult = (TextView) findViewById(R.id.TVTimePackagePayingFinalResultFee);

        mCLPayingTypeCard = (ConstraintLayout) findViewById(R.id.CLTimePackagePayingTypeCard);
        mCLPayingTypeCard.setOnClickListener(onClickListener);
        mCLPayingTypeMobile = (ConstraintLayout) findViewById(R.id.CLTimePackagePayingTypeMobile);
        mCLPayingTypeMobile.setOnClickListener(onClickListener);

        mIVPayingTypeSelCard = (ImageView) findViewById(R.id.IVTimePackagePayingTypeTitleCard);
        mIVPayingTypeSelMobile = (ImageView) findViewById(R.id.IVTimePackagePayingTypeTitleMobile);

        mCLPayingConfirm = (ConstraintLayout) findViewById(R.id.CLTimePackagePayingConfirm);

        mIVPayingConfirmCheck = (ImageView) findViewById(R.id.IVTimePackagePayingConfrimIcon);
        mIVPayingConfirmCheck.setOnClickListener(onClickListener);

        mTVPayingConfirmDesc = (TextView) findViewById(R.id.TVTimePackagePayingConfrimDesc);

        mTVDiscountFeeTitle = (TextView) findViewById(R.id.TVTimePackagePayingDiscountFeeTitle);
        mTVDiscountFee = (TextView) findViewById(R.id.TVTimePackagePayingDiscountFee);
        // This view is the note shown with the discount line and is hidden together with it when
        // there is no discount.
        mTVDiscountFeeInfo = (TextView) findViewById(R.id.textView13);

        // 약관 동의 문구: 각 약관 이름 부분을 눌러 해당 약관을 연다
        SpannableString sText = new SpannableString(
                "취소 및 환불규정, 개인정보 취급방침, 개인정보 제 3 자 제공약관에 동의 합니다.");

        // Each span opens TermShowActivity with a title and body taken from string resources, so
        // each clause in the sentence shows its own terms page.
        ClickableSpan cancelTermsSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only defers to the default, which draws the span in the view's link color with
                // an underline.
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                Intent nextIntent = new Intent(mContext, TermShowActivity.class);
                nextIntent.putExtra(getString(R.string.res_intent_common_popup_title),
                        getString(R.string.res_paying_terms_title_cancel));
                nextIntent.putExtra(getString(R.string.res_intent_common_popup_content),
                        getString(R.string.terms_cancel));
                startActivity(nextIntent);
            }
        };

        ClickableSpan personalUseSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                Intent nextIntent = new Intent(mContext, TermShowActivity.class);
                nextIntent.putExtra(getString(R.string.res_intent_common_popup_title),
                        getString(R.string.res_paying_terms_title_personal_info_use));
                nextIntent.putExtra(getString(R.string.res_intent_common_popup_content),
                        getString(R.string.terms_personal_use));
                startActivity(nextIntent);
            }
        };

        ClickableSpan personalProvideSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                Intent nextIntent = new Intent(mContext, TermShowActivity.class);
                nextIntent.putExtra(getString(R.string.res_intent_common_popup_title),
                        getString(R.string.res_paying_terms_title_personal_info_provide));
                nextIntent.putExtra(getString(R.string.res_intent_common_popup_content),
                        getString(R.string.terms_personal_info_provide));
                startActivity(nextIntent);
            }
        };

        // Offsets are character indices into the sentence above: 0 to 9 covers the cancel and
        // refund clause, 11 to 20 the privacy policy clause, and 22 to 37 the third party
        // provision clause. Editing the sentence means recounting these.
        sText.setSpan(cancelTermsSpan, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sText.setSpan(personalUseSpan, 11, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sText.setSpan(personalProvideSpan, 22, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTVPayingConfirmDesc.setText(sText, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // the terms links would not respond.
        mTVPayingConfirmDesc.setMovementMethod(LinkMovementMethod.getInstance());
        // Opaque ARGB color applied to the clickable clause text.
        mTVPayingConfirmDesc.setLinkTextColor(0xff00adee);

        mBtnPaying = (Button) findViewById(R.id.BtnTimePackagePaying);
        mBtnPaying.setOnClickListener(onClickListener);

        // Card is the default, which also sets mStrPayingType before any click can reach the
        // listener.
        setPayingTypeState(getString(R.string.res_paying_type_card));

        calculationResultFee();
    }


    /**
     * Stores the type and swaps the two selection icons; the mobile layout's icon is tied to the
     * bank type string. Any other string still updates mStrPayingType but leaves both icons
     * unchanged.
     */
    public void setPayingTypeState(String type){
        mStrPayingType = type;
        if( type.equals(getString(R.string.res_paying_type_card)) ){
            mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
            mIVPayingTypeSelMobile.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
        }else if( type.equals(getString(R.string.res_paying_type_bank)) ){
            mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
            mIVPayingTypeSelMobile.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
        }
    }

    public void calculationResultFee(){
        // Parses the hour count without using the value, so a non-numeric count throws here.
        Integer.parseInt(mSelectTime);
        mResultFee = Integer.parseInt(mFee);

        // Groups thousands with commas, for example 12000 becomes 12,000.
        DecimalFormat decFormat = new DecimalFormat("###,###");
        String originFeeText = decFormat.format(Integer.parseInt(mOrginalFee));
        String resultFeeText = decFormat.format(mResultFee);

        mTVOriginFee.setText(originFeeText + " 원");
        mTVFeeResult.setText(resultFeeText + " 원");

        // Compares the original fee string with the charged fee rendered as text; for example
        // 10000 and 10000 hide the discount rows.
        if(mOrginalFee.equals(String.valueOf(mResultFee))){
            // 할인적용 안내 표시 삭제
            mTVDiscountFeeTitle.setVisibility(View.GONE);
            mTVDiscountFee.setVisibility(View.GONE);
            mTVDiscountFeeInfo.setVisibility(View.GONE);
        } else {
            // Example: original 10000 and fee 8000 give 2000, shown as "- 2000 원 (20% 할인적용)" when
            // the rate extra is 20; the amount is not comma grouped and the rate is printed as
            // received.
            int DiscountFee = Integer.parseInt(mOrginalFee) - Integer.parseInt(mFee);
            mTVDiscountFee.setText("- " + String.valueOf(DiscountFee) + " 원" + " ("+mDiscountRate+"% 할인적용)");
            // 할인적용 안내 표시
            mTVDiscountFeeTitle.setVisibility(View.VISIBLE);
            mTVDiscountFee.setVisibility(View.VISIBLE);
            mTVDiscountFeeInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created as a field initializer, so it exists before onCreate attaches it to the views.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the type that is already selected matches no branch, because the view ids
            // differ from the later checks, so nothing happens.
            if(v.getId() == R.id.CLTimePackagePayingTypeCard && !mStrPayingType.equals(getString(R.string.res_paying_type_card))){
                setPayingTypeState(getString(R.string.res_paying_type_card));
            } else if (v.getId() == R.id.CLTimePackagePayingTypeMobile && !mStrPayingType.equals(getString(R.string.res_paying_type_bank))){
                setPayingTypeState(getString(R.string.res_paying_type_bank));
            } else if (v.getId() == R.id.IVTimePackagePayingConfrimIcon){
                // Each tap flips the agreement flag and the icon together, keeping the icon in
                // step with mIsPayingCheck.
                if(mIsPayingCheck){
                    mIsPayingCheck = false;
                    mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_off));
                }else {
                    mIsPayingCheck = true;
                    mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_on));
                }
            } else if (v.getId() == R.id.BtnTimePackagePaying ) {
                if(mIsPayingCheck){

                    // The charged fee goes to the server as a string, along with the chosen
                    // payment type, fee uid and center uid.
                    ConnectionService.getInstance().CallAPITimePackageBuying(
                            mContext, mSelectTime, mResultFee+"", mStrPayingType, mFeeUid, mCenterUid, new APIResponseCallBack() {
                                @Override
                                public void recivedCallBack(Object object) {
                                    // The callback result is cast to PayingDataObject; the next
                                    // screen opens only when result_yne is "Y", and any other
                                    // value leaves this screen as it is.
                                    PayingDataObject payingDataObject = (PayingDataObject) object;

                                    if(payingDataObject.result_yne.equals("Y")){
                                        Intent nextIntent = new Intent(TimePackagePayingActivity.this, PayingActivity.class);
                                        nextIntent.putExtra(getString(R.string.res_intent_paying_url), payingDataObject.pay_url);
                                        nextIntent.putExtra(getString(R.string.res_intent_paying_uid), payingDataObject.pay_uid);
                                        nextIntent.putExtra(getString(R.string.res_intent_paying_fee_uid), mFeeUid);
                                        nextIntent.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
                                        nextIntent.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_time_package));
                                        nextIntent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                        // A time package has no seat, so an empty seat uid is
                                        // passed to the shared payment screen.
                                        nextIntent.putExtra(getString(R.string.res_intent_paying_seat_uid), "");
                                        nextIntent.putExtra(getString(R.string.res_intent_paying_nice_at), payingDataObject.nice_at);
                                        // The request code is sent as an extra as well as used for
                                        // startActivityForResult, so PayingActivity can read which
                                        // purchase flow started it.
                                        nextIntent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_TIME_PACKAGE_COMPLETE);
                                        startActivityForResult( nextIntent, Constants.ACTIVITY_RESULT_CODE_TIME_PACKAGE_COMPLETE );
                                    }

                                }
                            }
                    );
                } else {
                    // Without agreement the server is not called; a notice popup asking the user
                    // to accept the terms is shown instead.
                    L.d("TEST", " Not Paying Check");

                    Intent nextIntent = new Intent(TimePackagePayingActivity.this, CommonTextPopup.class);
                    nextIntent.putExtra(getString(R.string.res_intent_common_popup_title)
                            , getString(R.string.res_common_notice));
                    nextIntent.putExtra(getString(R.string.res_intent_common_popup_content)
                            , getString(R.string.res_time_package_paying_term_check));
                    // Tells the popup to show its content as plain text and to hide the cancel
                    // button.
                    nextIntent.putExtra(getString(R.string.res_intent_common_popup_html)
                            , getString(R.string.res_common_n));
                    nextIntent.putExtra(getString(R.string.res_intent_common_popup_show_cancel)
                            , getString(R.string.res_common_false));
                    nextIntent.putExtra(getString(R.string.res_intent_request_code)
                            , Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                    startActivityForResult( nextIntent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM );
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment screen's return is handled, whatever its resultCode; this activity then
        // reports completion to its caller and closes. The notice popup's result is not acted on.
        if( requestCode == Constants.ACTIVITY_RESULT_CODE_TIME_PACKAGE_COMPLETE ){
            setResult(Constants.ACTIVITY_RESULT_CODE_TIME_PACKAGE_COMPLETE);
            finish();
        }
    }
}
