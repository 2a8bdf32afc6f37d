/*
 * Lets the user pick a plan that adds time after a seat, static seat or locker booking ends, then
 * hands the chosen duration and the computed new end time to a payment screen. onCreate reads the
 * booking from the launching intent, wires the buttons and filter checkboxes, and asks
 * ConnectionService for the center's plans; the callback builds one row view per accepted plan,
 * keeps it in mArrSelectUseTime and adds it to mLLUseTime. selectFirstShownUseTime and the row
 * click handler set the shared selection state (mArrUseTimeSelect, mIntPos, mSelectedUseTime,
 * mSEATFEE), setUseTimeItem draws it, and the confirm button reads it. The selected fee is also
 * written to a preference under the selfee key and cleared on open, resume, cancel and back.
 */
package kr.co.elbevan.dannian.studycube.popup.smart_key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerPayingActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatResvPayingActivity;

public class SmartKeyTimeExtentionPopup extends Activity {

	String mSeatType;
	String mSeatTypeCd;
	String mCenterUid;
	String mSeatUid;
	String mSeatUseUid;
	String mStartTime;
	String mEndTime;
	/**
	 * Fee of the selected plan: discount_fee or seat_fee, chosen as in selectFirstShownUseTime.
	 */
	String mSEATFEE;

	Context mContext;
	LinearLayout mLLUseTime;

	String mSeatName;
	String mSeatTypeUid;
	Button mBtnBottomCancel, mBtnBottomConfirm;

	/**
	 * Every accepted plan row, in load order; a row's tag is its index here, and the filters only
	 * change which rows are attached to mLLUseTime.
	 */
	ArrayList<SmartKeyTimeExtentionScrollItem> mArrSelectUseTime = new ArrayList<>();
	/**
	 * Selection flags parallel to mArrSelectUseTime, sized to the full list; it stays null until
	 * selectFirstShownUseTime first runs.
	 */
	Boolean[] mArrUseTimeSelect;
	/**
	 * seat_time of the selected plan, parsed on confirm as hours or days depending on the seat
	 * type and fee type; null means confirm does nothing.
	 */
	String mSelectedUseTime = null;
	/**
	 * Index of the selected row in mArrSelectUseTime, read on confirm for the fee type code.
	 */
	int mIntPos = 0;

	ConstraintLayout mPAYTYPElayout;

	CheckBox mALL, mCARD, mTIME;

