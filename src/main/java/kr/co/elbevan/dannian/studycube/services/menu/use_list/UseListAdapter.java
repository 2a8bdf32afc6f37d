/*
 * Binds center rows for a RecyclerView: each row shows the center name, its count and a type label
 * chosen from centerType. Clicks go to an optional ItemClick callback along with the bound
 * position. A touch listener shows an overlay image while the row is pressed. The list field is
 * public, so the owner can replace it before calling notifyDataSetChanged.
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
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.UseCenterListDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class UseListAdapter extends RecyclerView.Adapter<UseListAdapter.ItemViewHolder> {

    public ArrayList<UseCenterListDataObject.UseCenterListItemDataObject> mItems;

    Context mContext;

    /**
     * Optional; while null, row clicks do nothing.
     */
    private ItemClick itemClick;

    public UseListAdapter(Context context,ArrayList<UseCenterListDataObject.UseCenterListItemDataObject> items){
        this.mItems = items;
        this.mContext = context;
    }

    public void setItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_use_list, parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        UseCenterListDataObject.UseCenterListItemDataObject item = mItems.get(position);
        L.d("TEST", "user item : " + item.centerName + " " + item.centerType + " " + item.centerUid + " " + item.curCnt);
        holder.mTVTitle.setText(item.centerName);
        holder.mTVCnt.setText(item.curCnt);

        // Only the study-cafe constant selects the tag and shows "스터디카페". Any other centerType
        // gets the other label with the tag unselected, which also resets the state of a recycled
        // holder.
        if(item.centerType.equals(Constants.API_VALUE_CENTER_TYPE_STUDY_CAFE)){
            holder.mTVType.setSelected(true);
            holder.mTVType.setText("스터디카페");
        } else {
            holder.mTVType.setSelected(false);
            holder.mTVType.setText("프리미엄독서실");
        }

        // Both listeners are set again on every bind, replacing the ones a recycled holder had.
        // The click listener captures the position at bind time.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onClick(v, position);
                }
            }
        });

        holder.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // The overlay shows on press and hides on release or cancel, so a gesture the
                    // parent takes over still clears it.
                    case MotionEvent.ACTION_DOWN:
                        holder.mIVTouch.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.mIVTouch.setVisibility(View.GONE);
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and the click listener above fires.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        View view;
        private TextView mTVTitle;
        private TextView mTVType;
        private TextView mTVCnt;
        private ImageView mIVTouch;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
            mTVTitle = (TextView) view.findViewById(R.id.TVUseListItemTitle);
            mTVType = (TextView) view.findViewById(R.id.TVUseListItemType);
            mTVCnt = (TextView) view.findViewById(R.id.TVUseListItemUseCnt);
            mIVTouch = (ImageView) view.findViewById(R.id.IVUseListTouch);
        }
    }

    /**
     * Implemented by the owning screen; position is the index that was passed to onBindViewHolder
     * for the tapped row.
     */
    public interface ItemClick {
        public void onClick(View view, int position);
    }
}
