/*
 * Shows one order's details: product lines, order time, a status message, center name and total
 * price, plus buttons to dial the center or cancel the order. onCreate reads the order uid that
 * OrderedListActivity put in the intent, binds the adapter to mDataArr and requests the order
 * detail. The reply adds one item per product, each carrying copies of the order-level fields, so
 * the header views are filled from item 0. The cancel button also reads the status from item 0 and
 * only sends a cancel request for "01", closing the screen on success. The back key first hides
 * webView if it is visible.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCancelDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderListDetailDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.popup.common.LoadingPopup;

public class OrderedListDetailActivity extends AppCompatActivity {

    Context mContext;
    String mOrderUid, mStrPayingType = null, mStrUserId;
    /**
     * mCenterCallNum comes from shared preferences, while the center name and uid come from the
     * intent.
     */
    String mCenterName, mCenterCallNum, mCenterUid;
    private LoadingPopup customProgressDialog = null;
    ImageButton mIBtnBack;
    Button OrderReceiptBtn, OrderCancelBtn, addmoreBtn, AllDelbtn;
    RecyclerView mRVContent;
    ArrayList<OrderListDetailItem> mDataArr;
    OrderListDetailItemAdapter mListAdapter;
    ConstraintLayout mSelBottom;
    WebView webView;
    TextView mOrderListDetailcenterName_pay, mOrderListDetailTotalPrice, morderdetailTime, mOrderdetailsta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlistdetail);
        // Same key that OrderedListActivity uses when it starts this screen.
        mOrderUid = getIntent().getStringExtra(getString(R.string.OrderListUid));
        mContext = this;
        mRVContent = (RecyclerView) findViewById(R.id.OrderListDetailorderpaylist);
        mDataArr = new ArrayList<OrderListDetailItem>();
        mListAdapter = new OrderListDetailItemAdapter(this, mDataArr);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRVContent.setLayoutManager(mLinearLayoutManager);
        mRVContent.setAdapter(mListAdapter);
        mCenterCallNum = Utils.getPreferenceString(OrderedListDetailActivity.this, getString(R.string.Center_CallNum_Order));
        webView = (WebView) findViewById(R.id.webView2);

        // OrderedListActivity's row click puts only the order uid, so when opened from there these
        // two extras are missing and getStringExtra returns null.
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));

        mIBtnBack = (ImageButton) findViewById(R.id.OrderListDetailIBtnLockerPayingBack);
        mIBtnBack.setOnClickListener(onClickListener);
        OrderReceiptBtn = (Button) findViewById(R.id.receiptBtn);
        OrderCancelBtn = (Button) findViewById(R.id.OrderCancelbtn);
        OrderCancelBtn.setOnClickListener(onClickListener);
        morderdetailTime = (TextView) findViewById(R.id.orderdetailTime);
        mOrderdetailsta = (TextView) findViewById(R.id.Orderdetailsta);
        mOrderListDetailcenterName_pay = (TextView) findViewById(R.id.OrderListDetailcenterName_pay);
        mOrderListDetailTotalPrice = (TextView) findViewById(R.id.OrderListDetailtextView15);

        // orderlist 세부 내역 조회 하는 API
        ConnectionService.getInstance().CallAPIOrderListDetail(OrderedListDetailActivity.this, mOrderUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object resultObject) {
                OrderListDetailDataObject response = (OrderListDetailDataObject) resultObject;
                if (response.result_yne.equals("Y")) {
                    // Each product becomes one item; regDt, orderPrice and the first ship entry's
                    // center name and status are repeated into every item.
                    for (int i = 0; i < response.result_product_list.size(); i++) {
                        OrderListDetailItem data = new OrderListDetailItem(
                                response.regDt,
                                response.result_ship_list.get(0).centerName,
                                response.result_ship_list.get(0).orderStatusCd,
                                response.result_product_list.get(i).productName,
                                response.result_product_list.get(i).productPrice,
                                response.result_product_list.get(i).productNum,
                                response.orderPrice
                        );
                        mDataArr.add(data);
                    }

                    // Reading item 0 requires at least one product in the reply; an empty product
                    // list throws here. The time string is converted from yyyyMMddHHmmss to
                    // yyyy.MM.dd HH:mm.
                    morderdetailTime.setText(Utils.changeDateFormat(mDataArr.get(0).getOrderTime(), "yyyyMMddHHmmss", "yyyy.MM.dd HH:mm"));
                    // Codes "01" and "03" to "08" each set a message; "02" or any other code
                    // leaves the status view with its layout text.
                    if (mDataArr.get(0).getOrdersta().equals("01")) {
                        mOrderdetailsta.setText("주문을 확인하고 있습니다.");
                    }else if(mDataArr.get(0).getOrdersta().equals("03")){
                        mOrderdetailsta.setText("접수 되었습니다.");
                    }
                    else if(mDataArr.get(0).getOrdersta().equals("04")){
                        mOrderdetailsta.setText("준비가 완료되었습니다.");
                    }
                    else if(mDataArr.get(0).getOrdersta().equals("05")){
                        mOrderdetailsta.setText("배송준비중");
                    }
                    else if(mDataArr.get(0).getOrdersta().equals("06")){
                        mOrderdetailsta.setText("배송중");
                    }
                    else if(mDataArr.get(0).getOrdersta().equals("07")){
                        mOrderdetailsta.setText("배송완료");
                    }
                    else if(mDataArr.get(0).getOrdersta().equals("08")){
                        mOrderdetailsta.setText("주문이 완료되었습니다.");
                    }


                    mOrderListDetailcenterName_pay.setText(mDataArr.get(0).getCenterName());
                    // The total is shown as the raw orderPrice string, with no formatting applied.
                    mOrderListDetailTotalPrice.setText(mDataArr.get(0).getOrderRsultprice());
                    // Reassigning mItems keeps the adapter on mDataArr, which the cancel button
                    // also reads.
                    mListAdapter.mItems = mDataArr;
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
        OrderReceiptBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call; if no app can handle it, startActivity throws and the catch
                    // shows a notice popup instead.
                    startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + mCenterCallNum)));
                } catch (Exception e) {
                    Intent intent = new Intent(OrderedListDetailActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), "전화가 지원되지 않는 기기입니다.");
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    // The popup is opened with startActivity, so the request code extra brings no
                    // result back here.
                    intent.putExtra(getString(R.string.res_intent_request_code), 0);
                    startActivity(intent);
                }
            }
        });
    }



    public void showLoadingPopup(Context m_context) {
        // The null check keeps at most one loading dialog open; hideLoadingPopup resets the field
        // to null so the next show creates a new dialog.
        if (customProgressDialog == null) {
            customProgressDialog = new LoadingPopup(m_context, "");
            customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            customProgressDialog.show();
        }
    }

    public void hideLoadingPopup() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
            customProgressDialog = null;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.OrderListDetailIBtnLockerPayingBack) {
                finish();
            } else if (view.getId() == R.id.OrderCancelbtn) {
                // the status view shows a message, so the status code comes from the loaded order
                String orderSta = mDataArr.isEmpty() ? "" : mDataArr.get(0).getOrdersta();
                if("01".equals(orderSta)) {
                    ConnectionService.getInstance().CallAPIOrderCancel(OrderedListDetailActivity.this, mOrderUid, new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object resultObject) {
                            OrderCancelDataObject response = (OrderCancelDataObject) resultObject;
                            if (response.result_yne.equals("Y")) {

                                // On success the screen closes; finish() only schedules that, so
                                // the toast after it is still shown.
                                finish();
                                Toast.makeText(mContext, "취소완료", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(mContext, "취소가 불가 합니다.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
                else if("03".equals(orderSta)){
                    Toast.makeText(mContext,"주문이 이미 접수되어 취소가 불가합니다.", Toast.LENGTH_SHORT).show();
                }
                else if("04".equals(orderSta)){
                    Toast.makeText(mContext,"상품이 이미 준비완료되어 취소가 불가합니다.", Toast.LENGTH_SHORT).show();
                }
                else if("08".equals(orderSta)){
                    Toast.makeText(mContext,"이미 완료처리된 주문이므로 취소가 불가합니다.", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(mContext,"취소가 불가합니다.", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While webView is visible, back hides it rather than closing the screen; a second back
        // then finishes.
        if (webView.getVisibility() == View.GONE) {
            finish();
        } else {
            webView.setVisibility(View.GONE);
        }
    }
}
