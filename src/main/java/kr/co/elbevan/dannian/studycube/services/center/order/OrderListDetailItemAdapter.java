/*
 * Shows an order's detail lines in a RecyclerView, one row per OrderListDetailItem in mItems.
 * onCreateViewHolder inflates the cell layout, and ItemViewHolder looks up its four text views
 * once per row view; onBindViewHolder then fills them for the row's position. The constructor
 * keeps the caller's list itself rather than a copy, so getItemCount and each bind follow whatever
 * mItems holds at that moment.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;

/**
 * 주문완료 내역 상세 리스트뷰 어댑터 입니다.
 */

public class OrderListDetailItemAdapter extends RecyclerView.Adapter<OrderListDetailItemAdapter.ItemViewHolder>{
    Context mContext;
    public ArrayList<OrderListDetailItem> mItems;

    /**
     * 생성자 입니다.
     * @param context
     * @param items
     */
    public OrderListDetailItemAdapter(Context context, ArrayList<OrderListDetailItem> items){
        this.mContext = context;
        this.mItems = items;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_list_detail_cell, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final OrderListDetailItem item = mItems.get(position);

        // The layout ids do not match their content: the centername view shows the product name,
        // the ordername view shows the unit price, and the productnameand view shows the quantity.
        holder.mTVProductName.setText(item.getOrderName());
        holder.mTVUnitPrice.setText(item.getOrderprice());
        holder.mTVQuantity.setText(item.getOrdernum());
        // The line total is computed here from unit price times quantity rather than read from the
        // item's final price: "1500" and "3" give 4500. Both strings must be bare digits, or
        // Integer.parseInt throws NumberFormatException and the bind fails; the int product can
        // also overflow for very large values.
        int price = Integer.parseInt(item.getOrderprice())*Integer.parseInt(item.getOrdernum());
        holder.mTVLineTotal.setText(String.valueOf(price));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        private TextView mTVProductName;
        private TextView mTVUnitPrice;
        private TextView mTVQuantity;
        private TextView mTVLineTotal;



        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTVProductName = (TextView) view.findViewById(R.id.orderdetailcentername);
            mTVUnitPrice = (TextView) view.findViewById(R.id.orderdetailordername);
            mTVQuantity = (TextView) view.findViewById(R.id.orderdetailproductnameand);
            mTVLineTotal = (TextView)view.findViewById(R.id.orderdetailorderpri);

        }
    }

}
