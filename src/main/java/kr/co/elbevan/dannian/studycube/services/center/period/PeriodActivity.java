/*
 * Lets the user choose a period pass (a package of days) for a center, either as a new purchase or
 * as an extension of an existing one. On creation it asks the server for the buy condition. Its
 * isOver value sets the static Extent flag, the base date and the remaining-day count. A second
 * call then loads the center's fee rows, filtered by status codes, into the adapter. Tapping a row
 * records mSelectData and previews the total days. The buy button turns the selection into a date
 * range and asks for confirmation in CommonTextPopup. A confirming result runs periodPayingAct,
 * which hands dates, fees and identifiers to PeriodPayingActivity.
 */
package kr.co.elbevan.dannian.studycube.services.center.period;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodUseConditionDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class PeriodActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate so the nested API callbacks can pass a Context to
     * ConnectionService.
     */
    Context mContext;

    /**
     * Fee rows that passed the status filter. onCreate replaces this instance before it builds the
     * adapter, so the activity and the adapter share one list, and each fee callback appends to
     * it.
     */
    ArrayList<PeriodInfoDataObject.PeriodInfoItemDataObject> mArrData  = new ArrayList<>();
    PeriodSelectListAdapter mListAdapter;
    /**
     * Row last tapped in the list. It stays null until the list has loaded and a row is clicked;
     * while it is null, both buy paths show the select-a-period popup instead of computing dates.
     */
    PeriodInfoDataObject.PeriodInfoItemDataObject mSelectData = null;
    RecyclerView mRVContent;

    /**
     * Static, so all instances share it and it keeps its last value after the screen closes. "N"
     * marks a new purchase; any other value is the od_dayly_uid of the existing pass being
     * extended. The condition callback sets it, and the buy button and periodPayingAct branch on
     * it.
     */
    static String Extent ="N";

    ImageButton mIBtnPeriodBack;

    /**
     * The before label shows days left on the current pass; the after label shows that count plus
     * the chosen package's days.
     */
    TextView mTVPeriodResultBefore;
    TextView mTVPeriodResultAfter;

    /**
     * End and start of the existing pass, taken from the condition response and set only on the
     * extension path. The end is in yyyyMMddHHmm form and gets "00" seconds appended before it is
     * parsed as yyyyMMddHHmmss.
     */
    String mPassEndDate;
    String mPassStartDate;

    Button mBtnBottomBack;
    Button mBtnBottomBuying;

    /**
     * Server timestamp from the condition response, parsed as yyyyMMddHHmmss by the buy button and
     * by periodPayingAct. It is empty until the callback arrives.
     */
    String mCurrentDate = "";

    /**
     * One flag per list row. It is rebuilt as all false when the list loads, and itemClick updates
     * it so only the tapped row is true.
     */
    Boolean[] mArrState = null;

    String mCenterUid = "";
    /**
     * Days left on the current pass, as a decimal string: "0" for a new purchase, the computed
     * difference for an extension. itemClick parses it with Integer.parseInt.
     */
    String mStrRemainTime = "0";
    String mSelectedTime = "";

    /**
     * Handles the header back button, the bottom back button and the buy button. The two back
     * buttons only close the screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if ( view.getId() == R.id.IBtnPeriodBack ) {

                finish();

            }
            else if ( view.getId() == R.id.BtnPeriodBottomBack ) {

                finish();

            }
            else if ( view.getId() == R.id.BtnPeriodBottomBuying )
            {

                // Buying needs a tapped row. Otherwise the else branch asks the user to choose a
                // period first.
                if ( mSelectData != null )
                {

                    // Specific Buy Selected
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    Calendar endCal = Calendar.getInstance();

                    // mCurrentDate is parsed before the Extent branch, so both branches need it in
                    // yyyyMMddHHmmss form. A ParseException from either parse jumps to the error
                    // popup.
                    try
                    {
                        L.d("TEST", "mCurrent : " + mCurrentDate);

                        // format parse를 통해 endCal 에 현재날짜를 넣어준다.
                        Date date = dateFormat.parse(mCurrentDate);

                        // endCal 로 날짜 계산
                        endCal.setTime(date);

                        // date 를 int 형식으로 더한 다음 다시 계산한다.
                        endCal.add(Calendar.DATE, Integer.parseInt(mSelectData.seat_time) + 0);

                        // 계산된 날짜를 원하는 포멧형식으로 다시 변환
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                        // Example: with seat_time "30", the end is the timestamp's day plus 30
                        // calendar days, and Calendar.add rolls over month and year ends. Only the
                        // date part is formatted; the message appends a fixed 00:00. seat_time
                        // must hold a decimal integer for Integer.parseInt.
                        String endDate = sdf.format(new Date(endCal.getTimeInMillis()));
                        String startDate = sdf.format(date);

                        // New purchase: the preview range runs from the server timestamp's day to
                        // that day plus seat_time.
                        if ( Extent.equals("N") )
                        {

                            // The popup uses PERIOD_BUY_AGREE both as its request code and as an
                            // extra. When a result code with that value comes back,
                            // onActivityResult runs periodPayingAct.
                            String messageString = getString(R.string.res_string_period_display_text01) + " ~ " + endDate +  " 00:00 (" + mSelectData.seat_time + getString(R.string.res_string_period_display_text02);
                            Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                            // Common popup extras: a title, the message text, the n value for the
                            // html flag, whether to show a cancel button, and the request code
                            // repeated as an extra.
                            i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                            i.putExtra(getString(R.string.res_intent_common_popup_content), messageString);
                            i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                            i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                            i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE);
                            startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE);

                        }

                        else {

                            // Extension: the preview end is the existing pass end plus seat_time
                            // days, rather than the server timestamp plus seat_time. For example,
                            // a 30-day package moves the old end forward by 30.
                            SimpleDateFormat dateFormat02 = new SimpleDateFormat("yyyyMMddHHmmss");
                            Calendar extendedEndCal = Calendar.getInstance();

                            // format parse를 통해 extendedEndCal 에 기존 종료일을 넣어준다.
                            Date date02 = dateFormat02.parse(mPassEndDate+ "00");

                            // extendedEndCal 로 날짜 계산
                            extendedEndCal.setTime(date02);

                            // date 를 int 형식으로 더한 다음 다시 계산한다.
                            extendedEndCal.add(Calendar.DATE, Integer.parseInt(mSelectData.seat_time));

                            // 계산된 날짜를 원하는 포멧형식으로 다시 변환
                            SimpleDateFormat sdf02 = new SimpleDateFormat("yyyy.MM.dd");
                            String endDate02 = sdf02.format(new Date(extendedEndCal.getTimeInMillis()));

                            String messageString = getString(R.string.res_string_period_display_text03) + "\n ~ "+ endDate02 + " 00:00 (" + mSelectData.seat_time + getString(R.string.res_string_period_display_text02);

                            Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                            i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                            i.putExtra(getString(R.string.res_intent_common_popup_content), messageString);
                            i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                            i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                            i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE);
                            startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE);

                        }

                    } catch (
                            ParseException e1)

                    {
                        // Only ParseException is caught here. A date that fails to parse shows a
                        // generic error popup without a cancel button.
                        e1.printStackTrace();
                        L.v("Exception", e1.getLocalizedMessage());


                        Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                        i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                        i.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_exception_error));
                        i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                        i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                        startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);

                    }

                }
                else {

                    // No row has been tapped yet.
                    L.d("TEST", " Not Paying Check");

                    Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                    i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                    i.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_period_paying_buy_period_select));
                    i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                    i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                    startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);

                }
            }
        }
    };

    /**
     * The adapter calls this with the position the row was bound at. It clears every flag, marks
     * the tapped row and stores its index in the adapter so onBindViewHolder draws the selection
     * icon. It then redraws all rows.
     */
    PeriodSelectListAdapter.PeriodSelItemClick itemClick = new PeriodSelectListAdapter.PeriodSelItemClick() {
        @Override
        public void onClick(View view, int mSelectedIndex) {

            for ( int i = 0; i < mArrData.size(); i++ )
                mArrState[i] = false;

            mArrState[mSelectedIndex] = true;
            mListAdapter.mSelectedIndex = mSelectedIndex;
            mListAdapter.notifyDataSetChanged();

            PeriodInfoDataObject.PeriodInfoItemDataObject select = mArrData.get(mSelectedIndex);

            mSelectedTime = select.seat_time;
            // Both strings must be decimal integers. The sum is computed before "일" is appended
            // because + evaluates left to right: remaining 5 and seat_time 30 give 35 and display
            // as 35일, not 530일.
            int iBefore = Integer.parseInt(mStrRemainTime);
            int iAfter = Integer.parseInt(mSelectedTime);

            mTVPeriodResultAfter.setText(iBefore+iAfter+"일");

            // Stored after the labels are updated, so the buy button and periodPayingAct read this
            // row from then on.
            mSelectData = select;


        }
    };

    /**
     * Runs after the user confirms the purchase popup. It recomputes the start and end dates for
     * the selected row, picks the charged and original fees, and launches PeriodPayingActivity
     * with them. With no selection it shows the select-period popup instead.
     */
    public void periodPayingAct() {

        if ( mSelectData != null )
        {

            // Specific Buy Selected
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Calendar endCal = Calendar.getInstance();
            Calendar startCal = Calendar.getInstance();
            String startDate01 = "";

            String endDate01 = "";
            try
            {

                // New purchase: start is the server timestamp's day and end is that day plus
                // seat_time. For a 30-day package this gives day D and D+30, formatted as
                // yyyy.MM.dd.
                if ( Extent.equals("N"))
                {
                    // format parse를 통해 endCal 에 현재날짜를 넣어준다.
                    Date date01 = dateFormat.parse(mCurrentDate);

                    // endCal 로 날짜 계산
                    endCal.setTime(date01);

                    // date 를 int 형식으로 더한 다음 다시 계산한다.
                    endCal.add(Calendar.DATE, Integer.parseInt(mSelectData.seat_time) + 0);

                    // 계산된 날짜를 원하는 포멧형식으로 다시 변환
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    endDate01 = sdf.format(new Date(endCal.getTimeInMillis()));
                    startDate01 = sdf.format(date01);

                }
                else {

                    // Extension: start is the day after the old end and end is the old end plus
                    // seat_time days. With a 30-day package, start = end+1 and end = end+30. Both
                    // parses read the same string so endCal and startCal begin equal.
                    Date date02 = dateFormat.parse(mPassEndDate+ "00");
                    Date date03 = dateFormat.parse(mPassEndDate+ "00");

                    endCal.setTime(date02);
                    startCal.setTime(date03);

                    endCal.add(Calendar.DATE, Integer.parseInt(mSelectData.seat_time));
                    startCal.add(Calendar.DATE, 1);

                    // 계산된 날짜를 원하는 포멧형식으로 다시 변환
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    Date endDate02 = new Date(endCal.getTimeInMillis());
                    Date startDate02 = new Date(startCal.getTimeInMillis());
                    endDate01 = sdf.format(endDate02);
                    startDate01 = sdf.format(startDate02);

                }

                // feeValue is used as the charged fee only when discount_rate is null.
                String feeValue = mSelectData.seat_fee;
                String disCountFee = "";
                String time = "";
                String originFee = "";

                // A discount_rate that is non-null, non-empty and not "0" makes discount_fee the
                // charged fee; otherwise the charged fee equals seat_fee. Example: seat_fee 100000
                // with rate 10 and discount_fee 90000 sends fee 90000 and original fee 100000,
                // while rate "0" sends 100000 for both.
                if ( mSelectData != null && mSelectData.discount_rate != null ) // Discount Apply Check
                {

                    if ( !mSelectData.discount_rate.equals("") && !mSelectData.discount_rate.equals("0") )
                    {
                       disCountFee = mSelectData.discount_fee; // discount Fee
                       time = mSelectData.seat_time; // amount day
                       originFee = mSelectData.seat_fee; // Original Fee

                    }
                    else
                    {

                        time = mSelectData.seat_time; // amount day
                        originFee = mSelectData.seat_fee;  // Original Fee
                        disCountFee = mSelectData.seat_fee;

                    }

                }

                else
                {
                    time = mSelectData.seat_time;
                    originFee = mSelectData.seat_fee;
                    disCountFee = feeValue;

                }

                // 선택 값 log
                L.d("TEST", "Value Test : " + mCenterUid + " " + getIntent().getStringExtra(getString(R.string.res_intent_center_name)) +
                        " "+ mSelectData.seat_time + " "
                        + mSelectData.seat_fee + " " +  mSelectData.od_seat_fee_uid);

                // Extras for the payment screen: start and end as yyyy.MM.dd, the center uid, and
                // the center name forwarded from this screen's own intent. It also gets the day
                // count, charged fee, original fee, discount rate and fee uid, plus the raw
                // timestamp and Extent under literal keys.
                Intent i = new Intent(PeriodActivity.this, PeriodPayingActivity.class);
                i.putExtra(getString(R.string.res_intent_start_date), startDate01);
                i.putExtra(getString(R.string.res_intent_end_date), endDate01);
                i.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                i.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
                i.putExtra(getString(R.string.res_intent_time_package_amount), time);
                i.putExtra(getString(R.string.res_intent_time_package_fee), disCountFee);
                i.putExtra(getString(R.string.res_intent_time_package_Orfee), originFee);
                i.putExtra(getString(R.string.res_intent_time_package_DiscountRate), mSelectData.discount_rate);
                i.putExtra(getString(R.string.res_intent_time_package_fee_uid), mSelectData.od_seat_fee_uid);
                i.putExtra("currentDate",mCurrentDate);
                i.putExtra("Extent",Extent);

                // Launched with ACTIVITY_REQUEST_CODE_BACK. onActivityResult here does not test
                // that request code; it acts only on the result code that comes back.
                startActivityForResult(i, Constants.ACTIVITY_REQUEST_CODE_BACK);

            } catch (
                    ParseException e1)

            {
                // Only ParseException is handled. A date string that fails to parse produces the
                // same generic error popup used by the buy button.
                e1.printStackTrace();
                L.v("Exception", e1.getLocalizedMessage());


                Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                i.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_exception_error));
                i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);

            }

        }
        else {

            // No row has been tapped yet, so the same select-a-period popup as the buy button is
            // shown.
            L.d("TEST", " Not Paying Check");

            Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
            i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
            i.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_period_paying_buy_period_select));
            i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
            i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
            i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
            startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);

        }
    }

    /**
     * Wires the views and an empty list, then starts the condition request. The list, dates and
     * Extent are filled later inside the callbacks, and rows exist only after that, so no
     * selection can happen before those values are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period);

        mContext = this;
        // This uid is sent with both API calls and forwarded to the payment screen.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));

        L.d("TEST", "center Uid : " + mCenterUid);

        mIBtnPeriodBack = (ImageButton)findViewById(R.id.IBtnPeriodBack);
        mIBtnPeriodBack.setOnClickListener(onClickListener);

        mTVPeriodResultBefore = (TextView)findViewById(R.id.TVPeriodResultBefore);
        mTVPeriodResultAfter = (TextView)findViewById(R.id.TVPeriodResultAfter);

        mBtnBottomBack = (Button)findViewById(R.id.BtnPeriodBottomBack);
        mBtnBottomBack.setOnClickListener(onClickListener);
        mBtnBottomBuying = (Button)findViewById(R.id.BtnPeriodBottomBuying);
        mBtnBottomBuying.setOnClickListener(onClickListener);

        // A fresh list is created before the adapter so the adapter receives this exact instance.
        mArrData = new ArrayList<>();

        mListAdapter = new PeriodSelectListAdapter(this, mArrData);
        mListAdapter.setItemClick(itemClick);

        mRVContent = (RecyclerView)findViewById(R.id.RVPeriod);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRVContent.setLayoutManager(linearLayoutManager);
        mRVContent.setAdapter(mListAdapter);

        // Period Buy Available Check
        ConnectionService.getInstance().CallAPIPeriodBuyCondition(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object) {

                // The callback result is cast to PeriodUseConditionDataObject. isOver picks one of
                // three paths: "Y" for a new purchase, "N" for an extension, and anything else for
                // an error popup.
                PeriodUseConditionDataObject periodUseConditionDataObject = (PeriodUseConditionDataObject)object;

                L.d("TEST", "wow : " + periodUseConditionDataObject.isOver);

                if (periodUseConditionDataObject.isOver.equals("Y")) { //전/전 기간제 종료 및 전기간권이 없음

                    // New purchase: remaining days are 0, so both labels start at 0일 and the after
                    // label later shows only the chosen package's days.
                    PeriodActivity.Extent = "N";

                    mCurrentDate = periodUseConditionDataObject.timeStamp;
                    mStrRemainTime = "0"; // 남은 일수 0 세팅
                    mTVPeriodResultBefore.setText(mStrRemainTime+"일");
                    mTVPeriodResultAfter.setText(mStrRemainTime+"일");
                    //기간신청
                    ConnectionService.getInstance().CallAPICenterPeriodSeatFee(mContext, mCenterUid, new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object object) {
                            // Fees are requested only after Extent and mCurrentDate are set, so
                            // any row selection made later sees both values.
                            ArrayList<PeriodInfoDataObject.PeriodInfoItemDataObject> arrData = ((PeriodInfoDataObject)object).result_list;
                            // 기간권 가격 체크


                            if (arrData != null && arrData.size() != 0) {

                                for (PeriodInfoDataObject.PeriodInfoItemDataObject item : arrData) {

                                    // Keeps only rows whose seat_fee_status_cd and
                                    // prepaid_fee_status_cd form one of three pairs: 01/02, 02/01
                                    // or 01/01. A 02/02 pair or any other code is skipped.
                                    if ((item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("02"))
                                            || (item.seat_fee_status_cd.equals("02") && item.prepaid_fee_status_cd.equals("01"))
                                            || (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))) {

                                        L.d("TEST", "item : " + item.seat_fee_name);

                                        mArrData.add(item);

                                    }
                                }

                                // If the filter keeps nothing, or the server list is null or
                                // empty, the same no-plans popup is shown tagged with
                                // PERIOD_EXIST. In onActivityResult, a PERIOD_EXIST result closes
                                // this screen.
                                if (mArrData.size() == 0) {

                                    Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                                    i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                                    i.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 기간권 요금제가 없습니다.\n해당 센터에 문의해주세요.");
                                    i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                                    i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                    i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);
                                    startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);

                                } else {

                                    // One false flag per kept row. The adapter already holds
                                    // mArrData from onCreate, so assigning mItems keeps them the
                                    // same list, and notifyDataSetChanged draws the rows.
                                    mArrState = new Boolean[mArrData.size()];
                                    for (int i = 0; i < mArrData.size(); i++)
                                        mArrState[i] = false;

                                    mListAdapter.mItems = mArrData;
                                    mListAdapter.notifyDataSetChanged();
                                }

                            } else {

                                Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                                i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                                i.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 기간권 요금제가 없습니다.\n해당 센터에 문의해주세요.");
                                i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                                i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);
                                startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);

                            }
                        }
                    });

                } else if (periodUseConditionDataObject.isOver.equals("N")) { //전 기간제 구매내역이 있음

                    // Extension: Extent takes the existing pass's od_dayly_uid, so every
                    // Extent.equals("N") test elsewhere takes the extension branch.
                    PeriodActivity.Extent = periodUseConditionDataObject.od_dayly_uid;

                    mPassEndDate = periodUseConditionDataObject.enddt;
                    mPassStartDate = periodUseConditionDataObject.startdt;

                    String messageString = "구매하신 기간권이 존재합니다 연장하시겠습니까?";

                    // This popup carries no request-code extra; its request code PERIOD_EXTENTION
                    // is matched in onActivityResult, where a cancel result closes the screen.
                    // startActivityForResult does not wait for the popup, so the day count and fee
                    // loading below run while it is showing.
                    Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                    i.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    i.putExtra(getString(R.string.res_intent_common_popup_content), messageString);
                    i.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                    startActivityForResult(i, Constants.ACTIVITY_RESULT_CODE_PERIOD_EXTENTION);

                    // 오늘부터 기존 기간권 종료일까지 남은 일수 계산
                    Date currentTime = new Date();
                    // Today is formatted in the Asia/Seoul time zone, so the day used does not
                    // depend on the device's zone. Both dates are cut to yyyy.MM.dd before Utils
                    // computes the difference.
                    DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
                    formatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
                    String dDay = formatter.format(currentTime);

                    String currentDate = Utils.changeDateFormat(dDay, "yyyyMMddHHmm", "yyyy.MM.dd");
                    String endDate = Utils.changeDateFormat(periodUseConditionDataObject.enddt, "yyyyMMddHHmm", "yyyy.MM.dd");

                    String comparedDate = Utils.calDateBetweenAandB(currentDate, endDate, "yyyy.MM.dd");

                    L.d("TEST", "Compare Date : " + comparedDate);

                    // The Utils result must be a decimal integer string, or Integer.parseInt
                    // throws NumberFormatException.
                    int remainDays = Integer.parseInt(comparedDate) + 0;

                    // mCurrentDate is still set on this path, but the extension date math reads
                    // mPassEndDate instead.
                    mCurrentDate = periodUseConditionDataObject.timeStamp;
                    // For an extension, the after label will later show these remaining days plus
                    // the chosen seat_time.
                    mStrRemainTime = String.valueOf(remainDays);
                    mTVPeriodResultBefore.setText(mStrRemainTime+"일");
                    mTVPeriodResultAfter.setText(mStrRemainTime+"일");

                    //기간신청
                    ConnectionService.getInstance().CallAPICenterPeriodSeatFee(mContext, mCenterUid, new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object object) {
                            ArrayList<PeriodInfoDataObject.PeriodInfoItemDataObject> arrData = ((PeriodInfoDataObject) object).result_list;
                            // 기간권 가격 체크


                            if ( arrData != null && arrData.size() != 0)
                            {

                                // Same three-pair status filter as the new-purchase path.
                                for (PeriodInfoDataObject.PeriodInfoItemDataObject arrItem : arrData) {

                                    if ((arrItem.seat_fee_status_cd.equals("01") && arrItem.prepaid_fee_status_cd.equals("02"))
                                            || (arrItem.seat_fee_status_cd.equals("02") && arrItem.prepaid_fee_status_cd.equals("01"))
                                            || (arrItem.seat_fee_status_cd.equals("01") && arrItem.prepaid_fee_status_cd.equals("01"))) {

                                        L.d("TEST", "item : " + arrItem.seat_fee_name);

                                        mArrData.add(arrItem);

                                    }
                                }

                                // Same no-plans handling as the new-purchase path: an empty
                                // filtered list shows the popup tagged with PERIOD_EXIST.
                                if (mArrData.size() == 0) {

                                    Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                                    i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                                    i.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 기간권 요금제가 없습니다.\n해당 센터에 문의해주세요.");
                                    i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                                    i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                    i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);
                                    startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);

                                } else {

                                    mArrState = new Boolean[mArrData.size()];
                                    for (int i = 0; i < mArrData.size(); i++)
                                        mArrState[i] = false;

                                    mListAdapter.mItems = mArrData;
                                    mListAdapter.notifyDataSetChanged();
                                }

                            }
                            else {

                                Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                                i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                                i.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 기간권 요금제가 없습니다.\n해당 센터에 문의해주세요.");
                                i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                                i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);
                                startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);

                            }
                        }
                    });

                } else { // isOver 가 Y / N 이 아닌 경우

                    // Any isOver other than Y or N, including an empty string, stops here without
                    // loading the fee list.
                    Intent i = new Intent(PeriodActivity.this, CommonTextPopup.class);
                    i.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                    i.putExtra(getString(R.string.res_intent_common_popup_content), "알 수 없는 오류가 발생했습니다. 관리자에게 문의해주세요.");
                    i.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                    i.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    i.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);
                    startActivityForResult(i,Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST);

                }
            }
        });
    }

    /**
     * Most checks compare the result code only, so they react to whichever launched screen returns
     * that value. Only the extension question is matched by its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ( resultCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE )
        {
            // A completed purchase is passed up to this screen's caller with the same result code
            // before the screen closes.
            setResult(Constants.ACTIVITY_RESULT_CODE_PERIOD_COMPLETE);
            finish();
        }

        if ( resultCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_EXIST )
        {
            L.d("TEST", "ACTIVITY_RESULT_CODE_PERIOD_EXIST - already exist");
            finish();
        }

        if ( resultCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE )
        {
            L.d("TEST", "common_confirm");

            // The confirmed popup result starts the payment screen through periodPayingAct, and
            // then this screen finishes.
            periodPayingAct();
            finish();

        }

        if ( requestCode == Constants.ACTIVITY_RESULT_CODE_PERIOD_EXTENTION )
        {
            // A cancel on the extension question closes the screen. Any other answer leaves it
            // open with the fee list for choosing an extension.
            if ( resultCode == Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CANCEL )
                finish();

        }

    }

    /**
     * Single-choice list of fee rows. Selection is driven by the activity through itemClick, which
     * sets mSelectedIndex; the adapter only draws it.
     */
    public static class PeriodSelectListAdapter extends RecyclerView.Adapter<PeriodSelectListAdapter.ItemViewHolder> {

        public ArrayList<PeriodInfoDataObject.PeriodInfoItemDataObject> mItems;   // 데이터 ArrayList
        /**
         * -1 means no row is selected, and getSelectedItem returns null in that case.
         */
        public int mSelectedIndex = -1;                             // 현재 선택된 Position

        Context mContext;

        /**
         * Stores the given list reference itself, so rows appended to it by the activity appear
         * after notifyDataSetChanged.
         */
        public PeriodSelectListAdapter(Context context, ArrayList<PeriodInfoDataObject.PeriodInfoItemDataObject> items) {
            this.mItems = items;
            this.mContext = context;
        }

        private PeriodSelItemClick itemClick;
        public void setItemClick(PeriodSelItemClick itemClick) {
            this.itemClick = itemClick;
        }

        public interface PeriodSelItemClick {
            void onClick(View v, int position);
        }

        public PeriodInfoDataObject.PeriodInfoItemDataObject getSelectedItem() {

            // 만일 선택된 position 이 없을 경우 null 을 리턴한다.
            if (mSelectedIndex != -1) {
                return mItems.get(mSelectedIndex);
            } else return null;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_period_price, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Titles each row with seat_fee_name, or with seat_time and 일 when the name is empty,
         * followed by seat_fee and 원. For example, an unnamed 30-day row at 100000 reads 30일
         * (100000원). The icon shows on or off by comparing position with mSelectedIndex.
         */
        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {

            // position 에 해당하는 데이터를 holder 에 전달
            if ( !mItems.get(position).seat_fee_name.equals("") )
                holder.mTVItemTitle.setText(mItems.get(position).seat_fee_name +" (" + mItems.get(position).seat_fee + "원)");
            else
                holder.mTVItemTitle.setText(mItems.get(position).seat_time +"일 (" + mItems.get(position).seat_fee + "원)");

            if ( position == mSelectedIndex )
                holder.mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_round_sel_on));
            else
                holder.mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_round_sel_off));

            // The listener captures the position from this bind and passes it to itemClick. Every
            // row is rebound after each selection through notifyDataSetChanged.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(itemClick != null) {
                        itemClick.onClick(view, position);
                    }
                }
            });
        }

        /**
         * Counts mItems, which is the activity's shared mArrData list.
         */
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Holds the row's root view, which receives the click, plus its selection icon and title
         * text.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            View view;
            private ImageView mIVItemSel;
            private TextView mTVItemTitle;

            public ItemViewHolder(View itemView) {
                super(itemView);

                view = itemView;
                mTVItemTitle = (TextView)itemView.findViewById(R.id.TVPeriodItemSelTitle);
                mIVItemSel = (ImageView)itemView.findViewById(R.id.IVPeriodItemSel);
            }
        }
    }
}
