/*
 * Runs the checkout screen for a new seat reservation or a time extension, and sends the booking
 * request once the user has ticked the terms box. onCreate reads the center, seat, time and
 * fee-type extras and wires the views. It then selects the card paying type and calls getFeeData.
 * The fee callback fills in the seat name, the reserved period and the prices. For the time and
 * minute seat fee types it then calls getTimePackageData, which loads the user's remaining prepaid
 * time and decides whether the time-package paying option is offered. The pay button calls the
 * reservation or the extension API, chosen by the calling screen. On success it either shows a
 * completion popup (time package) or opens PayingActivity with the returned payment URL, and
 * onActivityResult closes the screen when those report back. mSeatFee, mResultFee, mStrPayingType
 * and the remain strings are shared state: the asynchronous callbacks write them and later taps
 * read them.
 */
package kr.co.elbevan.dannian.studycube.services.center.seat_resv;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.PayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatFeeInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.main.MainActivity;
import kr.co.elbevan.dannian.studycube.services.member.TermShowActivity;

/*
결제화면
구매하기 클릭시, 결제 API 호출
 */
public class SeatResvPayingActivity extends AppCompatActivity {
	/**
	 * Holds the activity itself so the anonymous listeners and API callbacks can pass a Context,
	 * where `this` would mean the inner object.
	 */
	Context mContext = null;

	// Intent Values
	String mCenterUid = null;
	String mCenterName = null;
	String mStartTime = null;
	String mEndTime = null;
	/**
	 * The amount picked on the previous screen. Its unit follows the fee type: hours, days or
	 * minutes, as shown by the labels and the end-time arithmetic in getFeeData.
	 */
	String mSelectTime = null;
	/**
	 * The amount actually sent to the reservation and extension APIs. It starts equal to
	 * mSelectTime, and calculationResultFee rewrites it.
	 */
	String mResultTime = null;
	String mSeatUid = null;
	String mSeatUseUid = null;
	/**
	 * Compared against the time-extension value. A match selects fee calc type "02" and the
	 * extension API, and any other value is treated as a new reservation. equals is called on it,
	 * so the launching screen must supply it.
	 */
	String mStrCallActivity = null;
	String mSeatTypeUid = null;
    String mSeatTypeCd;
	/**
	 * Per the inline comments, "01" counts hours, "02" days and "04" minutes. It drives the
	 * end-time arithmetic, the conversion of the remaining prepaid time, and the amount deducted
	 * when paying by time package.
	 */
	String mFeeType = null;
	/**
	 * Remaining prepaid time, already converted into the unit of mFeeType by getTimePackageData.
	 * The visibility checks treat "0" as nothing left, and it stays "0" until that call succeeds.
	 */
	String mStrTimePackageRemain = "0";
	/**
	 * The hour part of the remaining prepaid time as the server sends it. A null, blank or "0"
	 * value is stored as "0".
	 */
	String mStrTimePackageRemainTIME = "0";
	/**
	 * The minute part of the remaining prepaid time. Blank values are normalised to "0" in the
	 * same way.
	 */
	String mStrTimePackageRemainMIN = "0";
	/**
	 * When Utils.isStringEmptyCheck is true for this, the reservation is sent with an empty end
	 * time. Otherwise an end time is computed from the staticSeatendTime preference, or from whole
	 * days.
	 */
	String mStaticEndTime;

	// Variable
	String mStrPayingType = null;
	/**
	 * True when the intent says a seat option exists. While true, the time-package paying row is
	 * hidden in every visibility pass.
	 */
	boolean mLimitExist = false;
	/**
	 * When this equals "group", the time-package row is hidden even if prepaid time remains.
	 */
	String mSeatTitleType = null;

	/**
	 * The amount in won taken from the selected fee row. When paying by time package, the pay
	 * handler overwrites it with the number of minutes to deduct just before the API call.
	 */
	int mResultFee = 0;
	/**
	 * Passed unchanged to both booking APIs; calculationResultFee resets it to 0.
	 */
	int mUseTimePackage = 0;
	
	/**
	 * Toggled by the confirm icon. The pay button only calls an API while this is true; otherwise
	 * it shows the terms popup.
	 */
	Boolean mIsPayingCheck = false;
	Boolean mIsTimePackageAllUse = false;
	
	// Component
	ImageButton mIBtnBack;
	/**
	 * Scrolled to its bottom after each fee response by scrollViewSmoothDown.
	 */
	ScrollView mSVContent;
	
	TextView mTVCenterName;
	TextView mTVSeatName;
	TextView mTVResvTime;
	TextView mTVPayingTime;
	TextView mTVPayingTimeTitle;
	
	/**
	 * The three paying-type rows. The matching icons below show which one mStrPayingType currently
	 * names.
	 */
	ConstraintLayout mCLPayingTypeCard;
	ConstraintLayout mCLPayingTypeMobile;
	ConstraintLayout mCLPayingTypeTimePackage;
	ImageView mIVPayingTypeSelCard;
	ImageView mIVPayingTypeSelMobile;
	ImageView mIVPayingTypeSelTimePackage;
	
	/**
	 * Block showing the remaining prepaid time. setPayingTypeState makes it visible only while the
	 * time package is selected.
	 */
	ConstraintLayout mCLTimePackage; 
	TextView mTVTimePackageRemain;
	TextView mTVOriginFee;
	TextView mTVDiscountFee;
	TextView mTVDiscountFeeTitle;
	TextView mTVFeeTimePackage; //시간권 차감시간
	TextView mTVFeeTimePackageTitle; //시간권 차감시간 타이틀
	/**
	 * Shows the amount to pay, grouped by thousands. It shows "0 원" while the time package is
	 * selected.
	 */
	TextView mTVFeeResult;
	
	ConstraintLayout mCLPayingConfirm;
	ImageView mIVPayingConfirmCheck;
	TextView mTVPayingConfirmDesc;
	Button mBtnPaying;
	/**
	 * Discount notice. It is made visible only when the selected row has a discount rate that is
	 * non-null, non-empty and not "0".
	 */
	TextView mDiscountinfo;
	
	/**
	 * The fee row chosen in getFeeData, null until the first non-empty response arrives. The pay
	 * button ignores taps while it is null. getTimePackageData and the time-package popup result
	 * read it without a check.
	 */
	SeatFeeInfoDataObject.SeatFeeInfoItemDataObject mSeatFee;
	
