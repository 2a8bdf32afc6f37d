/*
 * Lets the user pick a fee item and a start day and time for a seat reservation, then passes the
 * resulting start and end to SeatResvSelectActivity. onCreate wires the views, fetches the
 * center's use-time items through ConnectionService, reorders them with sortArrSelectUseTimeItem,
 * filters them by buy-type and status codes, and lays them out as a scrolling strip or a
 * five-column table. The flags in mArrUseTimeSelect drive setUseTimeItem, which sets
 * mSelectedItemData and derives mSelectedDate and mEndedDate; the calendar and picker listeners
 * recompute both, and UseDate renders them. Next checks the start against now, then calls
 * nextActivity or opens CommonTextPopup, whose result code onActivityResult handles.
 */
package kr.co.elbevan.dannian.studycube.services.center.seat_resv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class SeatResvDateSelectActivity extends AppCompatActivity
{
    Context mContext;
    ConstraintLayout constraintLayout;
    ConstraintSet constraintSet;
    String REMAINTIME = "0";
    String REMAINMIN = "0";
    String mCenterUid;
    String mCenterName;
    String mSeatTypeUid;
    String mSeatTypeCd;
    String mSeatTitleType;
    String mPrepaidUseType;
    String mSeatBuyTypeCd;


    Button mBtnBottomCancel;
    Button mBtnBottomNext;
    LinearLayout mLLUseTime;
    HorizontalScrollView mHSVSeatUseTime;
    TableLayout mTLSeatResvDataSelUseTime;
    /**
     * Item views in the order they were added to the strip or the table. The string tag of each
     * view is its index in this list, which is how a tap is mapped back to its flag in
     * mArrUseTimeSelect and to its item data.
     */
    ArrayList<SeatResvDateSelectUseTimeItem> mArrSelectUseTime = new ArrayList<>();
    /**
     * One flag per entry of mArrSelectUseTime, created only after the API callback has filled that
     * list, so it is null before then and resetUseTimeFlag and setUseTimeItem must not run
     * earlier. setUseTimeItem takes the last true entry as the selection; the click handler clears
     * every flag before setting one, so at most one is true after a tap.
     */
    Boolean[] mArrUseTimeSelect;

    ImageButton mIBtnSeatResvDateSelBack;
    TextView mTVStartTimeSubject;
    TextView mTVEndCalendarSubject;
    TextView mTVLimitTimeShow;

    ScrollView mainScroll;
    /**
     * Two-press state for period fees on Next: while false, a press only scrolls down, shows a
     * toast and sets it; while true, a press proceeds and clears it. Selecting a different item
     * does not clear it, so a first press made under one item counts for the next.
     */
    Boolean chcklist = false;
    FrameLayout mCLStartTime;
    FrameLayout mFLCalendarBlock;
    TimePicker mTPStartTime;
    /**
     * The start calendar is where the user picks the start day; the end calendar only displays the
     * computed last day, and every branch that configures it turns its clicks off and shows the
     * block frame.
     */
    MaterialCalendarView mMCVDateSelectStart;
    MaterialCalendarView mMCVDateSelectEnd;
    /**
     * When this box is checked the picker holds the current time and is locked; it is only made
     * visible by the period branches of setUseTimeItem.
     */
    CheckBox mNOWTIME;
    TextView mStaticSeatNoti;
    /**
     * Chooses the item layout: true puts items in the horizontal strip with the first one
     * preselected, false puts them in the five-column table with none selected. visibleGoneCheck
     * and the API callback both read it, so the container shown and the container filled always
     * agree.
     */
    Boolean scrollViewActive =  true;


    /**
     * Fee item behind the current selection, taken from the tapped view by setUseTimeItem. It
     * stays null until something is selected; the Next handler checks for that, but the
     * start-calendar listener, the time-picker listener and onActivityResult read its fields
     * directly, so they rely on a selection existing.
     */
    CenterUseTimeDataObject.CenterUseTimeItemDataObject mSelectedItemData;
    /**
     * Start of the booking as a full instant. It begins as now, is replaced by a midnight date
     * when a calendar day is picked, and then gets its hour and minute from the time picker or
     * from the item's Limit_time.
     */
    Date mSelectedDate;
    /**
     * End of the booking. Depending on the branch it is the start plus seat_time hours, the start
     * day at midnight plus seat_time minus one days, or the last day at 23:59, so its time part is
     * not always meaningful on its own.
     */
    Date mEndedDate;
    /**
     * seat_time of the selected item as text. The Next handler and UseDate parse it as a whole
     * number of days for period fees, so it has to hold only digits whenever a period item is
     * selected, or parseInt throws.
     */
    String mSelectedUseTime = null;

    /**
     * Panel holding the start-to-end text (mInfoTime) and the span text (mInfoNameTitle) that
     * UseDate fills; the period branches for the static seat type make it visible.
     */
    ConstraintLayout mDateSeleinfo;
    TextView mInfoTitle, mInfoNameTitle, mInfoTime;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below; every lookup before this
        // would return null.
        setContentView(R.layout.activity_seat_resv_date_select);
        
        mContext = this;
        constraintLayout = findViewById(R.id.CLSeatResvDateSelContent);
        // Clears any fee stored by an earlier pass through nextActivity, so a stale amount cannot
        // reach the next screen before the user picks again.
        Utils.setPreferenceString(mContext, getString(R.string.selfee), null);
        // Center and seat identifiers come from the launching intent and are passed unchanged to
        // the API call and then to the next screen in nextActivity.
        mCenterUid = getIntent().getStringExtra(getString(R.string.key_center_uid));
        mCenterName = getIntent().getStringExtra(getString(R.string.key_center_name));
        mSeatTypeUid = getIntent().getStringExtra(getString(R.string.key_seat_type_uid));
        mSeatTitleType = getIntent().getStringExtra(getString(R.string.key_seat_title_type));
        mSeatBuyTypeCd = getIntent().getStringExtra(getString(R.string.key_seat_buy_type_cd));
        mainScroll = findViewById(R.id.SVSeatResvDateSelContent);
        mNOWTIME = findViewById(R.id.checkBox2);
        mStaticSeatNoti = findViewById(R.id.textView8);
        mInfoTitle = findViewById(R.id.TVSeatDateInfoTitle);
        mInfoNameTitle = findViewById(R.id.TVSeatDateInfoCenterNameTitle);
        mInfoTime = findViewById(R.id.TVSeatDateInfoCenterName);
        mDateSeleinfo = findViewById(R.id.CLSeatDateInfo);
        mIBtnSeatResvDateSelBack = findViewById(R.id.IBtnSeatResvDateSelBack);
        mIBtnSeatResvDateSelBack.setOnClickListener(onClickListener);
        mMCVDateSelectStart = (MaterialCalendarView) findViewById(R.id.MCVSeatResvDateSelStart);
        mTPStartTime = (TimePicker) findViewById(R.id.TPSeatResvDateSelStartTime);
        mTPStartTime.setOnTimeChangedListener(onTimeChangedListener);
        mPrepaidUseType = Utils.getPreferenceString(mContext, getString(R.string.prepaid_use_type));
        mHSVSeatUseTime = (HorizontalScrollView)findViewById(R.id.HSVSeatResvDateSelUseTime);
        mLLUseTime =  (LinearLayout)findViewById(R.id.LLSeatResvDateSelUseTime);
        mTLSeatResvDataSelUseTime = (TableLayout) findViewById(R.id.TLSeatResvDataSelUseTime);

        mBtnBottomCancel = (Button)findViewById(R.id.BtnSeatResvDateSelBottomCancel);
        mBtnBottomCancel.setOnClickListener(onClickListener);
        mBtnBottomNext = (Button)findViewById(R.id.BtnSeatResvDateSelBottomNext);
        mBtnBottomNext.setOnClickListener(onClickListener);
        mTVStartTimeSubject = (TextView)findViewById(R.id.TVSeatResvDateSelStartTimeTitle);
        mTVEndCalendarSubject = (TextView)findViewById(R.id.TVSeatResvDateSelEndCalendarTitle);
        mMCVDateSelectEnd = (MaterialCalendarView)findViewById(R.id.MCVSeatResvDateSelEnd);
        mCLStartTime = (FrameLayout)findViewById(R.id.CLSeatResvDateSelStartTime);
        mFLCalendarBlock = (FrameLayout)findViewById(R.id.FLMCVEndBlock);
        mTVLimitTimeShow = (TextView)findViewById(R.id.TVLimitTimeShow);

        // Both calendars get the same selection color, chosen by the app_theme string: one color
        // for the value "black" and another for every other value.
        if(mContext.getString(R.string.app_theme).equals("black")){
            mMCVDateSelectEnd.setSelectionColor(Color.parseColor("#ffa200"));
            mMCVDateSelectStart.setSelectionColor(Color.parseColor("#ffa200"));
        } else {
            mMCVDateSelectEnd.setSelectionColor(Color.parseColor("#00adee"));
            mMCVDateSelectStart.setSelectionColor(Color.parseColor("#00adee"));
        }

        // The now-checkbox copies the current hour and minute into the time picker; checking it
        // also locks the picker and unchecking unlocks it. HH and mm give zero-padded text that
        // parseInt reads back, so 09:05 becomes 9 and 5. setHour and setMinute are only called on
        // API 23 and up.
        mNOWTIME.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox chk = (CheckBox) v;
                if(chk.isChecked())
                {
                    Date mTime = new Date();
                    SimpleDateFormat mHours = new SimpleDateFormat("HH");
                    SimpleDateFormat mMinute = new SimpleDateFormat("mm");
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

                    } else {
                        mTPStartTime.setHour(Integer.parseInt(mHours.format(mTime)));
                        mTPStartTime.setMinute(Integer.parseInt(mMinute.format(mTime)));
                    }
                    mTPStartTime.setEnabled(false);
                }else{
                    Date mTime = new Date();
                    SimpleDateFormat mHours = new SimpleDateFormat("HH");
                    SimpleDateFormat mMinute = new SimpleDateFormat("mm");
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

                    } else {
                        mTPStartTime.setHour(Integer.parseInt(mHours.format(mTime)));
                        mTPStartTime.setMinute(Integer.parseInt(mMinute.format(mTime)));
                    }
                    mTPStartTime.setEnabled(true);
                }
            }
        });

        // This extra is required: equals below is called on it directly and throws if the launcher
        // did not send it. The same code later selects branches in setUseTimeItem, nextActivity
        // and UseDate.
        mSeatTypeCd = getIntent().getStringExtra(getString(R.string.key_seat_type_cd));
        if(mSeatTypeCd.equals("01"))
        {
        }
        else if(mSeatTypeCd.equals("05"))
        {
        }else if(mSeatTypeCd.isEmpty())
        {
        }
        // The strip or table container is set up before the request, so the views built in the
        // callback land in the container that is visible.
        visibleGoneCheck();

        L.d("TEST", "type uid : " + mSeatTypeUid + " & type cd : " + " & center Uid : "+mCenterUid);
        // Requests the center's use-time items for this seat type. Everything that depends on the
        // list, including the first selection and the flag array, happens in the callback, so
        // until it arrives no item is selected and mSelectedItemData is null.
        ConnectionService.getInstance().CallAPICenterUseTime(mContext, mCenterUid, mSeatTypeUid, mSeatTypeCd,"01", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj)
            {
                CenterUseTimeDataObject useTimeData =(CenterUseTimeDataObject)obj;
                L.d("TEST-connectionService", "obj is : "+useTimeData);

                // Only a "Y" result is handled; any other result_yne makes the callback return
                // without building views or showing a popup.
                if(useTimeData.result_yne.equals("Y")) {
                    if (useTimeData.result_list.size() > 0) {
                        // The reordered copy replaces the received list, so the items appear in
                        // the order set by sortArrSelectUseTimeItem.
                        useTimeData.result_list = sortArrSelectUseTimeItem(useTimeData).result_list;
                        if(scrollViewActive) {
                            // The buy type picks which status pairs are shown: "01" keeps seat
                            // status "01" with prepaid "01" or "02"; "02" keeps seat "02" with
                            // prepaid "01" and both "01"; "04" keeps all three pairs. "03" and any
                            // other value add nothing and end in the no-plan popup. Items whose
                            // od_seat_fee_type_cd is "03" are left out in every case.
                            if(mSeatBuyTypeCd.equals("01")) {
                                // idx counts only the items actually added, so each tag equals the
                                // view's position in mArrSelectUseTime even when filtered items
                                // are skipped in between.
                                int idx = 0;
                                for (CenterUseTimeDataObject.CenterUseTimeItemDataObject item : useTimeData.result_list) {
                                    L.d("이름0", item.seat_fee_name);
                                    if ((item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("02")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))) {
                                        L.d("이름1", item.seat_fee_name);
                                        if (!item.od_seat_fee_type_cd.equals("03")) {
                                            L.d("이름2", item.seat_fee_name);
                                            // Each view wraps its item; setUseTimeItem reads it
                                            // back through the view's mItem field.
                                            SeatResvDateSelectUseTimeItem tempView = new SeatResvDateSelectUseTimeItem(mContext, item);
                                            tempView.setTag("" + idx);
                                            tempView.setOnClickListener(onClickListener);

                                            mArrSelectUseTime.add(tempView);
                                            // In strip mode each view goes straight into the
                                            // horizontal LinearLayout, one after another.
                                            mLLUseTime.addView(tempView);

                                            idx++;
                                        }
                                    }
                                }
                            }else if(mSeatBuyTypeCd.equals("02")) {
                                int idx = 0;
                                for (CenterUseTimeDataObject.CenterUseTimeItemDataObject item : useTimeData.result_list) {
                                    if ((item.seat_fee_status_cd.equals("02") && item.prepaid_fee_status_cd.equals("01")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))) {
                                        if (!item.od_seat_fee_type_cd.equals("03")) {
                                            SeatResvDateSelectUseTimeItem tempView = new SeatResvDateSelectUseTimeItem(mContext, item);
                                            tempView.setTag("" + idx);
                                            tempView.setOnClickListener(onClickListener);

                                            mArrSelectUseTime.add(tempView);
                                            mLLUseTime.addView(tempView);

                                            idx++;
                                        }
                                    }
                                }
                            }else if(mSeatBuyTypeCd.equals("03")){

                            }else if(mSeatBuyTypeCd.equals("04")) {
                                int idx = 0;
                                for (CenterUseTimeDataObject.CenterUseTimeItemDataObject item : useTimeData.result_list) {
                                    if ((item.seat_fee_status_cd.equals("02") && item.prepaid_fee_status_cd.equals("01")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("02")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))) {
                                        if (!item.od_seat_fee_type_cd.equals("03")) {
                                            SeatResvDateSelectUseTimeItem tempView = new SeatResvDateSelectUseTimeItem(mContext, item);
                                            tempView.setTag("" + idx);
                                            tempView.setOnClickListener(onClickListener);

                                            mArrSelectUseTime.add(tempView);
                                            mLLUseTime.addView(tempView);

                                            idx++;
                                        }
                                    }
                                }
                            }
                            // With nothing left after filtering, a notice popup says no fee plan
                            // is on sale and to contact the center, shown without a cancel button,
                            // and the screen finishes right away behind it.
                            if (mArrSelectUseTime.size() == 0) {
                                Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 요금제가 없습니다.\n해당 센터에 문의해주세요.");
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY);
                                startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY);
                                finish();
                            } else {
                                // All flags start false except index 0, so the first item is
                                // preselected and setUseTimeItem at once fills mSelectedItemData
                                // and both dates; the list is known to be non-empty here.
                                mArrUseTimeSelect = new Boolean[mArrSelectUseTime.size()];
                                for (int idx = 0; idx < mArrUseTimeSelect.length; idx++) {
                                    mArrUseTimeSelect[idx] = false;
                                }
                                mArrUseTimeSelect[0] = true;
                                setUseTimeItem();
                            }
                        }
                        else
                        {
                            // Table mode: these counts are taken from the unfiltered list and only
                            // feed the log line. With 12 items fullRowCount is 2 and the remainder
                            // 2, meaning two full rows of five and one row of two.
                            int idx = 0;
                            int tempIdx_Count = useTimeData.result_list.size();
                            int fullRowCount = tempIdx_Count/5;
                            int tempIdx_Count_Remain = tempIdx_Count%5;
                            L.d("TEST", "obj.result_list count : "+useTimeData.result_list.size() + " / %5 : "+fullRowCount + " / resultRemain : " + tempIdx_Count_Remain);

                            // The table layout starts with the start-time block, the end calendar
                            // and its block hidden; setUseTimeItem shows whatever the selected
                            // item needs.
                            mTVStartTimeSubject.setVisibility(View.GONE);
                            mTVEndCalendarSubject.setVisibility(View.GONE);
                            mCLStartTime.setVisibility(View.GONE);
                            mMCVDateSelectEnd.setVisibility(View.GONE);
                            mFLCalendarBlock.setVisibility(View.GONE);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mTLSeatResvDataSelUseTime.getLayoutParams();
                            TableRow mTRTemp = new TableRow(mContext);
                            L.d("TEST","match parent 01 : " +ViewGroup.LayoutParams.MATCH_PARENT+" / wrapCont 01 : "+ViewGroup.LayoutParams.WRAP_CONTENT + " / : " + params.width);
                            // Rows take full width with weight 1, so the cells placed in them
                            // share the row width.
                            mTRTemp.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                            int Row = 0;
                            int Col = 0;
                            if(mSeatBuyTypeCd.equals("01")) {
                                for (CenterUseTimeDataObject.CenterUseTimeItemDataObject item : useTimeData.result_list) {
                                    if ((item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("02")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))) {
                                        L.d("TEST : ", "od_seat_fee_type_cd ::check:: " + item.od_seat_fee_type_cd);
                                        if (!item.od_seat_fee_type_cd.equals("03")) {
                                            SeatResvDateSelectUseTimeItem tempView = new SeatResvDateSelectUseTimeItem(mContext, item);
                                            tempView.setTag("" + idx);
                                            tempView.setOnClickListener(onClickListener);

                                            mArrSelectUseTime.add(tempView);
                                            // In table mode each view goes into the open row,
                                            // which is attached to the table once it is full or
                                            // after the loop.
                                            mTRTemp.addView(tempView);

                                            // After a cell at Col 4, the fifth, the row is added
                                            // to the table and a fresh one started. Trace for 7
                                            // kept items: cells 0 to 4 fill and close row 0, then
                                            // cells 5 and 6 leave Col at 2 with an open row.
                                            if (Col == 4) {
                                                mTLSeatResvDataSelUseTime.addView(mTRTemp, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                                                mTRTemp = new TableRow(mContext);
                                                mTRTemp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                                                Row++;
                                                Col = 0;
                                            } else {
                                                Col++;
                                            }
                                            idx++;
                                        }
                                    }
                                }
                            }else if(mSeatBuyTypeCd.equals("02")) {
                                for (CenterUseTimeDataObject.CenterUseTimeItemDataObject item : useTimeData.result_list) {
                                    if ((item.seat_fee_status_cd.equals("02") && item.prepaid_fee_status_cd.equals("01")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))) {
                                        L.d("TEST : ", "od_seat_fee_type_cd ::check:: " + item.od_seat_fee_type_cd);
                                        if (!item.od_seat_fee_type_cd.equals("03")) {
                                            SeatResvDateSelectUseTimeItem tempView = new SeatResvDateSelectUseTimeItem(mContext, item);
                                            tempView.setTag("" + idx);
                                            tempView.setOnClickListener(onClickListener);

                                            mArrSelectUseTime.add(tempView);
                                            mTRTemp.addView(tempView);

                                            if (Col == 4) {
                                                mTLSeatResvDataSelUseTime.addView(mTRTemp, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                                                mTRTemp = new TableRow(mContext);
                                                mTRTemp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                                                Row++;
                                                Col = 0;
                                            } else {
                                                Col++;
                                            }
                                            idx++;
                                        }
                                    }
                                }
                            }else if(mSeatBuyTypeCd.equals("03")){

                            }else if(mSeatBuyTypeCd.equals("04")) {
                                for (CenterUseTimeDataObject.CenterUseTimeItemDataObject item : useTimeData.result_list) {
                                    if ((item.seat_fee_status_cd.equals("02") && item.prepaid_fee_status_cd.equals("01")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("02")) || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))) {
                                        L.d("TEST : ", "od_seat_fee_type_cd ::check:: " + item.od_seat_fee_type_cd);
                                        if (!item.od_seat_fee_type_cd.equals("03")) {
                                            SeatResvDateSelectUseTimeItem tempView = new SeatResvDateSelectUseTimeItem(mContext, item);
                                            tempView.setTag("" + idx);
                                            tempView.setOnClickListener(onClickListener);

                                            mArrSelectUseTime.add(tempView);
                                            mTRTemp.addView(tempView);

                                            if (Col == 4) {
                                                mTLSeatResvDataSelUseTime.addView(mTRTemp, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                                                mTRTemp = new TableRow(mContext);
                                                mTRTemp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1f));
                                                Row++;
                                                Col = 0;
                                            } else {
                                                Col++;
                                            }
                                            idx++;
                                        }
                                    }
                                }
                            }
                            if (mArrSelectUseTime.size() == 0) {
                                Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 요금제가 없습니다.\n해당 센터에 문의해주세요.");
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY);
                                startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY);
                                finish();
                            } else {
                                // Col above zero means a partly filled row is still open; it is
                                // added with weightSum equal to its cell count, 2 in the 7-item
                                // trace, so its cells spread across the full width. When the last
                                // cell closed a row, Col is 0 and nothing more is added.
                                if(Col != 0)
                                {
                                    mTRTemp.setWeightSum(Col);
                                    mTLSeatResvDataSelUseTime.addView(mTRTemp, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f));
                                }
                                L.d("TEST","Row : " + Row + " Col : " + Col);
                                // No item is preselected in table mode, so setUseTimeItem returns
                                // early and mSelectedItemData stays null until a tap; pressing
                                // Next before that shows the choose-a-time popup.
                                mArrUseTimeSelect = new Boolean[mArrSelectUseTime.size()];
                                for (int idx2 = 0; idx2 < mArrUseTimeSelect.length; idx2++) {
                                    mArrUseTimeSelect[idx2] = false;
                                }
                                setUseTimeItem();
                            }
                        }
                    } else {
                        // A successful call with an empty list gets the same no-plan popup and
                        // finish as a list that was emptied by filtering.
                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 요금제가 없습니다.\n해당 센터에 문의해주세요.");
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY);
                        startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY);
                        finish();
                    }
                }
            }
        });

        int lyear;
        int lmonth;
        int lday;
        // The start-calendar minimum is today; set(year, month, day) leaves the current time of
        // day in the Calendar, and only the year, month and day are read below.
        Date today = Calendar.getInstance().getTime();
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTime(today);
        lyear = minCalendar.get(Calendar.YEAR);
        lmonth = minCalendar.get(Calendar.MONTH);
        lday = minCalendar.get(Calendar.DAY_OF_MONTH);
        minCalendar.set(lyear,lmonth,lday);

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.setTime(today);
        lyear = maxCalendar.get(Calendar.YEAR);
        lmonth = maxCalendar.get(Calendar.MONTH);
        lday = maxCalendar.get(Calendar.DAY_OF_MONTH);
        // The maximum is the last day of the month two after this one. Day 31 is set leniently and
        // normalized first, then getActualMaximum reads the resulting month's length: from a
        // January date, March 31 stays March 31; from a November date the month index runs past
        // December into January of next year.
        maxCalendar.set(lyear,lmonth+2,31);
        int lastday = maxCalendar.getActualMaximum(maxCalendar.DAY_OF_MONTH);
        maxCalendar.set(Calendar.DATE,lastday);

        // Both ends start at now, so UseDate and the listeners have a non-null base date before
        // any item is chosen.
        mSelectedDate = today;
        mEndedDate = today;

        // Month values go straight from Calendar into CalendarDay.from, so both sides use the same
        // month numbering.
        mMCVDateSelectStart.state().edit()
                .setFirstDayOfWeek(Calendar.SUNDAY)
                .setMinimumDate(CalendarDay.from(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), minCalendar.get(Calendar.DATE)))
                .setMaximumDate(CalendarDay.from(maxCalendar.get(Calendar.YEAR),maxCalendar.get(Calendar.MONTH),maxCalendar.get(Calendar.DATE)))
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        mMCVDateSelectStart.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);
        // Today is selected and its month brought into view when the screen opens.
        mMCVDateSelectStart.setSelectedDate(mSelectedDate);
        mMCVDateSelectStart.setCurrentDate(mSelectedDate);
        // Sundays and Saturdays get colored numbers and today gets the circle background.
        mMCVDateSelectStart.addDecorators(
                new SundayDecorator(),new SaturdayDecorator(),new OneDayDecorator(),new BaseDayDecorator()
        );
        // Picking a start day rebuilds both dates for the selected item. date.getDate() is that
        // day at midnight, so each branch puts back an hour and minute, from the picker or from
        // Limit_time. The listener reads mSelectedItemData without a null check, so it relies on
        // an item having been selected first.
        mMCVDateSelectStart.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                mSelectedDate = date.getDate();
                L.d("TEST","OnDateSelected");
                // Period fee: the end is the last day of the span at 23:59. Example: day March 10
                // with seat_time "3" gives March 12 23:59, and the end calendar is moved to show
                // it. The start then takes the picker's time.
                if(mSelectedItemData.od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD))
                {
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(mSelectedDate);

                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);

                    calendar.add(Calendar.DATE, Integer.parseInt(mSelectedItemData.seat_time)-1);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);

                    mEndedDate = calendar.getTime();
                    mMCVDateSelectEnd.setSelectedDate(calendar);
                    mMCVDateSelectEnd.setCurrentDate(calendar);

                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTime(mSelectedDate);

                    // getCurrentHour and getCurrentMinute serve devices below API 23, getHour and
                    // getMinute the rest; both give the picker's value on a 24-hour scale.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        calendarStart.set(calendarStart.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                        calendarStart.set(calendarStart.MINUTE,mTPStartTime.getCurrentMinute());
                    } else {
                        calendarStart.set(calendarStart.HOUR_OF_DAY,mTPStartTime.getHour());
                        calendarStart.set(calendarStart.MINUTE,mTPStartTime.getMinute());
                    }

                    mSelectedDate = calendarStart.getTime();
                    // UseDate refreshes the info panel from the new start and end.
                    UseDate();
                    if(Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)) != null && !Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)).equals(""))
                    {
                        Calendar seattime = Calendar.getInstance();
                        seattime.setTime(mSelectedDate);
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getCurrentMinute());
                        } else {
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getMinute());
                        }
                        mSelectedDate = seattime.getTime();
                        UseDate();
                    }

                }else{
                    // Non-period fee with a Limit_time: the start is fixed to that time of day and
                    // the end is seat_time hours later. Example: "0900" with seat_time "4" on
                    // March 10 gives 09:00 to 13:00.
                    if(!Utils.isStringEmptyCheck(mSelectedItemData.Limit_time)){

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(mSelectedDate);

                        String limit_time = mSelectedItemData.Limit_time;
                        // Limit_time is read as "HHmm": the first two characters are hours and the
                        // next two minutes. Fewer than four characters make substring throw, and
                        // non-digits make parseInt throw.
                        int limit_hours = Integer.parseInt(limit_time.substring(0,2));
                        int limit_min = Integer.parseInt(limit_time.substring(2,4));
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                            calendar.set(calendar.HOUR_OF_DAY,limit_hours);
                            calendar.set(calendar.MINUTE,limit_min);
                        } else {
                            calendar.set(calendar.HOUR_OF_DAY,limit_hours);
                            calendar.set(calendar.MINUTE,limit_min);
                        }
                        mSelectedDate = calendar.getTime();
                        calendar.add(Calendar.HOUR_OF_DAY,Integer.parseInt(mSelectedItemData.seat_time));

                        mEndedDate = calendar.getTime();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                        L.i("Date","set startDate : " + sdf.format(mSelectedDate) + " endDate : "+sdf.format(mEndedDate));

                    }else{
                        // Without a Limit_time the start takes the picker's time and the end is
                        // seat_time hours later; 14:30 plus "2" is 16:30, and the add rolls over
                        // midnight when needed, so 23:00 plus "2" is 01:00 the next day.
                        Calendar calendarStart = Calendar.getInstance();
                        calendarStart.setTime(mSelectedDate);

                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                            calendarStart.set(calendarStart.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                            calendarStart.set(calendarStart.MINUTE,mTPStartTime.getCurrentMinute());
                        } else {
                            calendarStart.set(calendarStart.HOUR_OF_DAY,mTPStartTime.getHour());
                            calendarStart.set(calendarStart.MINUTE,mTPStartTime.getMinute());
                        }
                        mSelectedDate = calendarStart.getTime();
                        calendarStart.add(Calendar.HOUR_OF_DAY,Integer.parseInt(mSelectedItemData.seat_time));
                        mEndedDate = calendarStart.getTime();

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                        L.i("Date","set startDate : " + sdf.format(mSelectedDate) + " endDate : "+sdf.format(mEndedDate));

                    }
                }
            }
        });

    }

    /**
     * Returns a new object whose list is reordered; the input list is only read. Items without a
     * Limit_time come first, then items with one in their original order. Among the former,
     * time-type items are placed just ahead of the first period item, period and minute items keep
     * their arrival order, and items of the other type or of none of the four known types are not
     * copied. An empty input gives an empty list.
     */
    public CenterUseTimeDataObject sortArrSelectUseTimeItem(CenterUseTimeDataObject obj)
    {
        // The lists hold indices into obj.result_list: the first pass only classifies each index,
        // the second builds the output order from them.
        ArrayList<Integer> yLimitIdx = new ArrayList<>();
        ArrayList<Integer> nLimitIdx = new ArrayList<>();
        ArrayList<Integer> otherIdx = new ArrayList<>();
        ArrayList<Integer> y_CDPeriod = new ArrayList<>();
        ArrayList<Integer> y_CDTime = new ArrayList<>();
        ArrayList<Integer> y_CDmin = new ArrayList<>();
        ArrayList<Integer> n_CDPeriod = new ArrayList<>();
        ArrayList<Integer> n_CDTime = new ArrayList<>();
        ArrayList<Integer> n_CDmin = new ArrayList<>();
        CenterUseTimeDataObject temp = new CenterUseTimeDataObject();
        temp.result_list = new ArrayList<>();

        L.d("TEST","item size : " + obj.result_list.size());
        // Each index goes into exactly one of nLimitIdx and yLimitIdx and, when its fee type
        // matches one of the four constants, into one type list as well.
        for(int cnt = 0 ; cnt < obj.result_list.size() ; cnt++) {
            L.d("TEST","Limit_time : " + obj.result_list.get(cnt).Limit_time + " / feetpyecd : "+ obj.result_list.get(cnt).od_seat_fee_type_cd);
            // Utils.isStringEmptyCheck decides the group, so whatever it treats as empty counts as
            // having no Limit_time.
            if (Utils.isStringEmptyCheck(obj.result_list.get(cnt).Limit_time)) {
                nLimitIdx.add(cnt);
                if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD))
                {
                    n_CDPeriod.add(cnt);
                    L.d("TEST","n_CDPeri");
                }else if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME))
                {
                    n_CDTime.add(cnt);
                    L.d("TEST","n_CDTime");
                }else if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_OTHER))
                {
                    otherIdx.add(cnt);
                    L.d("TEST", "::"+ obj.result_list.get(cnt).od_seat_fee_type_cd);
                    L.d("TEST", "wait");
                }else if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_MIN))
                {
                    n_CDmin.add(cnt);
                    L.d("TEST", "::"+ obj.result_list.get(cnt).od_seat_fee_type_cd);
                    L.d("TEST","wait");
                }
            } else {
                yLimitIdx.add(cnt);
                if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD))
                {
                    y_CDPeriod.add(cnt);
                    L.d("TEST","y_CDPeri");
                }else if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME))
                {
                    y_CDTime.add(cnt);
                    L.d("TEST","y_CDTime");
                }else if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_OTHER))
                {
                    otherIdx.add(cnt);
                }else if(obj.result_list.get(cnt).od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_MIN))
                {
                    y_CDmin.add(cnt);
                }
            }
        }

        // midx marks where the first period item landed; each later time item is inserted there
        // and midx moves one on, so those time items end up just ahead of the periods in arrival
        // order. Trace: T1, P1, T2, P2, M1 gives T1, T2, P1, P2, M1.
        if(nLimitIdx.size() != 0)
        {
            int midx = -1;
            for(int idx = 0; idx < nLimitIdx.size(); idx++) {
                if (n_CDPeriod.contains(nLimitIdx.get(idx))) {
                    temp.result_list.add(obj.result_list.get(nLimitIdx.get(idx)));
                    if (midx == -1) {
                        midx = temp.result_list.size() - 1;
                    }
                } else if (n_CDTime.contains(nLimitIdx.get(idx))) {
                    if (midx != -1) {
                        L.d("TEST", " :: " + nLimitIdx.get(idx));
                        temp.result_list.add(midx, obj.result_list.get(nLimitIdx.get(idx)));
                        midx++;
                    } else {
                        temp.result_list.add(obj.result_list.get(nLimitIdx.get(idx)));
                    }
                } else if (otherIdx.contains(nLimitIdx.get(idx))) {
                    // Other-type items without a Limit_time are only logged and are not copied
                    // into the result.
                    L.d("TEST : ", "none");
                } else if (n_CDmin.contains(nLimitIdx.get(idx))) {
                    temp.result_list.add(obj.result_list.get(nLimitIdx.get(idx)));
                }
            }
        }
        L.d("TEST","Wait Sec");
        // Items with a Limit_time are appended after all the others in their original order,
        // whatever their fee type, including the other type.
        if(yLimitIdx.size() != 0){
            if(yLimitIdx.size() != 1) {
                for (int cnt = 0 ; cnt < yLimitIdx.size() ; cnt++) {
                    temp.result_list.add(obj.result_list.get(yLimitIdx.get(cnt)));
                }
            }else{
                L.d("TEST","limit time y 0 ind : "+ yLimitIdx.get(0));
                temp.result_list.add(obj.result_list.get(yLimitIdx.get(0)));
            }
        }
        return temp;
    }

    /**
     * Points the start-calendar title's top at the bottom of whichever item container is in use
     * and shows only that container. The constraint set is cloned from the live layout, so every
     * other constraint stays as it is, and the title's current top margin is reused so the spacing
     * does not change. It needs setContentView and the view lookups in onCreate to have run.
     */
    public void visibleGoneCheck()
    {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ((TextView)findViewById(R.id.TVSeatResvDateSelStartCalendarTitle)).getLayoutParams();
        constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // The margin is read before connect replaces the title's top constraint, so the new link
        // keeps the same gap.
        int margin = params.topMargin;
        if(scrollViewActive)
        {
            constraintSet.connect(R.id.TVSeatResvDateSelStartCalendarTitle,ConstraintSet.TOP, R.id.HSVSeatResvDateSelUseTime,ConstraintSet.BOTTOM,margin);
            constraintSet.applyTo(constraintLayout);
            mHSVSeatUseTime.setVisibility(View.VISIBLE);
            mLLUseTime.setVisibility(View.VISIBLE);
            mTLSeatResvDataSelUseTime.setVisibility(View.GONE);
        }
        else
        {
            constraintSet.connect(R.id.TVSeatResvDateSelStartCalendarTitle,ConstraintSet.TOP, R.id.TLSeatResvDataSelUseTime,ConstraintSet.BOTTOM,margin);
            constraintSet.applyTo(constraintLayout);
            mHSVSeatUseTime.setVisibility(View.GONE);
            mLLUseTime.setVisibility(View.GONE);
            mTLSeatResvDataSelUseTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on resultCode only and never reads requestCode, so each popup or following screen
     * signals its case through the result code it sets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Completion on a later screen is passed up with the same code and this screen closes, so
        // the screens that led here can close in turn.
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE)
        {
            setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
            finish();
        }
        else if(resultCode == Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME)
        {
            // The start-time error popups carry this code; when it comes back as the result, the
            // picker is reset to the current hour and minute on API 23 and up, using the same
            // zero-padded parsing as the now-checkbox.
            Date mTime = new Date();
            SimpleDateFormat mHours = new SimpleDateFormat("HH");
            SimpleDateFormat mMinute = new SimpleDateFormat("mm");
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){

            } else {
                mTPStartTime.setHour(Integer.parseInt(mHours.format(mTime)));
                mTPStartTime.setMinute(Integer.parseInt(mMinute.format(mTime)));
            }
        }
        else if(resultCode == Constants.ACTIVITY_RESULT_CODE_LIMIT_TIME_EXIST)
        {
            // Reached when the past-start confirmation popup returns this code. The booking goes
            // on with the current time as start and the stored end, which matches the actual use
            // window that popup listed.
            L.d("TEST","Limit time gogo");
            boolean limittimeExistState = true;
            boolean limitTimeExist = !Utils.isStringEmptyCheck(mSelectedItemData.Limit_time);
            if(limitTimeExist)
            {
                limittimeExistState = true;
            }else{
                limittimeExistState = false;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");

            Date todayDate = new Date();
            // The start sent on is now, not mSelectedDate; the end is mEndedDate as last computed.
            String startDate = sdf.format(todayDate);
            String endDate = sdf.format(mEndedDate);
            // This runs before onResume, which clears the fee that nextActivity stores, so the
            // next screen is opened once onResume has run.
            final boolean hasLimitTime = limittimeExistState;
            mainScroll.post(new Runnable() {
                @Override
                public void run() {
                    nextActivity(startDate, endDate, hasLimitTime);
                }
            });
        }

        else if(resultCode == Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY) {
            finish();
        }
    }

    /**
     * Starts SeatResvSelectActivity with the window and the selection details, then stores the
     * selected fee under the selfee preference. It reads mSelectedItemData, so every caller must
     * already have a selection.
     */
    private void nextActivity(String startDate, String endDate, boolean hasLimitTime)
    {
        Intent intent = new Intent(SeatResvDateSelectActivity.this, SeatResvSelectActivity.class);
        intent.putExtra(getString(R.string.key_center_uid), mCenterUid);
        intent.putExtra(getString(R.string.key_center_name), mCenterName);

        intent.putExtra(getString(R.string.key_start_time), startDate);
        intent.putExtra(getString(R.string.key_end_time), endDate);
        intent.putExtra(getString(R.string.res_intent_limit_exist), hasLimitTime);
        intent.putExtra(getString(R.string.res_intent_seat_type_cd), mSeatTypeCd);
        // The static end-time extra carries endDate only when the seat type equals the static seat
        // constant and is an empty string otherwise, so the next screen always finds the key.
        if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)) {
            intent.putExtra(getString(R.string.res_intent_static_end_time), endDate);
        }
        else
        {
            intent.putExtra(getString(R.string.res_intent_static_end_time), "");
        }
        // mSelectedUseTime is the raw seat_time text of the selected item, passed with its fee
        // type code so the next screen can read the duration.
        intent.putExtra(getString(R.string.key_select_time), mSelectedUseTime);
        intent.putExtra(getString(R.string.key_seat_fee_type_cd), mSelectedItemData.od_seat_fee_type_cd);
        intent.putExtra(getString(R.string.key_seat_type_uid), mSeatTypeUid);
        intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
        // Results from the next screen arrive in onActivityResult and are matched there by result
        // code.
        startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_BACK);

        ///getPreference에 저장.
        if(mSeatBuyTypeCd.equals("01"))
        {
            // Buy type "01" stores discount_fee when discount_rate is anything other than null, ""
            // or "0"; for example "10" stores discount_fee, while "0" or null stores seat_fee.
            // Every other buy type stores seat_fee.
            if(mSelectedItemData.discount_rate == null)
            {
                Utils.setPreferenceString(mContext, getString(R.string.selfee), mSelectedItemData.seat_fee);
            }
            else if(mSelectedItemData.discount_rate.equals("") || mSelectedItemData.discount_rate.equals("0"))
            {
                Utils.setPreferenceString(mContext, getString(R.string.selfee), mSelectedItemData.seat_fee);
            }
            else
            {
                Utils.setPreferenceString(mContext, getString(R.string.selfee), mSelectedItemData.discount_fee);
            }
        }
        else
        {
            Utils.setPreferenceString(mContext, getString(R.string.selfee), mSelectedItemData.seat_fee);
        }

    }
    /**
     * Clears every selection flag before a single one is set again; only valid after the API
     * callback has built mArrUseTimeSelect.
     */
    public void resetUseTimeFlag()
    {
        for(int idx = 0; idx < mArrUseTimeSelect.length; idx++)
        {
            mArrUseTimeSelect[idx] = false;
        }
    }

    /**
     * Applies the flag array to the views and reconfigures the screen for the selected item: it
     * sets mSelectedItemData and mSelectedUseTime, recomputes mSelectedDate and mEndedDate from
     * the item's seat_time and Limit_time and the picker, and shows or hides the start-time,
     * calendar, notice and info views. Some branches end by calling UseDate. With no flag set it
     * only turns every item off and returns.
     */
    public void setUseTimeItem()
    {
        // The Limit_time text is hidden first and shown again only by the Limit_time branch at the
        // end.
        mTVLimitTimeShow.setVisibility(View.GONE);
        int nSelectedIndex = -1;
        // Each view is switched on or off to match its flag; the last true index becomes the
        // selection.
        for(int idx = 0; idx < mArrUseTimeSelect.length; idx++)
        {
            if(mArrUseTimeSelect[idx]== true)
            {
                mArrSelectUseTime.get(idx).setOn();
                nSelectedIndex = idx;
            }
            else
            {
                mArrSelectUseTime.get(idx).setOff();
            }
        }
        // No selection leaves mSelectedItemData and both dates exactly as they were.
        if(nSelectedIndex <= -1)
        {
            L.d("TEST","");
            return;
        }
        mSelectedItemData = mArrSelectUseTime.get(nSelectedIndex).mItem;

        String od_seat_fee_type_cd = mSelectedItemData.od_seat_fee_type_cd;
        L.d("로그","type test : "+od_seat_fee_type_cd);
        L.d("로그","seat_fee : "+mSelectedItemData.seat_fee);
        L.d("로그","seat_fee_name : "+mSelectedItemData.seat_fee_name);
        // Period fee: seat_time counts days and the end is worked out on day boundaries; the
        // non-period branch further down adds seat_time as hours instead.
        if(od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD))
        {
            int useTime = Integer.parseInt(mSelectedItemData.seat_time);
            mSelectedUseTime = mSelectedItemData.seat_time;
            L.d("TEST?", "?? time : " + useTime + " && selected time " + mSelectedUseTime);
            // For the static seat type the start hour is kept: the picker, now-checkbox and info
            // panel are shown, the end calendar is set up but hidden, and UseDate runs at the end
            // so the panel shows the span.
            if(mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT))
            {
                if(mSelectedItemData.seat_time.equals("1")) {
                    // A non-empty staticSeatendTime preference adds a notice with that time:
                    // "HHmm" is shown as "HH:mm", so "0600" reads "06:00", and the text says that
                    // the span from the start to the first such time counts as one day.
                    if(Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime)) != null && !Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime)).equals("")) {
                        mCLStartTime.setVisibility(View.VISIBLE);
                        mTVStartTimeSubject.setVisibility(View.VISIBLE);

                        String temp = Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime));
                        // The first two characters become the hour and everything after them the
                        // minutes, with a colon between.
                        String tempStr = temp.substring(0, 2) + ":" + temp.substring(2, temp.length());
                        mStaticSeatNoti.setText("본 센터의 고정석 종료기준 시각은 "+tempStr+"입니다.\n시작시간부터 최초의 종료기준 시각까지를 1일로 계산합니다.");
                        mStaticSeatNoti.setVisibility(View.VISIBLE);
                        mNOWTIME.setVisibility(View.VISIBLE);
                        mDateSeleinfo.setVisibility(View.VISIBLE);

                        // The current start day gets the picker's hour and minute, so switching
                        // items keeps the chosen day and the chosen time.
                        Calendar seattime = Calendar.getInstance();
                        seattime.setTime(mSelectedDate);
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getCurrentMinute());
                        } else {
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getMinute());
                        }
                        mSelectedDate = seattime.getTime();
                    } else {
                        mCLStartTime.setVisibility(View.VISIBLE);
                        mTVStartTimeSubject.setVisibility(View.VISIBLE);
                        mNOWTIME.setVisibility(View.VISIBLE);
                        mDateSeleinfo.setVisibility(View.VISIBLE);

                        Calendar seattime = Calendar.getInstance();
                        seattime.setTime(mSelectedDate);
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getCurrentMinute());
                        } else {
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getMinute());
                        }
                        mSelectedDate = seattime.getTime();
                    }

                    mTVEndCalendarSubject.setVisibility(View.GONE);
                    mMCVDateSelectEnd.setVisibility(View.GONE);
                    int lyear;
                    int lmonth;
                    int lday;
                    Date today = Calendar.getInstance().getTime();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(today);
                    L.d("TEST","Current Time : "+today);
                    lyear = calendar.get(Calendar.YEAR);
                    lmonth = calendar.get(Calendar.MONTH);
                    lday = calendar.get(Calendar.DAY_OF_MONTH);
                    // End-calendar bounds: the minimum is the first of the current month; the
                    // maximum starts from the last day of the month twelve ahead, and two more are
                    // added to the month value handed to CalendarDay.from.
                    calendar.set(lyear,lmonth,1);

                    Calendar maxCalendar = Calendar.getInstance();
                    maxCalendar.setTime(today);
                    lyear = maxCalendar.get(Calendar.YEAR);
                    lmonth = maxCalendar.get(Calendar.MONTH);
                    lday = maxCalendar.get(Calendar.DAY_OF_MONTH);
                    maxCalendar.set(lyear,lmonth+12,31);
                    int lastday = maxCalendar.getActualMaximum(maxCalendar.DAY_OF_MONTH);
                    maxCalendar.set(Calendar.DATE,lastday);

                    mMCVDateSelectEnd.state().edit()
                            .setFirstDayOfWeek(Calendar.SUNDAY)
                            .setMinimumDate(CalendarDay.from(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE)))
                            .setMaximumDate(CalendarDay.from(maxCalendar.get(Calendar.YEAR),maxCalendar.get(Calendar.MONTH)+2,maxCalendar.get(Calendar.DATE)))
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit();
                    mMCVDateSelectEnd.addDecorators(
                            new SundayDecorator(),new SaturdayDecorator(),new OneDayDecorator(),new BaseDayDecorator()
                    );
                    mMCVDateSelectEnd.setOnDateChangedListener(new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                            mSelectedDate = date.getDate();
                        }
                    });
                    L.d("TEST","today month" + mSelectedDate);
                    // The end calendar only displays the computed end: its clicks are turned off
                    // and the block frame is made visible.
                    mMCVDateSelectEnd.setClickable(false);
                    mFLCalendarBlock.setVisibility(View.VISIBLE);
                    L.d("TEST","mSelectedDate check : " +mSelectedDate);
                    mMCVDateSelectStart.setSelectedDate(mSelectedDate);
                    mMCVDateSelectStart.setCurrentDate(mSelectedDate);

                    // The end is the start day at 00:00 plus seat_time minus one days, so with "1"
                    // it stays the start day. Hours and minutes are zeroed, so only the day part
                    // of mEndedDate counts in this branch.
                    Calendar tempCal = new GregorianCalendar();
                    tempCal.setTime(mSelectedDate);

                    tempCal.set(Calendar.HOUR_OF_DAY, 0);
                    tempCal.set(Calendar.MINUTE, 0);

                    tempCal.add(Calendar.DATE, Integer.parseInt(mSelectedItemData.seat_time)-1);
                    mEndedDate = tempCal.getTime();

                    L.d("TEST","End Date Checker : "+mEndedDate);

                    mMCVDateSelectEnd.setSelectedDate(tempCal);
                    mMCVDateSelectEnd.setCurrentDate(tempCal);

                    UseDate();
                }
                else
                {
                    // Longer static spans follow the same steps as the one-day case: notice when
                    // the reference time is set, start day plus picker time, end calendar
                    // configured but hidden.
                    if(Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime)) != null && !Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime)).equals("")) {
                        mCLStartTime.setVisibility(View.VISIBLE);
                        mTVStartTimeSubject.setVisibility(View.VISIBLE);

                        String temp = Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime));
                        String tempStr = temp.substring(0, 2) + ":" + temp.substring(2, temp.length());
                        mStaticSeatNoti.setText("본 센터의 고정석 종료기준 시각은 "+tempStr+"입니다.\n시작시간부터 최초의 종료기준 시각까지를 1일로 계산합니다.");
                        mStaticSeatNoti.setVisibility(View.VISIBLE);
                        mNOWTIME.setVisibility(View.VISIBLE);
                        mDateSeleinfo.setVisibility(View.VISIBLE);

                        mMCVDateSelectEnd.setVisibility(View.GONE);
                        mTVEndCalendarSubject.setVisibility(View.GONE);

                        Calendar seattime = Calendar.getInstance();
                        seattime.setTime(mSelectedDate);
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getCurrentMinute());
                        } else {
                            seattime.set(seattime.HOUR_OF_DAY,mTPStartTime.getHour());
                            seattime.set(seattime.MINUTE,mTPStartTime.getMinute());
                        }
                        mSelectedDate = seattime.getTime();

                    }else {
                        mCLStartTime.setVisibility(View.VISIBLE);
                        mTVStartTimeSubject.setVisibility(View.VISIBLE);

                        mMCVDateSelectEnd.setVisibility(View.GONE);
                        mTVEndCalendarSubject.setVisibility(View.GONE);
                        mNOWTIME.setVisibility(View.VISIBLE);
                        mDateSeleinfo.setVisibility(View.VISIBLE);

                        Calendar seattime = Calendar.getInstance();
                        seattime.setTime(mSelectedDate);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            seattime.set(seattime.HOUR_OF_DAY, mTPStartTime.getCurrentHour());
                            seattime.set(seattime.MINUTE, mTPStartTime.getCurrentMinute());
                        } else {
                            seattime.set(seattime.HOUR_OF_DAY, mTPStartTime.getHour());
                            seattime.set(seattime.MINUTE, mTPStartTime.getMinute());
                        }
                        mSelectedDate = seattime.getTime();
                    }
                    int lyear;
                    int lmonth;
                    int lday;
                    Date today = Calendar.getInstance().getTime();

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(today);

                    lyear = calendar.get(Calendar.YEAR);
                    lmonth = calendar.get(Calendar.MONTH);
                    lday = calendar.get(Calendar.DAY_OF_MONTH);
                    calendar.set(lyear,lmonth,1);

                    Calendar maxCalendar = Calendar.getInstance();
                    maxCalendar.setTime(today);
                    lyear = maxCalendar.get(Calendar.YEAR);
                    lmonth = maxCalendar.get(Calendar.MONTH);
                    lday = maxCalendar.get(Calendar.DAY_OF_MONTH);
                    maxCalendar.set(lyear,lmonth+12,31);
                    int lastday = maxCalendar.getActualMaximum(maxCalendar.DAY_OF_MONTH);
                    maxCalendar.set(Calendar.DATE,lastday);

                    mMCVDateSelectEnd.state().edit()
                            .setFirstDayOfWeek(Calendar.SUNDAY)
                            .setMinimumDate(CalendarDay.from(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE)))
                            .setMaximumDate(CalendarDay.from(maxCalendar.get(Calendar.YEAR),maxCalendar.get(Calendar.MONTH)+2,maxCalendar.get(Calendar.DATE)))
                            .setCalendarDisplayMode(CalendarMode.MONTHS)
                            .commit();
                    mMCVDateSelectEnd.addDecorators(
                            new SundayDecorator(),new SaturdayDecorator(),new OneDayDecorator(),new BaseDayDecorator()
                    );
                    mMCVDateSelectEnd.setOnDateChangedListener(new OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                            mSelectedDate = date.getDate();
                        }
                    });
                    mMCVDateSelectEnd.setClickable(false);
                    mFLCalendarBlock.setVisibility(View.VISIBLE);

                    mMCVDateSelectStart.setSelectedDate(mSelectedDate);
                    mMCVDateSelectStart.setCurrentDate(mSelectedDate);


                    Calendar tempCal = new GregorianCalendar();
                    tempCal.setTime(mSelectedDate);

                    tempCal.set(Calendar.HOUR_OF_DAY, 0);
                    tempCal.set(Calendar.MINUTE, 0);

                    // With seat_time "30" and a start of March 10 this gives April 8 at 00:00,
                    // since March 10 plus 29 days passes March 31 after 21 of them.
                    tempCal.add(Calendar.DATE, Integer.parseInt(mSelectedItemData.seat_time)-1);

                    mEndedDate = tempCal.getTime();
                    mMCVDateSelectEnd.setSelectedDate(tempCal);
                    mMCVDateSelectEnd.setCurrentDate(tempCal);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                    L.i("Date","setItem startDate : " + sdf.format(mSelectedDate) + " endDate : "+sdf.format(mEndedDate));

                    UseDate();
                }
            }
            else if(mSelectedItemData.seat_time.equals("1")){
                // Non-static one-day period: no start time is asked for, so the picker and end
                // calendar are hidden, and the end is the start day itself at 00:00 because
                // seat_time minus one is zero.
                mTVStartTimeSubject.setVisibility(View.GONE);
                mTVEndCalendarSubject.setVisibility(View.GONE);
                mCLStartTime.setVisibility(View.GONE);
                mMCVDateSelectEnd.setVisibility(View.GONE);
                int lyear;
                int lmonth;
                int lday;
                Date today = Calendar.getInstance().getTime();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(today);

                lyear = calendar.get(Calendar.YEAR);
                lmonth = calendar.get(Calendar.MONTH);
                lday = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(lyear,lmonth,1);

                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.setTime(today);

                lyear = maxCalendar.get(Calendar.YEAR);
                lmonth = maxCalendar.get(Calendar.MONTH);
                lday = maxCalendar.get(Calendar.DAY_OF_MONTH);
                maxCalendar.set(lyear,lmonth+12,31);
                int lastday = maxCalendar.getActualMaximum(maxCalendar.DAY_OF_MONTH);
                maxCalendar.set(Calendar.DATE,lastday);

                mMCVDateSelectEnd.state().edit()
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setMinimumDate(CalendarDay.from(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE)))
                        .setMaximumDate(CalendarDay.from(maxCalendar.get(Calendar.YEAR),maxCalendar.get(Calendar.MONTH)+2,maxCalendar.get(Calendar.DATE)))
                        .setCalendarDisplayMode(CalendarMode.MONTHS)
                        .commit();
                mMCVDateSelectEnd.addDecorators(
                        new SundayDecorator(),new SaturdayDecorator(),new OneDayDecorator(),new BaseDayDecorator()
                );
                mMCVDateSelectEnd.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                        mSelectedDate = date.getDate();
                    }
                });
                mMCVDateSelectEnd.setClickable(false);
                mFLCalendarBlock.setVisibility(View.VISIBLE);

                mMCVDateSelectStart.setSelectedDate(mSelectedDate);
                mMCVDateSelectStart.setCurrentDate(mSelectedDate);


                Calendar tempCal = new GregorianCalendar();
                tempCal.setTime(mSelectedDate);

                tempCal.set(Calendar.HOUR_OF_DAY, 0);
                tempCal.set(Calendar.MINUTE, 0);

                tempCal.add(Calendar.DATE, Integer.parseInt(mSelectedItemData.seat_time)-1);

                mEndedDate = tempCal.getTime();
                mMCVDateSelectEnd.setSelectedDate(tempCal);
                mMCVDateSelectEnd.setCurrentDate(tempCal);
            }

            else
            {
                // Non-static multi-day period: the end calendar is shown with its title so the
                // user sees the last day, while the start-time picker stays hidden. Its maximum
                // month gets three more added instead of two.
                mTVStartTimeSubject.setVisibility(View.GONE);
                mTVEndCalendarSubject.setVisibility(View.VISIBLE);
                mCLStartTime.setVisibility(View.GONE);
                mMCVDateSelectEnd.setVisibility(View.VISIBLE);
                int lyear;
                int lmonth;
                int lday;

                Date today = Calendar.getInstance().getTime();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(today);
                lyear = calendar.get(Calendar.YEAR);
                lmonth = calendar.get(Calendar.MONTH);
                lday = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(lyear,lmonth,1);

                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.setTime(today);

                lyear = maxCalendar.get(Calendar.YEAR);
                lmonth = maxCalendar.get(Calendar.MONTH);
                lday = maxCalendar.get(Calendar.DAY_OF_MONTH);
                maxCalendar.set(lyear,lmonth+12,31);
                int lastday = maxCalendar.getActualMaximum(maxCalendar.DAY_OF_MONTH);
                maxCalendar.set(Calendar.DATE,lastday);

                mMCVDateSelectEnd.state().edit()
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .setMinimumDate(CalendarDay.from(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE)))
                        .setMaximumDate(CalendarDay.from(maxCalendar.get(Calendar.YEAR),maxCalendar.get(Calendar.MONTH)+3,maxCalendar.get(Calendar.DATE)))
                        .setCalendarDisplayMode(CalendarMode.MONTHS)
                        .commit();
                mMCVDateSelectEnd.addDecorators(
                        new SundayDecorator(),new SaturdayDecorator(),new OneDayDecorator(),new BaseDayDecorator()
                );
                mMCVDateSelectEnd.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                        mSelectedDate = date.getDate();
                    }
                });
                mMCVDateSelectEnd.setClickable(false);
                mFLCalendarBlock.setVisibility(View.VISIBLE);

                mMCVDateSelectStart.setSelectedDate(mSelectedDate);
                mMCVDateSelectStart.setCurrentDate(mSelectedDate);

                Calendar tempCal = new GregorianCalendar();
                tempCal.setTime(mSelectedDate);

                tempCal.set(Calendar.HOUR_OF_DAY, 0);
                tempCal.set(Calendar.MINUTE, 0);

                // For seat_time "30" and a start of March 1 the end calendar shows March 30.
                tempCal.add(Calendar.DATE, Integer.parseInt(mSelectedItemData.seat_time)-1);

                mEndedDate = tempCal.getTime();
                mMCVDateSelectEnd.setSelectedDate(tempCal);
                mMCVDateSelectEnd.setCurrentDate(tempCal);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                L.i("Date","setItem startDate : " + sdf.format(mSelectedDate) + " endDate : "+sdf.format(mEndedDate));
            }
        }
        else
        {
            // Non-period fees store seat_time and add it to the start as hours.
            L.d("TEST : not 02", "mSelectedItemData.seat_time : " +mSelectedItemData.seat_time);
            L.d("TEST : not 02", "mSelectedItemData.seat_fee : " +mSelectedItemData.seat_fee);
            mSelectedUseTime = mSelectedItemData.seat_time;

            // With a Limit_time the start is forced to that time of day on the chosen date, and
            // the picker and calendars are hidden because the user cannot move it.
            if(!Utils.isStringEmptyCheck(mSelectedItemData.Limit_time))
            {
                L.d("TEST","Limit_time exist");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mSelectedDate);

                String limit_time = mSelectedItemData.Limit_time;
                L.d("TEST","time instance "+mSelectedDate +" // "+limit_time );
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    calendar.set(calendar.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                    calendar.set(calendar.MINUTE,mTPStartTime.getCurrentMinute());
                } else {
                    calendar.set(calendar.HOUR_OF_DAY,mTPStartTime.getHour());
                    calendar.set(calendar.MINUTE,mTPStartTime.getMinute());
                }

                // The chosen day as yyyyMMdd plus the four-digit Limit_time is parsed as one
                // timestamp, so "20240310" plus "0900" gives March 10 at 09:00. If parsing fails,
                // the catch sets hour and minute from the first two and next two characters
                // instead.
                try {
                    SimpleDateFormat toDate = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMddHHmm");
                    String temp = toDate.format(mSelectedDate);
                    temp = temp + limit_time;
                    Date to = transFormat.parse(temp);
                    L.d("TEST", "test Date : " + to);
                    calendar.setTime(to);
                } catch (ParseException e) {
                    L.d("TEST","exception " + e);
                    int limit_hours = Integer.parseInt(limit_time.substring(0,2));
                    int limit_min = Integer.parseInt(limit_time.substring(2,4));
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        calendar.set(calendar.HOUR_OF_DAY,limit_hours);
                        calendar.set(calendar.MINUTE,limit_min);
                    } else {
                        calendar.set(calendar.HOUR_OF_DAY,limit_hours);
                        calendar.set(calendar.MINUTE,limit_min);
                    }
                }

                mSelectedDate = calendar.getTime();
                // The end is seat_time hours after the forced start; "0900" with "3" makes the
                // label read 09:00 to 12:00.
                calendar.add(Calendar.HOUR_OF_DAY,Integer.parseInt(mSelectedItemData.seat_time));

                mEndedDate = calendar.getTime();
                L.d("TEST","Start Time : " + mSelectedDate + " && " + mEndedDate);

                mTVStartTimeSubject.setVisibility(View.GONE);
                mTVEndCalendarSubject.setVisibility(View.GONE);
                mCLStartTime.setVisibility(View.GONE);
                mMCVDateSelectEnd.setVisibility(View.GONE);
                mFLCalendarBlock.setVisibility(View.GONE);
                // The label shows hours and minutes only, so a span that crosses midnight shows an
                // end hour smaller than the start hour.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                String limitString = "이용시간 : " + sdf.format(mSelectedDate) + "시 ~ " + sdf.format(mEndedDate) + "시";
                mTVLimitTimeShow.setText(limitString);
                mTVLimitTimeShow.setVisibility(View.VISIBLE);

            }else{
                // Without a Limit_time the user sets the start with the picker, so it is shown,
                // and the end is seat_time hours after the chosen time.
                L.d("TEST","Limit_time not exist");
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTime(mSelectedDate);

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    calendarStart.set(calendarStart.HOUR_OF_DAY,mTPStartTime.getCurrentHour());
                    calendarStart.set(calendarStart.MINUTE,mTPStartTime.getCurrentMinute());
                } else {
                    calendarStart.set(calendarStart.HOUR_OF_DAY,mTPStartTime.getHour());
                    calendarStart.set(calendarStart.MINUTE,mTPStartTime.getMinute());
                }
                mSelectedDate = calendarStart.getTime();
                calendarStart.add(Calendar.HOUR_OF_DAY,Integer.parseInt(mSelectedItemData.seat_time));
                mEndedDate = calendarStart.getTime();

                mTVStartTimeSubject.setVisibility(View.VISIBLE);
                mTVEndCalendarSubject.setVisibility(View.GONE);
                mCLStartTime.setVisibility(View.VISIBLE);
                mMCVDateSelectEnd.setVisibility(View.GONE);
                mFLCalendarBlock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back clears the stored fee before closing, the same as the back arrow and the cancel
        // button.
        Utils.setPreferenceString(mContext, getString(R.string.selfee), null);
        L.d("미취","미취");
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The stored fee is cleared each time this screen comes to the front, which includes
        // returning from the next screen or from any popup.
        Utils.setPreferenceString(mContext, getString(R.string.selfee), null);
        L.d("로그로그","onresume실행!");
    }

    /**
     * One listener serves the back arrow, the two bottom buttons and every item view; item views
     * are recognised only by falling through to the final branch, which reads their tag.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.IBtnSeatResvDateSelBack)
            {
                Utils.setPreferenceString(SeatResvDateSelectActivity.this, getString(R.string.selfee), null);
                L.d("미취","미취");
                finish();
            }
            else if(v.getId() == R.id.BtnSeatResvDateSelBottomCancel)
            {
                Utils.setPreferenceString(SeatResvDateSelectActivity.this, getString(R.string.selfee), null);
                finish();
            }
            else if(v.getId() == R.id.BtnSeatResvDateSelBottomNext)
            {
                if(mSelectedItemData != null)
                {
                    // Start and end are formatted as yyyyMMddHHmm and the start day as yyyyMMdd.
                    // Both are compared with the current time through Utils; a result of zero or
                    // more takes the proceed path and a negative one the past-start path.
                    boolean limitTimeExist = !Utils.isStringEmptyCheck(mSelectedItemData.Limit_time);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                    SimpleDateFormat sdfDay = new SimpleDateFormat("yyyyMMdd");
                    String startDate = sdf.format(mSelectedDate);
                    String endDate = sdf.format(mEndedDate);
                    String startDay = sdfDay.format(mSelectedDate);
                    L.i("TESTDate","startDate : " + startDate + " endDate : " + endDate);
                    String feeType = mSelectedItemData.od_seat_fee_type_cd;
                    L.d("TEST Type : ", "TYpe: " + feeType);
                    int dayCompare = Utils.compareTimeWithCurrentTime(startDay, getString(R.string.res_common_date_short_format));
                    int timeCompare = Utils.compareTimeWithCurrentTime(startDate, getString(R.string.res_common_date_format));
                    L.d("TEST","compare value checker : " + dayCompare + " && " + timeCompare);
                    // A start day before today goes straight to the start-time error popup,
                    // whatever the fee type.
                    if(dayCompare >= 0)
                    {
                        // Time fee: a start now or later proceeds at once. A past start with a
                        // Limit_time is still allowed while the end is after now, after a
                        // confirmation popup that lists the booked window, the actual window from
                        // now and a note that payment follows the booked time; an end already
                        // reached is refused. A past start without a Limit_time gets the
                        // start-time error popup.
                        if(feeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME))
                        {
                            if(timeCompare >= 0)
                            {
                                L.d("TEST","TIME : now or future");
                                nextActivity(startDate, endDate, limitTimeExist);
                            }
                            else
                            {
                                L.d("TEST","TIME : PAST " + mSeatTypeCd + " + Check? + " + limitTimeExist);
                                if(limitTimeExist)
                                {
                                    L.d("TEST","STATIC SEAT CALL>");
                                    // Only a strictly positive result passes here, so an end
                                    // comparing equal to now gets the same refusal popup as an end
                                    // in the past.
                                    if(Utils.compareTimeWithCurrentTime(endDate, getString(R.string.res_common_date_format)) > 0)
                                    {
                                        SimpleDateFormat showFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                        intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "해당 좌석의 시작 시간이 현재 시간보다 과거입니다. 이용하시겠습니까?\n좌석 이용 시간 : " + showFormat.format(mSelectedDate) + "\n~ " + showFormat.format(mEndedDate) + "\n실제 이용 시간 : " + showFormat.format(new Date()) + "\n~ " + showFormat.format(mEndedDate) + "\n결제는 원래 시간기준으로 이루어집니다.\n이 점 참고하시기 바랍니다.");
                                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                                        // The code goes in as the popup's request code and as an
                                        // extra; onActivityResult continues the booking when that
                                        // value arrives as the result code.
                                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "종료 시간이 현재 시간보다 과거입니다.\n선택할 수 없습니다.");
                                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                                    }
                                }
                                else
                                {
                                    Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                    intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_start_time_error));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                }
                            }
                        }
                        else if(feeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD))
                        {
                            // Period fee with a staticSeatendTime preference: the end sent on is
                            // mEndedDate as last computed, and the past-start handling matches the
                            // time fee.
                            if(Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime)) != null && !Utils.getPreferenceString(mContext, getString(R.string.staticSeatendTime)).equals(""))
                            {
                                if(timeCompare >= 0)
                                {
                                    L.d("TEST","TIME : now or future");
                                    // first press scrolls down to show the period, second press proceeds
                                    if(!chcklist)
                                    {
                                        mainScroll.fullScroll(View.FOCUS_DOWN);
                                        chcklist = true;
                                        Toast.makeText(SeatResvDateSelectActivity.this, "원하는 이용시간이 맞는지 확인후 다음을 눌러주세요.", Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        nextActivity(startDate, endDate, limitTimeExist);
                                        chcklist = false;
                                    }
                                }
                                else
                                {
                                    L.d("TEST","TIME : PAST " + mSeatTypeCd + " + Check? + " + limitTimeExist);
                                    if(limitTimeExist)
                                    {
                                        L.d("TEST","STATIC SEAT CALL>");
                                        if(Utils.compareTimeWithCurrentTime(endDate, getString(R.string.res_common_date_format)) > 0)
                                        {
                                            SimpleDateFormat showFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                                            Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                            intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                            intent.putExtra(getString(R.string.res_intent_common_popup_content), "해당 좌석의 시작 시간이 현재 시간보다 과거입니다. 이용하시겠습니까?\n좌석 이용 시간 : " + showFormat.format(mSelectedDate) + "\n~ " + showFormat.format(mEndedDate) + "\n실제 이용 시간 : " + showFormat.format(new Date()) + "\n~ " + showFormat.format(mEndedDate) + "\n결제는 원래 시간기준으로 이루어집니다.\n이 점 참고하시기 바랍니다.");
                                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                                            intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                        }
                                        else
                                        {
                                            Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                            intent.putExtra(getString(R.string.res_intent_common_popup_content), "종료 시간이 현재 시간보다 과거입니다.\n선택할 수 없습니다.");
                                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                                        }
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                        intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_start_time_error));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                    }
                                }
                            }
                            else if(timeCompare >= 0)
                            {
                                // Period fee without that preference: the same two-press rule, and
                                // on the second press the end is recomputed from the start being
                                // sent.
                                L.d("TEST","TIME : now or future");
                                if(!chcklist)
                                {
                                    mainScroll.fullScroll(View.FOCUS_DOWN);
                                    chcklist = true;
                                    Toast.makeText(SeatResvDateSelectActivity.this, "원하는 이용시간이 맞는지 확인후 다음을 눌러주세요.", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // The start text is parsed back and seat_time times 24 hours
                                    // added, so 202403101400 with "7" gives 202403171400.
                                    Date startTime = null;
                                    SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMddHHmm");
                                    try {
                                        startTime = parseFormat.parse(startDate);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    Calendar endCal = Calendar.getInstance();
                                    endCal.setTime(startTime);
                                    endCal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(mSelectedUseTime) * 24);
                                    String periodEndDate = parseFormat.format(endCal.getTime());
                                    nextActivity(startDate, periodEndDate, limitTimeExist);
                                    chcklist = false;
                                }
                            }
                            else
                            {
                                L.d("TEST","TIME : PAST " + mSeatTypeCd + " + Check? + " + limitTimeExist);
                                if(limitTimeExist)
                                {
                                    L.d("TEST","STATIC SEAT CALL>");
                                    if(Utils.compareTimeWithCurrentTime(endDate, getString(R.string.res_common_date_format)) > 0)
                                    {
                                        SimpleDateFormat showFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                        intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "해당 좌석의 시작 시간이 현재 시간보다 과거입니다. 이용하시겠습니까?\n좌석 이용 시간 : " + showFormat.format(mSelectedDate) + "\n~ " + showFormat.format(mEndedDate) + "\n실제 이용 시간 : " + showFormat.format(new Date()) + "\n~ " + showFormat.format(mEndedDate) + "\n결제는 원래 시간기준으로 이루어집니다.\n이 점 참고하시기 바랍니다.");
                                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "종료 시간이 현재 시간보다 과거입니다.\n선택할 수 없습니다.");
                                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                                    }
                                }
                                else
                                {
                                    Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                    intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_start_time_error));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                }
                            }
                        }
                        else if(feeType.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_MIN))
                        {
                            // Minute fee follows the same rules as the time fee.
                            if(timeCompare >= 0)
                            {
                                L.d("TEST","TIME : now or future");
                                nextActivity(startDate, endDate, limitTimeExist);
                            }
                            else
                            {
                                L.d("TEST","TIME : PAST " + mSeatTypeCd + " + Check? + " + limitTimeExist);
                                if(limitTimeExist)
                                {
                                    L.d("TEST","STATIC SEAT CALL>");
                                    if(Utils.compareTimeWithCurrentTime(endDate, getString(R.string.res_common_date_format)) > 0)
                                    {
                                        SimpleDateFormat showFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                        intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "해당 좌석의 시작 시간이 현재 시간보다 과거입니다. 이용하시겠습니까?\n좌석 이용 시간 : " + showFormat.format(mSelectedDate) + "\n~ " + showFormat.format(mEndedDate) + "\n실제 이용 시간 : " + showFormat.format(new Date()) + "\n~ " + showFormat.format(mEndedDate) + "\n결제는 원래 시간기준으로 이루어집니다.\n이 점 참고하시기 바랍니다.");
                                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST);
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "종료 시간이 현재 시간보다 과거입니다.\n선택할 수 없습니다.");
                                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                                    }
                                }
                                else
                                {
                                    Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                                    intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_start_time_error));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                                }
                            }
                        }
                        else
                        {
                            // Any other fee type only logs; no popup opens and nothing proceeds.
                            L.d("TEST","Error");
                        }
                    }
                    else
                    {
                        L.d("TEST","time pay, past time.");
                        Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_start_time_error));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME);
                    }
                }
                else
                {
                    // Next without a selected item opens a popup asking the user to choose a use
                    // time.
                    L.d("TEST","Choose Using time");
                    Intent intent = new Intent(SeatResvDateSelectActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_using_time_error));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                }
            }
            else
            {
                // a use-time item was tapped; its tag holds its index
                resetUseTimeFlag();
                int selectedIdx = Integer.parseInt((String) v.getTag());
                // All flags were cleared just before, so exactly one is true when setUseTimeItem
                // reads them.
                mArrUseTimeSelect[selectedIdx] = true;
                setUseTimeItem();
            }
        }
    };

    /**
     * Moving the picker keeps the start day, sets its hour and minute, and puts the end seat_time
     * hours later, so 09:15 with "2" gives 11:15, then refreshes the panel. It reads
     * mSelectedItemData, so it relies on an item already being selected.
     */
    TimePicker.OnTimeChangedListener onTimeChangedListener = new TimePicker.OnTimeChangedListener() {
        @Override
        public void onTimeChanged(TimePicker mSelectedtimepicker, int hour, int min) {
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(mSelectedDate);

            calendarStart.set(calendarStart.HOUR_OF_DAY,hour);
            calendarStart.set(calendarStart.MINUTE,min);
            mSelectedDate = calendarStart.getTime();
            L.d("TEST","mSelectedDate : " +mSelectedDate);
            calendarStart.add(Calendar.HOUR_OF_DAY,Integer.parseInt(mSelectedItemData.seat_time));
            mEndedDate = calendarStart.getTime();

            UseDate();
        }
    };
    /**
     * Marks one day, today by default, with the circle drawable; setDate moves the mark.
     * shouldDecorate compares CalendarDay values, so only the date counts and the time of day
     * plays no part.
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
            view.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.drawable_circle_cur_date));
        }

        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

    /**
     * Colors Sunday numbers. One Calendar is reused per decorator instance: each day is copied
     * into it only to read DAY_OF_WEEK.
     */
    public class SundayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        public SundayDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekDay == Calendar.SUNDAY) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#fa202a")));
        }
    }
    /**
     * Works like SundayDecorator for Saturdays, with its own color.
     */
    public class SaturdayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        public SaturdayDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekDay == Calendar.SATURDAY) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.parseColor("#0187cc")));
        }
    }
    public class BaseDayDecorator implements DayViewDecorator {

        private final Calendar calendar = Calendar.getInstance();

        public BaseDayDecorator() {
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(calendar);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekDay != Calendar.SATURDAY && weekDay != Calendar.SUNDAY) {
                return true;
            } else {
                return true;
            }
        }

        @Override
        public void decorate(DayViewFacade view) {
        }
    }

    /**
     * True only when the first timestamp is strictly later than the second; equal or earlier gives
     * false. Both must match yyyyMMddHHmm, or ParseException reaches the caller. Example:
     * ("202403100600", "202403100500") is true, and the same pair swapped or two equal values give
     * false.
     */
    public boolean isAfter(String start, String end) throws ParseException {
        boolean later = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
        Date e_date = dateFormat.parse(start);
        Date c_date = dateFormat.parse(end);
        if (e_date.after(c_date)) {
            System.out.println("e 는 c의 이후");
            later = true;
        }
        if (e_date.before(c_date)) {
            System.out.println("e 는 c의 이전");
            later = false;
        }
        if (e_date.equals(c_date)) {
            System.out.println("e 와 c 같음");
            later = false;
        }
        return later;
    }

    /**
     * Writes the start-to-end text and the span into the info panel from mSelectedDate and
     * mEndedDate. For seat type "05" the shown end is recomputed from the staticSeatendTime
     * preference or from seat_time days instead of being taken from mEndedDate, and the span is
     * then measured to that shown end.
     */
    public void UseDate(){
        // The start text is parsed with yyyyMMddHHmm further down, so this relies on DatetoString
        // producing that layout.
        String startDate = Utils.DatetoString(mSelectedDate);
        String endDate = Utils.DatetoString(mEndedDate);
        String startDateText = Utils.changeDateFormat(startDate,getString(R.string.res_common_date_format),"yyyy년  MM월 dd일 HH시 mm분");
        String endDateText;
        if(mSeatTypeCd.equals("05"))
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
            endDateText = null;

            // With a reference time "HHmm", the end is first set to that time on the start day;
            // the first two characters give the hour and the rest the minutes.
            if(Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)) != null && !Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime)).equals("")) {
                String temp = Utils.getPreferenceString(mContext,getString(R.string.staticSeatendTime));
                Date seattime;
                try {
                    seattime = sdf.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    seattime = null;
                }
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(seattime);
                endCalendar.set(endCalendar.HOUR_OF_DAY, Integer.parseInt(temp.substring(0, 2)));
                endCalendar.set(endCalendar.MINUTE, Integer.parseInt(temp.substring(2)));
                String tempStr = sdf.format(endCalendar.getTime());

                try {
                    // isAfter is true only when the end-reference time on the start day is
                    // strictly after the start. In that case the start day counts as day 1.
                    // Otherwise the first reference time falls on the next day. Example: reference
                    // "0600", 3 days. A 05:00 start ends at 06:00 on day 3. A 14:00 start, or one
                    // at exactly 06:00, ends at 06:00 on day 4.
                    if(isAfter(tempStr,startDate)) {
                        endCalendar.add(Calendar.DATE,Integer.parseInt(mSelectedUseTime)-1);
                        endDateText = Utils.changeDateFormat(sdf.format(endCalendar.getTime()),getString(R.string.res_common_date_format),"yyyy년 MM월 dd일 HH시 mm분");
                    }
                    else
                    {
                        endCalendar.add(Calendar.DATE, 1);
                        endCalendar.add(Calendar.DATE, Integer.parseInt(mSelectedUseTime) - 1);
                        endDateText = Utils.changeDateFormat(sdf.format(endCalendar.getTime()), getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }else{
                Date betweenTime = null;
                try {
                    betweenTime = sdf.parse(startDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar tempCal = Calendar.getInstance();
                tempCal.setTime(betweenTime);
                // Without a reference time the period runs a full 24 hours per day from the start.
                // Example: 7 days from 14:00 ends at 14:00 seven days later. The Next handler
                // sends the same end, so what is shown matches what is passed on.
                tempCal.add(Calendar.HOUR_OF_DAY,Integer.parseInt(mSelectedUseTime)*24);
                endDateText = Utils.changeDateFormat(sdf.format(tempCal.getTime()),getString(R.string.res_common_date_format),"yyyy년 MM월 dd일 HH시 mm분");
            }
        }
        else {
            // Other seat types show mEndedDate as it is.
            endDateText = Utils.changeDateFormat(endDate, getString(R.string.res_common_date_format), "yyyy년 MM월 dd일 HH시 mm분");
        }
        mInfoTime.setText(startDateText + " ~ " + endDateText);
        // The end text is turned back into yyyyMMddHHmm with the same single-space pattern used to
        // build it, so the two patterns must stay identical; the span is then computed between the
        // start and the shown end and written under the times.
        String range = Utils.calDateBetweenAandBandTIME(startDate, Utils.changeDateFormat(endDateText, "yyyy년 MM월 dd일 HH시 mm분", "yyyyMMddHHmm"), "yyyyMMddHHmm");
        mInfoNameTitle.setText(range);

    }
}
