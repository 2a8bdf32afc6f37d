/*
 * Loads the signed-in member's orders into a list and lets the user open an order's details or try
 * to cancel it. onCreate binds the RecyclerView adapter to mDataArr and calls CallOrderList once.
 * CallOrderList chains two requests: member info first to get the user uid, then the order list
 * for that uid, whose reply fills mDataArr. A row tap starts OrderedListDetailActivity with the
 * order uid, and the row's add button sends a cancel request only for status "01". The static
 * mShoppingBasket is shared by every instance and is cleared only through the
 * IBtnLockerdateSelBack button.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.MemberInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCancelDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatTypeDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatTypeSelectActivity;

public class OrderedListActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any one activity instance and is shared by all of them; only the
     * IBtnLockerdateSelBack branch below clears it.
     */
    static ArrayList<ShoppingBasket> mShoppingBasket = new ArrayList<ShoppingBasket>();
    ImageButton mIBtnBack;
    String mSeleCategoryUid = "";
    String mCenterUid = null;
    String mCenterType = null;
    Context mContext;
    TextView mTVSeatTypeGuide;
    /**
     * Flags run in parallel with mArrSelectUseTime: flag i drives setOn or setOff on item i, so
     * both must have the same length.
     */
    Boolean[] mArrUseTimeSelect;
    ArrayList<OrderCateSelectUseItem> mArrSelectUseTime = new ArrayList<OrderCateSelectUseItem>();
    LinearLayout mLLUseTime;
    ArrayList<OrderListItem> mDataArr;
    RecyclerView mRVContent;
    OrderListItemAdapter mListAdapter;
    ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> mDataArr2;
    SeatTypeSelectActivity.SeatTypeSelectListAdapter mListAdapter2;
    /**
     * Two back buttons are matched by id; any other view routed here is treated as a use-time
     * option whose tag holds its index as a decimal string.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.IBtnLockerdateSelBack) {
                finish();
                // finish() only schedules the close, so the basket is still cleared after it.
                mShoppingBasket.clear();
            } else if (view.getId() == R.id.IBtnLockerdatelistSelBack) {
                finish();
            }
            else{
                // Clearing every flag before setting one keeps the choice single: at most one flag
                // is true afterwards.
                resetUseTimeFlag();
                // The tag must be a String holding an index inside the flag array, or parseInt or
                // the array store throws; tag "2" selects the third option.
                int i = Integer.parseInt((String) view.getTag());
                mArrUseTimeSelect[i] = true;
                setUseTimeItem();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordered_list);
        mContext = this;
        //액션바 뒤로가기 이벤트처리
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnLockerdatelistSelBack);
        mIBtnBack.setOnClickListener(onClickListener);

        // This is the same list object the adapter holds, so rows CallOrderList appends to it
        // become visible after notifyDataSetChanged.
        mDataArr = new ArrayList<>();
        mListAdapter = new OrderListItemAdapter(this, mDataArr);
        mListAdapter.setItemClick(itemClick);
        mListAdapter.setAddClick(addClick);
        mRVContent = (RecyclerView) findViewById(R.id.RVLockerdatelistSel);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRVContent.setLayoutManager(mLinearLayoutManager);
        mRVContent.setAdapter(mListAdapter);

        // The list is loaded once per creation; onResume does not reload it.
        CallOrderList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A completed seat reservation from a child screen is passed up to this screen's caller
        // before closing; the "list none" result just closes.
        if (resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE) {
            setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
            finish();
        } else if (resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_LIST_NONE) {
            finish();
        } else {
            if (resultCode == Constants.ACTIVITY_REQUEST_CODE_Item_Detail_save) {
            }
        }
    }

    public void resetUseTimeFlag() {
        for (int i = 0; i < mArrUseTimeSelect.length; i++) {
            mArrUseTimeSelect[i] = false;
        }
    }

    /**
     * The order request needs the user uid, so it is only sent from inside the member-info
     * callback; both replies arrive through APIResponseCallBack, and the list is filled in the
     * inner one.
     */
    public void CallOrderList() {


        ConnectionService.getInstance().CallAPIMemberInfo(this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object resultObject) {
                MemberInfoDataObject response = (MemberInfoDataObject) resultObject;
                String UserUid = response.userUid;

                // The order list is requested with the fixed strings "1" and "100" after the user
                // uid.
                ConnectionService.getInstance().CallAPIOrderedList(OrderedListActivity.this, UserUid, "1", "100", new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object resultObject) {

                        OrderListDataObject response = (OrderListDataObject) resultObject;
                        // When result_yne is anything but "Y", the list and adapter are left
                        // untouched and nothing is shown to the user.
                        if (response.result_yne.equals("Y")) {

                            if (response.result_list.size() > 0) {
                                // Rows are appended to whatever mDataArr already holds; only the
                                // empty-result branch clears it.
                                for (OrderListDataObject.OrderListItemDataObject orderItem : response.result_list) {


                                    // Status, center name and product count come from the first
                                    // entry of result_ship_list, so an order with an empty ship
                                    // list throws here.
                                    OrderListItem data = new OrderListItem(orderItem.sp_order_uid,
                                            orderItem.regDt, orderItem.result_ship_list.get(0).orderStatusCd,
                                            orderItem.result_ship_list.get(0).centerName,
                                            orderItem.result_ship_list.get(0).productCnt,
                                            orderItem.orderPrice
                                    );
                                    mDataArr.add(data);
                                }

                                // Reassigning mItems keeps the adapter pointed at mDataArr, which
                                // the click handlers read by position.
                                mListAdapter.mItems = mDataArr;
                                mListAdapter.notifyDataSetChanged();

                            } else {
                                mDataArr.clear();
                                mListAdapter.mItems = mDataArr;
                                mListAdapter.notifyDataSetChanged();
                            }

                        }


                    }
                });

            }
        });
    }

    /**
     * Walks every flag, turning the matching option on and the rest off, and remembers the last
     * index that was on; -1 remains only when no flag is set.
     */
    public void setUseTimeItem() {
        int setPosition = -1;

        for (int i = 0; i < mArrUseTimeSelect.length; i++) {
            if (mArrUseTimeSelect[i]) {
                mArrSelectUseTime.get(i).setOn();
                setPosition = i;
            } else {
                mArrSelectUseTime.get(i).setOff();
            }
        }

        if (setPosition <= -1) {
            L.d("TEST", "");
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the IBtnLockerdateSelBack button, system back leaves mShoppingBasket as it is.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * The order uid is passed under the R.string.OrderListUid key, the same key
     * OrderedListDetailActivity reads in onCreate.
     */
    OrderListItemAdapter.ItemClick itemClick = new OrderListItemAdapter.ItemClick() {
        @Override
        public void onClick(View view, int position) {

            Intent intentOrderCheck = new Intent(OrderedListActivity.this, OrderedListDetailActivity.class);
            intentOrderCheck.putExtra(getString(R.string.OrderListUid), mListAdapter.mItems.get(position).getOrderUid());
            startActivity(intentOrderCheck);

        }
    };

    OrderListItemAdapter.AddClick addClick = new OrderListItemAdapter.AddClick() {
        @Override
        public void onClick(final View view, final int position) {
            // Only status "01" sends a cancel request; every other status shows a toast without
            // contacting the server.
            if(mListAdapter.mItems.get(position).getOrdersta().equals("01")) {
                // The row object is captured here so the later removal is by object, not by the
                // position that was tapped.
                final OrderListItem cancelled = mListAdapter.mItems.get(position);
                ConnectionService.getInstance().CallAPIOrderCancel(OrderedListActivity.this, mListAdapter.mItems.get(position).getOrderUid(), new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object resultObject) {
                        OrderCancelDataObject response = (OrderCancelDataObject) resultObject;
                        if (response.result_yne.equals("Y")) {

                            // On success the order's row is removed locally and the list is not
                            // fetched again. Earlier replies may have moved it since the tap.
                            mListAdapter.mItems.remove(cancelled);
                            mListAdapter.notifyDataSetChanged();
                            Toast.makeText(OrderedListActivity.this, "취소완료", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(OrderedListActivity.this, "취소가 불가 합니다.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }else if(mListAdapter.mItems.get(position).getOrdersta().equals("03")){
                Toast.makeText(mContext,"주문이 이미 접수되어 취소가 불가합니다.", Toast.LENGTH_SHORT).show();
            }
            else if(mListAdapter.mItems.get(position).getOrdersta().equals("04")){
                Toast.makeText(mContext,"상품이 이미 준비완료되어 취소가 불가합니다.", Toast.LENGTH_SHORT).show();
            }
            else if(mListAdapter.mItems.get(position).getOrdersta().equals("08")){
                Toast.makeText(mContext,"이미 완료처리된 주문이므로 취소가 불가합니다.", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(mContext,"취소가 불가합니다.", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
