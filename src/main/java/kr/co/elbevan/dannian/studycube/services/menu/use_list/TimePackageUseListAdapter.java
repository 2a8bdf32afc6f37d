/*
 * Fills time-package history rows for a RecyclerView from a list handed in at construction. For
 * each row, onBindViewHolder picks a label and an enabled state for the icon from the item's
 * prepaidCd code, builds a title from its hour and minute strings, and rewrites its registration
 * date into a display pattern. The list field is public, so an owner can swap it and then notify
 * the adapter. The adapter keeps no other state between binds.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.TimePacakgeUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class TimePackageUseListAdapter extends RecyclerView.Adapter<TimePackageUseListAdapter.ItemViewHolder>{

    /**
     * Read by position in onBindViewHolder and sized by getItemCount, so it must not be null once
     * the adapter is attached to a RecyclerView.
     */
    public ArrayList<TimePacakgeUsingDataObject.TimePackageUsingItemDataObject> mItems;
    Context mContext;

    public TimePackageUseListAdapter(Context context, ArrayList<TimePacakgeUsingDataObject.TimePackageUsingItemDataObject> items){
        mItems = items;
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_package_use_list, parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // 시간패키지
        TimePacakgeUsingDataObject.TimePackageUsingItemDataObject item = mItems.get(position);
        // Null or empty hour and minute strings are treated as "0" only to choose a branch below.
        // The titles print the item's raw fields, and the branch conditions ensure that any raw
        // field printed is non-null and non-empty.
        String time = item.prepaidTime;
        String minute = item.prepaidMin;

        if(time == null || time.equals("")){
            time = "0";
        }

        if(minute == null || minute.equals("")){
            minute = "0";
        }

        // Codes 01, 03 and 05 enable the icon and 02 and 04 disable it, so the icon's enabled
        // state separates the two groups. A code outside 01–05 matches no branch and leaves the
        // icon and title as the recycled holder last had them.
        if(item.prepaidCd.equals("01")){ //구매
            holder.mTVIcon.setEnabled(true);
            holder.mTVIcon.setText("구매");
            // Each code uses the same four-way choice. It compares text, so only an exact "0"
            // counts as zero. Hours "0" and minutes "30" give "…30분", "2" and "0" give "…2시간",
            // both "0" give "… 0 시간", and "1" and "30" give "…1시간30분".
            if(time.equals("0") && !minute.equals("0")) {
                holder.mTVTitle.setText(String.format("시간패키지 : %s분", item.prepaidMin));
            } else if(minute.equals("0") && !time.equals("0")) {
                holder.mTVTitle.setText(String.format("시간패키지 : %s시간", item.prepaidTime));
            } else if(time.equals("0") && minute.equals("0")) {
                holder.mTVTitle.setText("시간패키지 : 0 시간");
            } else {
                holder.mTVTitle.setText(String.format("시간패키지 : %s시간%s분", item.prepaidTime, item.prepaidMin));
            }
        } else if(item.prepaidCd.equals("02")){ //사용
            holder.mTVIcon.setEnabled(false);
            holder.mTVIcon.setText("사용");
            if(time.equals("0") && !minute.equals("0")) {
                holder.mTVTitle.setText(String.format("이용 시간 : %s분", item.prepaidMin));
            } else if(minute.equals("0") && !time.equals("0")) {
                holder.mTVTitle.setText(String.format("이용 시간 : %s시간", item.prepaidTime));
            } else if(time.equals("0") && minute.equals("0")) {
                holder.mTVTitle.setText("이용 시간 : 0 시간");
            } else {
                holder.mTVTitle.setText(String.format("이용 시간 : %s시간%s분", item.prepaidTime, item.prepaidMin));
            }
        } else if(item.prepaidCd.equals("03")){ //추가
            holder.mTVIcon.setEnabled(true);
            holder.mTVIcon.setText("추가");
            if(time.equals("0") && !minute.equals("0")) {
                holder.mTVTitle.setText(String.format("관리자추가 시간 : %s분", item.prepaidMin));
            } else if(minute.equals("0") && !time.equals("0")) {
                holder.mTVTitle.setText(String.format("관리자추가 시간 : %s시간", item.prepaidTime));
            } else if(time.equals("0") && minute.equals("0")) {
                holder.mTVTitle.setText("관리자추가 시간 : 0 시간");
            } else {
                holder.mTVTitle.setText(String.format("관리자추가 시간 : %s시간%s분", item.prepaidTime, item.prepaidMin));
            }
        } else if(item.prepaidCd.equals("04")){ //차감
            holder.mTVIcon.setEnabled(false);
            holder.mTVIcon.setText("차감");
            if(time.equals("0") && !minute.equals("0")) {
                holder.mTVTitle.setText(String.format("관리자차감 시간 : %s분", item.prepaidMin));
            } else if(minute.equals("0") && !time.equals("0")) {
                holder.mTVTitle.setText(String.format("관리자차감 시간 : %s시간", item.prepaidTime));
            } else if(time.equals("0") && minute.equals("0")) {
                holder.mTVTitle.setText("관리자차감 시간 : 0 시간");
            } else {
                holder.mTVTitle.setText(String.format("관리자차감 시간 : %s시간%s분", item.prepaidTime, item.prepaidMin));
            }
        } else if(item.prepaidCd.equals("05")){ //적립
            holder.mTVIcon.setEnabled(true);
            holder.mTVIcon.setText("적립");
            if(time.equals("0") && !minute.equals("0")) {
                holder.mTVTitle.setText(String.format("적립 시간 : %s분", item.prepaidMin));
            } else if(minute.equals("0") && !time.equals("0")) {
                holder.mTVTitle.setText(String.format("적립 시간 : %s시간", item.prepaidTime));
            } else if(time.equals("0") && minute.equals("0")) {
                holder.mTVTitle.setText("적립 시간 : 0 시간");
            } else {
                holder.mTVTitle.setText(String.format("적립 시간 : %s시간%s분", item.prepaidTime, item.prepaidMin));
            }
        }

        // The registration date is parsed with the pattern held in a string resource and rewritten
        // as year.month.day with hour and minute, so that resource must match the format of regDt.
        holder.mTVDate.setText(Utils.changeDateFormat(item.regDt, mContext.getString(R.string.res_common_date_format_add_sec), "yyyy.MM.dd HH시 mm분"));
        L.d("로그로그", item.prepaidTime + "시" + item.prepaidMin + "분");

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each bind only sets text and state.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        private TextView mTVIcon;
        private TextView mTVTitle;
        private TextView mTVDate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTVIcon = (TextView) view.findViewById(R.id.IVTimePackageUseListItemIcon);
            mTVTitle = (TextView) view.findViewById(R.id.TVTimePackageUseListItemTitle);
            mTVDate = (TextView) view.findViewById(R.id.TVTimePackageUseListItemDate);

        }
    }
}
