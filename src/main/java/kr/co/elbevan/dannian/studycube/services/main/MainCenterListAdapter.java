/*
 * Fills a RecyclerView from MainCenterListItem rows. A row is either a marker (a "foot" row, a
 * "head" row titled "이용한 센터", or a "nosearchcenter" image) or a center card with name, phone,
 * address, type, intro, distance and a used badge. onBindViewHolder picks a branch for each item
 * and sets the visibility of every view in each branch, because one holder can be reused for any
 * kind of row. For a card it starts a thread that decodes the image and passes it to mHandler. The
 * handler sets the image only if the holder still shows that item. Taps go to the ItemClick
 * registered with setItemClick.
 */
package kr.co.elbevan.dannian.studycube.services.main;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class MainCenterListAdapter extends RecyclerView.Adapter<MainCenterListAdapter.ItemViewHolder> {

    /**
     * Read by index on every bind and sized by getItemCount, so it must not be null.
     */
    public ArrayList<MainCenterListItem> mItems;
    private ItemClick itemClick;
    Context mContext;

    public MainCenterListAdapter(Context mContext, ArrayList<MainCenterListItem> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    /**
     * Receives the tapped row view and the adapter position captured when that row was bound.
     */
    public interface ItemClick {
        public void onClick(View view, int position);
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_center_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The holder records its current item first. mHandler compares against this field to drop
        // images that arrive for an item the holder no longer shows.
        final MainCenterListItem item = mItems.get(position);
        holder.item = item;
        String centeraddress = item.getCenterAddr2()+item.getCenterAddrDetail();

        if (item.getCenterName() == "foot") {
            // In the marker branches AvailBack is false, so the touch listener set by an earlier
            // card bind keeps the pressed overlay hidden. Clickable is false as well.
            holder.AvailBack = false;
            holder.mIVCenterImg.setVisibility(View.GONE);
            holder.mIVCenterImgNotAvailBack.setVisibility(View.GONE);
            holder.mTVContent.setVisibility(View.GONE);
            holder.mTVType.setVisibility(View.GONE);
            holder.mTVTypeTitle.setVisibility(View.GONE);
            holder.mTVTitle.setText("");
            holder.view.setClickable(false);
            holder.bar.setVisibility(View.VISIBLE);
            holder.mCenterlocatext.setVisibility(View.GONE);
            holder.mCenternumtext.setVisibility(View.GONE);
            holder.centerlocateicon.setVisibility(View.GONE);
            holder.centernumicon.setVisibility(View.GONE);
            holder.distancetext.setVisibility(View.GONE);
            holder.distanceicon.setVisibility(View.GONE);
            holder.centerUsedimg.setVisibility(View.GONE);
            holder.mCLContent.setPadding(0,0,0,0);
        } else if (item.getCenterName() == "head") {
            holder.AvailBack = false;
            holder.mIVCenterImg.setVisibility(View.GONE);
            holder.mIVCenterImgNotAvailBack.setVisibility(View.GONE);
            holder.mTVContent.setVisibility(View.GONE);
            holder.mTVType.setVisibility(View.GONE);
            holder.mTVTypeTitle.setVisibility(View.GONE);
            // The head marker reuses the title view for a fixed section caption and shows the bar.
            // All card details are hidden.
            holder.mTVTitle.setText("이용한 센터");
            holder.view.setClickable(false);
            holder.bar.setVisibility(View.VISIBLE);
            holder.mCenterlocatext.setVisibility(View.GONE);
            holder.mCenternumtext.setVisibility(View.GONE);
            holder.centerlocateicon.setVisibility(View.GONE);
            holder.centernumicon.setVisibility(View.GONE);
            holder.distancetext.setVisibility(View.GONE);
            holder.distanceicon.setVisibility(View.GONE);
            holder.centerUsedimg.setVisibility(View.GONE);
            holder.mCLContent.setPadding(0,0,0,0);
        }  else if(item.getCenterName() == "nosearchcenter")  {
            holder.AvailBack = false;
            // Shows a fixed drawable in the image view and hides the bar. Unlike the other
            // markers, this row has no title text.
            holder.mIVCenterImg.setImageResource(R.drawable.nocenter);
            holder.mIVCenterImg.setVisibility(View.VISIBLE);
            holder.mIVCenterImgNotAvailBack.setVisibility(View.GONE);
            holder.mTVContent.setVisibility(View.GONE);
            holder.mTVType.setVisibility(View.GONE);
            holder.mTVTypeTitle.setVisibility(View.GONE);
            holder.mTVTitle.setText("");
            holder.view.setClickable(false);
            holder.bar.setVisibility(View.GONE);
            holder.mCenterlocatext.setVisibility(View.GONE);
            holder.mCenternumtext.setVisibility(View.GONE);
            holder.centerlocateicon.setVisibility(View.GONE);
            holder.centernumicon.setVisibility(View.GONE);
            holder.distancetext.setVisibility(View.GONE);
            holder.distanceicon.setVisibility(View.GONE);
            holder.centerUsedimg.setVisibility(View.GONE);
            holder.mCLContent.setPadding(0,0,0,0);
        } else {

            // The used badge appears only when getcenterused matches "used"; any other value hides
            // it.
            if(item.getcenterused() == "used") {
                holder.centerUsedimg.setVisibility(View.VISIBLE);
            } else {
                holder.centerUsedimg.setVisibility(View.GONE);
            }

            holder.AvailBack = true;
            holder.mIVCenterImg.setVisibility(View.VISIBLE);
            holder.mIVCenterImgNotAvailBack.setVisibility(View.GONE);
            holder.mTVContent.setVisibility(View.VISIBLE);
            holder.mTVType.setVisibility(View.VISIBLE);
            holder.mTVTypeTitle.setVisibility(View.VISIBLE);
            holder.view.setClickable(true);
            holder.bar.setVisibility(View.GONE);
            holder.mCLContent.setPadding(0,0,0,0);

            if(item.getCenterpos() != null) {
                // Centerpos is treated as a distance in meters. It must be numeric text, because
                // Double.parseDouble throws on anything else.
                double meters =  Double.parseDouble(item.getCenterpos());

                // Values up to 999 fall to the meters branch, e.g. 850 gives "850m". From 1000
                // upward the text is in km with one decimal, e.g. 1500 gives "1.5Km".
                if (meters > 999) {

                    String distanceText;
                    double km  =  meters / 1000;
                    distanceText = String.format("%.1f",km)+"Km";
                    String oneDecimalKm ,wholeKm ;
                    oneDecimalKm = String.format("%.1f",km);
                    wholeKm = String.format("%.0f",Math.floor(km));

                    // This is the last character of the one-decimal text. If it is "0", the
                    // decimal is dropped: 2000 gives "2.0", so the result is "2Km". 2960 rounds to
                    // "3.0", which also becomes "3Km".
                    String lastDigit =  oneDecimalKm.substring(oneDecimalKm.length()-1,oneDecimalKm.length());

                    if (lastDigit.equals("0")){

                        distanceText = String.format("%.0f",km)+"Km";

                    }

                    // Ten km or more drops the decimal. For example 12345 gives 12.345, and its whole
                    // km "12" has two digits, so the text is "12Km". 9500 stays "9.5Km" (whole km
                    // 9), while 9960 shows "10Km" because its one-decimal form is "10.0".
                    if(wholeKm.length() > 1){
                        distanceText = String.format("%.0f",km)+"Km";
                    }
                    holder.distancetext.setVisibility(View.VISIBLE);
                    holder.distanceicon.setVisibility(View.VISIBLE);

                    holder.distancetext.setText(distanceText);

                } else {

                    String distanceText  = String.format("%.0f",meters) +"m";
                    holder.distancetext.setVisibility(View.VISIBLE);
                    holder.distanceicon.setVisibility(View.VISIBLE);
                    holder.distancetext.setText(distanceText);
                }
            }   else {
                // With no distance value, both the distance text and its icon are hidden.
                holder.distancetext.setVisibility(View.GONE);
                holder.distanceicon.setVisibility(View.GONE);
            }

            holder.mTVTitle.setText(item.getCenterName());
            holder.mCenternumtext.setText(item.getCenterPhone());
            holder.mCenterlocatext.setText(item.getCenterAddr2());
            holder.mCenterlocatext.setVisibility(View.VISIBLE);
            holder.mCenternumtext.setVisibility(View.VISIBLE);
            holder.centerlocateicon.setVisibility(View.VISIBLE);
            holder.centernumicon.setVisibility(View.VISIBLE);

            // A new thread is started for each card bind, so decoding happens off the binding
            // thread. Results reach the views only through mHandler, using message code 100. A
            // null image path posts nothing.
            new Thread(){
                public void run(){

                    if(item.getCenterImg() != null)
                    {
                        // A path containing "null" is replaced by the bundled noimg drawable. A
                        // real path is decoded through Utils.getImageBitmapFromImage.
                        if(!item.getCenterImg().contains("uid=null") && !item.getCenterImg().contains("null")) {
                            MainCenterListAdaperHandelrObject loaded = new MainCenterListAdaperHandelrObject();
                            loaded.holder = holder;
                            loaded.item = item;

                            L.d("TEST","image set ready????????????");
                            loaded.bm = Utils.getImageBitmapFromImage(mContext, item.getCenterImg(), true);

                            Message msg = mHandler.obtainMessage(100,loaded);
                            mHandler.sendMessage(msg);
                        } else
                        {
                            MainCenterListAdaperHandelrObject loaded = new MainCenterListAdaperHandelrObject();
                            loaded.holder = holder;
                            loaded.item = item;

                            L.d("TEST","image set ready????????????");
                            loaded.bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.noimg);

                            Message msg = mHandler.obtainMessage(100,loaded);
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }.start();

            // Intro HTML is used only when the flag is exactly "Y". On API 24 and above it uses
            // FROM_HTML_MODE_COMPACT; older versions use the one-argument fromHtml. The flag, like
            // the center type below, must not be null.
            if(item.getCenterIntroHtmlYn().equals("Y"))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.mTVContent.setText(Html.fromHtml(item.getCenterIntro(),Html.FROM_HTML_MODE_COMPACT));
                } else {
                    holder.mTVContent.setText(Html.fromHtml(item.getCenterIntro()));
                }
            }
            else
            {
                holder.mTVContent.setText(item.getCenterIntro());
            }

            // The type view's selected state marks a study cafe. Every other type value is labeled
            // as a premium reading room.
            if(item.getCenterType().equals(Constants.API_VALUE_CENTER_TYPE_STUDY_CAFE))
            {
                holder.mTVType.setSelected(true);
                holder.mTVTypeTitle.setText("스터디카페");
            }
            else
            {
                holder.mTVType.setSelected(false);
                holder.mTVTypeTitle.setText("프리미엄독서실");
            }


            // The click passes the position captured at this bind. With no ItemClick registered,
            // taps do nothing.
            holder.view.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    if(itemClick!=null){
                        itemClick.onClick(v, position);
                        L.d("클릭","클릭");
                    } };
            });
            holder.view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While AvailBack is true, the overlay appears on press and hides on release
                    // or cancel. onTouch returns false, so the event still goes on to the click
                    // listener.
                    if(holder.AvailBack) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                holder.mIVCenterImgNotAvailBack.setVisibility(View.VISIBLE);
                                break;

                            case MotionEvent.ACTION_UP:
                                holder.mIVCenterImgNotAvailBack.setVisibility(View.GONE);
                                break;

                            case MotionEvent.ACTION_CANCEL:
                                holder.mIVCenterImgNotAvailBack.setVisibility(View.GONE);
                                break;
                        }
                    }
                    else
                    {
                        holder.mIVCenterImgNotAvailBack.setVisibility(View.GONE);
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up every child view once, when the holder is created. Binding then only sets values
     * and visibility.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        View view;
        // Whether this row shows the pressed overlay: true for a center row, false for a marker row.
        boolean AvailBack;
        // The item this holder was last bound to; a late image of another item is not set.
        MainCenterListItem item;
        private ImageView mIVCenterImg;
        private ImageView mIVCenterImgNotAvailBack;
        private TextView  mTVTypeTitle;
        private TextView  mTVType;
        private TextView  mTVTitle;
        private TextView  mTVContent;
        private TextView  mCenterlocatext;
        private TextView  mCenternumtext;
        private ConstraintLayout mCLContent;
        private ImageView bar;
        private ImageView centernumicon;
        private ImageView centerlocateicon;
        private TextView distancetext;
        private ImageView distanceicon;
        private ImageView centerUsedimg;

        public ItemViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            bar = (ImageView) itemView.findViewById(R.id.bar);
            mCLContent = (ConstraintLayout) itemView.findViewById(R.id.view2);
            mIVCenterImg = itemView.findViewById(R.id.IVMainCenterItemImg);
            mIVCenterImgNotAvailBack = itemView.findViewById(R.id.IVMainCenterItemImgNotAvailBack);
            mTVTitle = itemView.findViewById(R.id.TVMainCenterItemTitle);
            mTVContent = itemView.findViewById(R.id.TVMainCenterItemDesc);
            mTVType = itemView.findViewById(R.id.TVMainCenterItemType);
            mTVTypeTitle = itemView.findViewById(R.id.TVMainCenterItemTypeTitle);
            centerUsedimg = itemView.findViewById(R.id.usedcenterimgItem);
            mCenterlocatext = itemView.findViewById(R.id.centerlocatetext);
            mCenternumtext = itemView.findViewById(R.id.centernumtext);
            centernumicon = itemView.findViewById(R.id.centernumicon);
            centerlocateicon= itemView.findViewById(R.id.centerlocateicon);
            distanceicon = itemView.findViewById(R.id.distanceicon);
            distancetext = itemView.findViewById(R.id.distancetext);
        }
    }

    /**
     * Created with no Looper argument, so messages run on the looper of the thread that built the
     * adapter. The image loader threads post here, so setImageBitmap is not called from those
     * threads.
     */
    final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            MainCenterListAdaperHandelrObject loaded = (MainCenterListAdaperHandelrObject)msg.obj;
            // Sets the bitmap on the holder captured when the load was started, unless the holder
            // has since been bound to another item (recycled while the image loaded).
            if (loaded.holder.item == loaded.item) {
                loaded.holder.mIVCenterImg.setImageBitmap(loaded.bm);
            }
        }
    };
}
