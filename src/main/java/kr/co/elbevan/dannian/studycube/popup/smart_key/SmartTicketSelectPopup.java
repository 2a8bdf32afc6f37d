/*
 * Shows a popup activity listing the user's active seat and locker tickets and returns the tapped
 * one to the caller. onCreate wires the close button and an adapter over mArrData, then calls the
 * seat-use API. Its callback adds qualifying seat rows and only then calls the locker API, whose
 * callback appends qualifying locker rows, so seat rows come before locker rows. Tapping a row
 * passes it back through setResult and closes the popup. The adapter formats each row's title,
 * date range and remaining duration, and shows a touch overlay while a row is pressed.
 */
package kr.co.elbevan.dannian.studycube.popup.smart_key;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;

public class SmartTicketSelectPopup extends Activity {

    ImageButton mIBtnPopupClose;
    RecyclerView mRVContent;

    SmartTicketSelectListAdapter mListAdapter;
    ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> mArrData;

    Context mContext;

    /**
     * Scratch values shared by every adapter and row: onBindViewHolder overwrites them on each
     * bind and reads them straight back, so they only ever hold the last bound row's text.
     */
    static String ticketName;
    static String StartDate;
    static String EndDate;
    static long sub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_ticket_select_popup);

        //액티비티 창의 사이즈를 조절한다
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Context 설정
        mContext = this;

        // 팝업 닫기 버튼
        mIBtnPopupClose = (ImageButton)findViewById(R.id.IBtnSmartTicketSelectClose);
        mIBtnPopupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter is built on this same list instance, and both API callbacks append into it,
        // so rows appear in the order the callbacks add them.
        mArrData = new ArrayList<>();

        // 어댑터 설정
        mListAdapter = new SmartTicketSelectListAdapter(this, mArrData);
        mListAdapter.setItemClick(itemClick);

        // RecyclerView 설정
        mRVContent = (RecyclerView)findViewById(R.id.RVSmartTicketSelector);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRVContent.setLayoutManager(mLayoutManager);

        mRVContent.setAdapter(mListAdapter);

        ConnectionService.getInstance().CallAPISeatUseInfo(mContext, "", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object response) {
                SeatUseInfoDataObject result = (SeatUseInfoDataObject)response;

                if (result.result_list.size() != 0) {
                    Boolean needUserToReturn = false;
                    for (SeatUseInfoDataObject.SeatUseInfoItemDataObject seatUseInfoItemDataObject : result.result_list) {
                        // Seat rows are kept only with use code "01" and a remaining minute count
                        // of zero or more, e.g. "-3" is dropped and "0" is kept. Integer.parseInt
                        // throws on a non-numeric value inside the callback.
                        int seatRemainTime = Integer.parseInt(seatUseInfoItemDataObject.seatUseRemainMin);
                        if (seatUseInfoItemDataObject.seatUseCd.equals("01")) {
                            if (seatRemainTime < 0) {
                                // 이용권 연장 안됨.
                            }
                            else {
                                mArrData.add(seatUseInfoItemDataObject);
                            }
                        }
                    }

                    mListAdapter.mItems = mArrData;
                    // notifyDataSetChanged redraws the whole list after the batch of additions;
                    // without it the RecyclerView would not show the new rows.
                    mListAdapter.notifyDataSetChanged();
                }

                // The locker request runs whether or not any seat rows came back, and is made
                // inside the seat callback so the two lists arrive in a fixed order.
                ConnectionService.getInstance().CallAPILockerUsingListforseat(mContext, "", "100", new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object response) {
                        SeatUseInfoDataObject result = (SeatUseInfoDataObject)response;

                        if (result.result_list.size() != 0) {
                            Boolean needUserToReturn = false;
                            for (SeatUseInfoDataObject.SeatUseInfoItemDataObject lockerSeatUserInfoItemDataObjectDataObject : result.result_list) {
                                // Same filter as for seats, applied to the locker fields:
                                // lockerUseCd "01" and lockerUseRemainMin at or above zero.
                                int lockerRemainTime = Integer.parseInt(lockerSeatUserInfoItemDataObjectDataObject.lockerUseRemainMin);
                                if (lockerSeatUserInfoItemDataObjectDataObject.lockerUseCd.equals("01")) {
                                    if (lockerRemainTime <0) {
                                        // 이용권 연장 안됨.
                                    }
                                    else {
                                        needUserToReturn = true;
                                        mArrData.add(lockerSeatUserInfoItemDataObjectDataObject);
                                    }
                                }
                            }

                            mListAdapter.mItems = mArrData;
                            mListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Receives the position captured in onBindViewHolder and indexes mArrData, which is also the
     * adapter's list. The caller gets the chosen item under "Object" and the total row count under
     * "num", with the smart-ticket-change result code.
     */
    SmartTicketSelectListAdapter.SmartTicketItemClick itemClick = new SmartTicketSelectListAdapter.SmartTicketItemClick() {
        @Override
        public void onClick(View view, int position) {
            Intent in = new Intent();
            in.putExtra("Object", mArrData.get(position));
            in.putExtra("num", mArrData.size());
            setResult(Constants.ACTIVITY_RESULT_CODE_SMART_TICKET_CHANGE, in);
            finish();
        }
    };

    /**
     * Being a static nested class, it holds no implicit reference to the activity; it renders the
     * list it is given and reports taps through the SmartTicketItemClick callback.
     */
    public static class SmartTicketSelectListAdapter extends RecyclerView.Adapter<SmartTicketSelectListAdapter.ItemViewHolder> {
        public ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> mItems;
        /**
         * -1 means no selection; getSelectedItem returns null in that case and otherwise the item
         * at this index.
         */
        public int mSelectedIndex = -1;
        private SmartTicketItemClick itemClick;

        Context mContext;

        /**
         * The list is kept by reference, not copied, so items the caller adds to it appear after
         * notifyDataSetChanged.
         */
        public SmartTicketSelectListAdapter(Context context, ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> items) {
            this.mItems = items;
            this.mContext = context;
        }

        public void setItemClick(SmartTicketItemClick itemClick) {
            this.itemClick = itemClick;
        }

        public SeatUseInfoDataObject.SeatUseInfoItemDataObject getSelectedItem() {
            if (mSelectedIndex != -1) {
                return mItems.get(mSelectedIndex);
            }
            else {
                return null;
            }
        }

        public interface SmartTicketItemClick {
            public void onClick(View view, int position);
        }

        @Override
        public SmartTicketSelectListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_smart_key_selector, viewGroup, false);

            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SmartTicketSelectListAdapter.ItemViewHolder holder, final int position) {
            SeatUseInfoDataObject.SeatUseInfoItemDataObject item = mItems.get(position);

            holder.mTVItemTitle.setText(item.centerName);

            // A uid containing "OLU" marks a locker row, which reads the locker name and locker
            // dates; every other row uses the seat title, seat name and seat dates. Dates are
            // converted from the common format to the display format, and sub is the gap between
            // start and end, treated as minutes below.
            if (item.uid.contains("OLU")) {
                ticketName = "사물함 " + item.lockerName + " 번";
                StartDate = Utils.changeDateFormat(item.lockerUseSdate, mContext.getString(R.string.res_common_date_format), mContext.getString(R.string.res_smart_key_info_date_format));
                EndDate = Utils.changeDateFormat(item.lockerUseEdate, mContext.getString(R.string.res_common_date_format), mContext.getString(R.string.res_smart_key_info_date_format));
                sub = Utils.getSubMin(item.lockerUseSdate, item.lockerUseEdate, mContext.getString(R.string.res_common_date_format));
            }
            else {
                ticketName = item.seat_title +" " + item.seatName + " 번";
                StartDate = Utils.changeDateFormat(item.seatUseSdate, mContext.getString(R.string.res_common_date_format), mContext.getString(R.string.res_smart_key_info_date_format));
                EndDate = Utils.changeDateFormat(item.seatUseEdate, mContext.getString(R.string.res_common_date_format), mContext.getString(R.string.res_smart_key_info_date_format));
                sub = Utils.getSubMin(item.seatUseSdate, item.seatUseEdate, mContext.getString(R.string.res_common_date_format));
            }
            // The period string breaks the line after "~", so the end date sits on its own line
            // under the start date.
            String description = ticketName;
            // 기간은 이용 시간이 남아 있을 때만 붙인다
            String period = "  " + StartDate + " ~ \n" + EndDate;

            // Splits sub into days, hours of the day and minutes; e.g. sub 1500 gives 1 day, 1
            // hour, 0 minutes and the label "(1일 1시간)". Parts equal to zero are left out of the
            // label.
            long dif_minute = sub % 60;
            long dif_hour = sub / 60;
            long dif_day = dif_hour / 24;
            long dif_hour_of_day = dif_hour % 24;
            if (dif_day > 0 && dif_hour_of_day > 0 && dif_minute > 0) {
                // A remainder of 23 hours 59 minutes is rounded up to a whole day: sub 2879 gives
                // 1 day, 23 hours, 59 minutes and shows "(2일)".
                if (dif_hour_of_day == 23 && sub % 60 == 59) {
                    description += period + "(" + (dif_day + 1) + "일)";
                } else {
                    description += period + "(" + dif_day + "일 " + dif_hour_of_day + "시간 " + dif_minute + "분)";
                }

            } else if (dif_day > 0 && dif_hour_of_day > 0 && dif_minute == 0) {
                description += period + "(" + dif_day + "일 " + dif_hour_of_day + "시간)";
            } else if (dif_day > 0 && dif_hour_of_day == 0 && dif_minute > 0) {
                description += period + "(" + dif_day + "일 " + dif_minute + "분)";
            } else if (dif_day > 0 && dif_hour_of_day == 0 && dif_minute == 0) {
                description += period + "(" + dif_day + "일)";
            } else if (dif_day == 0 && dif_hour_of_day > 0 && dif_minute > 0) {

                // Same rounding with no whole days: sub 1439, which is 23 hours 59 minutes, shows
                // "(1일)".
                if (dif_hour_of_day == 23 && sub % 60 == 59) {
                    description += period + "(1일)";
                } else {
                    description += period + "(" + dif_hour_of_day + "시간 " + dif_minute + "분)";
                }
            } else if (dif_day == 0 && dif_hour_of_day > 0 && dif_minute == 0) {
                description += period + "(" + dif_hour_of_day + "시간)";
            } else if (dif_day == 0 && dif_hour_of_day == 0 && dif_minute > 0) {
                description += period + "(" + dif_minute + "분)";
            }

            // If sub is zero or negative, no branch above matches and the description is
            // ticketName alone. The orange span covers characters 0 to 3, which for locker rows is
            // the word "사물함" at the start of ticketName.
            if(description.contains("사물함")){
                Spannable spannable = new SpannableString(description);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa500")), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTVItemDesc.setText(spannable);
            }else {
                holder.mTVItemDesc.setText(description);
            }

            // The position is captured when the row is bound and handed to the activity's click
            // handler; nothing happens if no handler was set.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClick != null)
                        itemClick.onClick(view, position);
                }
            });

            // The overlay image shows while a finger is down and hides on release or cancel.
            // Returning false leaves the event unconsumed, so the click listener above still
            // fires.
            holder.view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            holder.mIVTouch.setVisibility(View.VISIBLE);
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            holder.mIVTouch.setVisibility(View.GONE);
                            break;
                    }

                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Looks up the title, description and touch-overlay views once per inflated row, so later
         * binds reuse them.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            View view;
            private TextView mTVItemTitle;
            private TextView mTVItemDesc;

            private ImageView mIVTouch;

            public ItemViewHolder(View itemView) {
                super(itemView);

                view = itemView;
                mTVItemTitle = (TextView)view.findViewById(R.id.TVSmartTicketSelectorCenterName);
                mTVItemDesc = (TextView)view.findViewById(R.id.TVSmartTicketSelectorDescription);

                mIVTouch = (ImageView)view.findViewById(R.id.IVSmartkeySelectorTouch);
            }
        }
    }
}
