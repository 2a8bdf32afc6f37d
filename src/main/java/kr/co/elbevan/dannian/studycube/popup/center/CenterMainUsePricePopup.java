/*
 * Shows a center's seat fees as a popup for the buy type given in the intent. It requests the fee
 * list through ConnectionService. For buy type "02" it also requests the "01" list and appends
 * that list's package items. It filters items by status codes and by fee and seat type, then
 * groups them by seat_title into the parallel lists mDataTitle and mData. After that it refreshes
 * the adapter. The adapter draws every group inside one row, two fee lines per step, with "<br />"
 * between lines.
 */
package kr.co.elbevan.dannian.studycube.popup.center;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CenterSeatFeeDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class CenterMainUsePricePopup extends Activity {
    RecyclerView mRVUsePrice;
    CenterMainUsePriceListAdapter mListAdapter;
    /**
     * Index-aligned with mData: mDataTitle.get(k) is the seat_title shared by every item in
     * mData.get(k), so both lists must always grow together.
     */
    ArrayList<String> mDataTitle = new ArrayList<>();
    ArrayList<ArrayList<CenterSeatFeeDataObject.CenterSeatFeeItemDataObject>> mData = new ArrayList<>();
    Context mContext;
    /**
     * Separator appended after each fee line; onBindViewHolder reassigns it before every use,
     * setting it to "" for the last fee of a group so the content has no trailing break.
     */
    static String ENTER = "<br />";
    ImageButton mIBtnClose;
    TextView mTVTitle;

    public static CenterMainUsePricePopup newInstance() {
        return new CenterMainUsePricePopup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must be called before setContentView; requesting a window feature after content is set
        // makes Android throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_center_main_use_price_popup);
        // Applied after setContentView so the popup spans the full width and takes only the height
        // its content needs.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        mRVUsePrice = findViewById(R.id.RVCenterUsePrice);
        mRVUsePrice.setNestedScrollingEnabled(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(CenterMainUsePricePopup.this);
        mRVUsePrice.setLayoutManager(mLayoutManager);

        // The adapter receives the same mDataTitle list object, so titles added later in the
        // callbacks become visible once notifyDataSetChanged runs.
        mListAdapter = new CenterMainUsePriceListAdapter(mDataTitle);
        mRVUsePrice.setAdapter(mListAdapter);

        mIBtnClose = findViewById(R.id.IBtnUsePriceClose);
        mIBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Precondition: the "buytype" extra must be present, because equals is called on it
        // directly and a null value throws.
        String buyType = getIntent().getStringExtra("buytype");
        mTVTitle = findViewById(R.id.TVSeatResvFinishPopupTitle);
        // Only the title suffix depends on this check; "01" gets the basic-fee label and any other
        // value gets the extension-fee label.
        if(buyType.equals("01")) {

            mTVTitle.setText(getIntent().getStringExtra(getString(R.string.res_intent_use_guide_center_name)) + " " + "기본요금");
        } else {
            mTVTitle.setText(getIntent().getStringExtra(getString(R.string.res_intent_use_guide_center_name)) + " " + "연장요금");
        }

        // Asks for the fee list of the center uid from the intent and this buy type, passing an
        // empty string as the fourth argument; the result arrives as a CenterSeatFeeDataObject in
        // the callback.
        ConnectionService.getInstance().CallAPICenterSeatFee(mContext, getIntent().getStringExtra(getString(R.string.res_intent_center_uid)), buyType, "", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {
                CenterSeatFeeDataObject ret = (CenterSeatFeeDataObject) obj;
                ArrayList<CenterSeatFeeDataObject.CenterSeatFeeItemDataObject> result_list = ret.result_list;

                // The second request is nested so that it starts only after the first list has
                // arrived; the adapter is refreshed only after both responses have been handled.
                if(buyType.equals("02")) {

                    // 구매 유형 "01" 요금 목록을 추가로 조회한다
                    ConnectionService.getInstance().CallAPICenterSeatFee(mContext, getIntent().getStringExtra(getString(R.string.res_intent_center_uid)), "01", "", new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object obj) {
                            CenterSeatFeeDataObject ret = (CenterSeatFeeDataObject) obj;
                            ArrayList<CenterSeatFeeDataObject.CenterSeatFeeItemDataObject> basicFeeList = ret.result_list;

                            // Removal while indexing: size and i both step back so the element
                            // that shifts into slot i is checked next. For seat types
                            // ["03","04","01"], i=0 removes the first item, then the second item
                            // moves to slot 0 and is removed too, leaving only "01"; without i--
                            // the shifted item would be skipped.
                            int extendSize = result_list.size();    // 연장 리스트 크기
                            for(int i = 0; i < extendSize; i++) {
                                // 좌석 유형 "03", "04" 항목은 제외한다
                                if (result_list.get(i).seat_type_cd.equals("03")
                                        || result_list.get(i).seat_type_cd.equals("04")) {
                                    result_list.remove(i);
                                    extendSize--;
                                    i--;
                                }
                            }

                            L.d("TEST", "");
                            // 패키지 요금만 연장 리스트에 추가한다
                            for (CenterSeatFeeDataObject.CenterSeatFeeItemDataObject item : basicFeeList) {
                                // Accepts only three status pairs (seat_fee_status_cd,
                                // prepaid_fee_status_cd): ("02","01"), ("01","02") and
                                // ("01","01"); ("02","02") and any other code are dropped.
                                if ((item.seat_fee_status_cd.equals("02")
                                        && item.prepaid_fee_status_cd.equals("01")) ||
                                        (item.seat_fee_status_cd.equals("01")
                                                && item.prepaid_fee_status_cd.equals("02")) ||
                                        (item.seat_fee_status_cd.equals("01")
                                                && item.prepaid_fee_status_cd.equals("01"))) {
                                    L.d("TEST", "item.seat_fee_type_cd : " + item.seat_fee_type_cd + " && " + item.seat_type_cd);
                                    // From the "01" list, only items with a time or period fee
                                    // type and a period-package or time-package seat type are
                                    // taken. They are appended after the remaining "02" items, so
                                    // their titles are grouped after those items.
                                    if ((item.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME) || item.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) &&
                                            (item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_PERIOD_PACKAGE) ||
                                                    item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_TIME_PACKAGE))) {
                                        result_list.add(item);
                                    }
                                }
                            }
                            L.d("TEST", "");

                            // Grouping pass over the merged list; it uses the same status filter
                            // and a wider seat-type filter (seat, period package, static seat,
                            // locker, time package) as the single-list path.
                            for (CenterSeatFeeDataObject.CenterSeatFeeItemDataObject item : result_list) {
                                if ((item.seat_fee_status_cd.equals("02")
                                        && item.prepaid_fee_status_cd.equals("01")) ||
                                        (item.seat_fee_status_cd.equals("01")
                                                && item.prepaid_fee_status_cd.equals("02")) ||
                                        (item.seat_fee_status_cd.equals("01")
                                                && item.prepaid_fee_status_cd.equals("01"))) {
                                    L.d("TEST", "item.seat_fee_type_cd : " + item.seat_fee_type_cd + " && " + item.seat_type_cd);
                                    if ((item.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME) || item.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) &&
                                            (item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_SEAT) ||
                                                    item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_PERIOD_PACKAGE) ||
                                                    item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT) ||
                                                    item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_LOCKER) ||
                                                    item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_TIME_PACKAGE))) {
                                        // Linear search for the item's seat_title in mDataTitle.
                                        // On a match, index is that title's position. Example:
                                        // titles ["A","B"] and an item titled "B" give index 1, so
                                        // the item joins mData.get(1). An empty title list skips
                                        // the loop and keeps isNewContents true.
                                        int index = -1;
                                        Boolean isNewContents = true;
                                        for (String title : mDataTitle) {
                                            index++;
                                            if (title.equals(item.seat_title)) {
                                                isNewContents = false;
                                                L.d("TEST", "index : " + index);
                                                break;
                                            }
                                            isNewContents = true;
                                        }

                                        L.d("TEST", "");
                                        if (isNewContents) {
                                            // A new title and its new one-item list are appended
                                            // in the same step to keep mDataTitle and mData
                                            // aligned.
                                            mDataTitle.add(item.seat_title);
                                            ArrayList<CenterSeatFeeDataObject.CenterSeatFeeItemDataObject> arr = new ArrayList<>();
                                            arr.add(item);
                                            mData.add(arr);
                                        } else {
                                            L.d("TEST", "index : " + index);
                                            mData.get(index).add(item);
                                        }
                                    }
                                }
                            }
                            // Runs inside the second callback, after all groups are built.
                            mListAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Single-request path for any buy type other than "02": it applies the same
                    // status, fee-type and seat-type filters and the same grouping, directly on
                    // the first response.
                    for(CenterSeatFeeDataObject.CenterSeatFeeItemDataObject item : result_list) {
                        if((item.seat_fee_status_cd.equals("02")
                        && item.prepaid_fee_status_cd.equals("01")) ||
                                (item.seat_fee_status_cd.equals("01")
                                && item.prepaid_fee_status_cd.equals("02")) ||
                                (item.seat_fee_status_cd.equals("01")
                                && item.prepaid_fee_status_cd.equals("01"))) {
                            L.d("TEST", "item.seat_fee_type_cd : " + item.seat_fee_type_cd + " && " + item.seat_type_cd);
                            if((item.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME) || item.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) &&
                                    (item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_SEAT) ||
                                            item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_PERIOD_PACKAGE) ||
                                            item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT) ||
                                            item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_LOCKER) ||
                                            item.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_TIME_PACKAGE))) {
                                // Same title lookup as in the merged path: index points at the
                                // matching group, or isNewContents stays true when no title
                                // matches.
                                int index = -1;
                                Boolean isNewContents = true;
                                for (String title : mDataTitle) {
                                    index++;
                                    if (title.equals(item.seat_title)) {
                                        isNewContents = false;
                                        L.d("TEST", "index : " + index);
                                        break;
                                    }
                                    isNewContents = true;
                                }

                                if (isNewContents) {
                                    mDataTitle.add(item.seat_title);
                                    ArrayList<CenterSeatFeeDataObject.CenterSeatFeeItemDataObject> arr = new ArrayList<>();
                                    arr.add(item);
                                    mData.add(arr);
                                } else {
                                    L.d("TEST", "index : " + index);
                                    mData.get(index).add(item);
                                }
                            }
                        }
                    }

                    // The adapter's title list is already filled in place, so only this
                    // notification is needed to redraw.
                    mListAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Reports a single row. Binding that row loops over all of mData and adds one
     * CenterMainUsePriceItem per group to the row's container, so position is not used.
     */
    public class CenterMainUsePriceListAdapter extends RecyclerView.Adapter<CenterMainUsePriceListAdapter.ItemViewHolder> {
        public ArrayList<String> mItems;

        public CenterMainUsePriceListAdapter(ArrayList<String> items) {
            mItems = items;
        }


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_use_price, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Walks the groups by index and reads the matching title from mItems (the shared
            // mDataTitle), which relies on both lists being the same length.
            for (int i = 0; i < mData.size(); i++) {

                ArrayList<CenterSeatFeeDataObject.CenterSeatFeeItemDataObject> arr = mData.get(i);
                CenterMainUsePriceItem box = new CenterMainUsePriceItem(mContext);
                String strContent = "";
                String strTitle = "";
                strTitle = mItems.get(i);
                // Splits at each "(" (escaped because split takes a regex) and rejoins with a
                // newline before each part. "Room(4h)(day)" becomes "Room\n(4h)\n(day)"; a title
                // without "(" stays unchanged.
                String[] arrTitle = strTitle.split("\\(");
                if (arrTitle.length > 1) {
                    strTitle = arrTitle[0];
                    for (int j = 1; j < arrTitle.length; j++) {
                        strTitle += "\n(" + arrTitle[j];
                    }
                }

                // 요금 항목을 두 개씩 묶어 처리한다
                for (int j = 0; j < arr.size(); j += 2) {
                    String strWon1 = "";
                    String strWon2 = "";
                    String strTitle1 = "";
                    String strTitle2 = "";

                    if (j < arr.size()) {
                        // Item1 is last only when j is size-1. With 3 items, j=2 gets "" while j=0
                        // keeps "<br />".
                        if (j == arr.size() - 1) {
                            ENTER = "";
                        } else {
                            ENTER = "<br />";
                        }

                        CenterSeatFeeDataObject.CenterSeatFeeItemDataObject item1 = arr.get(j);
                        // With no fee name, the label is built from seat_time plus a unit: "일"
                        // when seat_fee_type_cd is "02", otherwise "시간". seat_time 4 and seat_fee
                        // 5000 give "4시간 : 5000원<br />".
                        if (Utils.isStringEmptyCheck(item1.seat_fee_name)) {
                            String strTime = "시간";
                            if (item1.seat_fee_type_cd.equals("02"))
                                strTime = "일";
                            String strHour = item1.seat_time + strTime;
                            strWon1 = " : " + item1.seat_fee + "원" + ENTER;
                            strTitle1 = strHour;
                        } else {
                            strTitle1 = "" + item1.seat_fee_name;
                            strWon1 = " : " + item1.seat_fee + "원" + ENTER;
                        }

                    }

                    // Item2 is the last fee when j is size-2. With 4 items, j=2 makes item 3 end
                    // with "" while item 2 keeps "<br />".
                    if (j + 1 < arr.size()) {
                        if (j == arr.size() - 2) {
                            ENTER = "";
                        } else {
                            ENTER = "<br />";
                        }

                        CenterSeatFeeDataObject.CenterSeatFeeItemDataObject item2 = arr.get(j + 1);
                        if (Utils.isStringEmptyCheck(item2.seat_fee_name)) {
                            String strTime = "시간";
                            if (item2.seat_fee_type_cd.equals("02"))
                                strTime = "일";
                            String strHour = item2.seat_time + strTime;
                            strWon2 = " : " + item2.seat_fee + "원" + ENTER;
                            strTitle2 = strHour;
                        } else {
                            strTitle2 = "" + item2.seat_fee_name;
                            strWon2 = " : " + item2.seat_fee + "원" + ENTER;
                        }
                    }


                    // When the count is odd, the final step's second-item strings are still "", so
                    // only item1 is appended.
                    strContent += strTitle1 + strWon1
                               + strTitle2 + strWon2;

                }
                box.setText(strTitle, strContent);

                L.d("로그로그", strTitle+ "ㄱ리고" + strContent);
                // Every group adds one view to the same row container, stacking the groups
                // vertically in that row.
                holder.mLLItemContent.addView(box);
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at one row, because one bind call renders every group.
            return 1;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView mTVItemTitle;
            private LinearLayout mLLItemContent;
            View view;

            public ItemViewHolder(View v) {
                super(v);
                view = v;
                mTVItemTitle = view.findViewById(R.id.TVUsePriceItemTitle);
                mLLItemContent = view.findViewById(R.id.LLUsePriceContent);
            }
        }

    }
}