	/**
	 * State of the three filter checkboxes; the handlers keep exactly one of them true.
	 */
	Boolean all = true;
	Boolean card = false;
	Boolean time = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smart_key_time_extention_popup);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Clears any fee left in the preference, so nothing stale is read before a plan is
		// selected.
		Utils.setPreferenceString(this, getString(R.string.selfee), null);
		mContext = this;
		mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
		// The new period starts where the booking currently ends, so the end date extra becomes
		// mStartTime.
		mStartTime = getIntent().getStringExtra(getString(R.string.res_intent_end_date));
		mSeatUid = getIntent().getStringExtra(getString(R.string.res_intent_seat_uid));
		mSeatUseUid = getIntent().getStringExtra(getString(R.string.res_intent_seat_use_uid));
		mSeatName = getIntent().getStringExtra(getString(R.string.res_intent_seat_name));
		mSeatTypeUid = getIntent().getStringExtra(getString(R.string.key_seat_type_uid));
		mSeatType = getIntent().getStringExtra(getString(R.string.key_seat_title_type));
		mSeatTypeCd = getIntent().getStringExtra(getString(R.string.res_intent_seat_type_cd));

		mLLUseTime = (LinearLayout) findViewById(R.id.LLSmartTicketTimeExtentionPopup);
		mBtnBottomCancel = (Button) findViewById(R.id.BtnSmartTicketTimeExtentionPopupCancel);
		mBtnBottomCancel.setOnClickListener(onClickListener);

		mBtnBottomConfirm = (Button) findViewById(R.id.BtnSmartTicketTimeExtentionPopupConfirm);
		mBtnBottomConfirm.setOnClickListener(onClickListener);

		mPAYTYPElayout = (ConstraintLayout)findViewById(R.id.constraintLayout);
		mALL = (CheckBox)findViewById(R.id.CheckBoxALL);
		mCARD = (CheckBox)findViewById(R.id.CheckBoxCARDnTIME);
		mTIME = (CheckBox)findViewById(R.id.CheckBoxTIME);
		// Checking All reattaches every row in load order. Unchecking it while neither other box
		// is on re-checks it, so the list is never left unfiltered with no box ticked.
		mALL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox)v).isChecked();
				if(checked) {
					all = true;
					card = false;
					time = false;
					mCARD.setChecked(false);
					mTIME.setChecked(false);
					mLLUseTime.removeAllViews();
					for (int i = 0; i < mArrSelectUseTime.size(); i++) {
						mLLUseTime.addView(mArrSelectUseTime.get(i));
					}
					selectFirstShownUseTime();
				}else{
					all = false;
					if(!card && !time){
						mALL.setChecked(true);
						all = true;
					}
				}
			}
		});
		// Card filter: shows only rows whose seat_fee_status_cd is "01" with prepaid_fee_status_cd
		// "02" or "01". Unchecking the active box re-checks it, as for All.
		mCARD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox)v).isChecked();
				if(checked){
					all = false;
					card = true;
					time = false;
					mALL.setChecked(false);
					mTIME.setChecked(false);
					mLLUseTime.removeAllViews();
					for(int i = 0; i<mArrSelectUseTime.size(); i ++){
						if(mArrSelectUseTime.get(i).mItem.seat_fee_status_cd.equals("01") && mArrSelectUseTime.get(i).mItem.prepaid_fee_status_cd.equals("02")
								|| mArrSelectUseTime.get(i).mItem.seat_fee_status_cd.equals("01") && mArrSelectUseTime.get(i).mItem.prepaid_fee_status_cd.equals("01")){
							mLLUseTime.addView(mArrSelectUseTime.get(i));
						}
					}
					selectFirstShownUseTime();
				}else{
					card = false;
					if(!all && !time){
						mCARD.setChecked(true);
						card = true;
					}
				}
			}
		});
		// Time filter: shows only rows whose prepaid_fee_status_cd is "01" with seat_fee_status_cd
		// "02" or "01"; rows with "01"/"01" appear under both Card and Time.
		mTIME.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox)v).isChecked();
				if(checked){
					all = false;
					card = false;
					time = true;
					mALL.setChecked(false);
					mCARD.setChecked(false);
					mLLUseTime.removeAllViews();
					for(int i = 0; i<mArrSelectUseTime.size(); i ++){
						if(mArrSelectUseTime.get(i).mItem.seat_fee_status_cd.equals("02") && mArrSelectUseTime.get(i).mItem.prepaid_fee_status_cd.equals("01")
								|| mArrSelectUseTime.get(i).mItem.seat_fee_status_cd.equals("01") && mArrSelectUseTime.get(i).mItem.prepaid_fee_status_cd.equals("01")){
							mLLUseTime.addView(mArrSelectUseTime.get(i));
						}
					}
					selectFirstShownUseTime();
				}else{
					time = false;
					if(!all && !card){
						mTIME.setChecked(true);
						time = true;
					}
				}
			}
		});

		// The filter bar is visible only for the seat type code SEAT with a non-null mSeatType
		// other than "group". The intent must carry the seat type code, because equals is called
		// on it here.
		if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_SEAT)){
			if(mSeatType != null){
				if(mSeatType.equals("group")){
					mPAYTYPElayout.setVisibility(View.GONE);
				}else{
					mPAYTYPElayout.setVisibility(View.VISIBLE);
				}
			}else{
				mPAYTYPElayout.setVisibility(View.GONE);
			}
		}else{
			mPAYTYPElayout.setVisibility(View.GONE);
		}

		L.i("TAG", "center Uid : " + mCenterUid + " mStartTime : " + mStartTime + " mSeatUid : " + mSeatUid + " mSeatUseUid : " + mSeatUseUid + " mSeatName : " + mSeatName);

		// The plans arrive through the callback, so the list, the default selection and the fee
		// preference are all set inside it, not when onCreate returns.
		ConnectionService.getInstance().CallAPICenterUseTime(this, mCenterUid, mSeatTypeUid, mSeatTypeCd, "02", new APIResponseCallBack() {
			@Override
			public void recivedCallBack(Object resultObj) {
				CenterUseTimeDataObject obj = (CenterUseTimeDataObject) resultObj;

				L.d("TEST", "obj : " + obj + " // obj.list" + obj.result_list);
				// A result other than "Y", or an empty list, goes straight to the notice popup and
				// closes this screen.
				if (obj.result_yne.equals("Y") && obj.result_list.size() > 0) {
					int pos = 0;
					for (CenterUseTimeDataObject.CenterUseTimeItemDataObject o : obj.result_list) {
						// only plans with one of the accepted fee / prepaid status combinations are listed
						if (o.seat_fee_status_cd.equals("01") && o.prepaid_fee_status_cd.equals("02")
								|| o.seat_fee_status_cd.equals("02") && o.prepaid_fee_status_cd.equals("01")
								|| o.seat_fee_status_cd.equals("01") && o.prepaid_fee_status_cd.equals("01")) {
							if (mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_SEAT)) {
								// For the SEAT type, a plan is listed only when
								// Utils.isStringEmptyCheck passes on its Limit_time.
								if(Utils.isStringEmptyCheck(o.Limit_time)) {
									SmartKeyTimeExtentionScrollItem item = new SmartKeyTimeExtentionScrollItem(mContext, o);
									// pos grows only when an item is added, so each tag string
									// equals that item's index in mArrSelectUseTime. The click
									// handler and selectFirstShownUseTime both rely on that.
									item.setTag("" + pos);
									item.setOnClickListener(onClickListener);
									mArrSelectUseTime.add(item);
									mLLUseTime.addView(item);
									pos++;
								}
							}
							if (mSeatTypeCd.equals((Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT))) {
								// Static seat rows use the constructor that also takes the seat
								// type code.
								SmartKeyTimeExtentionScrollItem item = new SmartKeyTimeExtentionScrollItem(mContext, o, mSeatTypeCd);
								item.setTag("" + pos);
								item.setOnClickListener(onClickListener);
								mArrSelectUseTime.add(item);
								mLLUseTime.addView(item);
								pos++;
							} else if (mSeatTypeCd.equals((Constants.API_VALUE_SEAT_TYPE_CODE_LOCKER))) {
								SmartKeyTimeExtentionScrollItem item = new SmartKeyTimeExtentionScrollItem(mContext, o);
								item.setTag("" + pos);
								item.setOnClickListener(onClickListener);
								mArrSelectUseTime.add(item);
								mLLUseTime.addView(item);
								pos++;
							}
						}
					}
					// Plans can all be filtered out by status or Limit_time, so an empty list
					// after filtering gets the same notice and finish as a failed response.
					if(mArrSelectUseTime.size() == 0){
						Intent intent = new Intent(SmartKeyTimeExtentionPopup.this, CommonTextPopup.class);
						intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
						intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 연장 요금제가 없습니다.\n해당 센터에 문의해주세요.");
						intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
						intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
						intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY);
						startActivity(intent);
						finish();
					}else{
						selectFirstShownUseTime();
					}
				}else{
					Intent intent = new Intent(SmartKeyTimeExtentionPopup.this, CommonTextPopup.class);
					intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
					intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 연장 요금제가 없습니다.\n해당 센터에 문의해주세요.");
					intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
					intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
					intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY);
					startActivity(intent);
					finish();
				}
			}
		});
}