	/*
	 Activity Override Method
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seat_resv_paying);
		// Must be set before any listener or API call below uses mContext.
		mContext = this;
		
		// Receiver Intent
		mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
		mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));
		mStartTime = getIntent().getStringExtra(getString(R.string.res_intent_start_time));
		mEndTime = getIntent().getStringExtra(getString(R.string.res_intent_end_time));
		mSelectTime = getIntent().getStringExtra(getString(R.string.res_intent_select_time));
		// Seeding mResultTime here lets the pay button work even if calculationResultFee is never
		// called.
		mResultTime = mSelectTime;
		mSeatUid = getIntent().getStringExtra(getString(R.string.res_intent_seat_uid));
		mSeatUseUid = getIntent().getStringExtra(getString(R.string.res_intent_seat_use_uid));
		mStrCallActivity = getIntent().getStringExtra(getString(R.string.res_intent_call_activity_name));
		mFeeType = getIntent().getStringExtra(getString(R.string.key_seat_fee_type_cd));	//좌석권, 좌석시간권 여부
		mLimitExist = getIntent().getBooleanExtra(getString(R.string.res_intent_limit_exist), false);	//좌석 옵션 존재 여부
		mSeatTypeUid = getIntent().getStringExtra(getString(R.string.key_seat_type_uid));
		// The fee callback calls equals on this value, so a launch without it fails once the fee
		// arrives.
		mSeatTypeCd =  getIntent().getStringExtra(getString(R.string.res_intent_seat_type_cd));
		mStaticEndTime =  getIntent().getStringExtra(getString(R.string.res_intent_static_end_time));
		mSeatTitleType = getIntent().getStringExtra(getString(R.string.key_seat_title_type));	//좌석 그룹 여부
		
		L.i("TAG","use Uid : "+mSeatUseUid);
        L.d("TEST : ", "mSeatTypeUid : "+mSeatTypeUid);
		/*
		Component
		 */
		// Top Bar
		mIBtnBack = (ImageButton) findViewById(R.id.IBtnSeatPayingBack);
		// Back only finishes, with no result set, so the caller sees the default canceled result.
		mIBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Content
		// Seat Info
		mTVCenterName = (TextView) findViewById(R.id.TVSeatPayingInfoCenterName);
		// The center name comes straight from the intent. The seat name is filled only after the
		// fee response arrives.
		mTVCenterName.setText(mCenterName);
		mTVSeatName = (TextView) findViewById(R.id.TVSeatPayingInfoSeatName);
		mTVResvTime = (TextView) findViewById(R.id.TVSeatPayingInfoResvTime);
		mTVPayingTime = (TextView) findViewById(R.id.TVSeatPayingInfoNeedTime);
		mTVPayingTimeTitle = (TextView) findViewById(R.id.TVSeatPayingInfoNeedTimeTitle);

		// Paying Type
		mCLPayingTypeCard = (ConstraintLayout) findViewById(R.id.CLSeatPayingTypeCard);
		mCLPayingTypeCard.setOnClickListener(onClickListener);
		mCLPayingTypeMobile = (ConstraintLayout) findViewById(R.id.CLSeatPayingTypeMobile);
		mCLPayingTypeMobile.setOnClickListener(onClickListener);
		mCLPayingTypeTimePackage = (ConstraintLayout) findViewById(R.id.CLSeatPayingTypeTimePackage);
		mCLPayingTypeTimePackage.setOnClickListener(onClickListener);
		mIVPayingTypeSelCard = (ImageView) findViewById(R.id.IVSeatPayingTypeTitleCard);
		mIVPayingTypeSelMobile = (ImageView) findViewById(R.id.IVSeatPayingTypeTitleMobile);
		mIVPayingTypeSelTimePackage = (ImageView) findViewById(R.id.IVSeatPayingTypeTitleTimePackage);

		// Seat Fee
		mSVContent = (ScrollView) findViewById(R.id.SVSeatPaying);
		mCLTimePackage = (ConstraintLayout) findViewById(R.id.CLSeatPayingTimePackage);
		mTVTimePackageRemain = (TextView) findViewById(R.id.TVSeatPayingTimePackageRemainTime);
		mTVOriginFee = (TextView) findViewById(R.id.TVSeatPayingFinalOriginFee);
		mTVFeeTimePackageTitle = (TextView) findViewById(R.id.TVSeatPayingFinalFeeTimePacakgeTitle);
		mTVFeeTimePackage = (TextView) findViewById(R.id.TVSeatPayingFinalFeeTimePackageTime);
		mTVFeeResult = (TextView) findViewById(R.id.TVSeatPayingFinalResultFee);
		mCLPayingConfirm = (ConstraintLayout) findViewById(R.id.CLSeatPayingConfirm);
		mIVPayingConfirmCheck = (ImageView) findViewById(R.id.IVSeatPayingConfrimIcon);
		mIVPayingConfirmCheck.setOnClickListener(onClickListener);
		mTVPayingConfirmDesc = (TextView) findViewById(R.id.TVSeatPayingConfrimDesc);
		mTVDiscountFee = (TextView) findViewById(R.id.TVSeatPayingDiscountFee);
		mTVDiscountFeeTitle = (TextView) findViewById(R.id.TVSeatPayingDiscountFeeTitle);
		mDiscountinfo = (TextView) findViewById(R.id.textView2);

