/*
 * Shows the shopping basket for one center, lets the user change item counts, remove items or
 * empty the basket, and starts payment for what remains. The list the adapter shows is the static
 * basket of OrderSelectActivity, so every edit made here is also seen by that screen. After each
 * edit the handlers rebuild the total fee and item count from the whole list and write them into
 * three text views. Tapping the bottom bar first loads member info, then in that callback sends
 * the order, and only on a "Y" reply opens PayingActivity; when payment ends, this screen closes
 * and passes a result to its caller.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.payment.PayingActivity;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.MemberInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderPayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;

/**
 * Keeps no running totals in fields: totals live only in the text views, and the bottom bar's
 * handler reads the fee back from mTotalfee when it sends the order.
 */
public class OrderPayingActivity extends AppCompatActivity {

    ImageButton mIBtnBack;
    Context mContext;
    ImageView mIVPayingTypeSelMobile,mIVPayingTypeSelCard;
    Button mBtnPaying,AllDelbtn,addmoreBtn;

    String mStrPayingType = null;
    RecyclerView mRVContent;
    OrderPayListAdapter mListAdapter;

    ConstraintLayout mSelBottom;

    Boolean mIsPayingCheck = false;
    /**
     * Filled by the member info callback just before the order call that uses them; they stay null
     * until the first tap on the bottom bar.
     */
    String mStrUserUID,mStrUserNUM,mStrUserID;

