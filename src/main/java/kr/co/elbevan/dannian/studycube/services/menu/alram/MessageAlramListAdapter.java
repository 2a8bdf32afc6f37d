/*
 * Binds messages to item_message_list rows: the title cut to 20 characters, the type, the send
 * time reformatted, and the full text in a body view that a tap expands or collapses. The collapse
 * flag lives in each ItemViewHolder and is reset on every bind, so a recycled row never opens with
 * an earlier item's body showing. A scroll listener attached by setRecyclerView uses the manager
 * passed to setLinerLayoutManager to decide when the end is near, and then calls
 * onLoadMoreListener if it is non-null.
 */
package kr.co.elbevan.dannian.studycube.services.menu.alram;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.MessageListDataObject;

public class MessageAlramListAdapter extends RecyclerView.Adapter<MessageAlramListAdapter.ItemViewHolder> {
    // 지금 화면에 표시되는 아이템 리스트
    public ArrayList<MessageListDataObject.MessageListItemDataObject> mItems;

    // context
    Context mContext;

    private LinearLayoutManager mLinearLayoutManager;

    int totalItemCount;
    int visibleItemCount;
    int firstVisibleItem;
    int lastVisibleItem;
    /**
     * The number of rows before the end that still count as near the end for load-more.
     */
    private int visibleThreshold = 1;

    private OnLoadMoreListener onLoadMoreListener;

    public MessageAlramListAdapter(Context context, ArrayList<MessageListDataObject.MessageListItemDataObject> items) {
        mItems = items;
        mContext = context;
        this.onLoadMoreListener = onLoadMoreListener;
    }


    public void setLinerLayoutManager(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                // mLinearLayoutManager is dereferenced on every scroll, so setLinerLayoutManager
                // must be called before scrolling starts.
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                // Example: with 100 items and 8 rows on screen, a first visible position of 91
                // gives 92 <= 92, which fires. A first visible position of 90 gives 92 <= 91,
                // which does not.
                if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_message_list, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        MessageListDataObject.MessageListItemDataObject itemData = mItems.get(position);

        // Texts longer than 20 characters keep their first 20 plus "...", so a 25-character text
        // becomes 23 characters. A text of exactly 20 stays whole. sendText must be non-null.
        if(itemData.sendText.length() > 20) {
            holder.mTVContent.setText(itemData.sendText.substring(0, 20) + "...");
        } else {
            holder.mTVContent.setText(itemData.sendText);
        }

        holder.mTVIcon.setText(itemData.sendType);
        holder.mTVDesc.setText(itemData.sendText);

        // An empty send time hides the view. Otherwise the time is parsed with the
        // res_common_date_format_add_sec pattern and shown as yyyy.MM.dd HH:mm. VISIBLE is set
        // again because a recycled holder may have been hidden before.
        if(Utils.isStringEmpty(itemData.sendDt)) {
            holder.mTVSendDt.setVisibility(View.GONE);
        } else {
            holder.mTVSendDt.setText(Utils.changeDateFormat(itemData.sendDt, mContext.getString(R.string.res_common_date_format_add_sec), "yyyy.MM.dd HH:mm"));
            holder.mTVSendDt.setVisibility(View.VISIBLE);
        }

        // The full body starts collapsed each time a row is bound, and so does the holder's flag.
        holder.mTVDesc.setVisibility(View.GONE);
        holder.mIsDescHidden = true;

        // 클릭 시 본문 펼치기/접기
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag belongs to the holder, not the item, so an expanded row collapses again
                // once it is rebound.
                holder.mIsDescHidden = !holder.mIsDescHidden;

                if(holder.mIsDescHidden) {
                    holder.mTVDesc.setVisibility(View.GONE);
                } else {
                    holder.mTVDesc.setVisibility(View.VISIBLE);
                }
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

        private TextView mTVSendDt;
        private TextView mTVDesc;

        // 본문 접힌 상태
        protected Boolean mIsDescHidden;

        public ItemViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            mIsDescHidden = true;

            mTVIcon = (TextView) itemView.findViewById(R.id.TVMessageListItemIcon);
            mTVContent = (TextView) itemView.findViewById(R.id.TVMessageListItemTitle);

            mTVSendDt = (TextView) itemView.findViewById(R.id.TVMessageListItemSendDt);
            mTVDesc = (TextView) itemView.findViewById(R.id.TVMessageListItmeDesc);
        }
    }

}
