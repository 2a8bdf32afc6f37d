package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ItemViewHolder> {
    Context mContext;
    /**
     * The list reference is kept exactly as passed in, so changes a caller makes to it show after
     * a notify call.
     */
    public ArrayList<OrderItem> mItems;
    private ItemClick itemClick;
    private AddClick addClick;
    boolean AvailBack;

    /**
     * 생성자
     * @param context
     * @param items
     */
    public OrderItemAdapter(Context context, ArrayList<OrderItem> items){
        // The context is used from the loader thread to reach resources and to load images.
        this.mContext = context;
        this.mItems = items;
    }

    /**
     * 아이템 클릭 리스너 세팅
     * @param itemClick
     */
    public void setItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    /**
     * 추가하기 클릭 리스너 세팅
     * @param addClick
     */
    public void setAddClick(AddClick addClick){
        this.addClick = addClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_select, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final OrderItem item = mItems.get(position);

        // "###,###" groups thousands, so a fee of "12000" shows as "12,000". Non-digits are dropped
        // first, so "12,000원" shows the same.
        DecimalFormat df = new DecimalFormat("###,###");
        final String fee = df.format(Integer.valueOf(item.getOrderfee().replaceAll("[^0-9]", "")));
        AvailBack = true;
        holder.view.setClickable(true);

        // A new thread is started on every bind so that fetching and decoding the image stays off
        // the UI thread. The bitmap is handed to mHandler because views may only be touched on the
        // thread that owns them. The image view's tag names the item the row shows: a row rebound
        // to another item drops the old picture (an item with a null image path then shows none),
        // and mHandler sets only bitmaps loaded for the tagged item.
        if (holder.mOderImg.getTag() != item) {
            holder.mOderImg.setImageDrawable(null);
        }
        holder.mOderImg.setTag(item);
        Thread bgThread = new Thread(){
            @Override
            public void run() {
                if (item.getOrderimg() != null) {

                    // 이미지 없는 상품 기본 이미지 설정
                    if (item.getOrderimg().contains("uid=null")) {
                        OrderItemAdapterHandelrObject object = new OrderItemAdapterHandelrObject();

                        object.holder = holder;
                        object.item = item;

                        L.d("TEST", "image set ready????????????");
                        object.bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.noimg);

                        // The handler reads only msg.obj, so the what value does not matter there.
                        Message msg = mHandler.obtainMessage(100, object);

                        mHandler.sendMessage(msg);


                    } else {
                        OrderItemAdapterHandelrObject object = new OrderItemAdapterHandelrObject();
                        object.holder = holder;
                        object.item = item;
                        L.d("TEST", "image set ready????????????");
                        object.bm = Utils.getImageBitmapFromImage(mContext, item.getOrderimg(), true);

                        Message msg = mHandler.obtainMessage(100, object);


                        mHandler.sendMessage(msg);
                    }
                }
            }
        };
        bgThread.start();

        if(holder.mOderdsec != null){
            holder.mOderdsec.setText(item.getOrderdecs());
        } else {
            holder.mOderdsec.setText("");
        }

        // 아이템 제목
        holder.mOderName.setText(item.getOrderName());

        // 아이템 교시가 설정되어 있지 않을 때(시간제한 없음)
        if (item.gettime_limit_cd().equals("01")){

            // 1개 제한 아닌 상품

            if (item.getRemainYn().equals("0")){
                holder.oneImg.setVisibility(View.VISIBLE);
                holder.mOderfee.setText(fee);
                if(item.getAddBtnsta().equals("-")){
                    holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                } else {
                    holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                }
            } else{
                // 1개 제한 상품

                // 1인당 1개식 제한
                // 사용자가 책정한 재고값
                if (!item.getRemainCnt().equals("0")) {
                    holder.mOderfee.setText(fee);
                    holder.oneImg.setVisibility(View.VISIBLE);
                    if (item.getAddBtnsta().equals("-")) {
                        holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                    } else {
                        holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                    }
                } else {
                    // 사용자가 책정한 제고값 초과시
                    holder.mOderfee.setText("품절");
                    holder.oneImg.setVisibility(View.GONE);
                    holder.mOderaddBtn.setImageResource(R.drawable.plus_dimdim);
                }
            }
            // 아이템에 교시가 설정되어 있는 상태
        } else {
            // 현재시간 포맷 변경
            long system_time = System.currentTimeMillis();
            Date date = new Date(system_time);
            SimpleDateFormat timeformat = new SimpleDateFormat("HHmm");
            String current_time = timeformat.format(date);

            // Date 타입으로 변환
            Date now = null;
            Date limitStart = null;
            Date limitEnd = null;

            try {
                now = timeformat.parse(current_time);
                limitStart = timeformat.parse(item.getlimit_start_time());
                limitEnd = timeformat.parse(item.getlimit_end_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 현재시간이 교시 시간 사이일때 판매 가능
            // A limit that is not HHmm text stays null: the item is then not on sale, here and in
            // the two click handlers below.
            if (limitStart != null && limitEnd != null && now.after(limitStart) && limitEnd.after(now)){

                // 1개 제한 아닌 상품

                if (item.getRemainYn().equals("0")){
                    holder.oneImg.setVisibility(View.VISIBLE);
                    holder.mOderfee.setText(fee);
                    if(item.getAddBtnsta().equals("-")){
                        holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                    } else {
                        holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                    }
                } else{
                    // 1개 제한 상품

                    // 1인당 1개식 제한
                    // 사용자가 책정한 재고값
                    if (!item.getRemainCnt().equals("0")) {
                        holder.mOderfee.setText(fee);
                        holder.oneImg.setVisibility(View.VISIBLE);
                        if (item.getAddBtnsta().equals("-")) {
                            holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                        } else {
                            holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                        }
                    } else {
                        // 사용자가 책정한 제고값 초과시
                        holder.mOderfee.setText("품절");
                        holder.oneImg.setVisibility(View.GONE);
                        holder.mOderaddBtn.setImageResource(R.drawable.plus_dimdim);
                    }
                }

                // 현재시간이 교시 이전이거나 교시후일때 판매불가능
            } else {
                holder.mOderfee.setText("판매가능 시간이 아닙니다");
                holder.oneImg.setVisibility(View.GONE);
                holder.mOderaddBtn.setImageResource(R.drawable.plus_dimdim);
            }
        }



        // 추가하기 버튼 클릭 이벤트
        holder.mOderaddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 아이템에 교시가 설정되어 있지 않을 때(시간제한 없음)
                if (item.gettime_limit_cd().equals("01")){

                    // 1개 제한 아닌 상품

                    if (item.getRemainYn().equals("0")){
                        if(addClick !=null){
                            // getAdapterPosition gives the holder's current position, which can
                            // differ from the position at bind time. It is
                            // RecyclerView.NO_POSITION (-1) while the row is being removed.
                            addClick.onClick(v, holder.getAdapterPosition());
                        }
                        // AddBtnsta is read after the callback, so if the callback changes it, the
                        // icon shows the new state at once.
                        if(item.getAddBtnsta().equals("-")){
                            holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                        } else {
                            holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                        }
                    } else{
                        // 1개 제한 상품

                        // 1인당 1개식 제한
                        // 사용자가 책정한 재고값
                        if (!item.getRemainCnt().equals("0")){
                            if(addClick !=null){
                                addClick.onClick(v, holder.getAdapterPosition());
                            }
                            if(item.getAddBtnsta().equals("-")){
                                holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                            } else {
                                holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                            }
                    }
                }
                    // 아이템에 교시가 설정되어 있는 상태
                } else {
                    // 현재시간 포맷 변경
                    long system_time = System.currentTimeMillis();
                    Date date = new Date(system_time);
                    SimpleDateFormat timeformat = new SimpleDateFormat("HHmm");
                    String current_time = timeformat.format(date);

                    // Date 타입으로 변환
                    Date now = null;
                    Date limitStart = null;
                    Date limitEnd = null;

                    try {
                        now = timeformat.parse(current_time);
                        limitStart = timeformat.parse(item.getlimit_start_time());
                        limitEnd = timeformat.parse(item.getlimit_end_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 현재시간이 교시 시간 사이일때 판매 가능
                    if (limitStart != null && limitEnd != null && now.after(limitStart) && limitEnd.after(now)){

                        // 1개 제한 아닌 상품

                        if (item.getRemainYn().equals("0")){
                            if(addClick !=null){
                                addClick.onClick(v, holder.getAdapterPosition());
                            }
                            if(item.getAddBtnsta().equals("-")){
                                holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                            } else {
                                holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                            }
                        } else{
                            // 1개 제한 상품

                            // 1인당 1개식 제한
                            // 사용자가 책정한 재고값
                            if (!item.getRemainCnt().equals("0")){
                                if(addClick !=null){
                                    addClick.onClick(v, holder.getAdapterPosition());
                                }
                                if(item.getAddBtnsta().equals("-")){
                                    holder.mOderaddBtn.setImageResource(R.drawable.add_btn);
                                } else {
                                    holder.mOderaddBtn.setImageResource(R.drawable.minus_btn);
                                }
                            }
                        }
                    }
                }

            }
        });

        // 전체 아이템 클릭 이벤트
        holder.view.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 아이템에 교시가 설정되어 있지 않을 때(시간제한 없음)
                if (item.gettime_limit_cd().equals("01")){

                    // 1개 제한 아닌 상품
                    if (item.getRemainYn().equals("0")){
                        if(itemClick !=null){
                            itemClick.onClick(v, holder.getAdapterPosition());
                            L.d("클릭","클릭");
                        }
                    } else{
                        // 1개 제한 상품

                        // 1인당 1개식 제한
                        // 사용자가 책정한 재고값
                        if (!item.getRemainCnt().equals("0")){
                            if(itemClick !=null){
                                itemClick.onClick(v, holder.getAdapterPosition());
                                L.d("클릭","클릭");
                            }

                        }
                    }
                    // 아이템에 교시가 설정되어 있는 상태
                } else {
                    // 현재시간 포맷 변경
                    long system_time = System.currentTimeMillis();
                    Date date = new Date(system_time);
                    SimpleDateFormat timeformat = new SimpleDateFormat("HHmm");
                    String current_time = timeformat.format(date);

                    // Date 타입으로 변환
                    Date now = null;
                    Date limitStart = null;
                    Date limitEnd = null;

                    try {
                        now = timeformat.parse(current_time);
                        limitStart = timeformat.parse(item.getlimit_start_time());
                        limitEnd = timeformat.parse(item.getlimit_end_time());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 현재시간이 교시 시간 사이일때 판매 가능
                    if (limitStart != null && limitEnd != null && now.after(limitStart) && limitEnd.after(now)){

                        // 1개 제한 아닌 상품

                        if (item.getRemainYn().equals("0")){
                            if(itemClick !=null){
                                itemClick.onClick(v, holder.getAdapterPosition());
                                L.d("클릭","클릭");
                            }
                        } else{
                            // 1개 제한 상품

                            // 1인당 1개식 제한
                            // 사용자가 책정한 재고값
                            if (!item.getRemainCnt().equals("0")){
                                if(itemClick !=null){
                                    itemClick.onClick(v, holder.getAdapterPosition());
                                    L.d("클릭","클릭");
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * 이미지 셋팅 목적 핸들러 클래서
     */
    final Handler mHandler = new Handler() {
        //Handler() 클래스의 handleMessage() 메소드를 오버라이드한다.
        @Override
        public void handleMessage(Message msg) {
            OrderItemAdapterHandelrObject object = (OrderItemAdapterHandelrObject)msg.obj;

            // 무거운 작업들은 백그라운드 쓰레드에서 실행하고,
            // UI와 관련된 작업만 여기에 집어넣도록 하자
            if (object.holder.mOderImg.getTag() == object.item) {
                object.holder.mOderImg.setImageBitmap(object.bm);
            }
        }
    };



    /**
     * View lookups are done once per inflated row and reused on every rebind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mOderImg;
        private TextView mOderdsec;
        private TextView mOderName;
        private TextView mOderfee;
        private ImageButton mOderaddBtn;
        private ImageView oneImg;
        View view;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mOderImg = (ImageView) view.findViewById(R.id.OderImg);
            mOderdsec = (TextView) view.findViewById(R.id.Oderdesc);
            mOderName = (TextView) view.findViewById(R.id.OrderItemName);
            mOderfee = (TextView) view.findViewById(R.id.Orderfee);
            mOderaddBtn = (ImageButton) view.findViewById(R.id.Orderaddbtn);
            // oneImg is visible only while the item can be ordered.
            oneImg = (ImageView) view.findViewById(R.id.imageView49);
        }
    }

    /**
     * 아이템 클릭 리스너
     */
    public interface ItemClick {
        /**
         * position is the adapter position at the time of the click.
         */
        public void onClick(View view, int position);
    }

    /**
     * 추가 클릭이벤트 리스너
     */
    public interface AddClick {
        /**
         * position is the adapter position at the time of the click.
         */
        public void onClick(View view, int position);
    }

}
