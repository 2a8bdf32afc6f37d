/*
 * Shows a center's orderable products by category and lets the user collect them into a basket
 * before paying. onCreate reads the center from the Intent, then a category request builds a row
 * of chips with an added "all" chip first. Selecting a chip goes through setUseTimeItem, which
 * sets the category uid, and CallOrderList then fills mDataArr for the adapter. Add taps, returns
 * from the detail screen and onResume keep each row's "+"/"-" state and the bottom bar's total
 * count in step with the static mShoppingBasket. The bottom bar leads to payment, and the basket
 * is emptied on creation and when the screen is left by a back action.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCategoryDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCategoryListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatTypeDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatTypeSelectActivity;

public class OrderSelectActivity extends AppCompatActivity {

    Context     mContext                        ;

    ImageButton mIBtnBack                       ;
    TextView    mTVCenterName                   ;
    TextView    mTVSeatTypeGuide                ;

    LinearLayout mLLUseTime                     ;

    RecyclerView mRVContent                     ;
    OrderItemAdapter mListAdapter                ;
    /**
     * Rows shown by mListAdapter. The same list object is handed to the adapter at construction
     * and later assigned to mItems, so edits appear once notifyDataSetChanged is called.
     */
    ArrayList<OrderItem> mDataArr                ;
    ArrayList<SeatTypeDataObject.SeatTypeItemDataObject> mDataArr2;
    SeatTypeSelectActivity.SeatTypeSelectListAdapter mListAdapter2 ;

    ConstraintLayout mSelBottom                ;
    Button mBtnPrev                             ;
    Button mBtnNext                             ;
    Button OrderListbtn                         ;
    String mCenterUid                           ;
    String mCenterName                          ;
    String mCenterType                          ;
    /**
     * Uid of the selected category sent with the list request. It is set to "" when the "total"
     * chip is selected.
     */
    String mSeleCategoryUid= "";
    /**
     * One flag per chip, at the same index as the chip's tag. It stays null until the category
     * answer arrives, but chips only exist after that answer, so a chip click cannot reach it
     * earlier.
     */
    Boolean[] mArrUseTimeSelect                ;
    ArrayList<OrderCateSelectUseItem> mArrSelectUseTime = new ArrayList<OrderCateSelectUseItem>();
    OrderCategoryDataObject.OrderCategoryItemDataObject mSelectedItemData;

    int Itemselct;
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them.
     * That is why it is cleared explicitly in onCreate, by the back button and in onBackPressed.
     * Each entry holds a uid, a count string, a digits-only price, an empty field and a name.
     */
    static ArrayList<ShoppingBasket> mShoppingBasket = new ArrayList<>();    //장바구니에 담은 정보들
    TextView ItemSelnum; //최종선택수량
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_select);
        mContext = this;
        // Clearing here starts each new opening of the screen with an empty basket, even if
        // entries are left from an earlier instance.
        mShoppingBasket.clear();

        /**    1. 이전 화면에서 선택된 Data를 가져온다  **/
        mCenterUid  = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterType = getIntent().getStringExtra(getString(R.string.res_intent_center_type));
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));

        mIBtnBack = (ImageButton) findViewById( R.id.IBtnLockerdateSelBack);
        mIBtnBack.setOnClickListener(onClickListener);
        mTVCenterName = (TextView)findViewById(R.id.TVLockerdateeSelTitle);
        mTVCenterName.setText(mCenterName+" 주문하기");
        OrderListbtn  = (Button)findViewById(R.id.OrderListBtn);
        OrderListbtn.setOnClickListener(onClickListener);
        mSelBottom = (ConstraintLayout)findViewById(R.id.CLLockerTypeSelBottom);
        mTVSeatTypeGuide = (TextView)findViewById(R.id.TVLockerdateGuide);
        mLLUseTime = (LinearLayout)findViewById(R.id.LLLockerResvDateSelUseTime);
        ItemSelnum = (TextView)findViewById(R.id.ItemSelectNum);

        /**    2. 스터디카페일 경우 안내 문구를 숨긴다 **/
        if (mCenterType.equals(Constants.API_VALUE_CENTER_TYPE_STUDY_CAFE) ){

            mTVSeatTypeGuide.setVisibility(View.GONE);

        }

        /** 3. 목록 가져오기 API 호출  **/
        mDataArr = new ArrayList<>();
        mListAdapter = new OrderItemAdapter(this, mDataArr);
        mListAdapter.setItemClick(itemClick);
        mListAdapter.setAddClick(addClick);
        mRVContent = (RecyclerView)findViewById( R.id.RVLockerdateSel );
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderSelectActivity.this);
        mRVContent.setLayoutManager(layoutManager);
        mRVContent.setAdapter(mListAdapter);
       // Only the center uid and the center name are put into the payment Intent; the name is read
       // again from this screen's Intent.
       mSelBottom.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View view) {
           Intent intent = new Intent(OrderSelectActivity.this, OrderPayingActivity.class);
           intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
           intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
           startActivity(intent);
       }
   });
        // If the answer is not "Y" or the list is empty, no chips are built and no product list is
        // ever requested.
        ConnectionService.getInstance().CallAPIOrderCategory(this, mCenterUid, "100", "01", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object responseObject) {

                OrderCategoryDataObject orderCategoryDataObject = (OrderCategoryDataObject) responseObject;

                /** 카테고리 목록을 화면에 추가한다. **/
                if(orderCategoryDataObject.result_yne.equals("Y")) {
                    if(orderCategoryDataObject.result_list.size() > 0){
                        // A made-up "total" chip is put at index 0 so it is selected by default;
                        // setUseTimeItem recognises its uid "total".
                        OrderCategoryDataObject.OrderCategoryItemDataObject orderCategoryItem = new OrderCategoryDataObject.OrderCategoryItemDataObject("total" ,"전체", "전체");
                        orderCategoryDataObject.result_list.add(0,orderCategoryItem);

                        int id = 0;
                        for (OrderCategoryDataObject.OrderCategoryItemDataObject item : orderCategoryDataObject.result_list) {
                            OrderCateSelectUseItem oItem = new OrderCateSelectUseItem(mContext, item);

                            // The tag is the chip's index as a string, which onClickListener
                            // parses back into an index into mArrUseTimeSelect; for example, the
                            // third chip gets "2".
                            oItem.setTag(id + "");
                            oItem.setOnClickListener(onClickListener);
                            mArrSelectUseTime.add(oItem);
                            mLLUseTime.addView(oItem);
                            id++;
                        }

                        // Flags are sized to the chip count. Only index 0 is switched on, and
                        // setUseTimeItem then starts the first list load for all categories.
                        mArrUseTimeSelect = new Boolean[mArrSelectUseTime.size()];
                        for (int a = 0; a < mArrUseTimeSelect.length; a++) {
                            mArrUseTimeSelect[a] = false;
                        }
                        mArrUseTimeSelect[0] = true;
                        setUseTimeItem();


                    }

                }

            }
        });

    }//oncreat

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if( view.getId() == R.id.IBtnLockerdateSelBack){
                // The basket is still cleared after finish, because finish only schedules closing
                // and does not stop this method.
                finish();
                mShoppingBasket.clear();
            }//if

            else if(view.getId() == R.id.OrderListBtn){
                Intent intent = new Intent(OrderSelectActivity.this,OrderedListActivity.class);
                startActivity(intent);
            }
            else {
                // Any other view using this listener is a category chip: all flags are cleared,
                // the tapped chip's flag is set, and the list is reloaded.
                resetUseTimeFlag();

                int pos = Integer.parseInt((String) view.getTag());
                mArrUseTimeSelect[pos] = true;

                setUseTimeItem();
            }
        }
    };

    OrderItemAdapter.ItemClick itemClick = new OrderItemAdapter.ItemClick() {
        @Override
        public void onClick(View view, int position) {
            // Passes the row's fields and its position as extras. The detail screen's answer is
            // handled in onActivityResult, and onResume runs after it.
            Intent intent = new Intent(OrderSelectActivity.this,OrderDetailActivity.class);
            intent.putExtra(getString(R.string.key_center_uid), mCenterUid);
            intent.putExtra(getString(R.string.key_center_name), mCenterName);
            intent.putExtra(getString(R.string.OrderItemName),mDataArr.get(position).getOrderName());
            intent.putExtra(getString(R.string.OrderItemImg),mDataArr.get(position).getOrderimg());
            intent.putExtra(getString(R.string.OrderItemDec), mDataArr.get(position).getOrderdecs());
            intent.putExtra(getString(R.string.OrderItemUid),mDataArr.get(position).getOrderuid());
            intent.putExtra(getString(R.string.OrderItemPrice),mDataArr.get(position).getOrderfee());
            intent.putExtra(getString(R.string.OrderItemBtnsta),mDataArr.get(position).getAddBtnsta());
            intent.putExtra(getString(R.string.OrderItemPos), String.valueOf(position));
            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_Item_Detail_save);

        }
    };

    OrderItemAdapter.AddClick addClick = new OrderItemAdapter.AddClick() {
        @Override
        public void onClick(View view, int position) {
            // Toggles the row. "+" adds one basket entry with count "1"; "-" removes the entry.
            if(mDataArr.get(position).getAddBtnsta().equals("+")){//버튼상태가 추가일경우
               mDataArr.get(position).setAddBtnsta("-");	// 버튼상태 변경
                String itempriceSave = mDataArr.get(position).getOrderfee();  //가격 문자열에서 숫자 외 문자 제거
                // Keeps only digits, so a price such as "3,500" becomes "3500".
                String numOnlyItemprice = itempriceSave.replaceAll("[^0-9]", "");
                ShoppingBasket basketItem = new ShoppingBasket(mDataArr.get(position).getOrderuid(),"1",numOnlyItemprice,"",mDataArr.get(position).getOrderName());
                mShoppingBasket.add(basketItem);

            }else{
                mDataArr.get(position).setAddBtnsta("+");

                // Removes only the first entry whose uid matches the row.
                for(int i=0;i<mShoppingBasket.size();i++) {
                    if (mDataArr.get(position).getOrderuid().equals(mShoppingBasket.get(i).getOrderUid())) {
                        mShoppingBasket.remove(i);
                        break;
                    }

                }
             }
            // Sums every entry's count. With counts "1" and "2", i=0 gives 1 and i=1 gives 3. Each
            // count must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            int intTotalnum = 0;

            for(int i=0;i<mShoppingBasket.size();i++) {
               int SumIntBef =Integer.valueOf(mShoppingBasket.get(0).getOrderCount());
                int SumIntAft =Integer.valueOf(mShoppingBasket.get(i).getOrderCount());
                    if (i == 0) {
                        intTotalnum =  SumIntBef;
                    } else {
                        intTotalnum =  intTotalnum+SumIntAft;
                    }

            }
            // 최종선택수량에 텍스트가입력되게 하는 function
            if(intTotalnum!=0) {
                ItemSelnum.setText(String.valueOf(intTotalnum));
                mSelBottom.setVisibility(View.VISIBLE);
            }
          else
                 mSelBottom.setVisibility(View.GONE); // 장바구니가 비어있는 경우

        }//onclick
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          // Passes the completion result up to the caller and closes this screen too.
          if (resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE) {    // 완료 결과를 상위 화면에 전달하고 종료
              setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
              finish();
        }

        else if (resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_LIST_NONE) {

            // Closes without setting a result of its own.
            finish();

        }
       else if(resultCode==Constants.ACTIVITY_REQUEST_CODE_Item_Detail_save){
              // Only marks rows found in the basket as "-" and never resets a row to "+";
              // onResume, which runs after this, sets both states.
              for(int i=0;i< mDataArr.size();i++ ){     //장바구니에 담긴 아이템의 버튼 상태 갱신
                  for(int j=0;j<mShoppingBasket.size();j++) {
                      if (mShoppingBasket.get(j).getOrderUid().equals(mDataArr.get(i).getOrderuid())) {
                          mDataArr.get(i).setAddBtnsta("-");
                      }
                  }
              }
          int intTotalnum = 0;
          for(int i=0;i<mShoppingBasket.size();i++) {
              int SumIntBef =Integer.valueOf(mShoppingBasket.get(0).getOrderCount());
              int SumIntAft =Integer.valueOf(mShoppingBasket.get(i).getOrderCount());
              if (i == 0) {
                  intTotalnum =  SumIntBef;
              } else {
                  intTotalnum =  intTotalnum+SumIntAft;
              }

          }
          // 최종선택수량에 텍스트가입력되게 하는 function
          if(intTotalnum!=0) {
              ItemSelnum.setText(String.valueOf(intTotalnum));
              mSelBottom.setVisibility(View.VISIBLE);
          }
          else
              mSelBottom.setVisibility(View.GONE); // 장바구니가 비어있는 경우


          mListAdapter.notifyDataSetChanged();  //목록 갱신
      }
    }

    /**
     * Clears every flag. Callers then set exactly one flag and call setUseTimeItem.
     */
    public void resetUseTimeFlag(){

        for(int a = 0; a < mArrUseTimeSelect.length; a++){
            mArrUseTimeSelect[a] = false;
        }

    }
        /**
         * An answer replaces mDataArr's rows. An answer for a category that is no longer selected
         * (another chip was tapped before it came) is dropped. An empty category uid requests the
         * list for all categories.
         */
        public void CallOrderList(){
            // A copy taken now, compared with the field again when the answer arrives. If category
            // A is tapped and then B, A's answer carries "A" while the field holds "B", so it is
            // ignored.
            final String categoryUid = mSeleCategoryUid;
            ConnectionService.getInstance().CallAPIOrderList(this, mCenterUid, mSeleCategoryUid, "100", "1", new APIResponseCallBack() {
                @Override
                public void recivedCallBack(Object responseObject) {
                    OrderCategoryListDataObject orderCategoryListDataObject = (OrderCategoryListDataObject) responseObject;
                    // A failed answer ("N" or other) leaves mDataArr as setUseTimeItem left it,
                    // which is empty.
                    if(orderCategoryListDataObject.result_yne.equals("Y") && categoryUid.equals(mSeleCategoryUid)){
                        if (orderCategoryListDataObject.result_list.size() > 0) {
                            mDataArr.clear();
                            for (OrderCategoryListDataObject.OrderCategoryListItemDataObject itemDataObject : orderCategoryListDataObject.result_list) {
                                // The row shows "-" when any basket entry has the same uid, so the
                                // basket choices survive a category switch.
                                String ButtonSta= "+";
                                for(int i=0;i<mShoppingBasket.size();i++) {
                                    if (itemDataObject.uid.equals(mShoppingBasket.get(i).getOrderUid())) {
                                        ButtonSta = "-";
                                    }
                                }
                                // The image path from the response is appended to the image host
                                // setting.
                                OrderItem addItem = new OrderItem(itemDataObject.uid,getString(R.string.shop_image_base_url) + itemDataObject.productImg1,itemDataObject.productName,itemDataObject.productPrice,itemDataObject.productTitle,ButtonSta,itemDataObject.productRemainCntYn,itemDataObject.productRemainCnt,itemDataObject.time_limit_cd,itemDataObject.limit_start_time,itemDataObject.limit_end_time);
                                mDataArr.add(addItem);
                            }//for
                            // mItems already refers to mDataArr; the assignment keeps the adapter
                            // pointing at the refilled list.
                            mListAdapter.mItems = mDataArr;
                            mListAdapter.notifyDataSetChanged();
                        }else{
                            // An empty answer for the current category clears the rows on screen.
                            mDataArr.clear();
                            mListAdapter.mItems = mDataArr;
                            mListAdapter.notifyDataSetChanged();
                        }//else
                    }//구분값체크
                }// API응답까지
            });//API
            }//CallOrderList

    /**
     * Applies the flags to the chips. If more than one flag were true, the last one would decide
     * the category; with none true, nothing is loaded.
     */
    public void setUseTimeItem(){


        int onIndex = -1;
        for(int a = 0; a < mArrUseTimeSelect.length; a++){
            if(mArrUseTimeSelect[a]){
                mArrSelectUseTime.get(a).setOn();
                onIndex = a;

            }else{
                mArrSelectUseTime.get(a).setOff();
            }
        }//for

        if(onIndex > -1){

            mSelectedItemData = mArrSelectUseTime.get(onIndex).mItem;

            // The "total" chip maps to the empty uid; every other chip sends its own uid.
            if(mSelectedItemData.uid.equals("total")){
                mSeleCategoryUid = "";

            }else{
                mSeleCategoryUid = mSelectedItemData.uid;


            }//if~else
            // The list is cleared before the call; its answer fills it again.
            mDataArr.clear();
            CallOrderList();
        }else{

            //선택된 값이 없는 경우
            L.d("TEST","");
        }

    }

    /**
     * Resets the stored selection preference to null and empties the basket, then finishes without
     * calling super.
     */
    @Override
    public void onBackPressed() {
        Utils.setPreferenceString(mContext, getString(R.string.selfee), null); //저장된 선택 정보 초기화
        L.d("미취", "미취");
        mShoppingBasket.clear();
        finish();
    }
    @Override
    protected void onResume() {
        // Rebuilds each row's button from the basket in both directions, so returns from the
        // detail, ordered-list or payment screens show current basket contents. On the first
        // showing mDataArr is still empty, so only the bar is updated.
        super.onResume();
        ArrayList<String> listuid = new ArrayList();
        for(int i=0;i<mShoppingBasket.size();i++) {
          listuid.add(mShoppingBasket.get(i).getOrderUid());
        }
         for (int j=0; j< mDataArr.size();j++){
             if(listuid.contains(mDataArr.get(j).getOrderuid())) {
                 mDataArr.get(j).setAddBtnsta("-");
             }

            else {
                 mDataArr.get(j).setAddBtnsta("+");
             }
         }


        int intTotalnum = 0;

        // Same summation as in addClick: the total of all counts, or 0 for an empty basket, which
        // hides the bar.
        for(int i=0;i<mShoppingBasket.size();i++) {
            int SumIntBef =Integer.valueOf(mShoppingBasket.get(0).getOrderCount());
            int SumIntAft =Integer.valueOf(mShoppingBasket.get(i).getOrderCount());
            if (i == 0) {
                intTotalnum =  SumIntBef;
            } else {
                intTotalnum =  intTotalnum+SumIntAft;
            }

        }
        // 최종선택수량에 텍스트가입력되게 하는 function
        if(intTotalnum!=0) {
            ItemSelnum.setText(String.valueOf(intTotalnum));
            mSelBottom.setVisibility(View.VISIBLE);
        }
        else
            mSelBottom.setVisibility(View.GONE); // 장바구니가 비어있는 경우
        mListAdapter.notifyDataSetChanged();
    }
}// OrderSelect 클래스
