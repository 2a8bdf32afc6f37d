/*
 * Lets the user pick a locker plan and a start day, derives the inclusive end day from the plan
 * length, and hands both to the locker selection screen. onCreate asks ConnectionService for the
 * center's plans and turns each qualifying item into a tappable row. It then selects the first row
 * and calls setUseTimeItem, which switches the chosen row on and configures the two
 * MaterialCalendarView widgets. A tap on the start calendar moves the end calendar to start plus
 * seat_time minus one day. The fee preference under R.string.selfee is written only just before
 * LockerSelectActivity starts, and is cleared on create, resume, back and cancel.
 */
package kr.co.elbevan.dannian.studycube.services.center.locker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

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
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatResvDateSelectUseTimeItem;

/**
 * Keeps the plan rows, their selection flags and both calendars in fields shared by onCreate, the
 * API callback, setUseTimeItem and the single click listener.
 */
public class LockerDateSelectActivity extends AppCompatActivity {

    /**
     * Gives Sunday cells their own text colour; the one Calendar is overwritten by copyTo for each
     * day, and only its DAY_OF_WEEK is read.
     */
    public class SundayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        public SundayDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            return weekDay == Calendar.SUNDAY;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#fa202a")));
        }
    }

    /**
     * Works like SundayDecorator but matches Saturdays and applies a different colour.
     */
    public class SaturdayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        public SaturdayDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            return weekDay == Calendar.SATURDAY;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#0187cc")));
        }
    }

    /**
     * Puts a drawable background behind one day, which starts as today and which setDate can move
     * to another Date.
     */
    public class OneDayDecorator implements DayViewDecorator {

        private CalendarDay date;
        public OneDayDecorator() {
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return date != null && day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Reads mContext, so it depends on onCreate having assigned it; the decorators are
            // created later, in setUseTimeItem.
            view.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.drawable_circle_cur_date));
        }

        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

    /**
     * Matches every day, but its decorate applies nothing, so cells are left as they are.
     */
    public class BaseDayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        public BaseDayDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {

        }
    }


    /**
     * Holds the chosen start day until a start tap, when the listener moves this same object
     * forward to the end day.
     */
    Calendar mSelectedCal = null;
    /**
     * After a start tap it points to the same Calendar object as mSelectedCal, so a change to one
     * shows in the other.
     */
    Calendar mEndCal = null;
    /**
     * Plan rows in display order; each row's tag is its index in this list.
     */
    ArrayList<SeatResvDateSelectUseTimeItem> mArrSelectUseTime = new ArrayList<>();
    /**
     * Plan item of the row now switched on; its seat_time sets the plan length and its fee fields
     * give the stored amount.
     */
    CenterUseTimeDataObject.CenterUseTimeItemDataObject mSelectedItemData;
    /**
     * seat_time of the chosen row, forwarded as the select-time extra.
     */
    String mSelectedUseTime = null;

    MaterialCalendarView mMCVStart, mMCVEnd;

    ImageButton mIBtnBack;
    Button mBtnBottomNext, mBtnBottomCancel;
    LinearLayout mLLUseTime;

    String mCenterUid;

    Context mContext;

    /**
     * One flag per row, kept parallel to mArrSelectUseTime; setUseTimeItem takes the last true
     * flag as the choice.
     */
    Boolean[] mArrUseTimeSelect;

    Date mSelectedDate;
    Date mEndedDate;


    //센터 고유정보
    String mSeatTypeCd;
    String mSeatTypeUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locker_date_select);
        mContext = this;
        Intent intent = getIntent();
        // Center uid and the seat type pair are read once here and reused for the API call and the
        // next screen's intent.
        mCenterUid = intent.getStringExtra(getString(R.string.res_intent_center_uid));
        //센터 고유정보
        mSeatTypeCd = intent.getStringExtra(getString(R.string.key_seat_type_cd));
        mSeatTypeUid = intent.getStringExtra(getString(R.string.key_seat_type_uid));

        mIBtnBack = (ImageButton) findViewById(R.id.IBtnLockerResvDateSelBack);
        mIBtnBack.setOnClickListener(onClickListener);

        mMCVStart = (MaterialCalendarView) findViewById(R.id.MCVLockerDateSelectStart);
        mMCVEnd = (MaterialCalendarView) findViewById(R.id.MCVLockerDateSelectEnd);

        mBtnBottomNext = (Button) findViewById(R.id.BtnLockerDateSelectBottomNext);
        mBtnBottomNext.setOnClickListener(onClickListener);

        mBtnBottomCancel = (Button) findViewById(R.id.BtnLockerDateSelectBottomCancel);
        mBtnBottomCancel.setOnClickListener(onClickListener);

        mLLUseTime = (LinearLayout) findViewById(R.id.LLLockerResvDateSelUseTime);


        // 결제 선택한 결제값 초기화
        String sndPayItemStr = getString(R.string.selfee);
        // Removes any amount left from an earlier pass, so the next screen cannot pick up an old
        // fee.
        Utils.setPreferenceString(mContext, sndPayItemStr, null);

        // Requests the plans for this center and seat type with a fixed code argument; every later
        // step, including the calendar setup, happens inside this callback.
        ConnectionService.getInstance().CallAPICenterUseTime(LockerDateSelectActivity.this, mCenterUid, mSeatTypeUid, mSeatTypeCd, "01", new APIResponseCallBack() {

            @Override
            public void recivedCallBack(Object obj) {

                CenterUseTimeDataObject dataObject = (CenterUseTimeDataObject) obj;
                // When result_yne is anything but "Y", the callback does nothing: no rows are
                // added and the calendars stay unconfigured.
                if (dataObject.result_yne.equals("Y")) {

                    if (dataObject.result_list.size() > 0) {
                        int count = 0;
                        for ( CenterUseTimeDataObject.CenterUseTimeItemDataObject _item: dataObject.result_list)
                        {
                            // Keeps an item only for three status pairs: seat 01 with prepaid 02,
                            // seat 02 with prepaid 01, or both 01; seat 02 with prepaid 02, for
                            // instance, is skipped.
                            if((_item.seat_fee_status_cd.equals("01") && _item.prepaid_fee_status_cd.equals("02")) ||(_item.seat_fee_status_cd.equals("02") && _item.prepaid_fee_status_cd.equals("01")) || (_item.seat_fee_status_cd.equals("01") && _item.prepaid_fee_status_cd.equals("01")))
                            {
                                SeatResvDateSelectUseTimeItem useTimeItem = new SeatResvDateSelectUseTimeItem(mContext, _item);
                                // count grows only for kept items, so the tags run 0..n-1 with no
                                // gaps; the click listener parses this tag back into a list index.
                                useTimeItem.setTag("" + count);
                                useTimeItem.setOnClickListener(onClickListener);

                                mArrSelectUseTime.add(useTimeItem);
                                mLLUseTime.addView(useTimeItem);
                                count++;
                            }
                        }

                        // The server list can be non-empty and still have every item filtered out,
                        // so this shows the same no-plans notice as the empty-list branch.
                        if(mArrSelectUseTime.size() == 0)
                        {
                            L.d("TEST", "List is not exist.");

                            Intent intent = new Intent(LockerDateSelectActivity.this, CommonTextPopup.class);
                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                            intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 사물함 요금제가 없습니다\n해당 센터에 문의해주세요.");
                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                            // The popup is started for a result; onActivityResult finishes this
                            // screen if it returns ACTIVITY_RESULT_CODE_LOCKER_LIST_NONE.
                            intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LOCKER_LIST_NONE);
                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LOCKER_LIST_NONE);
                        }
                        else
                        {
                            mArrUseTimeSelect = new Boolean[mArrSelectUseTime.size()];
                            for (int i = 0; i < mArrUseTimeSelect.length; i++) {
                                mArrUseTimeSelect[i] = false;
                            }
                            // Index 0 exists because this branch runs only with at least one kept
                            // row, so the first plan becomes the default.
                            mArrUseTimeSelect[0] = true;
                            mSelectedUseTime = mArrSelectUseTime.get(0).mItem.seat_time;

                            // The calendars get their limits, decorators and start listener only
                            // through this call.
                            setUseTimeItem();
                        }
                    }
                    else
                    {
                        L.d("TEST", "List is not exist.");

                        Intent intent = new Intent(LockerDateSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 사물함 요금제가 없습니다\n해당 센터에 문의해주세요.");
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LOCKER_LIST_NONE);
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LOCKER_LIST_NONE);
                    }
                }
            }

        });

        // The end date is set only from the start selection plus the plan length: its day cells
        // take no taps.
        mMCVEnd.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);
    }

    // 이용시간 선택 플래그 초기화
    public void resetUseTimeFlag() {
        // mArrUseTimeSelect is created only after the API returned at least one kept row; until
        // then it is null.
        for (int i = 0; i < mArrUseTimeSelect.length; i++) {
            mArrUseTimeSelect[i] = false;
        }
    }

    // 선택된 이용시간 on, 나머지는 모두 off
    public void setUseTimeItem() {
        // Runs on first load and again after every row tap, so changing the plan reapplies the
        // calendar limits and resets the start day to today.
        int onIndex = -1;

        for (int i = 0; i < mArrUseTimeSelect.length; i++) {
            if (mArrUseTimeSelect[i]) {
                mArrSelectUseTime.get(i).setOn();
                // If more than one flag were true, every such row would be switched on and onIndex
                // would end on the last one.
                onIndex = i;
            } else {
                mArrSelectUseTime.get(i).setOff();
            }
        }

        // With no flag set, the method stops here and leaves the calendars untouched.
        if (onIndex > -1) {
            mSelectedItemData = mArrSelectUseTime.get(onIndex).mItem;
            L.d("로그", "type test : " + mSelectedItemData.od_seat_fee_type_cd);
            L.d("로그", "seat_fee : " + mSelectedItemData.seat_fee);
            L.d("로그", "seat_fee_name : " + mSelectedItemData.seat_fee_name);

        } else {
            L.d("TEST", "");
            return;
        }
        //날짜선택
        {

            final Date date = Calendar.getInstance().getTime();

            Calendar curDate = Calendar.getInstance();
            curDate.setTime(date);
            // Sets the same year, month and day again, so the current time of day stays; only the
            // date fields are read later.
            curDate.set(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate.get(Calendar.DAY_OF_MONTH));

            Calendar maxDate = Calendar.getInstance();
            maxDate.setTime(date);
            // The month index can go past 11, and Calendar's default lenient mode rolls it into
            // the next year. Day 31 in a 30-day month spills to day 1 of the month after, and the
            // next line moves that to its last day. So the limit is the last day of the month
            // twelve months ahead, or of the one after it when that month is shorter.
            maxDate.set(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH) + 12, 31);
            maxDate.set(Calendar.DATE, maxDate.getActualMaximum(Calendar.DATE));
            // The start may be chosen up to ten months before that, the day kept within its month.
            Calendar startMaxDate = (Calendar) maxDate.clone();
            // For example, an end limit of 31 December gives a start limit of 28 or 29 February.
            startMaxDate.add(Calendar.MONTH, -10);

            // Both calendars begin weeks on Sunday, allow nothing before today and page by month;
            // only their maximum dates differ.
            mMCVStart.state().edit()
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .setMinimumDate(CalendarDay.from(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate.get(Calendar.DAY_OF_MONTH)))
                    .setMaximumDate(CalendarDay.from(startMaxDate.get(Calendar.YEAR), startMaxDate.get(Calendar.MONTH), startMaxDate.get(Calendar.DATE)))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();

            mMCVEnd.state().edit()
                    .setFirstDayOfWeek(Calendar.SUNDAY)
                    .setMinimumDate(CalendarDay.from(curDate.get(Calendar.YEAR), curDate.get(Calendar.MONTH), curDate.get(Calendar.DAY_OF_MONTH)))
                    .setMaximumDate(CalendarDay.from(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE)))
                    .setCalendarDisplayMode(CalendarMode.MONTHS)
                    .commit();

            // Each calendar gets the same four decorators: the two weekend colours, today's
            // background and the BaseDayDecorator that changes nothing.
            mMCVStart.addDecorators(new SundayDecorator(), new SaturdayDecorator(), new OneDayDecorator(), new BaseDayDecorator());
            mMCVEnd.addDecorators(new SundayDecorator(), new SaturdayDecorator(), new OneDayDecorator(), new BaseDayDecorator());

            mMCVStart.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                    // The end day is built from the widget's selected date, not from the date
                    // argument.
                    CalendarDay nowDay = widget.getSelectedDate();
                    Date startDate = new Date();
                    Date endDate = date.getDate();

                    if (nowDay != null) {
                        // 시작날짜 선택시 동작
                        if (mSelectedCal == null) {
                            mSelectedCal = Calendar.getInstance();
                        }

                        // The instance keeps its current time of day, and set replaces only the
                        // date fields.
                        mSelectedCal.set(nowDay.getYear(), nowDay.getMonth(), (nowDay.getDay()));
                        // The end is inclusive. For example, seat_time "30" starting on the 1st of
                        // a 31-day month gives the 30th. A seat_time that is not a number makes
                        // parseInt throw NumberFormatException.
                        mSelectedCal.add(Calendar.DATE, Integer.parseInt(mSelectedItemData.seat_time) - 1);


                        // Both selects the end day and pages the end calendar to its month.
                        mMCVEnd.setSelectedDate(mSelectedCal);
                        mMCVEnd.setCurrentDate(mSelectedCal);
                        // From here mEndCal and mSelectedCal are one object, which holds the end
                        // day, not the start.
                        mEndCal = mSelectedCal;

                    }
                }
            });

            mMCVStart.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);
            // Resetting the start to today on every run drops an earlier start pick whenever the
            // plan changes.
            mMCVStart.setSelectedDate(date);
            mMCVStart.setCurrentDate(date);

            CalendarDay calDay = mMCVStart.getSelectedDate();
            mSelectedCal = Calendar.getInstance();
            // mSelectedCal is non-null from this point on, which is the condition the Next button
            // checks.
            mSelectedCal.set(calDay.getYear(), calDay.getMonth(), calDay.getDay());

            CalendarDay startDay = mMCVStart.getSelectedDate();
            Calendar defaultEndCal = Calendar.getInstance();
            defaultEndCal.set(startDay.getYear(), startDay.getMonth(), startDay.getDay());
            // The default end is worked out directly, in the same way as the listener, from today
            // as the start.
            defaultEndCal.add(Calendar.DATE, Integer.parseInt(mSelectedItemData.seat_time) - 1);

            mMCVEnd.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);
            mMCVEnd.setSelectedDate(defaultEndCal);
            mMCVEnd.setCurrentDate(defaultEndCal);

            mEndCal = defaultEndCal;

        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.IBtnLockerResvDateSelBack) {
                // 결제 선택한 결제값 초기화
                String sndPayItemStr = getString(R.string.selfee);
                Utils.setPreferenceString(mContext, sndPayItemStr, null);
                L.d("미취","미취");
                finish();
            }
            else if (v.getId() == R.id.BtnLockerDateSelectBottomCancel) {

                // 결제 선택한 결제값 초기화
                String sndPayItemStr = getString(R.string.selfee);
                Utils.setPreferenceString(mContext, sndPayItemStr, null);
                L.d("미취","미취");
                finish();
            }
            else if (v.getId() == R.id.BtnLockerDateSelectBottomNext) {
                // mSelectedCal is set only after setUseTimeItem passes its flag check, so until
                // the plans arrive Next does nothing.
                if (mSelectedCal != null) {
                    // 시작날짜 Type 변경
                    SimpleDateFormat serverDateStart = new SimpleDateFormat("yyyyMMddHHmm");
                    // Both strings come from the calendars' current selections rather than from
                    // mSelectedCal or mEndCal, and are formatted down to the minute.
                    String startSDate = serverDateStart.format(mMCVStart.getSelectedDate().getCalendar().getTime()); // 시작일
                    String endSDate = serverDateStart.format(mMCVEnd.getSelectedDate().getCalendar().getTime()); // 종료일

                    SimpleDateFormat compareStartDate = new SimpleDateFormat("yyyyMMdd");
                    // The day-only form is used for the check against the current time.
                    String CompareStartSDate = compareStartDate.format(mMCVStart.getSelectedDate().getCalendar().getTime()); // 시작일

                    L.d("로그로그", "스타트 : " + startSDate + "엔드 : " + endSDate+ "컴패어 : " + CompareStartSDate);

                    // The flow goes on only when Utils.compareTimeWithCurrentTime returns zero or
                    // more for the start day; otherwise the start-date error notice is shown.
                    if(Utils.compareTimeWithCurrentTime(CompareStartSDate, "yyyyMMdd") >= 0) // 지난 시간 처리
                    {
                        // A null, empty or "0" discount_rate stores seat_fee, and any other value
                        // stores discount_fee. onResume clears the stored amount once this screen
                        // is back in front.
                        String sndPayItemStr = getString(R.string.selfee);
                        // 결제 선택한 결제값 저장(할인금액이 없다면 그대로 금액)
                        if(mSelectedItemData.discount_rate == null)
                        {
                            Utils.setPreferenceString(mContext, sndPayItemStr, mSelectedItemData.seat_fee);
                        }
                        else
                        {
                            if(mSelectedItemData.discount_rate.equals("")|| mSelectedItemData.discount_rate.equals("0") )// 할인율이 없다면 그대로 금액
                            {
                                Utils.setPreferenceString(mContext, sndPayItemStr, mSelectedItemData.seat_fee);
                            }
                            else // 할인율이 있다면 고객부담금액으로
                            {
                                Utils.setPreferenceString(mContext, sndPayItemStr, mSelectedItemData.discount_fee);
                            }
                        }
                        // Forwards the center uid, the center name taken from this screen's own
                        // intent, the formatted start and end, the selected seat_time and the seat
                        // type pair.
                        Intent intent = new Intent(LockerDateSelectActivity.this, LockerSelectActivity.class);
                        intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                        intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
                        intent.putExtra(getString(R.string.res_intent_start_date), startSDate);
                        intent.putExtra(getString(R.string.res_intent_end_date), endSDate);
                        intent.putExtra(getString(R.string.res_intent_select_time), mSelectedUseTime);
                        // 센터 고유정보
                        intent.putExtra(getString(R.string.key_seat_type_cd), mSeatTypeCd);
                        intent.putExtra(getString(R.string.key_seat_type_uid), mSeatTypeUid);

                        // A completion result from the chain started here is caught in
                        // onActivityResult, which passes it upward and finishes this screen.
                        startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_BACK);
                        L.d("체크", mCenterUid +", "+ mSelectedUseTime + ", " + mSeatTypeCd+", "+ mSeatTypeUid);
                    }
                    else
                    {
                        Intent intent = new Intent(LockerDateSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_locker_resv_date_select_start_date_error));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    }
                }
            }
            else {
                // Any other clicked view is a plan row whose tag string is its index; a view
                // without a numeric tag would make parseInt throw.
                resetUseTimeFlag();

                int _index = Integer.parseInt((String) v.getTag());

                mSelectedUseTime = mArrSelectUseTime.get(_index).mItem.seat_time;

                // Because all flags were cleared first, exactly one row is on when setUseTimeItem
                // runs.
                mArrUseTimeSelect[_index] = true;

                setUseTimeItem();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks look only at resultCode, whichever screen sent it.
        if (resultCode == Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE) {
            // Passes the completion code to the screen that started this one.
            setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);
            finish();
        }
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_LOCKER_LIST_NONE)
        {
            // Reached when the no-plans notice, or any other screen, returns this code; this
            // screen then closes without setting its own result.
            finish();
        }
    }

    /**
     * 날짜 비교
     *date1 과 date2가 같다면 0 , date2가 크면 음수 , date1이 크면 양수
     * @param date1
     * @param date2
     */

    public int compareToDay(Date date1, Date date2){
        // Returns -9 when either date is null, in place of a comparison.
        if(date1==null || date2==null){
            //날자가 하나라도 없을경우 '-9'
            return -9;
        }

        // yyyyMMdd strings all have eight digits with year, month and day in fixed order, so their
        // string order matches date order.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String stDate = format.format(date1);
        String edDate = format.format(date2);

        //날자비교
        int resultInt = stDate.compareTo(edDate);


        return resultInt;//양수: stDate가 큼, '0' 두 날자가 같음 , 음수: edDate 큼
    }


    @Override
    public void onBackPressed() {
        // 결제 선택한 결제값 초기화
        String sndPayItemStr = getString(R.string.selfee);
        // Back does what the back and cancel buttons do: clears the fee and finishes without
        // setting a result.
        Utils.setPreferenceString(mContext, sndPayItemStr, null);
        L.d("미취","미취");
        finish();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and each time this screen comes back to the front, for example after
        // LockerSelectActivity, so a fee stored by Next is cleared on return.
        super.onResume();
        // 결제 선택한 결제값 초기화
        String sndPayItemStr = getString(R.string.selfee);
        Utils.setPreferenceString(mContext, sndPayItemStr, null);
        L.d("로그로그", "onresume실행!" );
    }
}
