/*
 * Shows, as a popup, the lockers of the center whose uid comes in the intent, each with its
 * remaining time in days. onCreate wires the close button and an empty adapter, then calls
 * CallAPICenterEndLocker. The callback replaces the data list and the adapter's list, then
 * notifies the adapter. Each row shows the locker name and the whole days left, colored by whether
 * fewer than 10 days remain.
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
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.LockerEndDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;

public class LockerSelectFinishPopup extends Activity {

    ImageButton mIBtnPopupClose;
    TextView mTVPopupTitle;
    RecyclerView mRVContent;

    /**
     * Starts empty so the adapter has a list before the response arrives; getItemCount is 0 until
     * then.
     */
    public ArrayList<LockerEndDataObject.LockerEndItemDataObject> mArrData = new ArrayList<LockerEndDataObject.LockerEndItemDataObject>();
    LockerSelectFinishPopupListAdapter mRVAdapter;
    String mCenterUid;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_select_finish_popup);
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));

        mIBtnPopupClose = findViewById(R.id.IBtnLockerFinishPopupClose);
        mIBtnPopupClose.setOnClickListener(onClickListener);
        mTVPopupTitle = findViewById(R.id.TVLockerFinishPopupTitle);
        mRVContent = findViewById(R.id.RVLockerFinishContent);

        LinearLayoutManager layoutManager = new LinearLayoutManager(LockerSelectFinishPopup.this);
        mRVAdapter = new LockerSelectFinishPopupListAdapter(mArrData);
        mRVContent.setLayoutManager(layoutManager);
        mRVContent.setAdapter(mRVAdapter);

        ConnectionService.getInstance().CallAPICenterEndLocker(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {
                LockerEndDataObject data = (LockerEndDataObject)obj;
                // This assignment points mArrData at the server list but leaves the adapter
                // holding the old list, so the adapter's mItems is reassigned next before
                // notifying.
                mArrData = data.result_list;

                mRVAdapter.mItems = mArrData;
                mRVAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One listener shared by clickable views, dispatched by view id; only the close button is
     * handled.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewID = view.getId();
            if(viewID == R.id.IBtnLockerFinishPopupClose) {
                finish();
            }
        }
    };

    public class LockerSelectFinishPopupListAdapter extends RecyclerView.Adapter<LockerSelectFinishPopupListAdapter.ItemViewHolder> {

        public ArrayList<LockerEndDataObject.LockerEndItemDataObject> mItems;

        public LockerSelectFinishPopupListAdapter(ArrayList<LockerEndDataObject.LockerEndItemDataObject> items) {
            mItems = items;
        }


        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locker_finish_popup_item, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // Converts minutes to whole days with integer division: 20000 minutes gives 333 hours,
            // which gives 13 days. parseInt throws NumberFormatException on a non-numeric value.
            int remainDay = Integer.parseInt(mItems.get(position).locker_use_remain_min)/60/24;
            holder.mTVItemLockerTitle.setText(mItems.get(position).locker_name);
            holder.mTVItemLockerRemainTime.setText(remainDay + " 일");

            // Rows with under 10 whole days use one text color for both views, and all others use
            // a second color. 9 days still qualifies, while 10 does not.
            if(remainDay < 10) {
                holder.mTVItemLockerTitle.setTextColor(0xFFFFA200);
                holder.mTVItemLockerRemainTime.setTextColor(0xFFFFA200);
            } else {
                holder.mTVItemLockerTitle.setTextColor(0xFF4ABBE9);
                holder.mTVItemLockerRemainTime.setTextColor(0xFF4ABBE9);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView mTVItemLockerTitle, mTVItemLockerRemainTime;
            View view;

            public ItemViewHolder(View v) {
                super(v);
                view = v;
                mTVItemLockerTitle = view.findViewById(R.id.TVLockerFinishItmeTitle);
                mTVItemLockerRemainTime = view.findViewById(R.id.TVLockerFinishItemRemainTime);
            }
        }
    }
}
