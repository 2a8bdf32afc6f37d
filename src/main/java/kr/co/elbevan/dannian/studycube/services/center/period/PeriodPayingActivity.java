/*
 * Shows the checkout screen for a period pass: it reads the center, dates, package length and fees
 * from the launching intent, fills the summary views, and lets the user pick card or bank payment
 * and tick the terms agreement. onCreate wires the clickable views to the single onClickListener,
 * makes card the default through setPayingTypeState and fills the fee rows through
 * calculationResultFee, so mStrPayingType and mResultFee are set before any click arrives. Once
 * the agreement is ticked, the pay button asks ConnectionService for a payment session and opens
 * PayingActivity with its URL. When that screen returns, onActivityResult passes the completion
 * code back to this screen's caller and closes.
 */
package kr.co.elbevan.dannian.studycube.services.center.period;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.PayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.member.TermShowActivity;

public class PeriodPayingActivity extends AppCompatActivity {

    ImageButton mIBtnBack = null;

    TextView mTVCenterName = null;
    TextView mTVPayingTime = null;
    TextView mTVOriginFee = null;
    TextView mTVFeeResult = null;
    TextView mTVDiscountFeeTitle = null;
    TextView mTVDiscountFee = null;
    TextView mTVDiscountFeeInfo = null;

    ConstraintLayout mCLPayingTypeCard = null;
    ConstraintLayout mCLPayingTypeMobile = null;
    ConstraintLayout mCLPayingConfirm = null;

    Button mBtnPaying = null;

    ImageView mIVPayingTypeSelCard = null;
    ImageView mIVPayingTypeSelMobile = null;

    ImageView mIVPayingConfirmCheck = null;
    TextView mTVPayingConfirmDesc = null;

    Context mContext = null;

    String mStartDate = null;
    String mEndDate = null;
    String mCenterUid = null;
    String mCenterName = null;
    String mFeeUid = null;
    /**
     * Chooses the server call at payment time: the value "N" sends a new purchase, and any other
     * value is passed on as is to the extension call.
     */
    String Extent = null;
    /**
     * Timestamp in yyyyMMddHHmmss form; the pay handler parses it and sends it on without the
     * seconds.
     */
    String mCurrentDate = null;

    /**
     * Package length as a number string; it is shown as a day count in the summary line and sent
     * to the server unchanged.
     */
    String mSelectTime = null;
    /**
     * Fee as a number string; calculationResultFee parses it into mResultFee.
     */
    String mFee = null;

    String mOrginFee = null;        //할인 적용전 원 요금
    String mDiscountRate = null;    //할인비율

