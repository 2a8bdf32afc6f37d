/*
 * Lets the user pick a locker seat type for a center and passes that choice to the date selection
 * screen. onCreate reads the center uid, type and name from the launching intent, wires the
 * buttons, and requests the seat type list. The callback keeps only entries whose type code equals
 * the locker code and shows them in a single-choice list, or opens a notice popup when none match.
 * The nested adapter holds the shared list and the selected index, which the item click listener
 * writes and the Next button reads. Results from the child screens decide whether this screen
 * closes and passes a completion result to its caller.
 */
package kr.co.elbevan.dannian.studycube.services.center.locker;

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

public class LockerTypeSelectActivity extends AppCompatActivity {

    Context mContext;
    String mCenterUid;
    String mCenterName;
    /**
     * Center type is read only once, to decide whether the guide text is shown.
     */
    String mCenterType;

    //ui
    ImageButton mIBtnBack;
    Button mBtnPrev;
    Button mBtnNext;
    TextView mTVSeatTypeGuide;
    RecyclerView mRVContent;

    //data
    ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> mDataArr;
    /**
     * Shares the same ArrayList instance as mDataArr, so the callback fills the adapter by
     * appending to mDataArr.
     */
    SeatTypeSelectListAdapter mListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_type_select);

        mContext = this;

        //intent data
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterType = getIntent().getStringExtra(getString(R.string.res_intent_center_type));
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));

        //ui binding
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnLockerTypeSelBack);
        mIBtnBack.setOnClickListener(onClickListener);

        mBtnPrev = (Button) findViewById(R.id.BtnLockerTypeSelBottomPrev);
        mBtnPrev.setOnClickListener(onClickListener);
        mBtnNext = (Button) findViewById(R.id.BtnLockerTypeSelBottomNext);
        mBtnNext.setOnClickListener(onClickListener);

        // The seat type guide is hidden for study cafe centers and shown for every other center
        // type.
        mTVSeatTypeGuide = (TextView) findViewById(R.id.TVLockerTypeGuide);
        //스터디카페는 끝
        if(mCenterType.equals(Constants.API_VALUE_CENTER_TYPE_STUDY_CAFE)) {
            mTVSeatTypeGuide.setVisibility(View.GONE);
        }

        //data
        mDataArr = new ArrayList<SeatTypeDataObject.SeatTypeItemDataObject>();

        // The empty list is passed by reference, so rows appear once the callback adds items and
        // calls notifyDataSetChanged.
        mListAdapter = new SeatTypeSelectListAdapter(this, mDataArr);
        mListAdapter.setItemClick(itemClick);

        mRVContent = (RecyclerView) findViewById(R.id.RVLockerTypeSel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRVContent.setLayoutManager(linearLayoutManager);
        mRVContent.setAdapter(mListAdapter);

        // Runs when the seat type request answers. If result_list is null nothing is added and no
        // popup opens, so the screen stays empty.
        APIResponseCallBack callBack = new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {

                SeatTypeDataObject seatTypeData = (SeatTypeDataObject)obj;

                if (seatTypeData.result_list != null) {

                    // Filters by type code. For example, three returned entries of which one
                    // carries the locker code leave one row in mDataArr.
                    for(int i=0; i<seatTypeData.result_list.size(); i++) {

                        L.d("TEST", "TT_seat_type_cd : " + seatTypeData.result_list.get(i).seat_type_cd);

                        if(seatTypeData.result_list.get(i).seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_LOCKER)) {
                            mDataArr.add(seatTypeData.result_list.get(i));
                        }

                    }

                    if(!mDataArr.isEmpty()) {
                        //UI갱신
                        L.d("TEST", "HAVE MATCH LIST");
                        // This assigns the same list the adapter already holds, so the refresh
                        // comes from notifyDataSetChanged.
                        mListAdapter.mItems = mDataArr;
                        mListAdapter.notifyDataSetChanged();
                    } else {
                        L.d("TEST", "NO MATCH LIST");
                        L.d("TEST","List is not exist.");
                        // With no locker types, a notice popup opens without a cancel button. This
                        // screen closes in onActivityResult only if a result code of
                        // ACTIVITY_RESULT_CODE_SEAT_LIST_NONE comes back.
                        Intent intent = new Intent(LockerTypeSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_string_seat_list_none));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE);
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE);

                    }

                }

            }
        };

        // Sent after the adapter is attached, so the callback can update the list as soon as it
        // answers.
        ConnectionService.getInstance().CallAPISeatTypeList(LockerTypeSelectActivity.this, mCenterUid, "", "100", "1", callBack);

    }

    /**
     * The back icon and the Prev button both just finish. Unlike onBackPressed, they leave the
     * stored preference untouched.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.IBtnLockerTypeSelBack) {
                finish();
            } else if(v.getId() == R.id.BtnLockerTypeSelBottomPrev) {
                finish();
            } else if(v.getId() == R.id.BtnLockerTypeSelBottomNext) {

                // An index of -1 means nothing is chosen, so getSelectedItem is only called here
                // when it returns an item.
                if(mListAdapter.mSelectedIndex != -1) {
                    Intent intent = new Intent(LockerTypeSelectActivity.this, LockerDateSelectActivity.class);
                    // Outgoing extras use the key_ strings, while this screen reads its own input
                    // through the res_intent_ strings.
                    intent.putExtra(getString(R.string.key_center_uid), mCenterUid);
                    intent.putExtra(getString(R.string.key_center_name), mCenterName);
                    intent.putExtra(getString(R.string.key_seat_type_uid), mListAdapter.getSelectedItem().od_seat_type_uid);
                    intent.putExtra(getString(R.string.key_seat_type_cd), mListAdapter.getSelectedItem().seat_type_cd);
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                } else {
                    // Without a selection, a notice popup asks the user to choose a type, and the
                    // screen stays open.
                    Intent intent = new Intent(LockerTypeSelectActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_type_select_type_alert));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code),Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                }


            }
        }
    };

    /**
     * Stores the tapped row as the selection and rebinds every row. For example, choosing row 0
     * and then row 2 redraws row 0 with the off icon and row 2 with the on icon.
     */
    SeatTypeSelectListAdapter.SeatTypeItemClick itemClick = new SeatTypeSelectListAdapter.SeatTypeItemClick() {
        @Override
        public void onClick(View view, int pos) {
            L.d("TEST","onclick position top : " +pos);
            mListAdapter.mSelectedIndex= pos;
            mListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode, so a matching code from any child screen
        // triggers these branches. A completed reservation is passed upward before this screen
        // closes.
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE) {
            setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
            finish();
        } else if(resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_LIST_NONE) {
            //리스트가 없을때
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // Writes null under the selfee preference key before closing. The on-screen back and Prev
        // buttons skip this step.
        Utils.setPreferenceString(mContext, getString(R.string.selfee), null);
        L.d("미취","미취");
        finish();
    }

    /**
     * Single-choice list adapter whose mItems and mSelectedIndex are public and changed directly
     * by the activity.
     */
    public static class SeatTypeSelectListAdapter extends RecyclerView.Adapter<SeatTypeSelectListAdapter.ItemViewHolder> {

        public ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> mItems;
        /**
         * Holds -1 when nothing is selected. Otherwise it is a row position that must be below
         * mItems.size().
         */
        public int mSelectedIndex = -1;
        Context mContext;

        public SeatTypeSelectListAdapter(Context context, ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> mItems ){
            this.mItems = mItems;
            this.mContext = context;
        }

        private SeatTypeItemClick itemClick;

        public void setItemClick(SeatTypeItemClick itemClick) {
            this.itemClick = itemClick;
        }

        /**
         * Returns null when nothing is selected, so callers should check mSelectedIndex first.
         */
        public SeatTypeDataObject.SeatTypeItemDataObject getSelectedItem() {
            if (mSelectedIndex != -1) {
                return mItems.get(mSelectedIndex);
            } else {
                return null;
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seat_type_select, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {

            L.d("TEST", "mItems.get(position).seat_type_cd : " +mItems.get(position).seat_type_cd +" && "+ mItems.get(position).seat_title);

            holder.mTVItemTitle.setText(mItems.get(position).seat_title);

            // Only the selected row shows the on icon, which is why a new selection needs a full
            // rebind to turn off the old row.
            if(position == mSelectedIndex) {
                holder.mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_seat_type_sel_on));
            } else {
                holder.mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_seat_type_sel_off));
            }

            // A new listener is attached on every bind and captures this bind's position, so it
            // reports the row as it was when last bound.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(itemClick != null) {
                        L.d("TEST","click position" +position);
                        itemClick.onClick(v, position);

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Caches the title and selection icon views so each bind avoids new lookups.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView mTVItemTitle;
            private ImageView mIVItemSel;
            View view;

            public ItemViewHolder(View view){
                super(view);
                this.view = view;
                mTVItemTitle = (TextView) view.findViewById(R.id.TVSeatTypeItemTitle);
                mIVItemSel = (ImageView) view.findViewById(R.id.IVSeatTypeItemSel);
            }
        }

        /**
         * Implemented by the activity to receive row taps with the tapped position.
         */
        public interface SeatTypeItemClick {
            void onClick(View view, int position);
        }

    }

}