		// 결제 Confirm Desc 설정
		SpannableString span = new SpannableString("취소 및 환불규정, 개인정보 취급방침, 개인정보 제 3 자 제공약관에 동의 합니다.");
		// Each of the three spans opens TermShowActivity with a title and content resource pair.
		// This one shows the cancel and refund terms.
		ClickableSpan cs_1 = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, TermShowActivity.class);
				intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_paying_terms_title_cancel));
				intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.terms_cancel));
				startActivity(intent);
			} @Override public void updateDrawState(TextPaint tp) {
				super.updateDrawState(tp);
			}
		};
		// Opens the personal-information handling terms.
		ClickableSpan cs_2 = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, TermShowActivity.class);
				intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_paying_terms_title_personal_info_use));
				intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.terms_personal_use));
				startActivity(intent);
			} @Override public void updateDrawState(TextPaint tp) {
				super.updateDrawState(tp);
			}
		};
		// Opens the third-party provision terms.
		ClickableSpan cs_3 = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, TermShowActivity.class);
				intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_paying_terms_title_personal_info_provide));
				intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.terms_personal_info_provide));
				startActivity(intent);
			} @Override public void updateDrawState(TextPaint tp) {
				super.updateDrawState(tp);
			}
		};
		// The offsets count characters of the literal above. 0–9 covers "취소 및 환불규정" (9
		// characters), 11–20 covers "개인정보 취급방침", and 22–37 covers "개인정보 제 3 자 제공약관". Any edit to
		// the sentence needs the offsets recounted.
		span.setSpan(cs_1, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(cs_2, 11, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(cs_3, 22, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// SPANNABLE keeps the spans attached to the text shown in the view.
		mTVPayingConfirmDesc.setText(span, TextView.BufferType.SPANNABLE);
		// Without LinkMovementMethod the TextView does not route touches to the ClickableSpans,
		// and the links would not react.
		mTVPayingConfirmDesc.setMovementMethod(LinkMovementMethod.getInstance());
		// An opaque ARGB color, applied to the three clickable term phrases.
		mTVPayingConfirmDesc.setLinkTextColor(0xff00adee);


		// Bottom Paying Button
		mBtnPaying = (Button) findViewById(R.id.BtnSeatPaying);
		mBtnPaying.setOnClickListener(onClickListener);

		// Get Init Fee Data
		setPayingTypeState(getString(R.string.res_paying_type_card));
		// Order matters here. setPayingTypeState has already set mStrPayingType, which the fee
		// callback calls equals on. Since mSeatFee is still null and mResultFee is 0, the screen
		// shows "0 원" until the response arrives.
		getFeeData(mSelectTime);

	}


    /*
    Set Paying Type State
     */
	public void setPayingTypeState(String type) {
		// The type is stored first. A value matching none of the three branches is only stored and
		// leaves the views as they were.
		mStrPayingType = type;
		// Card branch: the card icon is on and the other two are off.
		if(type.equals(getString(R.string.res_paying_type_card))) {
			mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
			mIVPayingTypeSelMobile.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
			mIVPayingTypeSelTimePackage.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));

			// The card and bank branches only ever show the discount views, and only for a real
			// rate; hiding them is left to the time-package branch.
			if(mSeatFee != null && mSeatFee.discount_rate!=null && !mSeatFee.discount_rate.equals("") && !mSeatFee.discount_rate.equals("0")){
				mDiscountinfo.setVisibility(View.VISIBLE);
				mTVDiscountFee.setVisibility(View.VISIBLE);
				mTVDiscountFeeTitle.setVisibility(View.VISIBLE);
			}

			// The remaining-time block and the deduction line belong only to the time-package
			// choice.
			mCLTimePackage.setVisibility(View.GONE);
			mTVFeeTimePackage.setVisibility(View.GONE);
			mTVFeeTimePackageTitle.setVisibility(View.GONE);


			// "###,###" groups thousands, for example 12500 becomes "12,500" and 0 becomes "0". It
			// redisplays the won amount kept in mResultFee.
			DecimalFormat df = new DecimalFormat("###,###");
			String result = df.format(mResultFee);
			mTVFeeResult.setText(result+" 원");

		} else if(type.equals(getString(R.string.res_paying_type_bank))) {
			mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
			mIVPayingTypeSelMobile.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
			mIVPayingTypeSelTimePackage.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
			if(mSeatFee != null && mSeatFee.discount_rate!=null && !mSeatFee.discount_rate.equals("") && !mSeatFee.discount_rate.equals("0")){
				mDiscountinfo.setVisibility(View.VISIBLE);
				mTVDiscountFee.setVisibility(View.VISIBLE);
				mTVDiscountFeeTitle.setVisibility(View.VISIBLE);
			}

			mCLTimePackage.setVisibility(View.GONE);
			mTVFeeTimePackage.setVisibility(View.GONE);
			mTVFeeTimePackageTitle.setVisibility(View.GONE);

			DecimalFormat df = new DecimalFormat("###,###");
			String result = df.format(mResultFee);
			mTVFeeResult.setText(result+" 원");

		} else if(type.equals(getString(R.string.res_paying_type_time_package))) {
			mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
			mIVPayingTypeSelMobile.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
			mIVPayingTypeSelTimePackage.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));

			mDiscountinfo.setVisibility(View.GONE);
			mTVDiscountFee.setVisibility(View.GONE);
			mTVDiscountFeeTitle.setVisibility(View.GONE);

			mCLTimePackage.setVisibility(View.VISIBLE);
			mTVFeeTimePackage.setVisibility(View.VISIBLE);
			mTVFeeTimePackageTitle.setVisibility(View.VISIBLE);


			// The deduction line is labelled in minutes for the minute fee type. Any other fee
			// type, including days, is labelled in hours.
			if(mFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_MIN)){//분단위
				mTVFeeTimePackage.setText("- " + mSelectTime + " 분");
			}else{
				mTVFeeTimePackage.setText("- " + mSelectTime + " 시간");
			}


			// Payment comes out of prepaid time, so the total shows zero. mResultFee is left
			// untouched, so switching back to card or bank shows the earlier won amount again.
			mTVFeeResult.setText("0 원");

		}

	}
	
	/*
	Get Fee Data
	 */
	public void getFeeData(String time) {
        // Fee calc type "02" is sent for a time extension and "01" for any other caller.
        String feeCalcType = "";
	    if(mStrCallActivity.equals(getString(R.string.res_intent_value_seat_paying_time_extention))) {
            feeCalcType = "02";
        } else {
            feeCalcType = "01";
        }

		// Asynchronous fee lookup for the given amount. Everything below runs in the callback, and
		// calculationResultFee reuses it with a new amount.
		ConnectionService.getInstance().CallAPISeatFee(mContext, mCenterUid, mSeatUid, time, feeCalcType, mSeatTypeCd, new APIResponseCallBack() {
			@Override
			public void recivedCallBack(Object dataObject) {
				SeatFeeInfoDataObject seatFeeInfoDataObject = (SeatFeeInfoDataObject) dataObject;
				// An empty result list skips everything below and closes the screen in the else
				// branch.
				if(seatFeeInfoDataObject.result_list.size() > 0) {
					// The selfee preference holds a fee string. When present, the row whose
					// effective fee equals it is chosen.
					String selectFee =  Utils.getPreferenceString(mContext,getString(R.string.selfee));
					if(selectFee != null) {
						// mSeatFee is overwritten on every pass, so with no match it ends on the
						// last row. For example, with fees 5000 and 9000 and the preference
						// "9000", the loop stops on the second row.
						for(int i=0; i<seatFeeInfoDataObject.result_list.size(); i++) {
							mSeatFee = seatFeeInfoDataObject.result_list.get(i);
							String fee;
							// Effective fee rule: with paying type "02" or "07" and a discount
							// rate that is not empty and not "0", discount_fee is used; otherwise
							// seat_fee. The discount views are shown as a side effect.
							if(mStrPayingType.equals("02") || mStrPayingType.equals("07")){
								if(mSeatFee.discount_rate == null){
									fee = mSeatFee.seat_fee;
								}
								else if(!mSeatFee.discount_rate.equals("") && !mSeatFee.discount_rate.equals("0")){
									mDiscountinfo.setVisibility(View.VISIBLE);
									mTVDiscountFee.setVisibility(View.VISIBLE);
									mTVDiscountFeeTitle.setVisibility(View.VISIBLE);
									fee = mSeatFee.discount_fee;
								}
								else{
									fee = mSeatFee.seat_fee;
								}
							}
							else{
								fee = mSeatFee.seat_fee;
							}
							if(fee.equals(selectFee)){
								mSeatFee = seatFeeInfoDataObject.result_list.get(i);
								break;
							}
						}
					}else {
						// Without a stored preference, the first row is taken.
						mSeatFee = seatFeeInfoDataObject.result_list.get(0);
					}


                    // The seat fee type of the chosen row decides further down which time labels
                    // are shown and whether prepaid time is looked up.
                    String seatFeeType = mSeatFee.od_seat_fee_type_cd;
                    L.d("TEST", "seat fee type : " + seatFeeType+" && mFee Type"+mFeeType);

					mTVSeatName.setText(mSeatFee.seat_name + " 번");

					// The start time is converted from the common date format into a Korean
					// year-to-minute display string.
					String startYear = Utils.changeDateFormat(mStartTime, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
					String endYear = null;

					// Seat type code "05", marked fixed in the code comment: the end comes from
					// the staticSeatendTime preference, or else from whole days.
					if(mSeatTypeCd.equals("05")){ //고정
						// mStartTime must follow yyyyMMddHHmm. A parse failure is only printed,
						// and date stays null for the next step.
						SimpleDateFormat sdfCompare = new SimpleDateFormat("yyyyMMddHHmm");
						if(Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)) != null && !Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)).equals("")){ // 종료시간 설정이 있을때
							Date date = null;
							String tempendtime = Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime));
							try {
								date = sdfCompare.parse(mStartTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							Calendar cal = Calendar.getInstance();
							cal.setTime(date);
							// The preference is read as HHmm: the first two characters give the
							// hour and the rest give the minute. For example, "2230" sets 22:30 on
							// the start day.
							cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tempendtime.substring(0,2)));
							cal.set(Calendar.MINUTE, Integer.parseInt(tempendtime.substring(2)));

							tempendtime = sdfCompare.format(cal.getTime());

							try {
								// isAfter is strict, so an end hour equal to the start time counts
								// as not after.
								boolean endAfterStart = isAfter(tempendtime,mStartTime);
								if(endAfterStart ==true){ //e가 c보다 이후
									// The end falls later on the start day, so the start day
									// counts as day one. Start 10:00, end "2200" and mResultTime
									// "3" give 22:00 two days later.
									cal.add(Calendar.DATE, Integer.parseInt(mResultTime)-1);

									tempendtime = sdfCompare.format(cal.getTime());
									endYear = Utils.changeDateFormat(tempendtime, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");

								}
								else{ //시작시간이 종료시간 보다 클때 ,시작시간이 종료시간 하루 뒤
									// The end hour has already passed on the start day, so the
									// period begins the next day. Start 23:00, end "2200" and "3"
									// give 1 + 2 = 3 days later at 22:00.
									cal.add(Calendar.DATE, 1);
									cal.add(Calendar.DATE, Integer.parseInt(mResultTime)-1);

									tempendtime = sdfCompare.format(cal.getTime());
									endYear = Utils.changeDateFormat(tempendtime, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");

								}


							} catch (ParseException e) {
								e.printStackTrace();
							}

						}else { // 종료시간 설정 없을때
							Date date = null;
							try {
								date = sdfCompare.parse(mStartTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}

							Calendar cal = Calendar.getInstance();
							cal.setTime(date);
							// With no end preference, the period is mResultTime whole days at the
							// same clock time. For example, "3" adds 72 hours.
							cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(mResultTime)*24);
							endYear = Utils.changeDateFormat(sdfCompare.format(cal.getTime()), getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
						}

					}
					else{
						SimpleDateFormat sdfCompare = new SimpleDateFormat("yyyyMMddHHmm");
						// The hour fee type uses the end time passed in the intent as it is.
						if(mFeeType.equals("01")) {
							endYear = Utils.changeDateFormat(mEndTime, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
						}
						else if(mFeeType.equals("02")){ // 기간권 세팅, 1일 1일 세팅
							Date date = null;
							try {
								date = sdfCompare.parse(mStartTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							Calendar cal = Calendar.getInstance();
							cal.setTime(date);
							cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(mResultTime)*24); // 추가하는 시간 : mResultTime --> 선택한 기간권의 총 일 수
							endYear = Utils.changeDateFormat(sdfCompare.format(cal.getTime()), getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
						} else if(mFeeType.equals("04")){ // 분단위 세팅
							Date date = null;
							try {
								date = sdfCompare.parse(mStartTime);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							
							Calendar cal = Calendar.getInstance();
							cal.setTime(date);
							cal.add(Calendar.MINUTE, Integer.parseInt(mResultTime));
							endYear = Utils.changeDateFormat(sdfCompare.format(cal.getTime()), getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
						}
						
					}
					
					// Start and end are shown on two lines, joined by "~".
					mTVResvTime.setText(startYear + " ~\n" + endYear);
					// The same effective-fee rule as in the loop is applied again to the chosen
					// row. The no-preference path never ran the loop.
					String fee = "";
					if(mStrPayingType.equals("02") || mStrPayingType.equals("07")){
						if(mSeatFee.discount_rate == null){
							fee = mSeatFee.seat_fee;
						}
						else if(!mSeatFee.discount_rate.equals("") && !mSeatFee.discount_rate.equals("0")){
							mDiscountinfo.setVisibility(View.VISIBLE);
							mTVDiscountFee.setVisibility(View.VISIBLE);
							mTVDiscountFeeTitle.setVisibility(View.VISIBLE);
							fee = mSeatFee.discount_fee;
						}
						else{
							fee = mSeatFee.seat_fee;
						}
					}else {
						fee = mSeatFee.seat_fee;
					}


                    // seat_fee must be an integer string, or parseInt throws here.
                    int originFee = Integer.parseInt(mSeatFee.seat_fee);
                    DecimalFormat df = new DecimalFormat("###,###");
                    String originFee_printed = df.format(originFee);
                    mTVOriginFee.setText(originFee_printed + " 원");
					// The discount is shown as original minus effective fee, without thousands
					// grouping. For example, 10000 and 9000 with rate "10" give "- 1000 원 (10%
					// 할인적용)".
					mTVDiscountFee.setText("- " + String.valueOf(originFee - Integer.parseInt(fee)) + " 원 (" + mSeatFee.discount_rate + "% 할인적용)");
                    // This won amount is what the card and bank payments send.
                    mResultFee = Integer.parseInt(fee);
					if(seatFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME)) {
						// Show TimePackage Layout
						if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)){//고정
							mCLPayingTypeTimePackage.setVisibility(View.GONE);
						}else {
							// The time seat fee type labels the amount in hours.
							mTVPayingTime.setText(mSelectTime + " 시간");
							if(mLimitExist) {
								mCLPayingTypeTimePackage.setVisibility(View.GONE);
							} else {
								// Set Paying Type
								L.d("TEST", "CenterUid : " + mCenterUid + " / mSeatTypeUid : " + mSeatTypeUid);
								L.d("TESt", " centeruidseattime: " + mCenterUid + " && " + mSeatTypeUid + " && " + mStrTimePackageRemain + " && " + seatFeeType);
								// Time-package visibility, first pass. One specific center uid
								// only considers one seat type uid, and other seat types there
								// leave visibility unchanged. Other centers hide the row when no
								// time remains, and show it for the time fee type unless the title
								// type is "group". This pass uses whatever remain value is already
								// stored, "0" on first load, and getTimePackageData repeats it
								// with fresh data.
								if(mSeatTypeUid != null) {
									if(mCenterUid.equals("OCE_181226194319345_9770")) {
										if(mSeatTypeUid.equals("OSP_181226194805385_9122")) {
											if(mStrTimePackageRemain.equals("0")) {
												mCLPayingTypeTimePackage.setVisibility(View.GONE);
											}else {
												mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
											}
										}
									} else {
										if(mStrTimePackageRemain.equals("0")) {
											mCLPayingTypeTimePackage.setVisibility(View.GONE);
										}else{
											if(mFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME)){//시간권
												if(mSeatTitleType != null) {
													if(mSeatTitleType.equals("group")) {
														mCLPayingTypeTimePackage.setVisibility(View.GONE);
													}else {
														mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
													}
												} else {
													mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
												}
											}else {
												mCLPayingTypeTimePackage.setVisibility(View.GONE);
											}

										} 
									}
								}
							}
						}

						// Set Time Package Remain
						getTimePackageData();
					} else if(seatFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_MIN)) { //분단위
						// The minute seat fee type labels the amount in minutes and otherwise
						// follows the same visibility rules.
						mTVPayingTime.setText(mSelectTime + " 분");
						if(mLimitExist) {
							mCLPayingTypeTimePackage.setVisibility(View.GONE);
						} else {
							// Set Paying Type
							L.d("TEST", "CenterUid : " + mCenterUid + " / mSeatTypeUid : " + mSeatTypeUid);
							L.d("TESt", " centeruidseattime: " + mCenterUid + " && " + mSeatTypeUid + " && " + mStrTimePackageRemain+" && "+seatFeeType);
							if(mSeatTypeUid != null) {
								if(mCenterUid.equals("OCE_181226194319345_9770")) {
									if(mSeatTypeUid.equals("OSP_181226194805385_9122")) {
										if(mStrTimePackageRemain.equals("0")) {
											mCLPayingTypeTimePackage.setVisibility(View.GONE);
										}else {
											mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
										}
									}
								} else {
									if(mStrTimePackageRemain.equals("0")) {
										mCLPayingTypeTimePackage.setVisibility(View.GONE);
									}else{
										// In this branch the row is shown only when the intent's
										// fee type is also the minute type.
										if(mFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_MIN)){
											if(mSeatTitleType != null) {
												if(mSeatTitleType.equals("group")) {
													mCLPayingTypeTimePackage.setVisibility(View.GONE);
												}else {
													mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
												}
											} else {
												mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
											}
										}else {
											mCLPayingTypeTimePackage.setVisibility(View.GONE);
										}
										
									} 
								}
							}
						}

						// Set Time Package Remain
						getTimePackageData();
					} else if(seatFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) {
						// Period fees set the day text but hide both the value and its title, and
						// never look up prepaid time.
						mTVPayingTime.setText(mSelectTime + " 일");
						mTVPayingTime.setVisibility(View.GONE);
						mTVPayingTimeTitle.setVisibility(View.GONE);
					}



					// The won total from mResultFee is written here regardless of the selected
					// paying type.
					DecimalFormat resultFormat = new DecimalFormat("###,###");
					String result = resultFormat.format(mResultFee);
					mTVFeeResult.setText(result+" 원");

				} else {
					// No Exist Data
					finish();
                    // finish() only schedules the close, so these zero totals are still written
                    // before the activity goes away.
                    mResultFee = 0;
                    DecimalFormat df = new DecimalFormat("###,###");
                    String originFee_printed = df.format(0);
                    String resultFee_printed = df.format(mResultFee);
                    mTVOriginFee.setText(originFee_printed+" 원");
                    mTVFeeResult.setText(resultFee_printed +" 원");
				}
				// The scroll runs after both the filled and the empty result.
				scrollViewSmoothDown();

			}
		});
	}


	/**
	 * new Handler() uses the calling thread's looper. After 500 ms, the post puts the scroll onto
	 * the ScrollView's own queue, so the jump to the bottom happens after the text updates queued
	 * before it.
	 */
	public void scrollViewSmoothDown() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mSVContent.post(new Runnable() {
					@Override
					public void run() {
						// 스크롤뷰를 최하단으로 끌어 내린다
						mSVContent.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

			}
		}, 500);

	}

    /*
    Get TimePackage Data
     */
	public void getTimePackageData() {
		// Asynchronous lookup of the user's remaining prepaid time for this center. It is called
		// only from the fee callback, after mSeatFee has been set.
		ConnectionService.getInstance().CallAPITimePackageRemain(this, mCenterUid, new APIResponseCallBack() {
			@Override
			public void recivedCallBack(Object dataObject) {
				TimePackageRemainDataObject timePackageRemainDataObject = (TimePackageRemainDataObject) dataObject;
				// Values are updated only on "Y". Any other result keeps the previous ones, which
				// start as "0".
				if(timePackageRemainDataObject.result_yne.equals("Y")) {
					if(timePackageRemainDataObject.result_list!=null){
						L.d("TEST", "timepackageRemainTest : " + timePackageRemainDataObject.result_list);
						// An empty list means no prepaid time, so all three values become "0".
						if(timePackageRemainDataObject.result_list.size() == 0){
							mStrTimePackageRemain = "0";
							mStrTimePackageRemainTIME="0";
							mStrTimePackageRemainMIN ="0";
						} else {
							L.d("TEST", "array test : " + String.valueOf(timePackageRemainDataObject.result_list.get(0)));
							// Time Package Remain
							if(timePackageRemainDataObject.result_list.get(0).prepaidSumTime != null && !timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("") && !timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals(" ") && !timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("0")){
								mStrTimePackageRemainTIME = timePackageRemainDataObject.result_list.get(0).prepaidSumTime;
							}else{
								mStrTimePackageRemainTIME="0";
							}

							if(timePackageRemainDataObject.result_list.get(0).prepaidSumMin != null && !timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("") && !timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals(" ") && !timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("0")){
								mStrTimePackageRemainMIN = timePackageRemainDataObject.result_list.get(0).prepaidSumMin;
							}else{
								mStrTimePackageRemainMIN="0";
							}

							// Hour fee type: hours plus whole hours from the minutes. For example,
							// "5" and "90" give 5 + 1 = 6.
							if(mFeeType.equals("01")){ // 시간단위
								mStrTimePackageRemain = mStrTimePackageRemainTIME;
								mStrTimePackageRemain = Integer.toString(Integer.parseInt(mStrTimePackageRemain) + Integer.parseInt(mStrTimePackageRemainMIN) / 60);
							}
							else if(mFeeType.equals("02")){ // 일단위
								mStrTimePackageRemain = mStrTimePackageRemainTIME;
								// Day fee type: partial days are dropped by integer division. For
								// example, "50" hours and "1500" minutes give 2 + 1 = 3 days.
								mStrTimePackageRemain = Integer.toString(Integer.parseInt(mStrTimePackageRemain)/24 + Integer.parseInt(mStrTimePackageRemainMIN) / 60/24);
							}
							else if(mFeeType.equals("04")){ // 분단위
								mStrTimePackageRemain = mStrTimePackageRemainTIME;
								// Minute fee type: everything is in minutes. For example, "2" and
								// "15" give 120 + 15 = 135. Other fee types leave
								// mStrTimePackageRemain unchanged.
								mStrTimePackageRemain = Integer.toString(Integer.parseInt(mStrTimePackageRemain)*60 + Integer.parseInt(mStrTimePackageRemainMIN));
							}
							L.d("TEST", "mStrTimePackageRemain test : " + mStrTimePackageRemain);
						}
					} else {
						mStrTimePackageRemain = "0";
						mStrTimePackageRemainTIME="0";
						mStrTimePackageRemainMIN ="0";
					}
				}
				
				// The display uses the raw parts, for example "5 시간 30 분", or just the hours or
				// just the minutes. When both are zero it shows "없음".
				if(!mStrTimePackageRemainTIME.equals("0") && !mStrTimePackageRemainMIN.equals("0")){
					mTVTimePackageRemain.setText(mStrTimePackageRemainTIME + " 시간 " +  mStrTimePackageRemainMIN + " 분");
				}
				else if(!mStrTimePackageRemainTIME.equals("0") && mStrTimePackageRemainMIN.equals("0")){
					mTVTimePackageRemain.setText(mStrTimePackageRemainTIME + " 시간" );
				}
				else if(mStrTimePackageRemainTIME.equals("0") && !mStrTimePackageRemainMIN.equals("0")){
					mTVTimePackageRemain.setText(mStrTimePackageRemainMIN + " 분");
				}
				else{
					mTVTimePackageRemain.setText("없음");
				}
				
				
				// Set Paying Type
				L.d("TEST", "CenterUid : " + mCenterUid + " / mSeatTypeUid : " + mSeatTypeUid);
				// Second pass of the visibility rules, now with the fresh remain value. The time
				// and minute fee types can show the row here, and any other fee type hides it.
				if(mSeatTypeUid != null) {
					if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)){//고정
						mCLPayingTypeTimePackage.setVisibility(View.GONE);
					}else {
					if (mLimitExist) {
						mCLPayingTypeTimePackage.setVisibility(View.GONE);
					} else {

							if (mCenterUid.equals("OCE_181226194319345_9770")) {
								if (mSeatTypeUid.equals("OSP_181226194805385_9122")) {
									if (mStrTimePackageRemain.equals("0")) {
										mCLPayingTypeTimePackage.setVisibility(View.GONE);
									} else {
										mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
									}
								}
							} else {
								if (mStrTimePackageRemain.equals("0")) {
									mCLPayingTypeTimePackage.setVisibility(View.GONE);
								} else {
									if (mFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME)) {//시간권
										if (mSeatTitleType != null) {
											if (mSeatTitleType.equals("group")) {
												mCLPayingTypeTimePackage.setVisibility(View.GONE);
											} else {
												mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
											}
										} else {
											mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
										}
									} else if(mFeeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_MIN)){//분단위
										if (mSeatTitleType != null) {
											if (mSeatTitleType.equals("group")) {
												mCLPayingTypeTimePackage.setVisibility(View.GONE);
											} else {
												mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
											}
										} else {
											mCLPayingTypeTimePackage.setVisibility(View.VISIBLE);
										}
									}
									else{
										mCLPayingTypeTimePackage.setVisibility(View.GONE);
									}
								}
							}
						}
					}
				}

				// Check All Use ON TimePackage
				if(mCLPayingTypeTimePackage.getVisibility() == View.VISIBLE && mSeatFee.prepaid_fee_status_cd.equals("02")) {
					mCLPayingTypeTimePackage.setVisibility(View.GONE);
				}
				
				// Check All Use ON Cash
				if(mCLPayingTypeCard.getVisibility() == View.VISIBLE && mSeatFee.seat_fee_status_cd.equals("02")) {
					mCLPayingTypeCard.setVisibility(View.GONE);
					mCLPayingTypeMobile.setVisibility(View.GONE);
					setPayingTypeState(getString(R.string.res_paying_type_time_package));
				}

			}
		});
	}

    /*
    선택한 시간으로 요금 다시 조회
     */
	public void calculationResultFee(){
		// parseInt throws on a non-numeric selection. The round trip through int strips leading
		// zeros, so "03" becomes "3".
		int selectMin = Integer.parseInt(mSelectTime);

		L.d("TEST", "mSelectTime : " + mSelectTime);
		
		mResultTime = selectMin+"";
		mUseTimePackage = 0;
		
		// The fee is requested again with the normalised amount. This repeats the whole fee
		// callback, including the prepaid-time lookup.
		getFeeData(mResultTime);
	}

    /*
    결제 API 호출
     */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		// A single listener serves the confirm icon, the pay button and the three paying-type
		// rows, dispatching on the view id.
		@Override
		public void onClick(View v) {
			// Each tap flips the agreement flag and swaps the icon to match.
			if(v.getId() == R.id.IVSeatPayingConfrimIcon) {
				if(mIsPayingCheck == true) {
					mIsPayingCheck = false;
					mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_off));
				} else {
					mIsPayingCheck = true;
					mIVPayingConfirmCheck.setImageDrawable(getDrawable(R.drawable.ic_paying_confirm_on));
				}

			} else if(v.getId() == R.id.BtnSeatPaying) {
				// Until a fee row has come there is nothing to pay for, and the tap does nothing.
				if(mSeatFee == null) {
					return;
				}

				// Nothing is sent until the terms box is ticked; the else branch shows a reminder
				// popup instead.
				if(mIsPayingCheck == true) {
					// A non-extension caller makes a new reservation. Its end time depends on
					// mStaticEndTime.
					if(!mStrCallActivity.equals(getString(R.string.res_intent_value_seat_paying_time_extention))) {
						L.e("TEST", "mCenterUid : " + mCenterUid + " mSeatUid : " + mSeatUid + " mStartTime : " + mStartTime + " mResultTime : " + mResultTime +
								" mResultFee : " + mResultFee + "mStrPayingType : " + mStrPayingType + " mSeatFee.od_seat_fee_uid : " + mSeatFee.od_seat_fee_uid +
								" mUseTimePackage : " + mUseTimePackage + " mFeeType : " + mFeeType);
						// The branch for an empty static end time sends "" as the end time.
						if(Utils.isStringEmptyCheck(mStaticEndTime)){
							if(mStrPayingType.equals(getString(R.string.res_paying_type_time_package))) {

									// Time package payments send minutes instead of won. "01" with
									// "3" gives 180, "02" with "2" gives 2880, and "04" with "90"
									// gives 90.
									if(mFeeType.equals("01")){ // 시간단위 시간권 세팅
										mResultFee = Integer.parseInt(mResultTime)*60;
									}
									else if(mFeeType.equals("02")){ // 일단위 시간권 세팅
										mResultFee = Integer.parseInt(mResultTime)*24*60;
									}
									else if(mFeeType.equals("04")){ // 분단위 시간권 세팅
										mResultFee = Integer.parseInt(mResultTime);
									}
							}
							// Call API First
							ConnectionService.getInstance().CallAPIReservationSeat(mContext, mCenterUid, mSeatUid, mStartTime,
									mResultTime, String.valueOf(mResultFee), mStrPayingType, mSeatFee.od_seat_fee_uid,
									mUseTimePackage, mFeeType,"", new APIResponseCallBack() {
										// Only a result_yne of "Y" reacts; any other reply leaves
										// the screen as it is.
										@Override
										public void recivedCallBack(Object dataObject) {
											PayingDataObject payingDataObject = (PayingDataObject) dataObject;
											if(payingDataObject.result_yne.equals("Y")) {
												// A time-package payment is already settled by the
												// deduction, so only a completion popup is shown.
												// Its request code makes onActivityResult finish the
												// screen.
												if(mStrPayingType.equals(getString(R.string.res_paying_type_time_package))) {
													// Show completion popup
													Intent intent = new Intent(SeatResvPayingActivity.this, CommonTextPopup.class);
													intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
													intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_paying_complete));
													intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
													intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
													intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
													startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
												} else {
													L.d("TEST", "mSTR Paying Type : " + mStrPayingType);
													// Open Paying Activity
													Intent intent = new Intent(SeatResvPayingActivity.this, PayingActivity.class);
													// Card and bank payments continue in PayingActivity
													// with the server's payment URL and uid. Its result
													// returns under the same completion code.
													intent.putExtra(getString(R.string.res_intent_paying_url), payingDataObject.pay_url);
													intent.putExtra(getString(R.string.res_intent_paying_uid), payingDataObject.pay_uid);
													intent.putExtra(getString(R.string.res_intent_paying_fee_uid), mSeatFee.od_seat_fee_uid);
													intent.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
													intent.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_seat));
													intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
													intent.putExtra(getString(R.string.res_intent_paying_seat_uid), mSeatFee.od_seat_uid);
													intent.putExtra(getString(R.string.res_intent_paying_nice_at),payingDataObject.nice_at);

													intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
													startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
												}
											}
										}
									});
						}
						else{
							// Computes the end exactly as getFeeData does for fixed seats, but
							// keeps the yyyyMMddHHmm form for the API.
							String tmpEndTime = "";
							Date date = null;
							SimpleDateFormat sdfCompare = new SimpleDateFormat("yyyyMMddHHmm");
							if(Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)) != null && !Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)).equals("")){ // 종료시간 설정이 있을때
								String tempendtime = Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime));
								try {
									date = sdfCompare.parse(mStartTime);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								Calendar cal = Calendar.getInstance();
								cal.setTime(date);
								cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tempendtime.substring(0,2)));
								cal.set(Calendar.MINUTE, Integer.parseInt(tempendtime.substring(2)));

								tempendtime = sdfCompare.format(cal.getTime());
								// tmpEndTime keeps the start-day end time until the day offset
								// below replaces it.
								tmpEndTime = tempendtime;

								try {
									boolean endAfterStart = isAfter(tempendtime,mStartTime);
									// Start 10:00, end "2200" and "3" send 22:00 two days later.
									if(endAfterStart ==true){ //e가 c보다 이후
										cal.add(Calendar.DATE, Integer.parseInt(mResultTime)-1);

										tempendtime = sdfCompare.format(cal.getTime());
										tmpEndTime = tempendtime;


									}
									else{ //시작시간이 종료시간 보다 클때 ,시작시간이 종료시간 하루 뒤
										// The end hour is not after the start, so counting begins
										// the next day.
										cal.add(Calendar.DATE, 1);
										cal.add(Calendar.DATE, Integer.parseInt(mResultTime)-1);

										tempendtime = sdfCompare.format(cal.getTime());
										tmpEndTime = tempendtime;

									}


								} catch (ParseException e) {
									e.printStackTrace();
								}

							}else { // 종료시간 설정 없을때
								// With no end preference, the end is mResultTime whole days after
								// the start.
								date = null;
								try {
									date = sdfCompare.parse(mStartTime);
								} catch (ParseException e) {
									e.printStackTrace();
								}

								Calendar cal = Calendar.getInstance();
								cal.setTime(date);
								cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(mResultTime)*24);
								tmpEndTime = sdfCompare.format(cal.getTime());
							}

							// The same minute conversion as the branch above is applied before
							// sending.
							if(mStrPayingType.equals(getString(R.string.res_paying_type_time_package))) {

								if(mFeeType.equals("01")){ // 시간단위 시간권 세팅
									mResultFee = Integer.parseInt(mResultTime)*60;
								}
								else if(mFeeType.equals("02")){ // 일단위 시간권 세팅
									mResultFee = Integer.parseInt(mResultTime)*24*60;
								}
								else if(mFeeType.equals("04")){ // 분단위 시간권 세팅
									mResultFee = Integer.parseInt(mResultTime);
								}
							}
							// Call API First
							ConnectionService.getInstance().CallAPIReservationSeat(mContext, mCenterUid, mSeatUid, mStartTime,
									mResultTime, String.valueOf(mResultFee), mStrPayingType, mSeatFee.od_seat_fee_uid,
									mUseTimePackage, mFeeType,tmpEndTime, new APIResponseCallBack() {
										@Override
										public void recivedCallBack(Object dataObject) {
											PayingDataObject payingDataObject = (PayingDataObject) dataObject;
											if(payingDataObject.result_yne.equals("Y")) {
												if(mStrPayingType.equals(getString(R.string.res_paying_type_time_package))) {
													// Show completion popup
													Intent intent = new Intent(SeatResvPayingActivity.this, CommonTextPopup.class);
													intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
													intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_paying_complete));
													intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
													intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
													intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
													startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
												} else {
													L.d("TEST", "mSTR Paying Type : " + mStrPayingType);
													// Open Paying Activity
													Intent intent = new Intent(SeatResvPayingActivity.this, PayingActivity.class);
													intent.putExtra(getString(R.string.res_intent_paying_url), payingDataObject.pay_url);
													intent.putExtra(getString(R.string.res_intent_paying_uid), payingDataObject.pay_uid);
													intent.putExtra(getString(R.string.res_intent_paying_fee_uid), mSeatFee.od_seat_fee_uid);
													intent.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
													intent.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_seat));
													intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
													intent.putExtra(getString(R.string.res_intent_paying_seat_uid), mSeatFee.od_seat_uid);
													intent.putExtra(getString(R.string.res_intent_paying_nice_at),payingDataObject.nice_at);

													intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
													startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
												}
											}
										}
									});

						}

						
					} else {

						// These branches only log whether a static end time exists.
						if(Utils.isStringEmptyCheck(mStaticEndTime)){
							L.d("TEST", "end time not exist");
						}
						else{
							L.d("TEST", "end time exist : "+mStaticEndTime);
						}

						// Seat ExtendingTime Request
						String actualTime = getIntent().getStringExtra(getString(R.string.res_intent_static_start_time));
						// actualTime comes from the static start time extra. The extension call
						// sends it in place of mStartTime.
						L.d("TEST", "actualTime checker : " + actualTime + " Fee Type : "+mFeeType);

						// Extensions use the same conversion of the amount into minutes for
						// time-package payments.
						if(mStrPayingType.equals(getString(R.string.res_paying_type_time_package))) {

							if(mFeeType.equals("01")){ // 시간단위 시간권 세팅
								mResultFee = Integer.parseInt(mResultTime)*60;
							}
							else if(mFeeType.equals("02")){ // 일단위 시간권 세팅
								mResultFee = Integer.parseInt(mResultTime)*24*60;
							}
							else if(mFeeType.equals("04")){ // 분단위 시간권 세팅
								mResultFee = Integer.parseInt(mResultTime);
							}
						}

						// The extension call identifies the booking by the seat-use uid, and sends
						// no end time.
						ConnectionService.getInstance().CallAPIExtentionSeat(mContext, mCenterUid, mSeatUid, mSeatUseUid,
								actualTime, mResultTime, String.valueOf(mResultFee), mStrPayingType, mSeatFee.od_seat_fee_uid,
								mUseTimePackage, mFeeType, new APIResponseCallBack() {
									@Override
									public void recivedCallBack(Object dataObject) {
										PayingDataObject payingDataObject = (PayingDataObject) dataObject;
										if(payingDataObject.result_yne.equals("Y")) {
											if(mStrPayingType.equals(getString(R.string.res_paying_type_time_package))) {
												// Show completion popup
												Intent intent = new Intent(SeatResvPayingActivity.this, CommonTextPopup.class);
												intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
												intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_paying_complete));
												intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
												intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
												// The extension completion uses its own code, so
												// onActivityResult returns to MainActivity instead
												// of just closing.
												intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE_TIME);
												startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE_TIME);
											} else {
												// Open Paying Activity
												Intent intent = new Intent(SeatResvPayingActivity.this, PayingActivity.class);
												intent.putExtra(getString(R.string.res_intent_paying_url), payingDataObject.pay_url);
												intent.putExtra(getString(R.string.res_intent_paying_uid), payingDataObject.pay_uid);
												intent.putExtra(getString(R.string.res_intent_paying_fee_uid), mSeatFee.od_seat_fee_uid);
												intent.putExtra(getString(R.string.res_intent_paying_pay_type), mStrPayingType);
												intent.putExtra(getString(R.string.res_intent_paying_pay_item), getString(R.string.res_paying_item_seat));
												intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
												intent.putExtra(getString(R.string.res_intent_paying_seat_uid), mSeatFee.od_seat_uid);
												intent.putExtra(getString(R.string.res_intent_paying_nice_at),payingDataObject.nice_at);

												// A card or bank extension comes back under the
												// plain completion code, which only finishes this
												// screen.
												intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
												startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
											}
										}
									}
								});
					}


				} else {
					// Popup
					L.d("TEST", " Not Paying Check");
					// Without the tick, a notice popup with no cancel button asks the user to
					// agree to the terms.
					Intent intent = new Intent(SeatResvPayingActivity.this, CommonTextPopup.class);
					intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
					intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_paying_term_check));
					intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
					intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
					intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
					startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
				}

			} else if(v.getId() == R.id.CLSeatPayingTypeCard) {
				// Tapping the already selected type does nothing.
				if(!mStrPayingType.equals(getString(R.string.res_paying_type_card))) {
					setPayingTypeState(getString(R.string.res_paying_type_card));
				}

			} else if(v.getId() == R.id.CLSeatPayingTypeMobile) {
				if(!mStrPayingType.equals(getString(R.string.res_paying_type_bank))) {
					setPayingTypeState(getString(R.string.res_paying_type_bank));
				}

			} else if(v.getId() == R.id.CLSeatPayingTypeTimePackage) {
				// Before switching to the time package, a warning popup with a cancel button
				// states that such seats cannot be refunded. The answer is handled through the
				// result code in onActivityResult.
				if(!mStrPayingType.equals(getString(R.string.res_paying_type_time_package))) {
					Intent intent = new Intent(SeatResvPayingActivity.this, CommonTextPopup.class);
					intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
					intent.putExtra(getString(R.string.res_intent_common_popup_content), "시간 패키지로 결제한 좌석은 미사용 시에도 환불이 불가능합니다. 그래도 결제하시겠습니까?");
					intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
					intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
					intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_PYAING_FREESEAT);
					startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_PYAING_FREESEAT);

				}

			}
		}
	};

	/**
	 * Consumes Enter on key-down by returning true. Other keys and key-up events return false and
	 * pass on.
	 */
	View.OnKeyListener onKeyListener = new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			if(event.getAction() == KeyEvent.ACTION_DOWN)
			{
				switch(keyCode)
				{
					case KeyEvent.KEYCODE_ENTER:
						//enter key pressed..
						InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

						return true;
				}
			}
			return false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the completion code back to the caller, then closes.
		if(requestCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE) {
			// Move Finish Activity
			setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
			finish();
		}
		// After an extension completes, MainActivity is started with FLAG_ACTIVITY_SINGLE_TOP and
		// this screen closes.
		if(requestCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE_TIME) {
			setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE_TIME);
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
		
		// This tests the result code returned by the warning popup, not the request code.
		// remainMin is in the fee-type unit, while seat_time comes from the chosen fee row.
		if(resultCode == Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_PYAING_FREESEAT) {
			int remainMin = Integer.parseInt(mStrTimePackageRemain);
			// Both values must be integer strings, and mSeatFee must already be loaded. For
			// example, remain 2 with seat_time 3 shows the "not enough" popup, while remain 5
			// switches to the time package.
			int seatTimeMin = Integer.parseInt(mSeatFee.seat_time);
			L.d("TEST", "time package checker : " + remainMin + " / Seat time check : " + seatTimeMin);
			if(remainMin == 0){
				// Popup
				Intent intent = new Intent(SeatResvPayingActivity.this, CommonTextPopup.class);
				intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
				intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_paying_time_package_not_remain));
				intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
				intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
				intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);										
				startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
			}else if(remainMin < seatTimeMin){
				// Popup
				Intent intent = new Intent(SeatResvPayingActivity.this, CommonTextPopup.class);
				intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
				intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_paying_time_package_not_remain));
				intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
				intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
				intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);										
				startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
			} else {
				setPayingTypeState(getString(R.string.res_paying_type_time_package));
			}
		}
	}


	/**
	 * Parses both strings as yyyyMMddHHmm, and returns true only when e is strictly later than c.
	 * Equal times give false, and a malformed string throws ParseException to the caller.
	 */
	public boolean isAfter(String e, String c) throws ParseException {  //e가 c보다 이후면 true

		boolean afterFlag = false;
		SimpleDateFormat originalForm = new SimpleDateFormat("yyyyMMddHHmm");
		Date e_date = originalForm.parse(e);
		Date c_date = originalForm.parse(c);

		// Only one of the three comparisons can hold. Only the first sets the flag true; the other
		// two keep it false and print a trace line.
		if(e_date.after(c_date)){
			System.out.println("e 는 c의 이후");
			afterFlag=true;

		}
		if(e_date.before(c_date)){
			afterFlag = false;
			System.out.println("e 는 c의 이전");

		}
		if(e_date.equals(c_date)){
			afterFlag = false;
			System.out.println("e 와 c 같음");
		}

		return afterFlag;
	}

	/**
	 * Back closes the screen without setting a result, the same as the top back button.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
