/*
 * Shows one product's detail and lets the user choose a quantity before saving it into the shared
 * basket list OrderSelectActivity.mShoppingBasket. onCreate binds the views and sends an
 * asynchronous product-detail request. Its success callback fills the name, description, image and
 * price fields and calls setdata. setdata shows the price, restores a quantity already in the
 * basket, and starts a background thread that loads the image and messages mHandler to attach the
 * image pager. The plus and minus buttons recompute the total as quantity times the digits of the
 * price, and the put button updates or adds the basket entry, sets a result and finishes.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rd.PageIndicatorView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CenterMainInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.ProductDetailDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.services.center.main.CenterMainImgFragment;

//상세 상품 정보 확인할 수 있는 페이지

public class OrderDetailActivity extends AppCompatActivity {



    /**
     * Shows one product and lets the user pick a quantity. It writes the result into the shared
     * OrderSelectActivity.mShoppingBasket list before returning.
     */
    Context mContext;

    TextView mTVType;
    TextView mTVTitle;
    TextView mTVName;
    TextView mTVAddress;
    TextView mTVCallNum;

    TextView mTVCenterName;
    ImageButton mIBtnBack;
    ImageButton mIBtnTabSeat;
    ImageButton mIBtnTabTimePackage;
    ImageButton mIBtnTabPeriod;
    ImageButton mIBtnTabLocker;
    LinearLayout mLLCall;

    ScrollView SCrol;
    Button mBtnUsePrice;
    TextView mTVDescription;

    ViewPager mVPCenterImg;
    PageIndicatorView mVPICenterImg;

    /**
     * Each setdata call appends one loaded bitmap here; the pager adapter reads pages from this
     * list and sizes itself by it.
     */
    ArrayList<Bitmap> mArrPagerImg = new ArrayList<>();
    CenterMainImgPagerAdapter mPagerAdapter;
    String mCenterUid;
    String mCenterName;
    String mCenterPhone;
    CenterMainInfoDataObject mDataObject;

    boolean visiblePeriodPack = false;

    // order item Detail
    TextView mOrderItemNameText;
    TextView mOrderItemDecText;
    TextView mOrderItemPriceText;
    TextView mOrderItemTotalPriceText;
    String mOrderItemName;
    String mOrderItemImg;
    String mOrderItemDec;

    String mOrderItemPos;
    String mOrderItemBtnSta;
    String mOrderItemPrice;
    String mOrderItemUid;
    boolean isExist = false;

    //PlusBTn
    TextView productcount;
    ImageButton plusbtn;
    ImageButton Subtractbtn;
    ConstraintLayout putItemBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        mContext = this;

        //이전 화면에서 받아온 정보들
        mCenterUid = getIntent().getStringExtra( getString(R.string.res_intent_center_uid ));
        mOrderItemNameText = findViewById(R.id.ItemTitle);
        mOrderItemDecText = findViewById(R.id.ItemDec);
        mOrderItemPriceText = findViewById(R.id.ItemPriceText);
        mOrderItemTotalPriceText = findViewById(R.id.ItemTotalPriceText);

        //put Item Btn
        putItemBtn = findViewById(R.id.CLLockerDateSelBottom);


        mTVCenterName = findViewById(R.id.TVLockerdateeSelTitle);



        mCenterName = getIntent().getStringExtra( getString(R.string.key_center_name));
        mTVCenterName.setText(mCenterName + " 주문하기");

        //Connect API
        mOrderItemUid = getIntent().getStringExtra(getString(R.string.OrderItemUid));
        // The detail request is asynchronous. mOrderItemPrice, name and image stay null until this
        // callback succeeds: plus is ignored until then and put stays hidden; minus reads the
        // price only above a count of 1, which only plus or this answer sets.
        ConnectionService.getInstance().CallAPIProductDetail(this,mOrderItemUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object obj) {

                // result_yne must be non-null because equals is called on it; on any value other
                // than "Y" nothing is assigned.
                ProductDetailDataObject productDetailDataObject = ( ProductDetailDataObject )  obj ;

                if ( productDetailDataObject.result_yne.equals("Y")) {

                    mOrderItemName = productDetailDataObject.productName;
                    mOrderItemImg = productDetailDataObject.productImg1;
                    mOrderItemDec = productDetailDataObject.productIntro;
                    mOrderItemPrice = productDetailDataObject.productPrice;

                    // setdata runs only after all four fields are assigned, because it formats the
                    // price and loads the image from them.
                    setdata();

                }
            }
        });

        //이전 화면에서 넘어온 position, plus buttin status
        mOrderItemPos = getIntent().getStringExtra( getString(R.string.OrderItemPos) );
        mOrderItemBtnSta = getIntent().getStringExtra( getString(R.string.OrderItemBtnsta) );

        //Plus Btn
        plusbtn =  findViewById(R.id.PlusBtn);
        Subtractbtn =  findViewById(R.id.SubtractionBtn);
        plusbtn.setOnClickListener(onClickListener);
        Subtractbtn.setOnClickListener(onClickListener);

        //encreasment or decreasment
        productcount = findViewById(R.id.ProductCountText);

        // Back Button Click listener
        mIBtnBack = findViewById(R.id.IBtnLockerdateSelBack );
        mIBtnBack.setOnClickListener( onClickListener );

        mTVTitle = findViewById( R.id.TVCenterMainTitle );
        mTVType = findViewById( R.id.TVCenterMainType );
        mTVName = findViewById( R.id.TVCenterMainName );
        mTVAddress = findViewById( R.id.TVCenterMainAddress );
        mTVCallNum = findViewById( R.id.TVCenterMainCallNum );

        SCrol = findViewById(R.id.OrderDetailScroll);

        //이미지 지정하기 - scrollable
        mVPCenterImg = findViewById(R.id.VPoderImg);
        mPagerAdapter = new CenterMainImgPagerAdapter(getSupportFragmentManager());

        mVPCenterImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // This fires only once pages exist, which mHandler sets up after onCreate has
                // already assigned mVPICenterImg.
                mVPICenterImg.setSelection(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        mVPICenterImg = findViewById(R.id.VPIOderImg);
        mVPICenterImg.setRadius(4);   // 캐로셀 원형 반지름 지정



        ///payLoad
        putItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // OrderSelectActivity ArrayList 에 추가
                boolean isExist = false ;

                // Only this product's own basket entry matches; its count is overwritten.
                for ( int i = 0 ; i < OrderSelectActivity.mShoppingBasket.size() ; i++ ) {

                    if ( OrderSelectActivity.mShoppingBasket.get(i).getOrderUid().equals(mOrderItemUid)){
                        //해당 주문 id가 들어가 있다면
                        OrderSelectActivity.mShoppingBasket.get(i).setOrderCount( productcount.getText().toString());
                        isExist = true ;
                    }
                }

                if ( !isExist ) {

                    // Example: a price of "12,000" becomes "12000", the unit price string handed
                    // to ShoppingBasket.
                    String filteringPrice = mOrderItemPrice.replaceAll("[^0-9]", "");

                    ShoppingBasket basketItem = new ShoppingBasket(
                            mOrderItemUid,
                            productcount.getText().toString(),
                            filteringPrice ,
                            "",
                            mOrderItemName
                    );

                    OrderSelectActivity.mShoppingBasket.add( basketItem );

                }

                Intent intent = new Intent( OrderDetailActivity.this, OrderSelectActivity.class);

                // The basket was already changed in the static list, so the intent carries no
                // extras; the caller gets Constants.ACTIVITY_REQUEST_CODE_Item_Detail_save as the
                // result code.
                setResult( Constants.ACTIVITY_REQUEST_CODE_Item_Detail_save, intent);
                finish();

            }
        });


        ///put and subtraction button
        plusbtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the image and background change here; returning false lets the event go on
                // to the click listener.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 클릭 됬을때
                        plusbtn.setImageResource(R.drawable.combined_shape_pressed_plus);
                        plusbtn.setBackgroundColor(Color.BLACK);
                        break;
                    case MotionEvent.ACTION_UP: // 클릭 풀렸을때
                        plusbtn.setImageResource(R.drawable.combined_shape_plus);
                        plusbtn.setBackgroundResource(R.drawable.border8);
                        break;
                }
                return false;
            }
        });

        Subtractbtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 클릭 됬을때

                        // At count 1 the minus button keeps its dimmed look, so the press feedback
                        // is skipped.
                        if(!productcount.getText().toString().equals("1"))
                        {
                            Subtractbtn.setImageResource(R.drawable.combined_shape_pressed_minus);
                            Subtractbtn.setBackgroundColor(Color.BLACK);
                        }

                        break;
                    case MotionEvent.ACTION_UP: // 클릭 풀렸을때
                        if(!productcount.getText().toString().equals("1"))
                        {
                            Subtractbtn.setImageResource(R.drawable.combined_shape);
                            Subtractbtn.setBackgroundResource(R.drawable.border8);
                        }

                        break;
                }
                return false;
            }
        });

    }

    //setdata
    void setdata()
    {

       mOrderItemNameText.setText(mOrderItemName);
       // "###,###" groups digits by thousands, for example 12000 formats as "12,000".
       DecimalFormat decFormat = new DecimalFormat("###,###");
       mOrderItemDecText.setText(mOrderItemDec);
       mOrderItemPriceText.setText(mOrderItemPrice);

       // Non-digits such as separators or a currency sign are dropped before parsing, as
       // everywhere else in this class.
       String formattedPrice = decFormat.format(Integer.valueOf(mOrderItemPrice.replaceAll("[^0-9]", "")));
       mOrderItemPriceText.setText(formattedPrice);
       mOrderItemTotalPriceText.setText(formattedPrice);
       // The count starts at 1 and is replaced below only if the basket already holds this
       // product.
       productcount.setText("1");
       putItemBtn.setVisibility(View.VISIBLE);

       // For a product already in the basket, its saved count replaces 1 and the total becomes
       // count times unit price, for example count "3" and price "12,000" give "36,000".
       for ( int i = 0 ; i < OrderSelectActivity.mShoppingBasket.size() ; i++ ) {

           if ( OrderSelectActivity.mShoppingBasket.get(i).getOrderUid().equals(mOrderItemUid)){
               //같은 값이 있을 때
               productcount.setText(OrderSelectActivity.mShoppingBasket.get(i).getOrderCount());

               String filteringPrice = mOrderItemPrice.replaceAll("[^0-9]", "");


               // The saved count must be a plain integer string, as the put button writes it, or
               // Integer.valueOf throws.
               String totalPrice = decFormat.format(Integer.valueOf(OrderSelectActivity.mShoppingBasket.get(i).getOrderCount()) * Integer.valueOf(filteringPrice));
               mOrderItemTotalPriceText.setText(totalPrice);

           }
       }

        // 수량이 1이면 빼기 버튼 비활성화
        if(productcount.getText().toString().equals("1"))
        {
            Subtractbtn.setImageResource(R.drawable.combined_shape_pressed_dim_minus);
            // setClickable(false) keeps onClickListener from running for minus; its touch listener
            // still runs, but it skips the press feedback at count 1.
            Subtractbtn.setClickable(false);
        }

        // The image is fetched off the main thread; the views are touched only in mHandler.
        new Thread(){
            @Override
            public void run() {

                // 이미지 받아오기
                Bitmap bm = Utils.getImageBitmapFromImage( mContext , mOrderItemImg, true );
                mArrPagerImg.add( bm );

                // 핸들러로 결과 보내기
                Message msg = mHandler.obtainMessage(100 );
                // 핸들러에 요청하기
                mHandler.sendMessage(msg);

            }
        }.start();


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    // 스레드 핸들러
    final Handler mHandler = new Handler() {      // UI 조작을 하기 위한 핸들러 정의
        @Override
        public void  handleMessage(Message msg) {

            // 이미지가 있는 경우
            if ( mArrPagerImg.size() > 0 ) {

                mVPICenterImg.setCount(mArrPagerImg.size());
                mVPICenterImg.setSelected(1);

                mVPCenterImg.setAdapter( mPagerAdapter );
                mPagerAdapter.notifyDataSetChanged();

            }
        }
    } ;

    //Button listener
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Back 버튼
            if( v.getId() == R.id.IBtnLockerdateSelBack ) {
                finish();
            }
            else if(v.getId() == R.id.SubtractionBtn)
            {

                int productcount_int = Integer.parseInt(productcount.getText().toString());

                 // The count never drops below 1: at 2 the button is dimmed and made non-clickable
                 // before the decrement. Example: count 2 and price "5,000" give count 1 and total
                 // "5,000".
                 if (productcount_int> 1)
                 {
                     if(productcount_int == 2)
                     {
                         Subtractbtn.setImageResource(R.drawable.combined_shape_pressed_dim_minus);
                         Subtractbtn.setClickable(false);
                     }


                     productcount_int --;
                     productcount.setText(String.valueOf(productcount_int));

                     //가격
                     int TotalPrice = Integer.parseInt(mOrderItemPrice.replaceAll("[^0-9]",""));
                     TotalPrice *= productcount_int;
                     DecimalFormat decFormat = new DecimalFormat("###,###");
                     mOrderItemTotalPriceText.setText(decFormat.format(TotalPrice));

                 }

            }
            else if(v.getId() == R.id.PlusBtn && mOrderItemPrice != null)
            {
                Subtractbtn.setClickable(true);

                int productcount_int = Integer.parseInt(productcount.getText().toString());

                Subtractbtn.setImageResource(R.drawable.combined_shape);
                productcount_int += 1;

                productcount.setText(String.valueOf(productcount_int));

                //가격
                int TotalPrice = Integer.parseInt(mOrderItemPrice.replaceAll("[^0-9]",""));
                TotalPrice =  productcount_int*TotalPrice;
                DecimalFormat decFormat = new DecimalFormat("###,###");

                mOrderItemTotalPriceText.setText(decFormat.format(TotalPrice));
                // A quantity change alone also reveals the put button.
                putItemBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    // 사진을 보여주는 멀티 레이아웃을 위한 커스텀 어댑터
    private class CenterMainImgPagerAdapter extends FragmentStatePagerAdapter {

        public CenterMainImgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position  ) {
            CenterMainImgFragment f = new CenterMainImgFragment();

            // A null entry gives a fragment with no bitmap set.
            if ( mArrPagerImg.get(position) != null ) {
                f.setImg(mArrPagerImg.get(position));
            }
            return f;
        }

        @Override
        public int getCount() {
            return mArrPagerImg.size();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a not-use-but-buy result from a child activity on to this activity's own caller;
        // other result codes are not forwarded.
        if ( resultCode == Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER ) {
            setResult( Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER);
        }
    }
}
