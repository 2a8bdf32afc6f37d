/*
 * Shows one study center's main screen. onCreate reads the center uid and type from the launching
 * intent, routes every button to one click listener, and starts three server calls, each handled
 * in its own callback. The seat-use result sets isExist, which the order button reads. The
 * seat-fee result decides whether the period tab is shown. The center-info result fills
 * mDataObject, which supplies the texts and the map marker and starts a thread that decodes up to
 * eight images. That thread then messages mHandler, which binds the image pager.
 */
package kr.co.elbevan.dannian.studycube.services.center.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.PageIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CenterMainInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CenterSeatFeeDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.IsPeriodRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodUseConditionDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.center.CenterMainUsePricePopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.center.locker.LockerTypeSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.period.PeriodActivity;
import kr.co.elbevan.dannian.studycube.services.center.seat_resv.SeatTypeSelectActivity;
import kr.co.elbevan.dannian.studycube.services.center.time_package.TimePackageActivity;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

/**
 *  총 지점 화면
 */
public class CenterMainActivity extends AppCompatActivity {
    /**
     * The activity itself, set at the start of onCreate, so the anonymous listeners and callbacks
     * can reach a Context without qualifying this.
     */
    Context mContext;
    TextView mTVTitle, mTVName, mTVType, mTVAddress, mTVCallNum;
    Button mBtnUsePrice, mBtnUsePricediscount;
    ViewPager mVPCenterImg;
    LinearLayout mLLCall;
    TextView mTVDescription;
    /**
     * The page's scroll view. The map's touch listener turns off its interception so that drags
     * over the map move the map.
     */
    ScrollView SCrol;
    ImageButton mIBtnBack, mIBtnTabSeat, mIBtnTabTimePackage, mIBtnTabPeriod, mIBtnTabLocker;
    ImageButton orderBtn;

    CenterMainImgPagerAdapter mPagerAdapter;
    PageIndicatorView mVPICenterImg;

    /**
     * Built in onCreate and added to mapViewContainer. The back button and onBackPressed clear
     * both fields only when both are non-null, so a second teardown does nothing.
     */
    MapView mapView;
    ViewGroup mapViewContainer;

    //기간권 버튼이 보여질 것인지
    boolean visiblePeriodPack = false;
    /**
     * Stays false until the seat-use callback finds a seat in use, so an order tap before that
     * response shows the pick-up-at-counter popup.
     */
    boolean isExist = false;
    /**
     * Uid and type come from the launching intent in onCreate. The phone number comes from the
     * center-info callback.
     */
    String mCenterUid, mCenterType, mCenterPhone;
    /**
     * Filled by the image thread in the order of centerImg1 to centerImg8, with null fields
     * skipped. The pager adapter reads it for both its page count and its pages.
     */
    ArrayList<Bitmap> mArrPagerImg = new ArrayList<>();

    CenterMainInfoDataObject mDataObject;

    /**
     * Holds the most recently decoded bitmap. Each decoded bitmap is also appended to
     * mArrPagerImg.
     */
    Bitmap bm = null;