    /**
     * Holds the text of either the card or the bank paying-type string resource; the click handler
     * compares against it so that reselecting the current type does nothing.
     */
    String mStrPayingType = null;
    /**
     * The amount actually sent to the server; it stays 0 until calculationResultFee runs at the
     * end of onCreate.
     */
    int mResultFee = 0;
    /**
     * Whether the terms agreement is ticked; while it is false, the pay button only opens a notice
     * popup.
     */
    Boolean mIsPayingCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_paying);

        mContext = PeriodPayingActivity.this;

        // Extra keys come from string resources, except Extent and currentDate, which use literal
        // keys; a caller that uses a different key leaves the field null.
        mStartDate = getIntent().getStringExtra( getString( R.string.res_intent_start_date ) );
        mEndDate = getIntent().getStringExtra( getString( R.string.res_intent_end_date ) );
        mCenterUid = getIntent().getStringExtra( getString( R.string.res_intent_center_uid ) );
        mCenterName = getIntent().getStringExtra( getString( R.string.res_intent_center_name ) );
        mSelectTime = getIntent().getStringExtra( getString( R.string.res_intent_time_package_amount ) );
        mFee = getIntent().getStringExtra( getString( R.string.res_intent_time_package_fee ) );
        mFeeUid = getIntent().getStringExtra( getString(R.string.res_intent_time_package_fee_uid) );
        Extent = getIntent().getStringExtra("Extent");
        mCurrentDate = getIntent().getStringExtra( "currentDate" );
        mOrginFee = getIntent().getStringExtra(getString(R.string.res_intent_time_package_Orfee));
        mDiscountRate = getIntent().getStringExtra(getString(R.string.res_intent_time_package_DiscountRate));

        L.d( "TEST", "TEST " + mCenterUid + " " + mCenterName + " " );

        mIBtnBack = (ImageButton)findViewById( R.id.IBtnPeriodPayingBack );
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTVCenterName = (TextView)findViewById( R.id.TVPeriodPayingInfoCenterName );
        mTVCenterName.setText(mCenterName);
        mTVPayingTime = (TextView)findViewById(R.id.TVPeriodPayingInfoBuyTime );
        mTVOriginFee = (TextView)findViewById( R.id.TVPeriodPayingFinalOriginFee );
        mTVFeeResult = (TextView)findViewById( R.id.TVPeriodPayingFinalResultFee );

        mCLPayingTypeCard = (ConstraintLayout)findViewById( R.id.CLPeriodPayingTypeCard );
        mCLPayingTypeCard.setOnClickListener( onClickListener );

        mCLPayingTypeMobile = (ConstraintLayout)findViewById( R.id.CLPeriodPayingTypeMobile );
        mCLPayingTypeMobile.setOnClickListener( onClickListener );

        mIVPayingTypeSelCard = (ImageView)findViewById( R.id.IVPeriodPayingTypeTitleCard );
        mIVPayingTypeSelMobile = (ImageView)findViewById( R.id.IVPeriodPayingTypeTitleMobile );

        // The listener goes on the check icon, not on this surrounding layout, so only a tap on
        // the icon toggles the agreement.
        mCLPayingConfirm = (ConstraintLayout)findViewById( R.id.CLPeriodPayingConfirm );
        mIVPayingConfirmCheck = (ImageView)findViewById( R.id.IVPeriodPayingConfrimIcon );
        mIVPayingConfirmCheck.setOnClickListener(onClickListener);

        mTVPayingConfirmDesc = (TextView)findViewById( R.id.TVPeriodPayingConfrimDesc );

        mTVDiscountFeeTitle = (TextView)findViewById( R.id.TVPeriodPayingDiscountFeeTitle );
        mTVDiscountFee = (TextView)findViewById( R.id.TVPeriodPayingDiscountFee );
        mTVDiscountFeeInfo = (TextView)findViewById( R.id.textView14 );

        // Only the end date is shown, so an mSelectTime of "30" ends the text with "(30 일)";
        // mStartDate is not displayed.
        String sDate = " ~ "+ mEndDate +" 00시 00분 ("+ mSelectTime + " 일)";
        mTVPayingTime.setText( sDate );

        // Each of the three ClickableSpans below opens TermShowActivity with its own title and
        // body strings.
        SpannableString ssTerms = new SpannableString( "취소 및 환불규정, 개인정보 취급방침, 개인정보 제 3 자 제공약관에 동의 합니다." );

        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent( mContext, TermShowActivity.class );
                intent.putExtra( getString( R.string.res_intent_common_popup_title ), getString( R.string.res_paying_terms_title_cancel ) );
                intent.putExtra( getString( R.string.res_intent_common_popup_content ), getString( R.string.terms_cancel ) );

                startActivity( intent );
            }

            // Calling only super keeps the default link look, which is an underline in the link
            // color set on the TextView further down.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState( ds );
            }
        };

        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent( mContext, TermShowActivity.class );
                intent.putExtra( getString( R.string.res_intent_common_popup_title ), getString( R.string.res_paying_terms_title_personal_info_use ) );
                intent.putExtra(getString( R.string.res_intent_common_popup_content ), getString( R.string.terms_personal_use ) );
                startActivity( intent );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState( ds );
            }
        };

        ClickableSpan cs3 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent( mContext, TermShowActivity.class );
                intent.putExtra( getString( R.string.res_intent_common_popup_title ), getString( R.string.res_paying_terms_title_personal_info_provide) );
                intent.putExtra(getString( R.string.res_intent_common_popup_content ), getString( R.string.terms_personal_info_provide) );
                startActivity( intent );
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState( ds );
            }
        };

        // The offsets are character indexes into the sentence above, with the end excluded: 0 to 9
        // covers the first clause, 11 to 20 the second and 22 to 37 the third, which skips each ",
        // " separator. If the wording of the sentence changes, these numbers must change too or
        // the links will cover the wrong text.
        ssTerms.setSpan( cs1, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        ssTerms.setSpan( cs2, 11, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        ssTerms.setSpan( cs3, 22, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        mTVPayingConfirmDesc.setText( ssTerms, TextView.BufferType.SPANNABLE );
        // Without LinkMovementMethod the TextView does not pass taps to the spans, so the term
        // links would not open.
        mTVPayingConfirmDesc.setMovementMethod( LinkMovementMethod.getInstance() );
        mTVPayingConfirmDesc.setLinkTextColor( Color.rgb( 0, 173, 238 ) );

        mBtnPaying = (Button)findViewById( R.id.BtnPeriodPaying );
        mBtnPaying.setOnClickListener( onClickListener );

        // This must run after the selection ImageViews are found, because it sets their drawables;
        // it also gives mStrPayingType a value before the click handler compares it.
        setPayingTypeState( getString( R.string.res_paying_type_card ) );

        // This runs after the fee TextViews are bound because it writes to them.
        calculationResultFee();
    }

    /**
     * One listener serves the card and bank rows, the agreement icon and the pay button, and picks
     * its branch by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Reselecting the type that is already chosen is ignored, so the drawables are swapped
            // only on a real change.
            if( view.getId() == R.id.CLPeriodPayingTypeCard &&  mStrPayingType.equals( getString( R.string.res_paying_type_card ) ) == false ) {

                setPayingTypeState( getString( R.string.res_paying_type_card ) );
            } else if( view.getId() == R.id.CLPeriodPayingTypeMobile &&  mStrPayingType.equals( getString( R.string.res_paying_type_bank ) ) == false ) {

                // The row named Mobile selects the bank paying type.
                setPayingTypeState( getString( R.string.res_paying_type_bank ) );
            } else if( view.getId() == R.id.IVPeriodPayingConfrimIcon ) {

                // Each tap flips the flag and the icon together, which keeps the picture in step
                // with what the pay button checks.
                if( mIsPayingCheck == true ) {

                    mIsPayingCheck = false;

                    mIVPayingConfirmCheck.setImageDrawable( getDrawable( R.drawable.ic_paying_confirm_off ) );
                } else {

                    mIsPayingCheck = true;

                    mIVPayingConfirmCheck.setImageDrawable( getDrawable( R.drawable.ic_paying_confirm_on ) );
                }
            }
            else if( view.getId() == R.id.BtnPeriodPaying ) {

                if( mIsPayingCheck == true ) {

                    L.d("TEST", "Paying check true - > go to payment web." );

                    // The server date is parsed as yyyyMMddHHmmss and then formatted again without
                    // seconds, so a well-formed 14-digit value becomes its first 12 digits.
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

                    L.d("TEST", "???What's up : " + mCurrentDate );
                    L.d( "TEST", "Paying request param data checker : " + mContext + " " + mResultFee + " " + mStrPayingType + " " + mFeeUid + " " + mCenterUid + " " + mStartDate + " "  + mCurrentDate );
                    L.d("TEST", "Wait" );

                    try {

                        Date sendDate = format.parse( mCurrentDate );
                        format.applyPattern( "yyyyMMddHHmm" );

                        String sSendDate = format.format( sendDate );

                        L.d( "TEST", "Paying request param data checker : " + mContext + " " + mResultFee + " " + mStrPayingType + " " + mFeeUid + " " + mCenterUid + " " + sSendDate + " " + mStartDate + " "  + mCurrentDate );

                        // Both branches send the same package length, amount, paying type, fee
                        // uid, center uid and shortened date; only the extension call also
                        // receives Extent.
                        if(Extent.equals("N")){
                            //정기권 구매
                            ConnectionService.getInstance().CallAPIPeriodBuying(mContext, mSelectTime, "" + mResultFee, mStrPayingType, mFeeUid, mCenterUid, sSendDate, new APIResponseCallBack() {
                                @Override
                                public void recivedCallBack(Object responseObject) {

                                    PayingDataObject paydata = (PayingDataObject) responseObject;
                                    L.d("TEST", "PeriodPayingActivity result : " + responseObject);

                                    // Only a result_yne of "Y" moves on to the payment page; any
                                    // other value leaves the user on this screen and shows
                                    // nothing.
                                    if(paydata.result_yne.equals("Y")){
                                        Intent i = new Intent(PeriodPayingActivity.this, PayingActivity.class);
                                        i.putExtra(getString(R.string.res_intent_paying_url), paydata.pay_url);
                                        i.putExtra(getString(R.string.res_intent_paying_uid), paydata.pay_uid);
                                        i.putExtra(getString(R.string.res_intent_paying_fee_uid), mFeeUid);
                                        i.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
                                        i.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_period));
                                        i.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                        i.putExtra(getString(R.string.res_intent_paying_seat_uid), "");
                                        i.putExtra(getString(R.string.res_intent_paying_nice_at), paydata.nice_at);

                                        // The same request code goes into the extras and into
                                        // startActivityForResult, so onActivityResult below reacts
                                        // when the payment screen closes.
                                        i.putExtra( getString( R.string.res_intent_request_code ), Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE );
                                        startActivityForResult(i, Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE );
                                    }
                                }
                            });
                        }else{
                            // This builds the PayingActivity intent exactly as the purchase branch
                            // does; only the server call differs.
                            ConnectionService.getInstance().CallAPIPeriodExtent(mContext, Extent, mSelectTime, "" + mResultFee, mStrPayingType, mFeeUid, mCenterUid, sSendDate, new APIResponseCallBack() {
                                @Override
                                public void recivedCallBack(Object responseObject) {
                                    PayingDataObject paydata = (PayingDataObject) responseObject;
                                    L.d("TEST", "PeriodPayingActivity result : " + responseObject);

                                    if (paydata.result_yne.equals("Y")) {
                                        Intent i = new Intent(PeriodPayingActivity.this, PayingActivity.class);
                                        i.putExtra(getString(R.string.res_intent_paying_url), paydata.pay_url);
                                        i.putExtra(getString(R.string.res_intent_paying_uid), paydata.pay_uid);
                                        i.putExtra(getString(R.string.res_intent_paying_fee_uid), mFeeUid);
                                        i.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
                                        i.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_period));
                                        i.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                        i.putExtra(getString(R.string.res_intent_paying_seat_uid), "");
                                        i.putExtra(getString(R.string.res_intent_paying_nice_at), paydata.nice_at);

                                        i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE);
                                        startActivityForResult(i, Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE);
                                    }
                                }
                            });
                        }

                    } catch (ParseException e) {
                        // A date that fails to parse stops the flow here: no server call is made,
                        // and the user sees nothing beyond the log.
                        e.printStackTrace();

                        L.v( "Exception", e.getLocalizedMessage() );
                    }
                } else {

                    L.d("TEST", " Not Paying Check" );

                    // Without the agreement ticked, a CommonTextPopup notice opens instead of any
                    // payment request; onActivityResult does not act on its request code.
                    Intent intent = new Intent( PeriodPayingActivity.this, CommonTextPopup.class );
                    intent.putExtra( getString( R.string.res_intent_common_popup_title ), getString( R.string.res_common_notice ) );
                    intent.putExtra( getString( R.string.res_intent_common_popup_content ), getString( R.string.res_time_package_paying_term_check ) );
                    intent.putExtra( getString( R.string.res_intent_common_popup_html ), getString( R.string.res_common_n ) );
                    intent.putExtra( getString( R.string.res_intent_common_popup_show_cancel ), getString( R.string.res_common_false ) );
                    intent.putExtra( getString( R.string.res_intent_request_code ), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM );
                    startActivityForResult( intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM );
                }
            }
        }
    };

    /**
     * 결재 타입을 세팅한다.
     */
    public void setPayingTypeState( String payingType ) {

        // The type is stored before the drawables change, so the click handler's equality check
        // sees the new value; a string that matches neither type is still stored but leaves both
        // icons as they were.
        mStrPayingType = payingType;

        if( payingType.equals( getString( R.string.res_paying_type_card ) ) )
        {
            mIVPayingTypeSelCard.setImageDrawable( getDrawable( R.drawable.ic_paying_type_sel_on ) );
            mIVPayingTypeSelMobile.setImageDrawable( getDrawable( R.drawable.ic_paying_type_sel_off ) );
        }
        else if( payingType.equals( getString( R.string.res_paying_type_bank ) ) )
        {
            mIVPayingTypeSelCard.setImageDrawable( getDrawable( R.drawable.ic_paying_type_sel_off ) );
            mIVPayingTypeSelMobile.setImageDrawable( getDrawable( R.drawable.ic_paying_type_sel_on ) );
        }
    }

    public void calculationResultFee()
    {
        Integer.parseInt( mSelectTime );

        // mResultFee is mFee parsed as is; nothing is subtracted here.
        mResultFee = Integer.parseInt( mFee );

        // The pattern groups thousands and drops decimals, so 45000 prints as 45,000.
        DecimalFormat df = new DecimalFormat("###,###");

        String sOriginFee = df.format( Integer.parseInt( mOrginFee ) );  //소수점자리 없애기
        String sResultFee = df.format( Integer.valueOf( mResultFee ) );  //소수점자리 없애기

        mTVOriginFee.setText( sOriginFee + " 원" );
        mTVFeeResult.setText( sResultFee + " 원" );

        // The check compares strings, so the discount rows are hidden only when mOrginFee is
        // written exactly as mResultFee's decimal form, for example 50000 against 50000.
        if(mOrginFee.equals(String.valueOf(mResultFee))){
            mTVDiscountFeeTitle.setVisibility( View.GONE );
            mTVDiscountFee.setVisibility( View.GONE );
            mTVDiscountFeeInfo.setVisibility(View.GONE);
        }else {
            // Example: an original fee of 50000, a fee of 45000 and a rate of 10 give "- 5000 원
            // (10% 할인적용)"; this difference does not go through df, so it has no thousands comma.
            mTVDiscountFee.setText("- " + String.valueOf(Integer.parseInt(mOrginFee) - Integer.parseInt(mFee)) + " 원 ("+mDiscountRate+"% 할인적용)");
            mTVDiscountFeeTitle.setVisibility(View.VISIBLE);
            mTVDiscountFee.setVisibility(View.VISIBLE);
            mTVDiscountFeeInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not examined: any return from PayingActivity marks this screen as
        // complete, passes the same code up to its own caller, and closes it.
        if ( requestCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE ) {

            setResult( Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE );
            finish();
        }
    }
}
