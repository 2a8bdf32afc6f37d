/*
 * Shows a study center's time-package plans next to the user's remaining prepaid time, lets the
 * user pick one plan and hands the chosen plan to the payment screen. onCreate reads the center
 * uid, wires the buttons and list, and asks for the remaining time. Only when that reply is "Y"
 * does it request the plan list, filter it and either fill the adapter or show a "none on sale"
 * popup. A row tap records the selection in mSelectData, mArrState and the adapter's
 * mSelectedIndex and previews the total hours. The buy button opens a confirmation popup, and
 * onActivityResult finishes, reports completion or builds the payment intent from mSelectData,
 * depending on the returned result code.
 */
package kr.co.elbevan.dannian.studycube.services.center.time_package;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class TimePackageActivity extends AppCompatActivity
{
    /**
     * Holds the activity so the nested API callbacks, where `this` is the callback object, can
     * still pass a Context.
     */
    Context mContext;
    /**
     * Filtered plans on screen; the plan-list callback replaces this list with a new one and hands
     * it to the adapter, and the click handler indexes it by row position.
     */
    ArrayList<TimePackageInfoDataObject.TimePackageInfoItemDataObject> mArrData = new ArrayList<>();
    ImageButton mIBtnTimePackageBack;

    TextView mTVTimePackageResultBefore;
    TextView mTVTimePackageResultAfter;

    Button mBtnBottomBack;
    Button mBtnBottomBuying;

    RecyclerView mRVContent;
    TimePackageSelectListAdapter mListAdapter;

    /**
     * Plan last tapped, null until a row is tapped; the buy button branches on it and
     * onActivityResult reads its fee fields without a null check.
     */
    TimePackageInfoDataObject.TimePackageInfoItemDataObject mSelectData = null;
    /**
     * One flag per row of mArrData, allocated only once the filtered list is non-empty; the click
     * handler sets just the tapped index to true.
     */
    Boolean[] mArrState = null;

    @Override
    protected void onCreate(Bundle a_sSavedInstance)
    {
        super.onCreate(a_sSavedInstance);
        setContentView(R.layout.activity_time_pacakge);

        mContext = this;

        // Sent with both API calls and forwarded to the payment screen; if the extra is absent,
        // getStringExtra yields null and replaces the "" default.
        mCenterUid = getIntent().getStringExtra( getString(R.string.res_intent_center_uid) );

        mIBtnTimePackageBack = findViewById(R.id.IBtnTimePackageBack);
        mIBtnTimePackageBack.setOnClickListener(onClickListener);

        mTVTimePackageResultBefore = findViewById(R.id.TVTimePackageResultBefore);
        mTVTimePackageResultAfter = findViewById(R.id.TVTimePackageResultAfter);

        mBtnBottomBack = findViewById(R.id.BtnTimePackageBottomBack);
        mBtnBottomBack.setOnClickListener(onClickListener);

        mBtnBottomBuying = findViewById(R.id.BtnTimePackageBottomBuying);
        mBtnBottomBuying.setOnClickListener(onClickListener);

        //---------------------------------------------------------------------------------------------

        mArrData = new ArrayList<>();

        //어댑터 만들기
        mListAdapter = new TimePackageSelectListAdapter(this, mArrData);
        mListAdapter.setItemClick(itemClick);
        mRVContent = findViewById(R.id.RVTimePackage );
        mRVContent.setLayoutManager(new LinearLayoutManager(this));
        mRVContent.setAdapter(mListAdapter);

        //사용자 시간패키지 조회
        ConnectionService.getInstance().CallAPITimePackageRemain(this, mCenterUid, new APIResponseCallBack()
        {
            @Override
            public void recivedCallBack(Object a_tData)
            {
                TimePackageRemainDataObject remainData = (TimePackageRemainDataObject)a_tData;
                if (remainData.result_yne.equals("Y"))
                {
                    //결과 목록의 첫 번째 항목에서 남은 시, 분 얻기 (없으면 0)
                    if (remainData.result_list != null)
                    {
                        if (remainData.result_list.size() == 0)
                        {
                            mStrRemainTime = "0";
                            mStrRemainMin = "0";
                        }
                        else
                        {
                            // Null, "", a single space and "0" all become "0", so the display
                            // branches below and the parseInt in the click handler only see "0" or
                            // the server value; for example " " becomes "0".
                            if (remainData.result_list.get(0).prepaidSumTime == null || remainData.result_list.get(0).prepaidSumTime.equals("") || remainData.result_list.get(0).prepaidSumTime.equals(" ")|| remainData.result_list.get(0).prepaidSumTime.equals("0")  )
                            {
                                mStrRemainTime = "0";
                            }
                            else
                            {
                                mStrRemainTime = remainData.result_list.get(0).prepaidSumTime;
                            }

                            // Same normalisation for minutes; only the first entry of result_list
                            // is read, any others are ignored.
                            if (remainData.result_list.get(0).prepaidSumMin == null || remainData.result_list.get(0).prepaidSumMin.equals("")|| remainData.result_list.get(0).prepaidSumMin.equals(" ") || remainData.result_list.get(0).prepaidSumMin.equals("0") )
                            {
                                mStrRemainMin = "0";
                            }
                            else
                            {

                                mStrRemainMin = remainData.result_list.get(0).prepaidSumMin;
                            }
                        }


                    }
                    else
                    {
                        mStrRemainTime = "0";
                        mStrRemainMin = "0";
                    }

                    //조회해서 얻은 시,분으로 결과창안에 문자열 입력
                    if (mStrRemainTime.equals("0"))
                    {
                        if (mStrRemainMin.equals("0"))
                        {
                            mTVTimePackageResultBefore.setText("없음");
                        }
                        else
                        {
                            mTVTimePackageResultBefore.setText(mStrRemainMin+" 분");
                        }
                    }
                    else
                    {
                        if (mStrRemainMin.equals("0"))
                        {
                            mTVTimePackageResultBefore.setText(mStrRemainTime+" 시간");
                        }
                        else
                        {
                            mTVTimePackageResultBefore.setText(mStrRemainTime+" 시간 " + mStrRemainMin + " 분");
                        }

                    }

                    //리스트에 들어갈 카드 설정
                    //시간패키지 조회
                    ConnectionService.getInstance().CallAPITimePackageInfo(mContext, mCenterUid, new APIResponseCallBack()
                    {
                        @Override
                        public void recivedCallBack(Object a_tData)
                        {
                            TimePackageInfoDataObject infoData = (TimePackageInfoDataObject)a_tData;
                            mArrData = new ArrayList<>();

                            // A null or empty list shows the same notice popup as a list that the
                            // filter empties below.
                            if (infoData.result_list != null && infoData.result_list.size() != 0)
                            {
                                for (TimePackageInfoDataObject.TimePackageInfoItemDataObject item : infoData.result_list)
                                {
                                    //상태 코드 조합이 01/02, 02/01, 01/01 인 항목만 표시
                                    if (
                                            (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("02"))
                                                    ||
                                                    (item.seat_fee_status_cd.equals("02") && item.prepaid_fee_status_cd.equals("01"))
                                                    ||
                                                    (item.seat_fee_status_cd.equals("01") && item.prepaid_fee_status_cd.equals("01"))
                                            )
                                    {
                                        mArrData.add(item);
                                    }
                                }

                                if (mArrData.size() == 0)
                                {
                                    //판매중인 시간패키지가 없음을 알림
                                    Intent intent = new Intent(TimePackageActivity.this, CommonTextPopup.class);
                                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 시간패키지 요금제가 없습니다.\n해딩 센터에 문의 해주세요.");
                                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_LIST_NONE);
                                    // onActivityResult closes this screen when the popup returns a
                                    // result equal to ACTIVITY_RESULT_CODE_TIMEPACKAGE_LIST_NONE.
                                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_LIST_NONE);
                                }
                                else
                                {
                                    // Sized to the filtered list so the click handler can index
                                    // both arrays by the same position.
                                    mArrState = new Boolean[mArrData.size()];
                                    for (int i=0;i<mArrData.size();i++)
                                    {
                                        mArrState[i] = false;
                                    }
                                    // mArrData now points to a new list, so the adapter, which
                                    // still holds the empty one from onCreate, must be given it
                                    // before notifyDataSetChanged rebinds every row.
                                    mListAdapter.mItems = mArrData;
                                    mListAdapter.notifyDataSetChanged();
                                }
                            }
                            else
                            {
                                //판매중인 시간패키지가 없음을 알림
                                Intent intent = new Intent(TimePackageActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content), "현재 판매중인 시간패키지 요금제가 없습니다.\n해딩 센터에 문의 해주세요.");
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_LIST_NONE);
                                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_TIMEPACKAGE_LIST_NONE);
                            }
                        }
                    });
                }
            }
        });

    }
    /**
     * Declared after onCreate but initialised at construction, so these defaults are in place
     * before onCreate runs.
     */
    String mCenterUid="";
    /**
     * Whole hours and minutes as decimal strings, "0" when absent; the click handler parses the
     * hours with Integer.parseInt, so they must be plain integer text.
     */
    String mStrRemainTime = "0";
    String mStrRemainMin = "0";
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Both the header back icon and the bottom back button simply close the screen with no
            // result set.
            if (v.getId() == R.id.IBtnTimePackageBack)
            {
                finish();
            }
            else if (v.getId() == R.id.BtnTimePackageBottomBack)
            {
                finish();
            }
            else if (v.getId() == R.id.BtnTimePackageBottomBuying)
            {
                // With a plan selected, asks for confirmation with a cancel button;
                // onActivityResult starts payment when the returned result code equals
                // ACTIVITY_REQUEST_CODE_PAYING_TIMEPACKAGE.
                if (mSelectData != null)
                {
                    Intent intent = new Intent(TimePackageActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), "시간패키지는 환불이 불가 합니다 그래도 구매 하시겠습니까?");
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_PAYING_TIMEPACKAGE);
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_PAYING_TIMEPACKAGE);
                }
                else
                {
                    // No plan chosen yet: shows a single-button prompt asking the user to select a
                    // time package first.
                    L.d("TEST" ," Not Paying Check" );
                    Intent intent = new Intent(TimePackageActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_time_package_paying_buy_time_pack_select));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                }
            }
        }
    };


    /**
     * The adapter calls this with the position captured when the row was bound.
     */
    TimePackageSelectListAdapter.TimePackageSelItemClick itemClick = new TimePackageSelectListAdapter.TimePackageSelItemClick()
    {
        @Override
        public void onClick(View view, int position)
        {
            // Clears every flag, then marks only the tapped one; both arrays share a length
            // because they are set up together after the plan list loads.
            for( int i = 0; i < mArrData.size(); i++ )
            {
                mArrState[i] = false;
            }
            mArrState[position] = true;

            // onBindViewHolder compares each row with mSelectedIndex, so rebinding all rows turns
            // the old row's icon off and the new one's on.
            mListAdapter.mSelectedIndex = position;
            mListAdapter.notifyDataSetChanged();

            TimePackageInfoDataObject.TimePackageInfoItemDataObject data = mArrData.get( position );

            // Kept only in mSeletedTime; the payment intent reads seat_time again from
            // mSelectData.
            mSeletedTime = data.seat_time;
            // Example: remaining "3" hours 20 minutes and seat_time "10" give "13 시간 20 분"; only
            // hours are added, minutes are shown as they are.
            int nRemainTime = Integer.parseInt( mStrRemainTime );
            int nSelectTime = Integer.parseInt( mSeletedTime );

            if( mStrRemainMin.equals( "0" ) )
            {
                // Evaluated left to right, so the two ints are summed before " 시간" is appended: 3
                // + 10 gives "13 시간", not "310 시간".
                mTVTimePackageResultAfter.setText( nRemainTime + nSelectTime + " 시간" );
            }
            else
            {
                mTVTimePackageResultAfter.setText( (nRemainTime + nSelectTime) + " 시간 " + mStrRemainMin + " 분" );
            }
            // Set last, after the preview text is written.
            mSelectData = data;
        }
    };
    /**
     * Last selected plan's seat_time; written only by the click handler.
     */
    String mSeletedTime = "";

    @Override
    protected void onActivityResult(int a_nRequestCode, int a_nResultCode, Intent a_nIntentData)
    {
        super.onActivityResult(a_nRequestCode, a_nResultCode, a_nIntentData);

        //결제성공시
        if (a_nResultCode == Constants.ACTIVITY_RESULT_CODE_TIME_PACKAGE_COMPLETE)
        {
            // Passes the completion code on to the screen that opened this one.
            setResult(Constants.ACTIVITY_RESULT_CODE_TIME_PACKAGE_COMPLETE);
            finish();
        }

        //시간패키지가 없을경우에 선택해서 확인
        if (a_nResultCode == Constants.ACTIVITY_RESULT_CODE_TIMEPACKAGE_LIST_NONE)
        {
            finish();
        }

        //눌러보고 구매 예
        if (a_nResultCode == Constants.ACTIVITY_REQUEST_CODE_PAYING_TIMEPACKAGE)
        {
            String strPayingFee = "";

            // Chooses the amount to charge: a null, "" or "0" discount_rate charges seat_fee, any
            // other rate charges discount_fee; for example rate "10" uses discount_fee.
            if (mSelectData.discount_rate == null)
            {
                strPayingFee = mSelectData.seat_fee;
            }
            else
            {
                if (mSelectData.discount_rate.equals("") || mSelectData.discount_rate.equals("0"))
                {
                    strPayingFee = mSelectData.seat_fee;
                }
                else
                {
                    strPayingFee = mSelectData.discount_fee;
                }
            }

            Intent intent = new Intent(TimePackageActivity.this, TimePackagePayingActivity.class);
            intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
            intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
            // Amount is the plan's hours (seat_time), fee is the charged amount chosen above,
            // Orfee is the list price seat_fee, and the discount rate is passed as is, possibly
            // null.
            intent.putExtra(getString(R.string.res_intent_time_package_amount), mSelectData.seat_time);
            intent.putExtra(getString(R.string.res_intent_time_package_fee), strPayingFee);
            intent.putExtra(getString(R.string.res_intent_time_package_fee_uid), mSelectData.od_seat_fee_uid);
            intent.putExtra(getString(R.string.res_intent_time_package_Orfee), mSelectData.seat_fee);

            intent.putExtra(getString(R.string.res_intent_time_package_DiscountRate), mSelectData.discount_rate);

            // This screen closes right after launching payment, so leaving the payment screen does
            // not return to this list.
            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);

            finish();
        }

    }

    /**
     * Binds plan rows as a title plus a selection icon and reports row taps to the registered
     * TimePackageSelItemClick with the row position.
     */
    public static class TimePackageSelectListAdapter extends RecyclerView.Adapter<TimePackageSelectListAdapter.ItemViewHolder>
    {
        /**
         * Public so the activity can swap in the filtered list after loading; getItemCount reads
         * it, so it must not be null.
         */
        public ArrayList<TimePackageInfoDataObject.TimePackageInfoItemDataObject> mItems;

        Context mContext;

        /**
         * -1 means nothing selected; the activity sets it on a tap and then rebinds all rows.
         */
        public int mSelectedIndex = -1;

        public interface TimePackageSelItemClick
        {
            void onClick(View view, int position);
        }

        private TimePackageSelItemClick itemClick;

        public TimePackageSelectListAdapter(Context a_Context, ArrayList<TimePackageInfoDataObject.TimePackageInfoItemDataObject> a_arrData )
        {
            mItems = a_arrData;
            mContext = a_Context;
        }

        public void setItemClick(TimePackageSelItemClick itemClick)
        {
            this.itemClick = itemClick;
        }

        /**
         * Returns the item at mSelectedIndex, or null while the index is still -1.
         */
        public TimePackageInfoDataObject.TimePackageInfoItemDataObject getSelectedItem()
        {
            if (mSelectedIndex != -1)
            {
                return  mItems.get( mSelectedIndex );
            }
            return  null;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_package_price, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position)
        {
            String strItem = "";

            // With no seat_fee_name the label is built from hours, optional validity days and
            // price: seat_time "10", Limit_time "30", seat_fee "50000" give "10시간 (유효기간
            // 30일)(50000원)"; with a name "Basic" it is "Basic (50000원)".
            if (Utils.isStringEmptyCheck( mItems.get( position ).seat_fee_name ) )
            {
                strItem = strItem + "";
                strItem = strItem + "";

                strItem = mItems.get( position ).seat_time + "시간" + " ";

                if (!Utils.isStringEmptyCheck( mItems.get( position ).Limit_time ))
                {
                    strItem = strItem + "(유효기간 " + mItems.get( position ).Limit_time + "일)";
                }

                strItem = strItem + "(" + mItems.get( position ).seat_fee + "원)";
            }
            else
            {
                strItem = mItems.get( position ).seat_fee_name + " (" + mItems.get(position).seat_fee + "원)";
            }


            holder.mTVItemTitle.setText( strItem );

            // Every bind sets the icon explicitly, so recycled views never keep the previous row's
            // selected state.
            if (position == mSelectedIndex)
            {
                holder.mIVItemSel.setImageDrawable( mContext.getDrawable( R.drawable.ic_round_sel_on ) );
            }
            else
            {
                holder.mIVItemSel.setImageDrawable( mContext.getDrawable( R.drawable.ic_round_sel_off ) );
            }

            // A new listener is set on each bind to capture that bind's position; taps before
            // setItemClick is called are ignored by the null check.
            holder.view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (itemClick != null)
                    {
                        itemClick.onClick(v, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // Row count follows whatever list is currently in mItems.
            return mItems.size();
        }

        /**
         * Caches the row's title and icon views once, so binding does not search the layout again.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder
        {
            View view;
            private TextView mTVItemTitle;
            private ImageView mIVItemSel;

            public ItemViewHolder(View itemView)
            {
                super(itemView);
                view = itemView;
                mTVItemTitle = itemView.findViewById(R.id.TVTimePackageItemSelTitle);
                mIVItemSel = itemView.findViewById(R.id.IVTimePackageItemSel);
            }
        }
    }
}
