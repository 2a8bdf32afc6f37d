/*
 * Lets the user pick one seat type for a center and sends them on to the next booking step.
 * onCreate reads the center's uid, type and name from the launching Intent, wires the buttons, and
 * asks ConnectionService for the seat type list. Its callback keeps only two seat type codes and
 * fills mDataArr, which the adapter shows. Tapping a row sets the adapter's mSelectedIndex through
 * itemClick. The Next handler then sorts the chosen title into group or single and starts either
 * the date screen or the buy-type screen with the center and seat extras. onActivityResult closes
 * this screen when a later step reports completion or an empty list.
 */
package kr.co.elbevan.dannian.studycube.services.center.seat_resv;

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

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.SeatTypeDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

/**
 *
 * 좌석 예약 좌석 구분 선택 클래스
 *
 */
public class SeatTypeSelectActivity extends AppCompatActivity {

    ImageButton mIBtnBack;
    Button mBtnPrev, mBtnNext;
    TextView mTVSeatTypeGuide;

    RecyclerView mRVContent;
    SeatTypeSelectListAdapter mListAdapter;
    /**
     * The adapter holds this same list object as its mItems, so rows the API callback appends here
     * show up once the adapter is notified.
     */
    ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> mDataArr;

    Context mContext;

    /**
     * Read once from the launching Intent in onCreate; the uid and name are passed on to whichever
     * screen Next opens.
     */
    String mCenterUid, mCenterType, mCenterName;

    // 타이틀 분류 유형 : 1.group, 2. single
    String SeatTitleType;

    /**
     * Renders each seat type as a title plus an on/off icon, marking at most one row through
     * mSelectedIndex. The adapter never changes the selection itself: a row tap goes to itemClick,
     * and that listener sets the new index and refreshes the list.
     */
    public static class SeatTypeSelectListAdapter extends RecyclerView.Adapter<SeatTypeSelectListAdapter.ItemViewHolder>{

        Context mContext;

        /**
         * -1 means no row is chosen; both getSelectedItem and the Next button test for this value.
         */
        public int mSelectedIndex = -1;

        /**
         * Keeps the list passed to the constructor rather than a copy, so items added to that list
         * appear after notifyDataSetChanged.
         */
        public ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> mItems;

        public SeatTypeSelectListAdapter(Context context, ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> items){
            mItems = items;
            mContext = context;
        }

        /**
         * Stays null until setItemClick is called; row taps are ignored while it is null.
         */
        private SeatTypeItemClick itemClick;

        public interface SeatTypeItemClick{
            public void onClick(View view, int position);
        }

        public void setItemClick(SeatTypeItemClick seatTypeItemClick){
            this.itemClick = seatTypeItemClick;
        }

