/*
 * Shows a popup list of seats and their remaining use time for the centre, seat type and use date
 * passed in the launching intent. onCreate reads those extras, prepares an empty RecyclerView and
 * requests the seat list through ConnectionService. The callback stores the returned list in the
 * adapter and posts a message to mHandler, and only then does mHandler attach the adapter to the
 * RecyclerView. The inner adapter shows each seat's name and remaining minutes and colours rows by
 * whether fewer than 10 minutes remain.
 */
package kr.co.elbevan.dannian.studycube.popup.center;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.CenterEndSeatDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;

/**
 * [좌석예약 팝업]
 * 이용
 */
public class SeatResvSelectFinishPopup extends Activity {

    /**
     * Starts as an empty list so the adapter can be built before data arrives; the API callback
     * replaces the list rather than filling it.
     */
    public ArrayList<CenterEndSeatDataObject.CenterSeatEndItemDataObject> mArrData = new ArrayList<>();

    ImageButton mIBtnPopupClose;

    TextView mTVPopupTitle;

    RecyclerView mRVContent;
    SetResvSelectFinishPopupListAdapter mRVAdapter;
    String mCenterUid;
    String mSeatTypeUid;
    String mUseDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_resv_select_finish_popup);

        // Makes the popup window span the screen width while its height follows its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // getStringExtra gives null for an absent extra, and these values go unchecked into the
        // API call below.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mSeatTypeUid = getIntent().getStringExtra(getString(R.string.res_intent_seat_type_uid));
        mUseDate = getIntent().getStringExtra(getString(R.string.res_intent_use_date));

        mIBtnPopupClose = findViewById(R.id.IBtnSeatResvFinishPopupClose);
        mIBtnPopupClose.setOnClickListener(onClickListener);

        mTVPopupTitle = findViewById(R.id.TVSeatResvFinishPopupTitle);

        mRVContent = findViewById(R.id.RVSeatResvFinishContent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter is built here but attached only in mHandler, so the list stays empty on
        // screen until the response arrives.
        mRVAdapter = new SetResvSelectFinishPopupListAdapter(mArrData);
        mRVContent.setLayoutManager(linearLayoutManager);


        ConnectionService.getInstance().CallAPICenterEndSeat(this, mCenterUid, mSeatTypeUid, mUseDate, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {
                // The callback expects a CenterEndSeatDataObject, and any other type fails the
                // cast; result_list must not be null, since getItemCount calls size() on it.
                CenterEndSeatDataObject object = (CenterEndSeatDataObject)obj;
                mArrData = object.result_list;
                // The adapter still holds the empty list it was built with, so it must be pointed
                // at the new list as well as mArrData.
                mRVAdapter.mItems = mArrData;

                // mHandler never reads the message code; sending the message only moves setAdapter
                // onto the handler's thread.
                Message msg = mHandler.obtainMessage(100);
                mHandler.sendMessage(msg);
            }
        });


    }

    /**
     * Binds CenterSeatEndItemDataObject rows into item_seat_resv_finish_popup_item views; mItems
     * is public so the activity can swap in the server list.
     */
    public class SetResvSelectFinishPopupListAdapter extends RecyclerView.Adapter<SetResvSelectFinishPopupListAdapter.ItemViewHolder>{

        public ArrayList<CenterEndSeatDataObject.CenterSeatEndItemDataObject> mItems;

        public SetResvSelectFinishPopupListAdapter(ArrayList<CenterEndSeatDataObject.CenterSeatEndItemDataObject> mItems) {
            this.mItems = mItems;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.item_seat_resv_finish_popup_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // The minutes string is shown as received with the unit 분 appended; only the colour
            // check below parses it.
            holder.mTVItemSeatTitle.setText(mItems.get(position).seat_name);
            holder.mTVItemSeatRemainTime.setText(mItems.get(position).seat_use_remain_min+"분");

            // seat_use_remain_min must hold a plain integer, or parseInt throws
            // NumberFormatException. Under 10 minutes colours the title orange; otherwise the time
            // text is coloured blue. Each branch gives the other text its first colour again, as a
            // reused row may have shown the other case.
            if (Integer.parseInt(mItems.get(position).seat_use_remain_min) < 10) {
                holder.mTVItemSeatTitle.setTextColor(0xffffa200);
                holder.mTVItemSeatRemainTime.setTextColor(0xff00adee);
            } else {
                holder.mTVItemSeatTitle.setTextColor(0xff212121);
                holder.mTVItemSeatRemainTime.setTextColor(0xff4abbe9);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Looks up the two text views once for each inflated row, so later binds reuse them.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder{

            View view;
            private TextView mTVItemSeatTitle, mTVItemSeatRemainTime;

            public ItemViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                mTVItemSeatTitle = itemView.findViewById(R.id.TVSeatResvFinishItmeSeatTitle);
                mTVItemSeatRemainTime = itemView.findViewById(R.id.TVSeatResvFinishItemRemainTime);
            }
        }
    }

//==============================================================================================================
//    Interface
//==============================================================================================================
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close button id is matched; a click from any other view does nothing.
            switch (v.getId()) {
                case R.id.IBtnSeatResvFinishPopupClose :
                    finish();
                    break;
            }
        }
    };

    /**
     * The handler is created while the activity is built, so it is tied to that thread's looper
     * and setAdapter runs there, whatever thread delivered the API callback.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mRVContent.setAdapter(mRVAdapter);
        }
    };

}
