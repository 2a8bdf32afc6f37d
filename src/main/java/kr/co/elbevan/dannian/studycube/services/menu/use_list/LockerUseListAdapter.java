/*
 * Shows locker-use records as list rows. Each row has the locker number, a start-to-end date range
 * with the whole days left, a status icon and a password line. Only the row at mSelPosition shows
 * its detail section with the password and change button. Row taps go to ItemClick and
 * password-button taps go to PWDModify, each with the bound position. The host sets both listeners
 * and updates mSelPosition.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.LockerUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class LockerUseListAdapter extends RecyclerView.Adapter<LockerUseListAdapter.ItemViewHolder>{

    public ArrayList<LockerUsingDataObject.LockerUsingItemDataObject> mItems;
    Context mContext;
    /** The row at this position shows its detail section; rows at any other position hide it. */
    public int mSelPosition = 0;

    /**
     * Null until setItemClick is called. The row click handler checks for null before using it.
     */
    private ItemClick itemClick;
    /**
     * Called with no null check when the password button is tapped, so setPWDModify must be called
     * before any row can show that button.
     */
    private PWDModify pwdModify;

    public LockerUseListAdapter(Context context, ArrayList<LockerUsingDataObject.LockerUsingItemDataObject> items) {
        L.d("TEST","items : "+items);
        mItems = items;
        mContext = context;
    }
    public interface ItemClick {
        public void onClick(View view, int position);
    }
    public interface PWDModify {
        public void onModify(View view, int position, LockerUsingDataObject.LockerUsingItemDataObject item);
    }
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
    public void setPWDModify(PWDModify pwdModify){
        this.pwdModify = pwdModify;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locker_use_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        LockerUsingDataObject.LockerUsingItemDataObject item = mItems.get(position);
        L.d("TEST","items: "+item);
        String lockerUseCd = item.lockerUseCd;


        // Expanded and collapsed rows share one holder type, so visibility has to be set both ways
        // on every bind. Otherwise a recycled holder would keep its old state.
        if (position != mSelPosition) {
            holder.mCLDetail.setVisibility(View.GONE);
        } else {
            holder.mCLDetail.setVisibility(View.VISIBLE);
        }

        holder.mTVTitle.setText(item.lockerName + " 번");
        // Days left are whole days from integer division. Example: 4000 minutes / 60 = 66 hours, /
        // 24 = 2 days. Any value of 0 or less shows "0 일" and the finished icon. 1 to 1439 minutes
        // shows 0 days with the in-use icon.
        if ((Integer.parseInt(item.lockerUseRemainMin)) <= 0) {
            // The raw dates use the yyyyMMddHHmm pattern and are shortened to the day for display,
            // so the time of day is dropped.
            String sDate = Utils.changeDateFormat(item.lockerUseSdate, "yyyyMMddHHmm", "yyyy.MM.dd");
            String eDate = Utils.changeDateFormat(item.lockerUseEdate, "yyyyMMddHHmm", "yyyy.MM.dd");
            holder.mTVDate.setText(sDate + " ~ " + eDate + " (남은기간 : 0 일)");
            holder.mIVIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_center_use_list_use_finish));

        }
        else {

            String sDate = Utils.changeDateFormat(item.lockerUseSdate, "yyyyMMddHHmm", "yyyy.MM.dd");
            String eDate = Utils.changeDateFormat(item.lockerUseEdate, "yyyyMMddHHmm", "yyyy.MM.dd");
            holder.mTVDate.setText(sDate + " ~ " + eDate + " (남은기간 : " + ((Integer.parseInt(item.lockerUseRemainMin))/60)/24 + "일)");
            holder.mIVIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_center_use_list_using));
        }

        // An empty key shows only the label, so the row never shows the text "null".
        if (Utils.isStringEmpty(item.key)) {
            holder.mTVPWD.setText("비밀번호 : ");
        }
        else {
            holder.mTVPWD.setText("비밀번호 : " + item.key);

        }

        // A plain click listener passes the position captured at this bind to the host.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClick != null)
                    itemClick.onClick(view, position) ;
            }
        });

        holder.mBtnPWDModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the item again at tap time with the bound position and hands it to the
                // host along with that position.
                pwdModify.onModify(view, position, mItems.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size() ;
    }

    /**
     * Finds each row view once per inflated row for reuse across binds.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        View view;

        ImageView mIVIcon;
        TextView mTVTitle;
        TextView mTVDate;
        ConstraintLayout mCLDetail;
        TextView mTVRemainDay;
        TextView mTVPWD;
        Button mBtnPWDModify;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mIVIcon = this.view.findViewById(R.id.IVLockerUseListItemIcon);
            mTVTitle = this.view.findViewById(R.id.TVLockerUseListItemTitle);
            mTVDate = this.view.findViewById(R.id.TVLockerUseListItemDate);
            mCLDetail = this.view.findViewById(R.id.CLLockerUseListItemDetail);
            mTVRemainDay = this.view.findViewById(R.id.TVLockerUseListItemRemainDay);
            mTVPWD = this.view.findViewById(R.id.TVLockerUseListItemPWD);
            mBtnPWDModify = this.view.findViewById(R.id.BtnLockerUseListItemPWDModify);
        }
    }
}
