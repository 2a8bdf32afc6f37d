/*
 * Shows a list of past orders in a RecyclerView. Each bind takes the OrderListItem at that
 * position and fills the cached views of an item_orderlist_cell row: the reformatted order time, a
 * status message picked from the status code, the center name, the product name with an "others"
 * count, and the price as given. The detail and cancel buttons pass taps to the ItemClick and
 * AddClick callbacks set by the caller, together with the row's adapter position at tap time. If a
 * callback is left unset, its button does nothing.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class OrderListItemAdapter extends RecyclerView.Adapter<OrderListItemAdapter.ItemViewHolder>{

    /**
     * The caller's list is kept by reference and read directly at each bind and size query, so a
     * caller that changes it must notify the adapter itself.
     */
    public ArrayList<OrderListItem> mItems;
    Context mContext;
    boolean AvailBack;

    private ItemClick itemClick;
    private AddClick addClick;



    /**
     * Receives taps on the detail button, with the holder's adapter position at the moment of the
     * tap.
     */
    public interface ItemClick {
        void onClick(View view,int position);
    }
    /**
     * Receives taps on the cancel button (id button2), with the holder's adapter position at the
     * moment of the tap.
     */
    public interface AddClick {
        void onClick(View view,int position);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
    public void setAddClick(AddClick addClick) {
        this.addClick = addClick;
    }


    public OrderListItemAdapter(Context mContext, ArrayList<OrderListItem> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public OrderListItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderlist_cell,parent,false);

        return new OrderListItemAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderListItemAdapter.ItemViewHolder holder, int position) {

        final OrderListItem item = mItems.get(position);

        DecimalFormat df = new DecimalFormat("###,###");

        AvailBack = true;
        holder.view.setClickable(true);

        // Converts the stored order time from the compact yyyyMMddHHmmss pattern to the dotted
        // yyyy.MM.dd HH:mm display pattern that Utils.changeDateFormat is given.
        holder.OrderTimeText.setText(Utils.changeDateFormat(item.getOrderTiem(),"yyyyMMddHHmmss","yyyy.MM.dd HH:mm"));

        // Ordername is pipe-delimited, and the bar is escaped because a bare | means alternation
        // in a regex. Field 0 holds a product count and field 2 the name shown, so a value with
        // fewer than three fields throws ArrayIndexOutOfBoundsException at the name lookup below.
        String[] orderNameParts = item.getOrdername().split("\\|");

        // Codes 01 and 03 through 08 each map to a fixed message. Code 02 and any unlisted code
        // set no status text on this bind.
        if(item.getOrdersta().equals("01")){
            holder.OrderStaText.setText("주문을 확인하고 있습니다.");
        }else if(item.getOrdersta().equals("03")){
            holder.OrderStaText.setText("접수 되었습니다.");
        }else if(item.getOrdersta().equals("04")){
            holder.OrderStaText.setText("준비가 완료되었습니다.");
        }else if(item.getOrdersta().equals("05")){
            holder.OrderStaText.setText("배송준비중");
        }else if(item.getOrdersta().equals("06")){
            holder.OrderStaText.setText("배송중");
        }else if(item.getOrdersta().equals("07")){
            holder.OrderStaText.setText("배송완료");
        }else if(item.getOrdersta().equals("08")){
            holder.OrderStaText.setText("주문이 완료되었습니다.");
        }

        holder.CenterNameText.setText(item.getCenterName());

        if(orderNameParts[0] != null){
            //내용이 빈값일때
            if(orderNameParts[0].equals("0")){
                holder.OrderNameandText.setText("");
                //내용이 1개 일때
            }else if(orderNameParts[0].equals("1")){
                holder.OrderNameandText.setText("");
                //내용이 1개 이상일때
            }else{

                // The count includes the named product, so the others count is one less:
                // "3|x|Pens" shows "Pens" and "외 2개". Counts "0" and "1" show nothing, and a
                // non-numeric count makes parseInt throw NumberFormatException.
                int otherCount = Integer.parseInt(orderNameParts[0])-1;
                holder.OrderNameandText.setText("외 " +otherCount+"개");
            }
        }else{
            holder.OrderNameandText.setText("");
        }

        holder.OrderNameText.setText(orderNameParts[2]);


        // The price string is shown exactly as stored, with no number formatting.
        holder.OrderPriText.setText(item.getOrderpri());

        // getAdapterPosition is read when the tap happens, so the callback sees the row's current
        // position after later inserts or removals. While the row is being removed, it can be
        // RecyclerView.NO_POSITION (-1).
        holder.OrderDetailbtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(itemClick != null){
                    itemClick.onClick(v,holder.getAdapterPosition());
                    L.d("클릭","클릭");

                }
            }
        });

        holder.OrderCancelbtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(addClick != null){
                    addClick.onClick(v,holder.getAdapterPosition());
                    L.d("클릭","클릭");

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Looks up each child view once, when the row is inflated, so binding only sets values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        Button OrderDetailbtn;
        TextView OrderNameandText;
        TextView OrderTimeText;
        TextView OrderStaText;
        TextView CenterNameText;
        TextView OrderNameText;
        Button OrderCancelbtn;
        TextView OrderPriText;

        public ItemViewHolder(View view) {

            super(view);

            this.view = view;

            OrderDetailbtn = (Button) view.findViewById(R.id.OrderListDetailBtn);
            OrderNameandText = (TextView) view.findViewById(R.id.productnameand);
            OrderTimeText = (TextView) view.findViewById(R.id.ordertime);
            OrderStaText = (TextView) view.findViewById(R.id.ordersta);
            CenterNameText = (TextView) view.findViewById(R.id.centername);
            OrderNameText = (TextView) view.findViewById(R.id.ordername);
            OrderPriText = (TextView) view.findViewById(R.id.orderpri);
            OrderCancelbtn = (Button) view.findViewById(R.id.button2);


        }
    }
}