    /**
     * One listener for every button, dispatched by view id. Back is tested before the mDataObject
     * check, so it works even before the center info arrives.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The map view is removed from its container before finish, in the same way as in
            // onBackPressed.
            if (v.getId() == R.id.IBtnCenterMainBack) { //ImageButton return
                if (mapView != null && mapViewContainer != null) {
                    mapView = null;
                    mapViewContainer.removeAllViews();
                    mapViewContainer = null;
                }
                finish();
            } else if (mDataObject == null) {
                // The center info has not come yet: every button below reads it (the call button
                // its phone number), so a tap does nothing until then.
            } else if (v.getId() == R.id.BtnCenterMainUsePrice) {
                // The two price buttons open the same popup with the same uid and name. They
                // differ only in the buytype extra, "01" here and "02" below.
                L.d("TEST", "MainUsePrice");
                Intent intent = new Intent(CenterMainActivity.this, CenterMainUsePricePopup.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_use_guide_center_name), mDataObject.centerName);
                //유료 or할인율 구별
                intent.putExtra("buytype", "01");
                startActivity(intent);
            } else if (v.getId() == R.id.BtnCenterMainUsePriceDiscount) {
                L.d("TEST", "MainUsePrice");
                Intent intent = new Intent(CenterMainActivity.this, CenterMainUsePricePopup.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_use_guide_center_name), mDataObject.centerName);
                //유료 or할인율 구별
                intent.putExtra("buytype", "02");
                startActivity(intent);
            } else if (v.getId() == R.id.LLCenterMainCall) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. startActivity throws when no app can handle the intent, and that case
                // shows the toast instead.
                try {
                    Uri number = Uri.parse("tel:" + mCenterPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "전화가 지원되지 않는기기 입니다.", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.IBtnCenterMainTabSeat) {
                // The seat, time-package and locker tabs each pass the same three extras (uid,
                // type, center name) to their screens.
                Intent intent = new Intent(CenterMainActivity.this, SeatTypeSelectActivity.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                startActivity(intent);
            } else if (v.getId() == R.id.IBtnCenterMainTabTimePackage) {
                Intent intent = new Intent(CenterMainActivity.this, TimePackageActivity.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                startActivity(intent);
            } else if (v.getId() == R.id.IBtnCenterMainTabPeriod) {
                // The period tab checks the server before opening PeriodActivity. With result_yne
                // "Y" and limit "0" it opens directly. With limit "3" and cnt "2" it opens,
                // because 2 < 3. With cnt "3" it asks the buy-condition API: isOver "N" opens the
                // screen, "Y" shows seat_dayly_limit_txt, and any other value does nothing. A
                // result other than "Y" shows a generic error popup.
                ConnectionService.getInstance().CallAPIIsPeriodRemain(mContext, getIntent().getStringExtra(getString(R.string.res_intent_center_uid)), new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object dataObj) {
                        //기간권에 대한 횟수제한 api가 주석인 경우
                        if(dataObj.equals("not exist api")){
                            Intent intent = new Intent(CenterMainActivity.this, PeriodActivity.class);
                            intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                            intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                            intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                            startActivity(intent);
                        }else{
                            // Declared final so the nested buy-condition callback can read
                            // seat_dayly_limit_txt for its notice.
                            final IsPeriodRemainDataObject item = (IsPeriodRemainDataObject) dataObj;

                            if (item.result_yne.equals("Y")) {
                                // The test compares text, so only exactly "0" skips the count
                                // comparison. Any other value goes through Integer.parseInt below.
                                if (item.seat_dayly_limit_cnt.equals("0")) {
                                    Intent intent = new Intent(CenterMainActivity.this, PeriodActivity.class);
                                    intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                    intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                                    intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                                    startActivity(intent);
                                } else {
                                    // Both values are parsed as integers. The buy-condition call
                                    // is made only when today's count has reached the limit, for
                                    // example cnt 3 against limit 3.
                                    if (Integer.parseInt(item.cnt) >= Integer.parseInt(item.seat_dayly_limit_cnt)) {
                                        ConnectionService.getInstance().CallAPIPeriodBuyCondition(CenterMainActivity.this, mCenterUid,new APIResponseCallBack() {
                                            @Override
                                            public void recivedCallBack(Object dataObj) {
                                                PeriodUseConditionDataObject condition = (PeriodUseConditionDataObject) dataObj;
                                                L.d("TEST","wow : "+condition.isOver);
                                                if (condition.isOver.equals("N")) {
                                                    Intent intent = new Intent(CenterMainActivity.this, PeriodActivity.class);
                                                    intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                                    intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                                                    intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                                                    startActivity(intent);
                                                } else if (condition.isOver.equals("Y")) {
                                                    // The request-code extra is passed to the popup, but
                                                    // the popup is started with startActivity, so no
                                                    // result returns to onActivityResult.
                                                    Intent intent = new Intent(mContext, CommonTextPopup.class);
                                                    intent.putExtra(mContext.getString(R.string.res_intent_common_popup_title), mContext.getString(R.string.res_common_notice));
                                                    intent.putExtra(mContext.getString(R.string.res_intent_common_popup_content), item.seat_dayly_limit_txt);
                                                    intent.putExtra(mContext.getString(R.string.res_intent_common_popup_html), mContext.getString(R.string.res_common_n));
                                                    intent.putExtra(mContext.getString(R.string.res_intent_common_popup_show_cancel), mContext.getString(R.string.res_common_false));
                                                    intent.putExtra(mContext.getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);

                                                    mContext.startActivity(intent);
                                                }
                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(CenterMainActivity.this, PeriodActivity.class);
                                        intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                                        intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                                        intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // Reached when result_yne is anything other than "Y", including
                                // "N" or "E".
                                Intent intent = new Intent(mContext, CommonTextPopup.class);
                                intent.putExtra(mContext.getString(R.string.res_intent_common_popup_title), mContext.getString(R.string.res_common_notice));
                                intent.putExtra(mContext.getString(R.string.res_intent_common_popup_content), "알 수 없는 에러 입니다\n관리자에게 문의 부탁드립니다.");
                                intent.putExtra(mContext.getString(R.string.res_intent_common_popup_html), mContext.getString(R.string.res_common_n));
                                intent.putExtra(mContext.getString(R.string.res_intent_common_popup_show_cancel), mContext.getString(R.string.res_common_false));
                                intent.putExtra(mContext.getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);

                                mContext.startActivity(intent);
                            }
                        }
                    }
                });
            } else if (v.getId() == R.id.IBtnCenterMainTabLocker) {
                Intent intent = new Intent(CenterMainActivity.this, LockerTypeSelectActivity.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                startActivity(intent);
            } else if (v.getId() == R.id.orderbutton) {
                // Ordering needs a seat in use, as found by the seat-use callback. Without one, a
                // notice asks the user to pick up at the counter, and its result can still lead to
                // the order screen.
                if (isExist) {

                    Intent intent = new Intent(CenterMainActivity.this, OrderSelectActivity.class);
                    intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                    intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
                    intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
                    // Chooses the contact number the order screen reads from preferences.
                    // centerPhone is used unless it is null, "" or a single space. Otherwise
                    // centerHp is used under the same test, and if both are blank an empty string
                    // is stored. For example, centerPhone " " with a non-blank centerHp stores
                    // centerHp.
                    if (mDataObject.centerPhone == null || mDataObject.centerPhone.equals("")||mDataObject.centerPhone.equals(" ")) {
                        if (mDataObject.centerHp != null && !mDataObject.centerHp.equals("") &&!mDataObject.centerHp.equals(" ")) {
                            Utils.setPreferenceString(mContext, getString(R.string.Center_CallNum_Order), mDataObject.centerHp);
                        } else {
                            Utils.setPreferenceString(mContext, getString(R.string.Center_CallNum_Order), "");
                        }
                    } else {
                        Utils.setPreferenceString(mContext, getString(R.string.Center_CallNum_Order), mDataObject.centerPhone);
                    }
                    // mContext is this activity, so this is the same as calling startActivity
                    // directly.
                    mContext.startActivity(intent);
                } else {
                    // Started for a result. If the popup returns
                    // ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER, onActivityResult opens the order
                    // screen anyway.
                    Intent intent = new Intent(CenterMainActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), "사용중인 자리가 없으므로\n직접 상품을 카운터에서 수령해주세요");
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER);

                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER);
                }
            }
        }
    };
    /**
     * Created as a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs where views may be touched. The image thread posts here after decoding.
     * The message's what value (100) is not inspected.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 여기서 메시지(이미지) 일을 끝낸 시점 ...
            L.d("CenterMainActivity", "notifyDataSetChanged");
            // The adapter is attached only after the images exist, so getCount sees the full list.
            // When no image field was set, the pager stays without an adapter and the indicator
            // keeps its layout state.
            if (mArrPagerImg.size() > 0) {
                mVPICenterImg.setCount(mArrPagerImg.size());
                mVPICenterImg.setSelected(0);
                mVPCenterImg.setAdapter(mPagerAdapter);
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_main);
        mContext = this;

        // Both values come from the launching intent. mCenterType is dereferenced with equals a
        // few lines below, so the intent must carry it.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterType = getIntent().getStringExtra(getString(R.string.res_intent_center_type));

        mIBtnBack = (ImageButton) findViewById(R.id.IBtnCenterMainBack);
        mIBtnBack.setOnClickListener(onClickListener);
        mTVTitle = (TextView) findViewById(R.id.TVCenterMainTitle);
        mTVType = (TextView) findViewById(R.id.TVCenterMainType);
        mTVName = (TextView) findViewById(R.id.TVCenterMainName);
        mTVAddress = (TextView) findViewById(R.id.TVCenterMainAddress);
        mTVCallNum = (TextView) findViewById(R.id.TVCenterMainCallNum);
        mBtnUsePrice = (Button) findViewById(R.id.BtnCenterMainUsePrice);
        mBtnUsePrice.setOnClickListener(onClickListener);
        mBtnUsePricediscount = (Button) findViewById(R.id.BtnCenterMainUsePriceDiscount);
        mBtnUsePricediscount.setOnClickListener(onClickListener);

        mTVDescription = (TextView) findViewById(R.id.TVCenterMainDesc);
        SCrol = (ScrollView) findViewById(R.id.SVCenterMainContent);

        // The map view is built in code and placed into a placeholder container from the layout.
        mapView = new MapView(this);
        mapViewContainer = (ViewGroup) findViewById(R.id.MVCenterMainPosition);
        mapViewContainer.addView(mapView);

        // On every touch the scroll view is told not to intercept, so the map receives the whole
        // drag. Returning false leaves the event unconsumed, so the map still handles it.
        mapView.setOnTouchListener(new  View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                SCrol.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // 업체 이미지
        mVPCenterImg = (ViewPager) findViewById(R.id.VPCenterMainImg);
        mPagerAdapter = new CenterMainImgPagerAdapter(getSupportFragmentManager());
        // Keeps the dot indicator on the page the user swiped to.
        mVPCenterImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mVPICenterImg.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Assigned after the page listener is registered. The listener only runs on page changes,
        // and those happen only once mHandler has attached the adapter.
        mVPICenterImg = (PageIndicatorView) findViewById(R.id.VPICenterMainImg);
        mVPICenterImg.setRadius(4);

        mLLCall = (LinearLayout) findViewById(R.id.LLCenterMainCall);
        mLLCall.setOnClickListener(onClickListener);

        mIBtnTabSeat = (ImageButton) findViewById(R.id.IBtnCenterMainTabSeat);
        mIBtnTabSeat.setOnClickListener(onClickListener);
        mIBtnTabTimePackage = (ImageButton) findViewById(R.id.IBtnCenterMainTabTimePackage);
        mIBtnTabTimePackage.setOnClickListener(onClickListener);
        mIBtnTabPeriod = (ImageButton) findViewById(R.id.IBtnCenterMainTabPeriod);
        mIBtnTabPeriod.setOnClickListener(onClickListener);
        mIBtnTabLocker = (ImageButton) findViewById(R.id.IBtnCenterMainTabLocker);
        mIBtnTabLocker.setOnClickListener(onClickListener);

        //주문 버튼
        orderBtn = (ImageButton) findViewById(R.id.orderbutton);
        orderBtn.setOnClickListener(onClickListener);



        //이 부분은 View영역...
        if (mCenterType.equals(Constants.API_VALUE_CENTER_TYPE_STUDY_CAFE)) { // Study cafe

            mTVType.setSelected(true);
            mTVType.setText("스터디카페");
            BottomButton(mIBtnTabTimePackage, true); //무조건 다 보여져야 함.
        } else {

            mTVType.setSelected(false);
            mTVType.setText("프리미엄독서실");
            BottomButton(mIBtnTabTimePackage, true); //무조건 다 보여져야 함.
        }
        // Decides whether the user currently holds a seat here. An item counts when its seatUseCd
        // is "01" and its remaining minutes parse to 0 or more. For example, ("01", "0") counts
        // and ("01", "-5") does not. One matching item sets isExist, and later items never clear
        // it. An empty list sets it to false.
        ConnectionService.getInstance().CallAPISeatUseInfo(mContext, getIntent().getStringExtra(getString(R.string.res_intent_center_uid)), new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object dataObj) {
                boolean check;
                SeatUseInfoDataObject item = (SeatUseInfoDataObject) dataObj;

                if(item.result_list.size() != 0) {
                    for (SeatUseInfoDataObject.SeatUseInfoItemDataObject seatUse : item.result_list) {
                        int remainMin = Integer.parseInt(seatUse.seatUseRemainMin);
                        check = (seatUse.seatUseCd.equals("01") && remainMin >= 0) ? true : false;
                        if (check) {
                            isExist = true;
                        }
                    }
                }else{

                    isExist = false;
                }

            }
        });


        // Decides whether the period tab is shown. A fee qualifies when its status pair (seat,
        // prepaid) is ("02","01"), ("01","02") or ("01","01"), its fee type is the period or time
        // code, and its seat type is the period-package code. Any one qualifying fee sets
        // visiblePeriodPack. The tab is set visible or GONE once, after the loop, so with no
        // qualifying fee it is removed from the layout.
        ConnectionService.getInstance().CallAPICenterSeatFee(mContext, getIntent().getStringExtra(getString(R.string.res_intent_center_uid)), "01", "04", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object dataObj) {
                CenterSeatFeeDataObject item = (CenterSeatFeeDataObject) dataObj;

                for (CenterSeatFeeDataObject.CenterSeatFeeItemDataObject fee : item.result_list) {
                    if ((fee.seat_fee_status_cd.equals("02") && fee.prepaid_fee_status_cd.equals("01"))
                            ||
                            (fee.seat_fee_status_cd.equals("01") && fee.prepaid_fee_status_cd.equals("02"))
                            ||
                            (fee.seat_fee_status_cd.equals("01") && fee.prepaid_fee_status_cd.equals("01"))) {
                        L.d("TEST", "item.seat_fee_type_cd : " + fee.seat_fee_type_cd+" && "+fee.seat_type_cd);
                        L.e("TEST", "check center item");
                        if ((fee.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD) ||
                                fee.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME)) &&
                                fee.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_PERIOD_PACKAGE)) {
                            L.e("TEST", "check period package");
                            visiblePeriodPack = true;
                        }
                    }
                }
                BottomButton(mIBtnTabPeriod, visiblePeriodPack);
            }

        });

        // Once this callback stores mDataObject, the click listener stops ignoring taps.
        ConnectionService.getInstance().CallAPICenterInfo(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object dataObj) {
                mDataObject = (CenterMainInfoDataObject) dataObj;
                // prepaid_use_type is saved to preferences for other screens. An empty string is
                // stored when the value is missing or empty.
                if((mDataObject != null && mDataObject.prepaid_use_type !=null) && mDataObject.prepaid_use_type !=null && !mDataObject.prepaid_use_type.equals("")){
                    Utils.setPreferenceString(Utils.getContext(), getString(R.string.prepaid_use_type),mDataObject.prepaid_use_type);
                }else{
                    Utils.setPreferenceString(Utils.getContext(), getString(R.string.prepaid_use_type),"");
                }

                // Image decoding runs on a worker thread to keep the main thread free. The eight
                // image fields are checked in order, and only non-null ones are decoded and
                // appended. When all are done, mHandler is messaged to bind the pager on the main
                // thread.
                new Thread() {
                    @Override
                    public void run() {

                        if (mDataObject.centerImg1 != null) {
                            L.d("CenterMainActivity", "img1" + mDataObject.centerImg1);
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg1, true);
                            mArrPagerImg.add(bm);
                        }
                        if (mDataObject.centerImg2 != null) {
                            L.d("CenterMainActivity", "img2");
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg2, true);
                            mArrPagerImg.add(bm);
                        }
                        if (mDataObject.centerImg3 != null) {
                            L.d("CenterMainActivity", "img3");
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg3, true);
                            mArrPagerImg.add(bm);
                        }
                        if (mDataObject.centerImg4 != null) {
                            L.d("CenterMainActivity", "img4");
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg4, true);
                            mArrPagerImg.add(bm);
                        }
                        if (mDataObject.centerImg5 != null) {
                            L.d("CenterMainActivity", "img5");
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg5, true);
                            mArrPagerImg.add(bm);
                        }
                        if (mDataObject.centerImg6 != null) {
                            L.d("CenterMainActivity", "img6");
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg6, true);
                            mArrPagerImg.add(bm);
                        }
                        if (mDataObject.centerImg7 != null) {
                            L.d("CenterMainActivity", "img7");
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg7, true);
                            mArrPagerImg.add(bm);
                        }
                        if (mDataObject.centerImg8 != null) {
                            L.d("CenterMainActivity", "img8");
                            bm = Utils.getImageBitmapFromImage(mContext, mDataObject.centerImg8, true);
                            mArrPagerImg.add(bm);
                        }
                        L.d("CenterMainActivity", "imageCreateEnd");

                        Message msg = mHandler.obtainMessage(100);
                        //업데이트 명령
                        mHandler.sendMessage(msg);

                    }
                }.start();
                //고정좌석 예약 종료시간

                if(mDataObject.centerFixseatEndTime != null && !mDataObject.centerFixseatEndTime.equals("")){
                    // The fixed-seat end time is stored when present. Otherwise the preference is
                    // set to null.
                    Utils.setPreferenceString(mContext, getString(R.string.staticSeatendTime), mDataObject.centerFixseatEndTime);
                }else{
                    Utils.setPreferenceString(mContext, getString(R.string.staticSeatendTime), null);
                }



                // The center name fills both the title bar and the name field.
                mTVTitle.setText(mDataObject.centerName);
                mTVName.setText(mDataObject.centerName);
                // mCenterPhone is set only here. A dial tapped before the center info arrives does
                // nothing.
                mCenterPhone = mDataObject.centerPhone;
                mTVCallNum.setText(mDataObject.centerPhone);
                // The address and detail are joined with one space.
                mTVAddress.setText(mDataObject.centerAddr + " " + mDataObject.centerAddrDetail);
                mTVDescription.setText(mDataObject.centerIntro);

                String centerAddrPos = mDataObject.centerAddrPos;
                L.d("로그", centerAddrPos);
                // A missing or empty position, or one holding only the separator "|", means the
                // server has no coordinates. In that case the text address is geocoded instead.
                if (centerAddrPos == null || centerAddrPos.equals("") || centerAddrPos.equals("|")) {
                    L.d("로그", "원래대로");
                    List<Address> geocodes = null;
                    // Any part from " (" onward is dropped before geocoding, so "Some-ro 12
                    // (Dong)" becomes "Some-ro 12". Up to 10 matches are requested and only the
                    // first is used.
                    String searchAddr = mDataObject.centerAddr;
                    String[] arrSearchAddr = searchAddr.split(" \\(");
                    if (arrSearchAddr.length > 1) {
                        searchAddr = arrSearchAddr[0];
                    }
                    Geocoder geocoder = new Geocoder(mContext);
                    try {
                        geocodes = geocoder.getFromLocationName(searchAddr, 10);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (geocodes != null) {
                        String lat = "";
                        String lon = "";
                        // An empty result falls back to a fixed coordinate pair instead of leaving
                        // the map without a marker.
                        if (geocodes.size() == 0) {
                            lat = "37.508223";
                            lon = "127.011918";
                        } else {
                            lat = geocodes.get(0).getLatitude() + "";
                            lon = geocodes.get(0).getLongitude() + "";
                        }

                        // Both branches above produce non-empty strings, so on this path this
                        // check passes whenever geocodes is non-null.
                        if (!Utils.isStringEmpty(lat) && !Utils.isStringEmpty(lon)) {

                            MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(Double.parseDouble(lat), Double.parseDouble(lon));
                            setPosition(mapPoint, lat, lon);
                        }
                    }
                } else {
                    L.d("로그", "서버에서 받아온거");
                    // centerAddrPos has the form "lat|lon". For example, "37.5|127.0" gives lat
                    // "37.5" and lon "127.0". The pipe is escaped because split takes a regex; the
                    // limit -1 keeps an empty part, so "37.5|" gives lon "" and no marker.
                    String[] arrSearchAddr = centerAddrPos.split("\\|", -1);
                    String lat = arrSearchAddr[0];
                    String lon = arrSearchAddr[1];
                    L.d("로그", "서버에서 받아온거" +
                            "lat:" + lat + "lon" + lon);
                    if (!Utils.isStringEmpty(lat) && !Utils.isStringEmpty(lon)) {

                        MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(Double.parseDouble(lat), Double.parseDouble(lon));
                        setPosition(mapPoint, lat, lon);
                    }
                }
            }
        });
    }

    /**
     * Places one red-pin marker named after the center, with tag 1, at the given point. It
     * animates the map center there and sets zoom level 1 before adding the marker. It reads
     * mDataObject, so it is called only from the center-info callback.
     */
    public void setPosition(MapPoint mapPoint, String lat, String lon) {
        //마커 생성.
        MapPOIItem marker = new MapPOIItem();
        marker.setItemName(mDataObject.centerName);
        marker.setTag(1);
        marker.setMapPoint(mapPoint);
        marker.setMarkerType(MapPOIItem.MarkerType.RedPin); // 기본으로 제공하는 RedPin 마커 모양.
        marker.setCustomImageAutoscale(true); // hdpi, xhdpi 등 안드로이드 플랫폼의 스크린 해상도에 맞게 자동 리사이징.

        //지도의 중심 잡기 ( 좌표와 줌레벨 )
        mapView.setMapCenterPoint(mapPoint, true);
        mapView.setZoomLevel(1, true);

        mapView.addPOIItem(marker);
    }

