/*
 * Shows one center's seat-use records as a scrolling list, one row per record, with the seat, the
 * start-to-end time and a status label. Each bind reads the record at that position from mItems
 * and picks the label from seatUseCd, the minutes left and the start time. Row taps go to the
 * ItemClick set with setItemClick. A touch listener shows a pressed overlay while the finger is
 * down. mItems is read on every bind and count, so a caller that changes or replaces it must call
 * a notify method afterwards.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class CenterUseListAdapter extends RecyclerView.Adapter<CenterUseListAdapter.ItemViewHolder> {

    /**
     * Public and read by getItemCount and onBindViewHolder directly. If another list is put here,
     * the RecyclerView shows it only after a notify call.
     */
    public ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> mItems;
    Context mContext;

    /**
     * Stays null until setItemClick is called. Until then, row taps do nothing because the click
     * handler checks for null.
     */
    private ItemClick itemClick;

    public CenterUseListAdapter(Context context, ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> items) {
        mItems = items;
        mContext = context;
    }

    public interface ItemClick {
        public void onClick(View view, int position);
    }
    public void setItemClick(ItemClick itmeClick) {
        this.itemClick = itmeClick;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        // Passing the parent still lets the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_center_use_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        SeatUseInfoDataObject.SeatUseInfoItemDataObject item = mItems.get(position);
        L.d("TEST", "mItems : "+item.uid+ " " + item.centerName +" "+ item.seatUid+" "+item.seatName+" " + item.seatUseSdate + " " + item.seatUseEdate + " " + item.seatUseRemainMin + " " + item.od_seat_type_uid);

        // Builds the seat line from seat_title, then seatName, then the "번" suffix, joined by
        // spaces.
        holder.mTVSeat.setText(item.seat_title + " " + item.seatName + " 번");

        // Converts the raw start date from the pattern in res_common_date_format to the display
        // pattern. The same display pattern is passed again at the status check below, so the two
        // must stay equal.
        String sDate = Utils.changeDateFormat(item.seatUseSdate, mContext.getString(R.string.res_common_date_format), "yyyy.MM.dd HH시 mm분");
        String eDate = Utils.changeDateFormat(item.seatUseEdate, mContext.getString(R.string.res_common_date_format), "yyyy.MM.dd HH시 mm분");
        holder.mTVTime.setText(sDate + " ~ " + eDate);

        L.d("로그롷그 상태", item.seatUseCd);
        // seatUseCd must be non-null because equals is called on it. A code other than "01" to
        // "04" leaves the label text and enabled state as the recycled holder last had them.
        if (item.seatUseCd.equals("01")) {
            // parseInt throws on a non-numeric value. Example: "-5" gives a disabled "이용완료". "0"
            // or "30" enables the label, and the start-time check then chooses "이용중" or "예약중".
            if (Integer.parseInt(item.seatUseRemainMin) < 0) {
                holder.mTVIcon.setEnabled(false);
                holder.mTVIcon.setText("이용완료");
            }else {
                holder.mTVIcon.setEnabled(true);
                if (Utils.timeIsAfterWithCurrentTime(sDate, "yyyy.MM.dd HH시 mm분")) {
                    holder.mTVIcon.setText("이용중");
                }else {
                    holder.mTVIcon.setText("예약중");
                }
            }
        }
        else if (item.seatUseCd.equals("02")) {
            holder.mTVIcon.setEnabled(false);
            holder.mTVIcon.setText("예약취소");
        }
        else if (item.seatUseCd.equals("03")) {
            holder.mTVIcon.setEnabled(false);
            holder.mTVIcon.setText("변경");
        }
        else if (item.seatUseCd.equals("04")) {
            holder.mTVIcon.setEnabled(false);
            holder.mTVIcon.setText("퇴실");
        }

        final ImageView touchView = holder.mIVTouch;

        // position is the value captured at bind time and is passed to the callback unchanged.
        holder.view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if(itemClick != null)
                    itemClick.onClick(view, position) ;
            }
        });
        // Returning false leaves the touch unconsumed, so the click listener above still gets the
        // tap. The overlay appears on ACTION_DOWN and hides on ACTION_UP or ACTION_CANCEL, which
        // also covers a press that scrolls away.
        holder.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        holder.mIVTouch.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.mIVTouch.setVisibility(View.GONE);
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size() ;
    }
    /**
     * Looks up the row's views once per inflated row so later binds can reuse them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        View view;

        private TextView mTVIcon;
        private TextView mTVSeat;
        private TextView mTVTime;
        private ImageView mIVTouch;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTVIcon = this.view.findViewById(R.id.TVCenterUseListItemUseIcon);
            mTVSeat = this.view.findViewById(R.id.TVCenterUseListItemSeat);
            mTVTime = this.view.findViewById(R.id.TVCenterUseListItemUseTime);
            mIVTouch = this.view.findViewById(R.id.IVCenterUseListItemTouch);
        }
    }
}
