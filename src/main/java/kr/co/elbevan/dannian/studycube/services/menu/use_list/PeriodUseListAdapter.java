/*
 * Turns a list of period-pass usage records into RecyclerView rows, one row per element of mItems.
 * onCreateViewHolder inflates item_period_use_list, and ItemViewHolder looks up its icon and text
 * views once. onBindViewHolder then reads the record at the bound position and fills those views.
 * It builds date ranges with a day count from startdt and enddt, and picks a title and icon from
 * left_day. mItems is public, so an owner can swap in another list but must then notify the
 * adapter.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class PeriodUseListAdapter extends RecyclerView.Adapter<PeriodUseListAdapter.ItemViewHolder>{

    /**
     * Row source for every bind; getItemCount returns its size, so it must be non-null once the
     * RecyclerView queries the adapter.
     */
    public ArrayList<PeriodUsingDataObject.PeriodUsingItemDataObject> mItems;
    public int mSelPosition = 0;
    private ItemClick itemClick;
    Context mContext;

    public PeriodUseListAdapter(Context context, ArrayList<PeriodUsingDataObject.PeriodUsingItemDataObject> items) {
        L.d("TESTPeriodAdapter", "callAdpaterLIST");
        this.mItems = items;
        L.d("TESTPeriodAdapter", "items : "+this.mItems);
        this.mContext = context;
    }

    public interface ItemClick {
        public void onClick(View view, int position);
    }
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_period_use_list, parent ,false);
        L.d("TESTPeriodAdapter", "onCreateViewHolder");
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mIVIcon;
        TextView mTVTitle;
        TextView mTVDate;
        ConstraintLayout mCLDetail;

        TextView mTVRemainDay;

        public ItemViewHolder(View v) {
            super(v);
            this.view = v;
            mIVIcon = view.findViewById(R.id.IVPeriodUseListItemIcon);
            mTVTitle = view.findViewById(R.id.TVPeriodUseListItemTitle);
            mTVDate = view.findViewById(R.id.TVPeriodUseListItemDate);
            mCLDetail = view.findViewById(R.id.CLPeriodUseListItemDetail);
            mTVRemainDay = view.findViewById(R.id.TVPeriodUseListItemRemainDay);
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        L.d("TEST", "holder " + holder+" "+position+" "+String.valueOf(mItems.get(position)));
        PeriodUsingDataObject.PeriodUsingItemDataObject item = mItems.get(position);
        L.d("TEST", "items : "+item);

        // This line shows startdt and enddt, each passed to Utils.changeDateFormat from pattern
        // yyyyMMddHHmm to yyyy.MM.dd and joined by " ~ ". It then adds, in parentheses, what
        // Utils.calDateBetweenAandB returns for the raw pair.
        holder.mTVRemainDay.setText(Utils.changeDateFormat(item.startdt,
                "yyyyMMddHHmm",
                "yyyy.MM.dd")
                + " ~ "
                + Utils.changeDateFormat(item.enddt,
                "yyyyMMddHHmm",
                "yyyy.MM.dd")
                + "("+Utils.calDateBetweenAandB(item.startdt, item.enddt,"yyyyMMddHHmm")+")");
        L.d("TEST Compare Date","date differ : " + Utils.calDateBetweenAandB(item.startdt, item.enddt,"yyyyMMddHHmm"));

        L.d("TEST", "item : "+item.left_day);
        // left_day arrives as a string; a null or non-numeric value makes Integer.parseInt throw,
        // and the bind fails for that row.
        int remainDay = Integer.parseInt(item.left_day);
        String startDate = Utils.changeDateFormat(item.startdt,
                "yyyyMMddHHmm",
                "yyyy.MM.dd HH:mm");
        String expireDate = Utils.changeDateFormat(item.enddt,
                "yyyyMMddHHmm",
                "yyyy.MM.dd HH:mm");
        // Here the day count is taken from the reformatted strings, which use the yyyy.MM.dd HH:mm
        // pattern, while the yyyy.MM.dd pattern is passed in. The result must parse as an integer
        // at the next step or the bind throws.
        String totalDate = Utils.calDateBetweenAandB(startDate, expireDate, "yyyy.MM.dd");
        L.d("TEST","Compare Date : " + totalDate);
        int total = Integer.parseInt(totalDate);
        total += 0;


        String title = "";
        String dateText = "";

        // Zero or negative remaining days both show the finished icon and a title fixed at 0 days.
        // Exactly 1 adds the note that today is the last day of use. Any larger value, for example
        // left_day "5", puts 5 days in the title with the in-use icon.
        if (remainDay <= 0) {
            title = "기간권 : 남은기간 0일";
            holder.mIVIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_center_use_list_use_finish));
        } else if (remainDay == 1) {
            title = "기간권 : 남은기간 1일(오늘까지 이용)";
            holder.mIVIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_center_use_list_using));
        } else {
            title = "기간권 : 남은기간 " + remainDay + "일";
            holder.mIVIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_center_use_list_using));
        }

        // The visible range uses the minute-precision strings, not the date-only ones shown in
        // mTVRemainDay, followed by total and the day suffix in parentheses.
        dateText = startDate + " ~ " + expireDate + " (" + total + "일)";

        holder.mTVDate.setText(dateText);

        holder.mTVTitle.setText(title);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

}
