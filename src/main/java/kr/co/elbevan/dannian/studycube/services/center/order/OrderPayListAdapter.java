/*
 * Fills item_pay_orderlist rows from a ShoppingBasket list, showing each item's name, count, unit
 * price and line total, with prices grouped in thousands. Counts are strings, and the value "1" is
 * the floor that decides whether the minus button is dimmed and unclickable. Plus and minus taps
 * restyle the other button at once, and touch listeners add a black pressed look. Callbacks get
 * the position captured when the row was bound, so after changing the list the caller must notify
 * the adapter so that rows rebind with current positions and counts.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.connection.util.L;

/**
 * Binds basket rows with quantity controls. ItemClick is the delete button, AddClick the plus
 * button, and MinusClick the minus button. The caller owns the quantity change and the rebind.
 */
public class OrderPayListAdapter extends RecyclerView.Adapter<OrderPayListAdapter.ItemViewHolder>{

    /**
     * Shared with the caller rather than copied; every bind and getItemCount read it directly.
     */
    public ArrayList<ShoppingBasket> mItems;
    Context mContext;
    boolean AvailBack;

    private ItemClick itemClick;
    private AddClick addClick;
    private MinusClick minusClick;


    public interface ItemClick {
        void onClick(View view,int position);
    }
    public interface AddClick {
        void onClick(View view,int position);
    }

    public interface MinusClick {
        void onClick(View view,int position);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }
    public void setAddClick(AddClick addClick) {
        this.addClick = addClick;
    }
    public void setMinusClick(MinusClick minusClick){ this.minusClick = minusClick;}

    public OrderPayListAdapter(Context mContext, ArrayList<ShoppingBasket> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public OrderPayListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_orderlist,parent,false);

        return new OrderPayListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderPayListAdapter.ItemViewHolder holder, final int position) {

        final ShoppingBasket item = mItems.get(position);

        AvailBack = true;

        holder.view.setClickable(true);

        holder.mOderName.setText(item.getOrderName());
        holder.mOderCount.setText(item.getOrderCount());

        // Keeps only the digits, so a formatted fee such as "12,000" parses as 12000. A fee with
        // no digits leaves an empty string, and Integer.valueOf then throws NumberFormatException.
        String sprice = item.getOrderfee().replaceAll("[^0-9]","");
        DecimalFormat df = new DecimalFormat("###,###");

        // The ###,### pattern groups thousands with commas and shows no decimals: 12000 becomes
        // "12,000".
        String de = df.format(Integer.valueOf(sprice));

        holder.mOderfee.setText(de);

        // The line total is the unit price times the count, in int arithmetic: 12000 with count
        // "3" gives 36000, shown as "36,000". A non-numeric count throws NumberFormatException
        // here.
        String rezero = df.format(Integer.valueOf(sprice) * Integer.valueOf(item.getOrderCount()));

        holder.mOderResultfee.setText(rezero);

        // At count "1" the minus button is dimmed and made unclickable (again after its listener is
        // set below). Any other count gets the normal look back, which a recycled row may lack.
        if(item.getOrderCount().equals("1")){
            holder.mOderCountmeBtn.setImageResource(R.drawable.combined_shape_pressed_dim_minus);
            holder.mOderCountmeBtn.setClickable(false);
            holder.mOderCountmeBtn.setBackgroundResource(R.drawable.border9);
        } else {
            holder.mOderCountmeBtn.setImageResource(R.drawable.combined_shape);
            holder.mOderCountmeBtn.setBackgroundResource(R.drawable.border8);
        }

        // The position handed to the callback is the one captured when this row was bound, not one
        // looked up at tap time.
        holder.mdelItemBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(itemClick != null){
                    itemClick.onClick(v,position);

                    L.d("클릭","클릭");

                }
            }
        });

        holder.mOderCountaddBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // After the caller handles the increment, the minus button is re-enabled and given
                // its normal look at once, so it works before any rebind.
                if(addClick != null){
                    addClick.onClick(v,position);
                    holder.mOderCountmeBtn.setClickable(true);
                    holder.mOderCountmeBtn.setImageResource(R.drawable.combined_shape);
                    holder.mOderCountmeBtn.setBackgroundResource(R.drawable.border8);
                    L.d("클릭","클릭");

                }
            }
        });

        holder.mOderCountmeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // After a decrement the plus button gets its plain look back. The minus button
                // keeps its current state until the row is rebound with the new count.
                if(minusClick != null){
                    minusClick.onClick(v,position);
                    holder.mOderCountaddBtn.setImageResource(R.drawable.combined_shape_plus);
                    holder.mOderCountaddBtn.setBackgroundResource(R.drawable.border8);
                    L.d("클릭","클릭");

                }
            }
        });
        // setOnClickListener made the minus button clickable; at count "1" it stays off
        holder.mOderCountmeBtn.setClickable(!item.getOrderCount().equals("1"));

        // pressed look for the plus button; the event is not consumed
        holder.mOderCountaddBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        holder.mOderCountaddBtn.setImageResource(R.drawable.combined_shape_pressed_plus);
                        // Opaque black background while pressed; ACTION_UP restores the bordered
                        // background.
                        holder.mOderCountaddBtn.setBackgroundColor(0xff000000);
                        break;
                    }

                    case MotionEvent.ACTION_UP: {

                        holder.mOderCountaddBtn.setImageResource(R.drawable.combined_shape_plus);
                        holder.mOderCountaddBtn.setBackgroundResource(R.drawable.border8);
                        break;

                    }

                }
                return false;
            }
        });

        // Reads the count of the item this row was bound with, so the pressed look follows that
        // count until the next rebind.
        holder.mOderCountmeBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // At count "1" the dimmed minus button gets no pressed look, so it stays
                        // dimmed while touched.
                        if(!item.getOrderCount().equals("1")){
                            holder.mOderCountmeBtn.setImageResource(R.drawable.combined_shape_pressed_minus);
                            holder.mOderCountmeBtn.setBackgroundColor(0xff000000);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_UP: {

                        if(!item.getOrderCount().equals("1")){

                            holder.mOderCountmeBtn.setImageResource(R.drawable.combined_shape);
                            holder.mOderCountmeBtn.setBackgroundResource(R.drawable.border8);
                        }break;

                    }

                }
                // Returning false leaves the touch unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });





    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Caches the row's child views once, at inflation, so each bind only sets values and
     * listeners.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;


        private TextView mOderName;
        private TextView mOderfee;
        private TextView mOderCount;
        private TextView mOderResultfee;
        private ImageButton mOderCountaddBtn;
        private ImageButton mOderCountmeBtn;
        private Button mdelItemBtn;

        public ItemViewHolder(View view) {

            super(view);

            this.view = view;
            this.mOderName = (TextView) view.findViewById(R.id.payItemname);
            this.mOderfee = (TextView) view.findViewById(R.id.payItemPriceText);
            this.mOderCount = (TextView) view.findViewById(R.id.payProductCountText);
            this.mOderResultfee = (TextView) view.findViewById(R.id.payItemTotalPriceText);
            this.mOderCountaddBtn = (ImageButton) view.findViewById(R.id.payPlusBtn);
            this.mOderCountmeBtn = (ImageButton) view.findViewById(R.id.paySubtractionBtn);
            this.mdelItemBtn = (Button) view.findViewById(R.id.paydelItemBtn);





        }
    }
}