        /**
         * Returns null while the index is -1, for example before any tap; with index 1 it returns
         * the second row.
         */
        public SeatTypeDataObject.SeatTypeItemDataObject getSelectedItem(){
            if(mSelectedIndex != -1){
                return mItems.get(mSelectedIndex);
            }else {
                return null;
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seat_type_select, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            L.d("TEST", "mItems.get(position).seat_type_cd : "  + mItems.get(position).seat_type_cd + " && " + mItems.get(position).seat_title);

            holder.mTVItemTitle.setText(mItems.get(position).seat_title);

            // Only the row whose position equals mSelectedIndex gets the on icon. Every other row
            // is set back to off explicitly, because a recycled holder would otherwise keep the
            // icon of the row it showed before.
            if(position == mSelectedIndex){
                holder.mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_seat_type_sel_on));
            }else {
                holder.mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_seat_type_sel_off));
            }

            // A new listener is attached on every bind and passes the position from that bind to
            // itemClick.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClick != null){
                        L.d("TEST", "click position" + position);
                        itemClick.onClick(view, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Caches the title and icon views of one item_seat_type_select row so binding does not
         * search the layout each time.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder{

            View view;

            private TextView mTVItemTitle;
            private ImageView mIVItemSel;

            public ItemViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                mTVItemTitle = itemView.findViewById(R.id.TVSeatTypeItemTitle);
                mIVItemSel = itemView.findViewById(R.id.IVSeatTypeItemSel);
            }
        }
    }

    /**
     * Back and Prev both just close the screen. Next needs a chosen row; without one it shows a
     * notice popup and stays on this screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.IBtnSeatTypeSelBack){
                finish();
            }
            else if(view.getId() == R.id.BtnSeatTypeSelBottomPrev){
                finish();
            }
            else if(view.getId() == R.id.BtnSeatTypeSelBottomNext){
                if(mListAdapter.mSelectedIndex != -1){

                    // 좌석 예약 타입 구분 : 1. Group , 2. Single
                    String seat_title = mListAdapter.getSelectedItem().seat_title;
                    // A title counts as group when it contains any of GROUP, 스터디룸, 룸, 그룹 or ROOM,
                    // and as single otherwise. Matching is case-sensitive, so "STUDY ROOM" is
                    // group but "Study Room" is single; "4인 스터디룸" contains 룸 and is group.
                    L.d("TEST NEXT BEFORE TEST" , "time information : " + mListAdapter.getSelectedItem().seat_title);
                    //// 1. 그룹형
                    if(seat_title.matches(".*GROUP.*")     == true ||
                       seat_title.matches(".*스터디룸.*")    == true ||
                       seat_title.matches(".*룸.*")         == true ||
                       seat_title.matches(".*그룹.*")        == true ||
                       seat_title.matches(".*ROOM.*") == true){

                        SeatTitleType = "group";
                    }
                    else if(seat_title.matches(".*GROUP.*")     == true &&
                            seat_title.matches(".*스터디룸.*")    == true &&
                            seat_title.matches(".*룸.*")         == true &&
                            seat_title.matches(".*그룹.*")        == true &&
                            seat_title.matches(".*ROOM.*") == true){

                        SeatTitleType = "none";

                    }else {
                        //// 2. 개별형
                        SeatTitleType = "single";
                    }

                    // Group titles go straight to date selection with buy type "04" preset,
                    // skipping the buy-type screen.
                    if(SeatTitleType.equals("group")){

                        Intent intent = new Intent(SeatTypeSelectActivity.this, SeatResvDateSelectActivity.class);
                        intent.putExtra(getString(R.string.key_center_uid), mCenterUid);
                        intent.putExtra(getString(R.string.key_center_name), mCenterName);
                        intent.putExtra(getString(R.string.key_seat_type_uid), mListAdapter.getSelectedItem().od_seat_type_uid);
                        intent.putExtra(getString(R.string.key_seat_type_cd), mListAdapter.getSelectedItem().seat_type_cd);
                        intent.putExtra(getString(R.string.key_seat_title_type), SeatTitleType);
                        intent.putExtra(getString(R.string.key_seat_buy_type_cd), "04");

                        // Started for a result so that a booking completed further on can close
                        // this screen as well, through onActivityResult.
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);

                    }else if(SeatTitleType.equals("single")){

                        // Single seats with type code "05" also skip the buy-type screen and go to
                        // date selection with "04". Any other single code opens
                        // SeatBuyTypeSelectActivity without a buy type extra.
                        if(mListAdapter.getSelectedItem().seat_type_cd.equals("05")){
                            Intent intent = new Intent(SeatTypeSelectActivity.this, SeatResvDateSelectActivity.class);
                            intent.putExtra(getString(R.string.key_center_uid), mCenterUid);
                            intent.putExtra(getString(R.string.key_center_name), mCenterName);
                            intent.putExtra(getString(R.string.key_seat_type_uid), mListAdapter.getSelectedItem().od_seat_type_uid);
                            intent.putExtra(getString(R.string.key_seat_type_cd), mListAdapter.getSelectedItem().seat_type_cd);
                            intent.putExtra(getString(R.string.key_seat_title_type), SeatTitleType);
                            intent.putExtra(getString(R.string.key_seat_buy_type_cd), "04");

                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                        }else {
                            Intent intent = new Intent(SeatTypeSelectActivity.this, SeatBuyTypeSelectActivity.class);
                            intent.putExtra(getString(R.string.key_center_uid), mCenterUid);
                            intent.putExtra(getString(R.string.key_center_name), mCenterName);
                            intent.putExtra(getString(R.string.key_seat_type_uid), mListAdapter.getSelectedItem().od_seat_type_uid);
                            intent.putExtra(getString(R.string.key_seat_type_cd), mListAdapter.getSelectedItem().seat_type_cd);
                            intent.putExtra(getString(R.string.key_seat_title_type), SeatTitleType);

                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                        }

                    }else {
                        // Taken for any SeatTitleType other than group or single, and sends the
                        // same extras as the group path.
                        Intent intent = new Intent(SeatTypeSelectActivity.this, SeatResvDateSelectActivity.class);
                        intent.putExtra(getString(R.string.key_center_uid), mCenterUid);
                        intent.putExtra(getString(R.string.key_center_name), mCenterName);
                        intent.putExtra(getString(R.string.key_seat_type_uid), mListAdapter.getSelectedItem().od_seat_type_uid);
                        intent.putExtra(getString(R.string.key_seat_type_cd), mListAdapter.getSelectedItem().seat_type_cd);
                        intent.putExtra(getString(R.string.key_seat_title_type), SeatTitleType);
                        intent.putExtra(getString(R.string.key_seat_buy_type_cd), "04");

                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    }

                }else {
                    // No row is chosen, so a notice popup without a cancel button asks the user to
                    // select a type.
                    Intent intent = new Intent(SeatTypeSelectActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_type_select_type_alert));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);

                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                }
            }
        }
    };

    /**
     * Stores the tapped position and redraws every row, so the previous selection's icon turns off
     * and the new one turns on.
     */
    SeatTypeSelectListAdapter.SeatTypeItemClick itemClick = new SeatTypeSelectListAdapter.SeatTypeItemClick(){

        @Override
        public void onClick(View view, int position) {
            L.d("TEST", "onclick position top : " + position);
            mListAdapter.mSelectedIndex = position;
            mListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seat_type_select);

        mContext = this;

        // These are read with res_intent_* keys, while the values are passed on under key_* keys.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterType = getIntent().getStringExtra(getString(R.string.res_intent_center_type));
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));


        mIBtnBack = findViewById(R.id.IBtnSeatTypeSelBack);
        mIBtnBack.setOnClickListener(onClickListener);

        mBtnPrev = findViewById(R.id.BtnSeatTypeSelBottomPrev);
        mBtnPrev.setOnClickListener(onClickListener);

        mBtnNext = findViewById(R.id.BtnSeatTypeSelBottomNext);
        mBtnNext.setOnClickListener(onClickListener);

        // The adapter gets this list while it is still empty, so the screen stays blank until the
        // API callback fills it.
        mDataArr = new ArrayList<>();
        mListAdapter = new SeatTypeSelectListAdapter(this, mDataArr);
        mListAdapter.setItemClick(itemClick);
        mRVContent = findViewById(R.id.RVSeatTypeSel);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRVContent.setLayoutManager(mLayoutManager);
        mRVContent.setAdapter(mListAdapter);

        // The request runs asynchronously. The callback below runs later and is the only place
        // rows are added.
        ConnectionService.getInstance().CallAPISeatTypeList(SeatTypeSelectActivity.this, mCenterUid, "", "100", "1",
                new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object response) {
                        final SeatTypeDataObject dataObject = (SeatTypeDataObject) response;

                        // A null result_list leaves the list empty and shows no popup.
                        if (dataObject.result_list != null) {
                            for (int i = 0; i < dataObject.result_list.size(); i++) {
                                L.d("TEST", "TT_seat_type_cd : " + dataObject.result_list.get(i).seat_type_cd);

                                // Keeps only items whose code is API_VALUE_SEAT_TYPE_CODE_SEAT or
                                // API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT. For example, if five
                                // results arrive and two carry those codes, two rows are shown.
                                if (dataObject.result_list.get(i).seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_SEAT) ||
                                        dataObject.result_list.get(i).seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)) {
                                    mDataArr.add(dataObject.result_list.get(i));
                                }

                            }

                            // When nothing matched, a notice popup opens under
                            // ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE. This screen closes only if the
                            // result code ACTIVITY_RESULT_CODE_SEAT_LIST_NONE comes back.
                            if (!mDataArr.isEmpty()) {
                                L.d("TEST", "HAVE MATCH LIST");
                                mListAdapter.mItems = mDataArr;
                                mListAdapter.notifyDataSetChanged();

                            } else {
                                L.d("TEST", "NO MATCH LIST");
                                // 좌석 리스트 없음
                                L.d("TEST", "List is not exist.");

                                Intent intent = new Intent(SeatTypeSelectActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_string_seat_list_none));
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE);

                                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes completion up with the same result code before finishing, so each screen in the
        // booking chain closes in turn.
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE){

            setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
            finish();

        }else if(resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_LIST_NONE){
            finish();
        }
    }

    /**
     * Clears the preference stored under the selfee key before closing. The on-screen Back and
     * Prev buttons finish without clearing it.
     */
    @Override
    public void onBackPressed() {
        Utils.setPreferenceString(mContext, getString(R.string.selfee), null);
        L.d("미취","미취");
        finish();
    }
}
