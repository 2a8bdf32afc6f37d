/*
 * Binds notice items to item_alram_list rows, showing each title and a notice or event label, and
 * reports taps through the ItemClick listener that the activity sets. Each bind also attaches a
 * touch listener that shows the mIVTouch overlay while a row is pressed. The adapter reads the
 * public mItems directly, so callers swap that field and then call notifyDataSetChanged.
 */
package kr.co.elbevan.dannian.studycube.services.menu.alram;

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
import kr.co.elbevan.dannian.studycube.connection.model.AlramListDataObject;

public class AlramListAdapter extends RecyclerView.Adapter<AlramListAdapter.ItemViewHolder> {
    // 지금 화면에 표시되는 아이템 리스트
    public ArrayList<AlramListDataObject.AlramListItemDataObject> mItems;

    // context
    Context mContext;

    // 인터페이스 정의
    public interface ItemClick {
        public void onClick(View view, int position);
    }

    // 리스너 객체 참조를 저장하는 변수
    private ItemClick itemClick;

    // OnItemClickListener 리스너 객체 참조를 어댑터에 전달하는 메서드
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }


    /**
     * The list is stored by reference, so changes the caller makes to that same object appear
     * after a notify.
     */
    public AlramListAdapter(Context context, ArrayList<AlramListDataObject.AlramListItemDataObject> items) {
        mItems = items;
        mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alram_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        AlramListDataObject.AlramListItemDataObject itemData = mItems.get(position);

        holder.mTVContent.setText(itemData.noticeTitle);
        // Same rule as the detail screen: only an exact match with the notice resource gets the
        // notice label, and everything else gets the event label.
        if(itemData.noticeType.equals(mContext.getString(R.string.res_alram_icon_type_notice))) {
            holder.mTVIcon.setText(mContext.getString(R.string.res_alram_icon_type_notice_name));
        } else {
            holder.mTVIcon.setText(mContext.getString(R.string.res_alram_icon_type_event_name));
        }

        // 리스너 객체의 메서드 호출
        holder.view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(itemClick != null) {
                    itemClick.onClick(v, position);
                }
            }
        });


        /**
         * 아이템 터치시 클릭 > 터치이펙트 등장
         */
        holder.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // DOWN shows the overlay. UP and CANCEL both hide it, so a press that turns
                    // into a scroll doesn't leave the overlay showing.
                    case MotionEvent.ACTION_DOWN:
                        holder.mIVTouch.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.mIVTouch.setVisibility(View.GONE);
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap. Consuming it here would stop rows from opening their detail.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * 리스트뷰 홀더 클래스
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        private TextView mTVIcon;
        private TextView mTVContent;

        private ImageView mIVTouch;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            mTVIcon = (TextView) itemView.findViewById(R.id.TVAlramListItemIcon);
            mTVContent = (TextView) itemView.findViewById(R.id.TVAlramListItemTitle);

            mIVTouch = (ImageView) itemView.findViewById(R.id.IVAlramListItemTouch);
        }
    }

}
