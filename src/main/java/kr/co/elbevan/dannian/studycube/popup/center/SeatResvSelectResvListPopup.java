/*
 * Shows a popup listing the reservations for one seat, with each row giving the start and end time
 * and the booking's length. onCreate reads the centre, seat and use date from the intent, cuts the
 * date to its first eight characters and requests the reservation list through ConnectionService.
 * The callback hands the list to the adapter and posts to mHandler, and only then does mHandler
 * attach the adapter. The adapter parses each row's start and end strings and formats them with
 * the duration in days, hours and minutes.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.CenterSeatResvDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class SeatResvSelectResvListPopup extends Activity {

    /**
     * Stays empty until the API callback replaces it with the server list.
     */
    public ArrayList<CenterSeatResvDataObject.CenterSeatResvItemDataObject> mArrData = new ArrayList<>();

    ImageButton mIBtnPopupClose;

    TextView mTVPopupTitle;

    RecyclerView mRVContent;
    SetResvSelectResvListPopupListAdapter mRVAdapter;
    String mCenterUid;
    String mSeatUid;
    String mUseDate;
    String subDate;
    long subDateCount;
    long subHour;
    long subMin;
    long subtraction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_resv_select_resv_list_popup);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mSeatUid = getIntent().getStringExtra(getString(R.string.res_intent_seat_uid));
        mUseDate = getIntent().getStringExtra(getString(R.string.res_intent_use_date));

        mIBtnPopupClose = findViewById(R.id.IBtnSeatResvFinishPopupClose);
        mIBtnPopupClose.setOnClickListener(onClickListener);

        // mUseDate must hold at least eight characters, or substring throws
        // StringIndexOutOfBoundsException; only this prefix, not the full value, is sent to the
        // API.
        subDate = mUseDate.substring(0, 8);

        L.d("TEST - use Date", "DATE : "+ mUseDate +" && change : "+subDate);

        mRVContent = findViewById(R.id.RVSeatResvListContent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The adapter is attached to the RecyclerView only in mHandler, so nothing shows until the
        // response arrives.
        mRVAdapter = new SetResvSelectResvListPopupListAdapter(mArrData);

        mRVContent.setLayoutManager(linearLayoutManager);

        ConnectionService.getInstance().CallAPICenterResvList(this, mCenterUid, mSeatUid, subDate, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {
                // A result other than CenterSeatResvDataObject fails the cast, and a null
                // result_list would make getItemCount throw.
                CenterSeatResvDataObject object = (CenterSeatResvDataObject) obj;
                mArrData = object.result_list;

                L.d("TEST - getInstance","obj : "+mArrData);
                // The adapter still refers to the empty list it was built with, so it must be
                // pointed at the new list too.
                mRVAdapter.mItems = mArrData;

                // mHandler ignores the message code; sending the message runs setAdapter on the
                // thread that created the handler.
                Message msg = mHandler.obtainMessage(100);
                mHandler.sendMessage(msg);
            }
        });
    }

    public class SetResvSelectResvListPopupListAdapter extends RecyclerView.Adapter<SetResvSelectResvListPopupListAdapter.ItemViewHolder>{

        public ArrayList<CenterSeatResvDataObject.CenterSeatResvItemDataObject> mItems;

        public SetResvSelectResvListPopupListAdapter(ArrayList<CenterSeatResvDataObject.CenterSeatResvItemDataObject> mItems) {
            this.mItems = mItems;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.item_seat_resv_resv_list_popup_item, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

            // Start and end strings are read as year, month, day, hour and minute with no
            // separators, then shown in dotted form with 시 and 분 units; both formats are built
            // anew on every bind.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
            SimpleDateFormat showFormat = new SimpleDateFormat("yyyy.MM.dd HH시mm분");

            // If either string fails to parse, the catch does nothing and the row's text is not
            // set during this bind.
            try {
                Date startDate = dateFormat.parse(mItems.get(position).seat_use_sdate);
                Date endDate = dateFormat.parse(mItems.get(position).seat_use_edate);
                long startMillis = startDate.getTime();
                long endMillis = endDate.getTime();

                // The duration is in milliseconds; an end before the start gives a negative value,
                // and so negative parts below.
                long duration = endMillis - startMillis;

                String strUseDate = showFormat.format(startDate) + " ~ " + showFormat.format(endDate) + " (";

                // Each unit is appended only when it is non-zero: whole days first, then hours
                // modulo 24, then minutes modulo 60. For 26 hours 30 minutes (95,400,000 ms) this
                // gives days 1, hours 26 % 24 = 2 and minutes 1590 % 60 = 30, so the text ends (
                // 1일 2시간 30분 ). A zero duration leaves just ( ).
                long diffDays = duration / (24 * 60 * 60 * 1000);

                if (diffDays!= 0) {
                    strUseDate += " " + diffDays + "일";
                }

                if ((duration / (60 * 60 * 1000) % 24) != 0 ) {
                    long diffHour = duration / (60 * 60 * 1000) % 24;
                    strUseDate += " " + diffHour + "시간";
                }

                if ((duration / (60 * 1000) % 60) != 0 ) {
                    long diffMin = duration / (60 * 1000) % 60;
                    strUseDate += " " + diffMin + "분";
                }

                strUseDate += " )";

                holder.mTVItemResvList.setText(strUseDate);

            } catch (ParseException e) {

            }

            L.d("TEST - seatReserv..","TEST Show seatUseEdate : " + mItems.get(position).seat_use_edate + " seatUseSdate : " +mItems.get(position).seat_use_sdate);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Keeps the single text view of item_seat_resv_resv_list_popup_item so it can be reused
         * across binds.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder{

            View view;
            private TextView mTVItemResvList;

            public ItemViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                mTVItemResvList = itemView.findViewById(R.id.TVSeatResvList);
            }
        }
    }

//==============================================================================================================
//    Interface
//==============================================================================================================
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close button id is handled; any other view does nothing.
            switch (v.getId()) {
                case R.id.IBtnSeatResvFinishPopupClose :
                    finish();
                    break;
            }
        }
    };

    /**
     * The handler is created with the activity, so setAdapter runs on that thread's looper,
     * whichever thread the API callback used.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mRVContent.setAdapter(mRVAdapter);
        }
    };

}