/**
 * Returns a list of clones of the given rows; a row whose clone throws CloneNotSupportedException
 * is left out, so the copy can be shorter than the input.
 */
public ArrayList<SmartKeyTimeExtentionScrollItem> SmartKeyTimeExtentionScrollItem_Copy(ArrayList<SmartKeyTimeExtentionScrollItem> temp){
	ArrayList<SmartKeyTimeExtentionScrollItem> copy = new ArrayList<SmartKeyTimeExtentionScrollItem>();
	for(SmartKeyTimeExtentionScrollItem s : temp){
		try{
			copy.add((SmartKeyTimeExtentionScrollItem) s.clone());
		}catch (CloneNotSupportedException e){
			e.printStackTrace();
		}
	}
	return copy;
}

	public void  selectFirstShownUseTime(){
		// Rebuilt on each filter change and sized to the full list, not the shown rows, so any row
		// tag is a valid index.
		mArrUseTimeSelect = new Boolean[mArrSelectUseTime.size()];
		for(int i = 0; i<mArrUseTimeSelect.length; i ++){
			mArrUseTimeSelect[i] = false;
		}
		// The default selection is the first child currently shown under the active filter, not
		// the first loaded plan. With no child shown, nothing is selected and confirm does nothing.
		// The tag is an index into mArrSelectUseTime.
		if(mLLUseTime.getChildCount() == 0){
			mSelectedUseTime = null;
			return;
		}
		int pos = Integer.parseInt(mLLUseTime.getChildAt(0).getTag().toString());
		mArrUseTimeSelect[pos] = true;
		mSelectedUseTime = mArrSelectUseTime.get(pos).mItem.seat_time;

		// Fee rule: when seat_fee_status_cd is "01" and prepaid_fee_status_cd is "02" or "01", a
		// discount_rate that is null, "" or "0" keeps seat_fee, and any other rate such as "10"
		// uses discount_fee. Every other status pair uses seat_fee.
		if(mArrSelectUseTime.get(pos).mItem.seat_fee_status_cd.equals("01") && mArrSelectUseTime.get(pos).mItem.prepaid_fee_status_cd.equals("02")
				|| mArrSelectUseTime.get(pos).mItem.seat_fee_status_cd.equals("01") && mArrSelectUseTime.get(pos).mItem.prepaid_fee_status_cd.equals("01")
				){
			if(mArrSelectUseTime.get(pos).mItem.discount_rate==null){
				mSEATFEE = mArrSelectUseTime.get(pos).mItem.seat_fee;
			}else{
				if(mArrSelectUseTime.get(pos).mItem.discount_rate.equals("") || mArrSelectUseTime.get(pos).mItem.discount_rate.equals("0")){
					mSEATFEE = mArrSelectUseTime.get(pos).mItem.seat_fee;
				}else{
					mSEATFEE = mArrSelectUseTime.get(pos).mItem.discount_fee;
				}
			}
			L.d("로그", mSEATFEE);
		}else{
			mSEATFEE = mArrSelectUseTime.get(pos).mItem.seat_fee;
			L.d("로그", mSEATFEE);
		}

		// Runs on every filter change, so the stored fee always follows the row highlighted by
		// default.
		Utils.setPreferenceString(this, getString(R.string.selfee), mSEATFEE);
		mIntPos = pos;
		setUseTimeItem();
	}

	/**
	 * Draws the flags onto the rows and sets mIntPos to the last flagged index; with exactly one
	 * flag set, that is the selected row.
	 */
	public void setUseTimeItem(){
		for(int i = 0; i<mArrUseTimeSelect.length; i++){
			if(mArrUseTimeSelect[i]){
				mArrSelectUseTime.get(i).setOn();
				mIntPos = i;
			}else{
				mArrSelectUseTime.get(i).setOff();
			}
		}
	}
	/**
	 * Needs mArrUseTimeSelect to be built first; a row click before the plan list has loaded would
	 * find it null.
	 */
	public void resetUseTimeFlag(){
		for(int i = 0; i<mArrUseTimeSelect.length; i++){
			mArrUseTimeSelect[i] = false;
		}
	}

	/**
	 * Every launch from this screen also closes it. Unless the request code equals
	 * ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY, the caller gets ACTIVITY_RESULT_CODE_BACK first.
	 * Confirm passes ACTIVITY_RESULT_CODE_BACK, so the popup closes right after the payment screen
	 * starts.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode){
		super.startActivityForResult(intent, requestCode);
		if(requestCode == Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY)
			finish();
		else{
			setResult(Constants.ACTIVITY_RESULT_CODE_BACK);
			finish();
		}
	}

	/**
	 * Back and cancel both drop the stored fee before closing.
	 */
	@Override
	public void onBackPressed() {
		Utils.setPreferenceString(mContext, getString(R.string.selfee), null);
		L.d("미취", "미취");
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs after onCreate and whenever the screen returns to the foreground. The fee is
		// written again only when a selection is made, so the highlighted row may show no stored
		// fee after a resume.
		Utils.setPreferenceString(mContext, getString(R.string.selfee), null);
		L.d("로그로그", "onresume실행!");
	}

	/**
	 * Shared by the two bottom buttons and every plan row; any view whose id is neither button is
	 * treated as a row, with its index as its tag.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.BtnSmartTicketTimeExtentionPopupCancel) {
				Utils.setPreferenceString(SmartKeyTimeExtentionPopup.this, getString(R.string.selfee), null);
				finish();
			} else if (v.getId() == R.id.BtnSmartTicketTimeExtentionPopupConfirm) {
				// Only a ParseException from reading mStartTime is caught; on one, nothing is
				// launched and the popup stays open.
				if (mSelectedUseTime != null) {
					L.e("미취학아동22", mSEATFEE);
					// mStartTime must use this 12-digit minute format. Calendar carries overflow
					// into the date, so 22:00 plus 3 hours gives 01:00 on the next day.
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
						try {
							if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_SEAT)){
								Date startDate = df.parse(mStartTime);
								Calendar cal = Calendar.getInstance();
								cal.setTime(startDate);
								// For the SEAT type, the plan's seat_time is always a count of
								// hours.
								cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(mSelectedUseTime));
								mEndTime = df.format(cal.getTime());
								L.i("TAG", "use Uid : " + mSeatUseUid);
								Intent intent = new Intent(SmartKeyTimeExtentionPopup.this, SeatResvPayingActivity.class);
								intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
								intent.putExtra(getString(R.string.res_intent_select_time), mSelectedUseTime);
								intent.putExtra(getString(R.string.res_intent_start_time), mStartTime);
								intent.putExtra(getString(R.string.res_intent_end_time), mEndTime);
								intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
								intent.putExtra(getString(R.string.res_intent_seat_uid), mSeatUid);
								intent.putExtra(getString(R.string.res_intent_seat_use_uid), mSeatUseUid);
								intent.putExtra(getString(R.string.key_seat_type_uid), mSeatTypeUid);
								intent.putExtra(getString(R.string.res_intent_call_activity_name), getString(R.string.res_intent_value_seat_paying_time_extention));
								intent.putExtra(getString(R.string.key_seat_fee_type_cd), mArrSelectUseTime.get(mIntPos).mItem.od_seat_fee_type_cd);
								intent.putExtra(getString(R.string.res_intent_seat_type_cd), mSeatTypeCd);
								intent.putExtra(getString(R.string.res_intent_static_end_time), "");
								intent.putExtra(getString(R.string.res_intent_static_start_time), mStartTime);
								intent.putExtra(getString(R.string.key_seat_title_type),mSeatType);
								startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_BACK);
							}else if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)){
								Calendar cal = Calendar.getInstance();
								String time = null;
								// Static seats branch on the plan's fee type code: TIME adds
								// hours, PERIOD adds days, and any other code returns without
								// launching anything.
								if(mArrSelectUseTime.get(mIntPos).mItem.od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME)){
									cal.setTime(df.parse(mStartTime));
									cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(mSelectedUseTime));
									mEndTime = df.format(cal.getTime());
								}else if(mArrSelectUseTime.get(mIntPos).mItem.od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)){
									// A PERIOD plan starts one minute after the current end and
									// ends one minute before N whole days later. Traced: a current
									// end at 18:00 with seat_time 30 gives a start of 18:01 and an
									// end of 18:00, thirty days on. The original end is kept in
									// time.
									cal.setTime(df.parse(mStartTime));
									cal.add(cal.MINUTE, 1);
									time = mStartTime;
									mStartTime = df.format(cal.getTime());
									cal.add(cal.DATE, Integer.parseInt(mSelectedUseTime));
									cal.add(cal.MINUTE,-1);
									mEndTime = df.format(cal.getTime());
								}else{
									return;
								}
								// mStartTime is reassigned in the PERIOD case; each confirm that
								// launches also closes the popup, so the shift is applied once.
								L.d("Test : ", "Check startDate : " + mStartTime + " : End Date : " + mEndTime);
								L.i("TAG", "use Uid : " + mSeatUseUid);
								Intent intent = new Intent(SmartKeyTimeExtentionPopup.this, SeatResvPayingActivity.class);
								intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
								intent.putExtra(getString(R.string.res_intent_select_time), mSelectedUseTime);
								intent.putExtra(getString(R.string.res_intent_start_time), mStartTime);
								intent.putExtra(getString(R.string.key_seat_title_type),mSeatType);
								intent.putExtra(getString(R.string.res_intent_end_time), mEndTime);
								intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
								intent.putExtra(getString(R.string.res_intent_seat_uid), mSeatUid);
								intent.putExtra(getString(R.string.res_intent_seat_use_uid), mSeatUseUid);
								intent.putExtra(getString(R.string.key_seat_type_uid), mSeatTypeUid);
								intent.putExtra(getString(R.string.res_intent_call_activity_name), getString(R.string.res_intent_value_seat_paying_time_extention));
								intent.putExtra(getString(R.string.key_seat_fee_type_cd), mArrSelectUseTime.get(mIntPos).mItem.od_seat_fee_type_cd);
								intent.putExtra(getString(R.string.res_intent_seat_type_cd),mSeatTypeCd);
								intent.putExtra(getString(R.string.res_intent_static_end_time), mEndTime);
								// The static start extra gets either the unshifted original end
								// kept in time or the current mStartTime, depending on
								// Utils.isStringEmptyCheck(time).
								if(Utils.isStringEmptyCheck(time)){
									intent.putExtra(getString(R.string.res_intent_static_start_time), mStartTime);
								}else{
									intent.putExtra(getString(R.string.res_intent_static_start_time), time);
								}
								startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_BACK);
							}else if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_LOCKER)){
								Calendar cal = Calendar.getInstance();
								cal.setTime(df.parse(mStartTime));
								// Parsing and then formatting rewrites mStartTime in the same
								// 12-digit format before it is sent.
								mStartTime = df.format(cal.getTime());
								cal.add(Calendar.DATE, Integer.parseInt(mSelectedUseTime));
								mEndTime = df.format(cal.getTime());
								L.d("로그로그", mStartTime + " " + mEndTime);
								L.i("TAG", "use Uid : " + mSeatUseUid);
								Intent intent = new Intent(SmartKeyTimeExtentionPopup.this, LockerPayingActivity.class);
								intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
								intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
								intent.putExtra(getString(R.string.res_intent_select_time), mSelectedUseTime);
								intent.putExtra(getString(R.string.res_intent_start_time), mStartTime);
								intent.putExtra(getString(R.string.res_intent_end_date), mEndTime);
								intent.putExtra(getString(R.string.res_intent_locker_uid), mSeatUid);
								intent.putExtra(getString(R.string.res_intent_locker_name), mSeatName);
								intent.putExtra(getString(R.string.res_intent_call_activity_name), getString(R.string.res_intent_value_seat_paying_time_extention));
								intent.putExtra(getString(R.string.res_intent_seat_use_uid), mSeatUseUid);
								intent.putExtra(getString(R.string.key_seat_fee_type_cd), mArrSelectUseTime.get(mIntPos).mItem.od_seat_fee_type_cd);
								startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_BACK);
							}
						}catch (ParseException e){
							e.printStackTrace();
						}
				}
		} else {
			// Row click: clear every flag, take this row's plan, fee and index, then set only its
			// flag, so exactly one row stays highlighted.
			resetUseTimeFlag();
			String tag = (String) v.getTag();
			L.d("로그", tag);
			int i = Integer.parseInt(tag);
			mSelectedUseTime = mArrSelectUseTime.get(i).mItem.seat_time;
			// Same fee rule as selectFirstShownUseTime, applied to the clicked row.
			if(mArrSelectUseTime.get(i).mItem.seat_fee_status_cd.equals("01") && mArrSelectUseTime.get(i).mItem.prepaid_fee_status_cd.equals("02")
					|| mArrSelectUseTime.get(i).mItem.seat_fee_status_cd.equals("01") && mArrSelectUseTime.get(i).mItem.prepaid_fee_status_cd.equals("01")
					){
				if(mArrSelectUseTime.get(i).mItem.discount_rate==null){
					mSEATFEE = mArrSelectUseTime.get(i).mItem.seat_fee;
				}else{
					if(mArrSelectUseTime.get(i).mItem.discount_rate.equals("") || mArrSelectUseTime.get(i).mItem.discount_rate.equals("0")){
						mSEATFEE = mArrSelectUseTime.get(i).mItem.seat_fee;
					}else{
						mSEATFEE = mArrSelectUseTime.get(i).mItem.discount_fee;
					}
				}
			}else{
				mSEATFEE = mArrSelectUseTime.get(i).mItem.seat_fee;
			}
			Utils.setPreferenceString(SmartKeyTimeExtentionPopup.this, getString(R.string.selfee), mSEATFEE);
			L.d("로그", mSEATFEE);
			// The tag index also suits the flag array, since both are sized to the full plan list.
			mArrUseTimeSelect[i] = true;
			setUseTimeItem();
		}
	}
};
}