    /**
     * VISIBLE shows the button, and GONE removes it from the layout so it takes no space.
     * visibleText is used only for the log line.
     */
    public void BottomButton(ImageButton mBtn, Boolean visible) {
        String visibleText = visible ? "true" : "false";

        L.e("BottomButton : test", "x : " + mBtn + ", bool : " + visibleText);
        if (visible) mBtn.setVisibility(View.VISIBLE);
        else mBtn.setVisibility(View.GONE);
    }


    /**
     * Applies the same map teardown as the back button before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mapView != null && mapViewContainer != null) {
            mapView = null;
            mapViewContainer.removeAllViews();
            mapViewContainer = null;
        }

        finish();
    }

    /**
     * Only the result code is checked, not the request code. When the no-seat popup returns
     * ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER, the same code is set as this activity's result
     * and the order screen opens. mDataObject is already set here, since that popup can only be
     * reached through the order button after the null check.
     */
    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {

        super.onActivityResult(pRequestCode, pResultCode, pData);

        if (pResultCode == Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER) {

            setResult(Constants.ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER);
            Intent intent = new Intent(this, OrderSelectActivity.class);
            intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
            intent.putExtra(getString(R.string.res_intent_center_type), mCenterType);
            intent.putExtra(getString(R.string.res_intent_center_name), mDataObject.centerName);
            startActivity(intent);

        }

    }


    //Pager Image Start//
    private class CenterMainImgPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Serves one fragment per bitmap in mArrPagerImg. As a state pager adapter it builds pages
         * on demand through getItem.
         */
        public CenterMainImgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made for each request. mImgSource is set only when the bitmap at
            // that position is non-null.
            CenterMainImgFragment fragment = new CenterMainImgFragment();
            if (mArrPagerImg.get(position) != null) {
                fragment.mImgSource = mArrPagerImg.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the list size. It is 0 until the image thread has appended
            // bitmaps, and mHandler attaches the adapter only after that.
            return mArrPagerImg.size();
        }
    }
    //Pager Image End//
}