    TextView mTotalCount,mTotalfee,centerNameText,mTotalfeebtntext;
    /**
     * Read from the launching intent in onCreate; the uid goes to the order call and on to
     * PayingActivity, while the name is only displayed.
     */
    String mCenterName,mCenterUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_paying);

        mContext = this;

        AllDelbtn = (Button)findViewById(R.id.allDelbtn);
        AllDelbtn.setOnClickListener(onClickListener);

        centerNameText = (TextView) findViewById(R.id.centerName_pay);

        addmoreBtn = (Button)findViewById(R.id.addmorebtn);
        mTotalCount  = (TextView) findViewById(R.id.ItemSelectNum);
        mTotalfeebtntext = (TextView) findViewById(R.id.orderItemText);
        mTotalfee = (TextView) findViewById(R.id.textView15);


        mRVContent = (RecyclerView)findViewById(R.id.orderpaylist);

        // The adapter reports taps on a row, its plus and its minus through these three listeners,
        // each given the row position.
        mListAdapter = new OrderPayListAdapter(this, OrderSelectActivity.mShoppingBasket);
        mListAdapter.setItemClick(itemClick);
        mListAdapter.setAddClick(addClick);
        mListAdapter.setMinusClick(minusClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        mRVContent.setLayoutManager(layoutManager);
        mRVContent.setAdapter(mListAdapter);

        mSelBottom = (ConstraintLayout)findViewById(R.id.CLLockerpaySelBottom);

        // mItems is the same list object as OrderSelectActivity.mShoppingBasket. Every count change,
        // removal or clear below therefore also changes the basket seen by the selecting screen.
        mListAdapter.mItems = OrderSelectActivity.mShoppingBasket;
        mListAdapter.notifyDataSetChanged();

        // Both extras are looked up with keys from string resources; a missing extra gives null.
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));

        // The same total pass runs in each handler below: each fee has every non-digit removed, is
        // multiplied by its count and summed, and the counts are summed too. For fees "3,000원" x2
        // and "1,500원" x1 this gives 7500 and 3. Each fee must keep at least one digit and each
        // count must be a plain integer string, or Integer.valueOf throws NumberFormatException.
        int totalfee = 0;
        int totalCount = 0;
        for(int i=0; i<mListAdapter.mItems.size(); i++){
            String orderfee = mListAdapter.mItems.get(i).getOrderfee().replaceAll("[^0-9]","");
            String orderCount = mListAdapter.mItems.get(i).getOrderCount();
            totalfee = totalfee +( Integer.valueOf(orderfee) * Integer.valueOf(orderCount));
            totalCount = totalCount + Integer.valueOf(orderCount);
        }
        // The pattern groups by thousands, so 7500 shows as "7,500" and the order button reads "개
        // 7,500원 주문하기", while the count is written to its own view.
        DecimalFormat decFormat = new DecimalFormat("###,###");
        String totalFeeText = decFormat.format(totalfee);
        mTotalfee.setText(totalFeeText);
        String itemText = "개 "+totalFeeText+"원 주문하기";
        mTotalfeebtntext.setText(itemText);
        mTotalCount.setText(String.valueOf(totalCount));

        centerNameText.setText(mCenterName);

        mSelBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Built from the list at tap time, so it carries the current counts and the fee
                // strings as stored, commas included.
                ArrayList<OrderPayItem> orderlist = new ArrayList<>();
                // Takes the total back from the displayed text, so "7,500" becomes "7500"; this is
                // sent as the amount and passed on to PayingActivity.
                String pricenum = mTotalfee.getText().toString().replaceAll("[^0-9]","");

                for (int i = 0; i < mListAdapter.mItems.size(); i++) {
                    orderlist.add(new OrderPayItem(mListAdapter.mItems.get(i).getOrderUid(),
                            mListAdapter.mItems.get(i).getOrderCount(),
                            mListAdapter.mItems.get(i).getOrderfee()));
                }


                // The order call sits inside this callback so that it runs only after the user
                // uid, phone number and id below are set from the member info reply.
                ConnectionService.getInstance().CallAPIMemberInfo(OrderPayingActivity.this, new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object result) {
                        MemberInfoDataObject ret = (MemberInfoDataObject) result;
                        mStrUserUID = ret.userUid;
                        mStrUserNUM = ret.pmobileNo;
                        mStrUserID = ret.userid;


                // The item count sent is the text of mTotalCount, the sum of all counts, not the
                // number of rows.
                ConnectionService.getInstance().CallAPIBuyOrder(OrderPayingActivity.this, mCenterUid, mStrUserUID,mStrUserID,mStrUserNUM,
                        mTotalCount.getText().toString(), pricenum, orderlist, new APIResponseCallBack() {
                            @Override
                            public void recivedCallBack(Object result) {
                                OrderPayingDataObject ret = (OrderPayingDataObject) result;

                                L.d("TEST", "PeriodPayingActivity result : " + result);
                                // Only a "Y" reply moves on; any other value leaves the screen
                                // unchanged, with no message shown.
                                if (ret.result_yne.equals("Y")) {
                                    Intent goPaying = new Intent(OrderPayingActivity.this, PayingActivity.class);
                                    goPaying.putExtra(getString(R.string.OrderPayYn),"Y");
                                    goPaying.putExtra(getString(R.string.order_user_uid),mStrUserUID);
                                    goPaying.putExtra(getString(R.string.amount), pricenum);
                                    goPaying.putExtra(getString(R.string.res_intent_paying_url),ret.pay_url);
                                    goPaying.putExtra(getString(R.string.res_intent_paying_uid),ret.pay_uid);
                                    goPaying.putExtra(getString(R.string.res_intent_center_uid),mCenterUid);
                                    goPaying.putExtra(getString(R.string.res_intent_paying_nice_at),ret.nice_at);
                                    // PayingActivity receives the amount, the pay URL and uid from
                                    // the server, and the center uid from this screen's intent. Its
                                    // end comes back to onActivityResult, which closes this screen.
                                    startActivityForResult(goPaying, Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);
                                }
                            }
                        });

                }});

            }
        });

        // The back arrow ends the screen the same way as the system back key, with no result set.
        mIBtnBack = (ImageButton)findViewById(R.id.IBtnLockerPayingBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addmoreBtn.setOnClickListener(onClickListener);

    }

    /**
     * For the payment request code the screen finishes whatever result code PayingActivity
     * returned, passes the same constant up to its own caller and sets the selfee preference to
     * null. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE) {
            setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);
            Utils.setPreferenceString(this,getString(R.string.selfee),null);
            finish();
        }
    }

    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED, unlike the
     * finish after payment.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Adds one to the tapped row's count, stored as a string in the shared basket item, then
     * redraws the list and recomputes the totals. For example, "2" becomes "3".
     */
    OrderPayListAdapter.AddClick addClick = new OrderPayListAdapter.AddClick() {
        @Override
        public void onClick(View view, int position) {


            int count =Integer.valueOf(mListAdapter.mItems.get(position).getOrderCount()) + 1;

            mListAdapter.mItems.get(position).setOrderCount(String.valueOf(count));
            mListAdapter.notifyDataSetChanged();

            int totalfee = 0;
            int totalCount = 0;

            for(int i=0; i<mListAdapter.mItems.size(); i++) {
                String orderfee = mListAdapter.mItems.get(i).getOrderfee().replaceAll("[^0-9]", "");
                String orderCount = mListAdapter.mItems.get(i).getOrderCount();
                totalfee = totalfee +( Integer.valueOf(orderfee) * Integer.valueOf(orderCount));
                totalCount = totalCount + Integer.valueOf(orderCount);
            }
            DecimalFormat decFormat = new DecimalFormat("###,###");
            String totalFeeText = decFormat.format(totalfee);
            mTotalfee.setText(totalFeeText);
            String itemText = "개 "+totalFeeText+"원 주문하기";
            mTotalfeebtntext.setText(itemText);
            mTotalCount.setText(String.valueOf(totalCount));

        }
    };
    /**
     * Removes the whole row, not one unit. notifyDataSetChanged redraws every row, so the
     * positions given to later taps match the shortened list.
     */
    OrderPayListAdapter.ItemClick itemClick  = new OrderPayListAdapter.ItemClick() {
        @Override
        public void onClick(View view, int position) {

            mListAdapter.mItems.remove(position);
            mListAdapter.notifyDataSetChanged();

            int totalfee = 0;
            int totalCount = 0;

            for(int i=0; i<mListAdapter.mItems.size(); i++) {
                String orderfee = mListAdapter.mItems.get(i).getOrderfee().replaceAll("[^0-9]", "");
                String orderCount = mListAdapter.mItems.get(i).getOrderCount();
                totalfee = totalfee +( Integer.valueOf(orderfee) * Integer.valueOf(orderCount));
                totalCount = totalCount + Integer.valueOf(orderCount);
            }
            DecimalFormat decFormat = new DecimalFormat("###,###");
            String totalFeeText = decFormat.format(totalfee);
            mTotalfee.setText(totalFeeText);
            String itemText = "개 "+totalFeeText+"원 주문하기";
            mTotalfeebtntext.setText(itemText);
            mTotalCount.setText(String.valueOf(totalCount));
            // With no rows left the bottom bar is hidden, which also removes the tap target that
            // sends the order; nothing in this class shows it again.
            if(mListAdapter.mItems.size() ==0 ){
                mSelBottom.setVisibility(View.GONE);


            }
        }

    };

    /**
     * Lowers the count by one but stops at one; to drop an item the user removes its row instead.
     * For example, "3" becomes "2", while "1" stays and the totals are not recomputed.
     */
    OrderPayListAdapter.MinusClick minusClick = new OrderPayListAdapter.MinusClick(){

        @Override
        public void onClick(View v, int position){

            if(!mListAdapter.mItems.get(position).getOrderCount().equals("1")) {

                int count = Integer.valueOf(mListAdapter.mItems.get(position).getOrderCount()) - 1;
                mListAdapter.mItems.get(position).setOrderCount(String.valueOf(count));

                L.d("TEST",String.valueOf(OrderSelectActivity.mShoppingBasket));

                mListAdapter.notifyDataSetChanged();

                int totalfee = 0;
                int totalCount = 0;

                for(int i=0; i<mListAdapter.mItems.size(); i++) {
                    String orderfee = mListAdapter.mItems.get(i).getOrderfee().replaceAll("[^0-9]", "");
                    String orderCount = mListAdapter.mItems.get(i).getOrderCount();
                    totalfee = totalfee +( Integer.valueOf(orderfee) * Integer.valueOf(orderCount));
                    totalCount = totalCount + Integer.valueOf(orderCount);
                }
                DecimalFormat decFormat = new DecimalFormat("###,###");
                String totalFeeText = decFormat.format(totalfee);
                mTotalfee.setText(totalFeeText);
                String itemText = "개 "+totalFeeText+"원 주문하기";
                mTotalfeebtntext.setText(itemText);
                mTotalCount.setText(String.valueOf(totalCount));



            }
        }
    };

    /**
     * Shared by the add-more and delete-all buttons, which are told apart by view id. Add-more
     * only finishes, returning to the screen underneath with the basket as edited here.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.addmorebtn){
                finish();

            } else if(v.getId() == R.id.allDelbtn){
                // Empties the shared basket itself, so the selecting screen loses its items too.
                // The total pass then runs over no rows, showing 0 and "개 0원 주문하기".
                mListAdapter.mItems.clear();
                mListAdapter.notifyDataSetChanged();

                int totalfee = 0;
                int totalCount = 0;

                for(int i=0; i<mListAdapter.mItems.size(); i++) {
                    String orderfee = mListAdapter.mItems.get(i).getOrderfee().replaceAll("[^0-9]", "");
                    String orderCount = mListAdapter.mItems.get(i).getOrderCount();
                    totalfee = totalfee +( Integer.valueOf(orderfee) * Integer.valueOf(orderCount));
                    totalCount = totalCount + Integer.valueOf(orderCount);
                }
                DecimalFormat decFormat = new DecimalFormat("###,###");
                String totalFeeText = decFormat.format(totalfee);
                mTotalfee.setText(totalFeeText);
                String itemText = "개 "+totalFeeText+"원 주문하기";
                mTotalfeebtntext.setText(itemText);
                mTotalCount.setText(String.valueOf(totalCount));
                if(mListAdapter.mItems.size() ==0 ){
                    mSelBottom.setVisibility(View.GONE);


                }
            }

        }
    };


}
