/*
 * Shows a study center's seat map and lets the user choose a seat. Depending on the title type,
 * the choice goes on to payment, a reservation list or a finish popup. onCreate reads the launch
 * extras and calls setSeatMapData, which asks ConnectionService for the seat list. Its callback
 * stores the map size and the seats, then a worker thread posts the map image to mHandler, which
 * sets the image and calls drawSeatMap before the next draw. drawSeatMap places one
 * SeatSelectButton per seat, scaled to the image view. onSelBtnClick keeps the chosen seat in
 * mSelectedSeatItem, which the bottom and finish buttons read.
 */
package kr.co.elbevan.dannian.studycube.services.center.seat_resv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.Custom.SeatSelectButton;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.SeatListDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.center.SeatResvSelectFinishPopup;
import kr.co.elbevan.dannian.studycube.popup.center.SeatResvSelectResvListPopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class SeatResvSelectActivity extends AppCompatActivity {
    /**
     * Request parameters taken from the launch intent; they are sent to the seat list API and
     * passed on to the next screens unchanged.
     */
    String mCenterUid;
    String mStartTime;
    String mEndTime;
    String mCenterName;

    /**
     * Passed to the seat list API and forwarded to the paying screen as the select time.
     */
    String mSelectTime;
    /**
     * Map size in the API's coordinate units; drawSeatMap divides the view size by these to scale
     * every seat. Set in the API callback before any drawing.
     */
    float mSeatMapWidth;
    float mSeatMapHeight;


    /**
     * The uid goes to the seat list API and the popups; the code decides which extra static end
     * time gets at Next.
     */
    String mSeatTypeUid;
    String mSeatTypeCd;
    ConstraintLayout mCLMapBG;
    ImageView mIVSeatResvSelectBG;
    ImageButton mIBtnBack, mIBtnRefresh;
    Button mBtnCancel, mBtnNext, mBtnFinish;

    String mSeatUid;
    /**
     * "group", "single" or another value; it picks the finish button label and what that button
     * does.
     */
    String mSeatTitleType;
    /**
     * Read with a default of false and only forwarded to the paying screen.
     */
    boolean mLimitExist;

    /**
     * Seats from the latest API reply; replaced on every load and read by drawSeatMap.
     */
    ArrayList<SeatListDataObject.SeatListItemDataObject> mArrSeatListData;
    /**
     * Buttons currently on the map, kept so that resetBtnView can remove them and onSelBtnClick
     * can repaint them.
     */
    ArrayList<SeatSelectButton> mArrSelectBtn;

    /**
     * The seat the user picked, or null. It is only set for a seat with status "31" and is cleared
     * on refresh.
     */
    SeatListDataObject.SeatListItemDataObject mSelectedSeatItem = null;

    Context mContext;

    /**
     * Forwarded to the paying screen only when the seat type code is the static seat code.
     */
    String mStaticTimeEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_resv_select);
        mContext = this;
        // Each extra is looked up by a string resource key; a missing extra leaves its field null.
        mCenterUid = getIntent().getStringExtra(getString(R.string.key_center_uid));
        mCenterName = getIntent().getStringExtra(getString(R.string.key_center_name));
        mStartTime = getIntent().getStringExtra(getString(R.string.key_start_time));
        mEndTime = getIntent().getStringExtra(getString(R.string.key_end_time));

        L.i("TESTDate",mStartTime+" "+mEndTime);

        mSelectTime = getIntent().getStringExtra(getString(R.string.key_select_time));

        mSeatTypeUid = getIntent().getStringExtra(getString(R.string.key_seat_type_uid));
        mSeatTitleType = getIntent().getStringExtra(getString(R.string.key_seat_title_type));
        L.d("TEST - titleType","titleType:"+mSeatTitleType);

        mLimitExist = getIntent().getBooleanExtra(getString(R.string.res_intent_limit_exist),false);

        mSeatTypeCd = getIntent().getStringExtra(getString(R.string.res_intent_seat_type_cd));
        mStaticTimeEnd = getIntent().getStringExtra(getString(R.string.res_intent_static_end_time));

        mCLMapBG = (ConstraintLayout)findViewById(R.id.CLSeatResvSelectBG);
        mIVSeatResvSelectBG = (ImageView)findViewById(R.id.IVSeatResvSelectBG);

        mIBtnBack = (ImageButton) findViewById(R.id.IBtnSeatResvSelectBack);
        mIBtnBack.setOnClickListener(onClickListener);
        mIBtnRefresh = (ImageButton) findViewById(R.id.IBtnSeatResvSelectRefresh);
        mIBtnRefresh.setOnClickListener(onClickListener);

        mBtnCancel = (Button)findViewById(R.id.BtnSeatResvSelectBottomCancel);
        mBtnNext = (Button)findViewById(R.id.BtnSeatResvSelectBottomNext);
        mBtnCancel.setOnClickListener(onClickListener);
        mBtnNext.setOnClickListener(onClickListener);
        mBtnFinish = (Button)findViewById(R.id.BtnSeatResvSelectFinish);
        // equals is called on mSeatTitleType, so the launching screen must supply it. Only "group"
        // gets its own label; "single" and every other value share the finish label.
        if (mSeatTitleType.equals("group")){
            mBtnFinish.setText(R.string.res_sear_resv_select_btn_resv_list_show_title);
        }else if(mSeatTitleType.equals("single")){
            mBtnFinish.setText(R.string.res_seat_resv_select_btn_finish_seat_title);
        }else {
            mBtnFinish.setText(R.string.res_seat_resv_select_btn_finish_seat_title);
        }
        mBtnFinish.setOnClickListener(onClickListener);

        // Both lists exist before the first load, because drawSeatMap appends to mArrSelectBtn and
        // the callback replaces mArrSeatListData.
        mArrSeatListData = new ArrayList<>();
        mArrSelectBtn= new ArrayList<>();
        setSeatMapData();

        // Only when the app name resource matches this fixed string and the seat type code is "05"
        // is a notice shown at opening. mSeatTypeCd must be non-null in that case.
        if (getString(R.string.app_name).equals("\ub9c8\uc2a4\ud130\ud50c\ub79c")) {
            if (mSeatTypeCd.equals("05")) {
                Intent intent = new Intent(this, CommonTextPopup.class);
                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                intent.putExtra(getString(R.string.res_intent_common_popup_content), "고정석 구매의 경우 24시간내에 카운터에 방문해주세요.\n*카운터 방문 필수*\n(무인 스터디카페 제외)");
                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                // The popup's result reaches onActivityResult, which acts only on the completion
                // code, so a confirm does not close this screen.
                startActivityForResult(intent,Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
            }
        }


    }

    /**
     * Routes every screen button by view id. Seat buttons have their own listener, onSelBtnClick.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            L.d("TEST - onclick Event", "WAIT!");
            L.d("TEST?","flag");
            if (v.getId() == R.id.IBtnSeatResvSelectBack) {
                finish();
            } else if (v.getId() == R.id.IBtnSeatResvSelectRefresh) {
                resetBtnView();
                setSeatMapData();
            }else if (v.getId() == R.id.BtnSeatResvSelectFinish){
                // Group mode needs a chosen seat. The uid is first reset to "" so that a previous
                // uid is not kept when nothing is selected.
                if (mSeatTitleType.equals("group")){
                    mSeatUid = "";
                    if (mSelectedSeatItem == null) {
                        Intent intent = new Intent(SeatResvSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_select_select_seat_alert));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);

                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    }else {
                        mSeatUid = mSelectedSeatItem.uid;
                        L.d("TEST","uid checkr : " + mSeatUid +" StartTime chcek : "+mStartTime);
                        // Opens the reservation list for the selected seat, with the start time as
                        // the use date.
                        Intent intent = new Intent(SeatResvSelectActivity.this, SeatResvSelectResvListPopup.class);
                        intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                        intent.putExtra(getString(R.string.res_intent_seat_uid), mSeatUid);
                        intent.putExtra(getString(R.string.res_intent_use_date),mStartTime);
                        startActivity(intent);
                    }
                } else if (mSeatTitleType.equals("single")){
                    Intent intent = new Intent(SeatResvSelectActivity.this, SeatResvSelectFinishPopup.class);
                    intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                    intent.putExtra(getString(R.string.res_intent_seat_type_uid), mSeatTypeUid);
                    intent.putExtra(getString(R.string.res_intent_use_date),mStartTime);

                    startActivity(intent);
                }else {
                    Intent intent = new Intent(SeatResvSelectActivity.this, SeatResvSelectFinishPopup.class);
                    intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                    intent.putExtra(getString(R.string.res_intent_seat_type_uid), mSeatTypeUid);
                    intent.putExtra(getString(R.string.res_intent_use_date),mStartTime);

                    startActivity(intent);
                }

            }
            else if (v.getId() == R.id.BtnSeatResvSelectBottomCancel) {
                finish();
            } else if (v.getId() == R.id.BtnSeatResvSelectBottomNext) {
                // Next without a seat shows a notice and stays here.
                if (mSelectedSeatItem == null) {
                    Intent intent = new Intent(SeatResvSelectActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_select_select_seat_alert));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);
                } else {

                    // The fee type code is read from this activity's own launch intent and
                    // forwarded as is; it may be null.
                    String feeTypeCd = getIntent().getStringExtra(getString(R.string.key_seat_fee_type_cd));

                    L.e("TEST","feeTypeCd : "+feeTypeCd);


                    Intent intent = new Intent(SeatResvSelectActivity.this, SeatResvPayingActivity.class);
                    intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                    intent.putExtra(getString(R.string.res_intent_select_time), mSelectTime);
                    intent.putExtra(getString(R.string.res_intent_start_time), mStartTime);
                    intent.putExtra(getString(R.string.res_intent_end_time), mEndTime);
                    intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
                    intent.putExtra(getString(R.string.res_intent_call_activity_name), getString(R.string.res_intent_value_seat_paying_seat_resv));

                    intent.putExtra(getString(R.string.res_intent_seat_type_uid), mSeatTypeUid);
                    intent.putExtra(getString(R.string.res_intent_seat_uid), mSelectedSeatItem.uid);
                    intent.putExtra(getString(R.string.key_seat_fee_type_cd), feeTypeCd);

                    intent.putExtra(getString(R.string.res_intent_limit_exist), mLimitExist);
                    intent.putExtra(getString(R.string.res_intent_seat_type_cd),mSeatTypeCd);
                    // The static end time key is always present on the paying intent. It carries
                    // mStaticTimeEnd for the static seat type and "" otherwise.
                    if (mSeatTypeCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)){
                        intent.putExtra(getString(R.string.res_intent_static_end_time),mStaticTimeEnd);
                    }else {
                        intent.putExtra(getString(R.string.res_intent_static_end_time),"");
                    }


                    intent.putExtra(getString(R.string.key_seat_title_type),mSeatTitleType);


                    // Started for a result so that a completion code can come back through
                    // onActivityResult.
                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_BACK);
                }
            }
        }
    };

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread and may touch
     * views. Every message is treated as carrying a Bitmap in obj (none without a map image),
     * whatever its what value.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bitmap bm = (Bitmap) msg.obj;
            mIVSeatResvSelectBG.setImageBitmap(bm);
            // Without an image the view takes the map size's shape, so the seats have room.
            if (bm == null) {
                mIVSeatResvSelectBG.setMinimumHeight((int) (mIVSeatResvSelectBG.getWidth() * mSeatMapHeight / mSeatMapWidth));
            }
            // drawSeatMap needs the view's size after the new bitmap or minimum height is laid
            // out. A pre-draw listener runs after layout, and it removes itself so the map is
            // drawn once per message.
            ViewTreeObserver vto = mIVSeatResvSelectBG.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mIVSeatResvSelectBG.getViewTreeObserver().removeOnPreDrawListener(this);
                    drawSeatMap();
                    return true;
                }
            });
        }
    };

    /**
     * Removes each drawn button from the layout it was added to in drawSeatMap, clears the
     * selection and starts a new button list, so the next drawSeatMap begins empty.
     */
    private void resetBtnView() {
        for (SeatSelectButton btn : mArrSelectBtn) {
            ViewGroup parent = (ViewGroup) btn.getParent();
            parent.removeView(btn);
        }
        mSelectedSeatItem = null;
        mArrSelectBtn = new ArrayList<>();

    }


    /**
     * Handles a touch on a seat button. Only a "31" seat becomes the selection. "32" and every
     * other status show a notice popup instead and leave no seat selected.
     */
    View.OnClickListener onSelBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The tag is the seat uid set in drawSeatMap, and it is matched against each button's
            // item uid.
            String touchKey = (String)v.getTag();
            // Every seat but the touched one is repainted unselected below, so only a touched
            // "31" seat is the selection afterwards.
            mSelectedSeatItem = null;

            // seat status "31" can be selected, "32" is reserved, anything else is blocked
            for (SeatSelectButton btn: mArrSelectBtn){
                // A new drawable for each button, so buttons never share one background object.
                final GradientDrawable gd = new GradientDrawable();
                String status = btn.mItem.status;

                if (touchKey.equals(btn.mItem.uid)){
                    // A null status counts as "33", as it does in drawSeatMap.
                    if (status == null)
                        status = "33";
                    if (status.equals("31")) {
                        mSelectedSeatItem = btn.mItem;
                        // The selected colour is the same value drawSeatMap uses for a selected
                        // seat when it redraws.
                        gd.setColor(-12829636);
                        gd.setCornerRadius(1);
                        gd.setStroke(1,-131072);
                        btn.setBackground(gd);

                    }else if(status.equals("32")){
                        Intent intent = new Intent(SeatResvSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_reserved));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);

                        // Both notice popups use ACTIVITY_REQUEST_CODE_BACK; onActivityResult
                        // ignores their results unless a completion code comes back.
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    }
                    else {

                        Intent intent = new Intent(SeatResvSelectActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_seat_resv_date_sel_block));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);

                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    }
                }
                else {
                    // Buttons that were not touched are repainted by status, which removes a
                    // highlight left by an earlier selection. A status outside "31" to "34" keeps
                    // its current background.
                    if (status == null)
                        status = "33";
                    if (status.equals("31")) {
                        btn.setBackgroundColor(-7946830);
                        gd.setColor(-7946830);
                        gd.setCornerRadius(1);
                        gd.setStroke(1,0);
                        btn.setBackground(gd);

                    } else if (status.equals("32")){
                        gd.setColor(-11879447);
                        gd.setCornerRadius(1);
                        gd.setStroke(1,0);
                        btn.setBackground(gd);
                        // parseInt needs seat_use_remain_min to be a numeric string for every "32"
                        // seat; null or text throws NumberFormatException.
                        int seatUseRemainMin = Integer.parseInt(btn.mItem.seat_use_remain_min);
                        if (btn.mItem.seat_fee_type_cd != null){
                            if (btn.mItem.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) {
                                if (seatUseRemainMin != 0) {
                                    // Whole days by integer division. For example, 2880 minutes
                                    // gives 2 and is highlighted, while 4320 gives 3 and keeps the
                                    // reserved colour.
                                    int remainDate = seatUseRemainMin / 60 / 24;

                                    if (remainDate <= 2) {
                                        new GradientDrawable();
                                        gd.setColor(-24064);
                                        gd.setCornerRadius(1);
                                        gd.setStroke(1, 0);
                                        btn.setBackground(gd);
                                    }
                                }
                            }else{
                                if (seatUseRemainMin != 0) {

                                    // For hourly or missing fee types, 1 to 9 minutes left gets
                                    // the near-expiry colour, while 10 or more, and 0, keep the
                                    // reserved colour.
                                    if (seatUseRemainMin < 10) {
                                        new GradientDrawable();
                                        gd.setColor(-24064);
                                        gd.setCornerRadius(1);
                                        gd.setStroke(1, 0);
                                        btn.setBackground(gd);
                                    }
                                }
                            }
                        }else {
                            if (seatUseRemainMin != 0) {
                                if (seatUseRemainMin < 10) {
                                    new GradientDrawable();
                                    gd.setColor(-24064);
                                    gd.setCornerRadius(1);
                                    gd.setStroke(1, 0);
                                    btn.setBackground(gd);
                                }
                            }
                        }
                    }
                    else if (status.equals("33")){
                        gd.setColor(-1094338);
                        gd.setCornerRadius(1);
                        gd.setStroke(1,0);
                        btn.setBackground(gd);

                    } else if (status.equals("34")){
                        gd.setColor(-24064);
                        gd.setCornerRadius(1);
                        gd.setStroke(1,0);
                        btn.setBackground(gd);

                    }
                }
            }
        }
    };

    /**
     * Fetches the seats for the current center, time range and seat type. The reply drives the map
     * size and the seat list, and starts the image load that ends in drawSeatMap.
     */
    public void setSeatMapData(){
        L.e("SeatMapPara","para - centerUid : "+mCenterUid + " startTime : "+mStartTime+" EndTime : "+mEndTime+" mSelectTime : "+mSelectTime+" mSeatTypeUid : "+mSeatTypeUid);
        ConnectionService.getInstance().CallAPICenterSeatList(mContext, mCenterUid, mStartTime, mEndTime, mSelectTime, mSeatTypeUid,new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object result) {
                // The callback result must be a SeatListDataObject for this cast to work.
                final SeatListDataObject obj = (SeatListDataObject) result;
                L.d("TEST","object test " +obj);


                // With no image, a 2560 by 2560 map is assumed, so seat coordinates still scale.
                // With an image, imgWidth and imgHeight must be integer strings.
                if (obj.img == null) {
                    mSeatMapWidth = 2560;
                    mSeatMapHeight = 2560;
                } else {
                    mSeatMapWidth = Integer.parseInt(obj.imgWidth);
                    mSeatMapHeight = Integer.parseInt(obj.imgHeight);
                }
                mArrSeatListData = obj.result_list;


                // The image is loaded on a separate thread and handed to mHandler, so the view is
                // only touched on the main thread.
                Thread thread = new Thread() {
                    public void run() {
                        // Posts the loaded image when an image URL exists, and no image
                        // otherwise, so drawSeatMap is reached either way.
                        if (obj.img != null) {
                            L.d("TEST Image", "image url is : " + obj.img);
                            Message msg = mHandler.obtainMessage(100, Utils.getImageBitmapFromImage(mContext, obj.img,false));
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(100);
                        }
                    }
                };
                thread.start();
            }
        });
    }

    /**
     * Scales each seat from map units to view pixels. For example, a 1080 px wide view and a 2560
     * wide map give 0.421875 per unit, so a seat at x 1280 is placed at 540 px.
     */
    private void drawSeatMap() {
        float convertWidth = 0;
        float convertHeight = 0;
        float convertX = 0;
        float convertY = 0;

        // The view has been laid out when this runs from the pre-draw listener, so getWidth and
        // getHeight give real sizes here.
        convertWidth = mIVSeatResvSelectBG.getWidth() / mSeatMapWidth;
        convertHeight = mIVSeatResvSelectBG.getHeight() / mSeatMapHeight;

        for (SeatListDataObject.SeatListItemDataObject item : mArrSeatListData) {
            L.d("TEST L.d","item : "+item);
            L.d("TEST","item checm : "+item.seat_name +" && status : "+item.status +" && type cd " + item.seat_fee_type_cd +" remainTime : "+item.seat_use_remain_min);
            // A missing coordinate or size falls back to a fixed 300 px, which is not scaled.
            if (item.x == null) {
                convertX = 300;
            } else {
                convertX = Float.parseFloat(item.x) * convertWidth;
            }

            if (item.y == null) {
                convertY = 300;
            } else {
                convertY = Float.parseFloat(item.y) * convertHeight;
            }
            float width = 0;
            float height = 0;

            if (item.width == null) {
                width = 300;
            } else {
                width = Float.parseFloat(item.width) * convertWidth;
            }

            if (item.height == null) {
                height = 300;
            } else {
                height = Float.parseFloat(item.height) * convertHeight;
            }

            L.d("TEST","seat name : "+item.seat_name+" x : "+convertX +" y : "+convertY +" width : "+width +" height : "+height);
            String status = item.status;
            if (status == null)
                status = "33";
            // Each button keeps its seat item and uid tag for onSelBtnClick. Removing the state
            // list animator drops the default press animation of a Button.
            final SeatSelectButton btnSeatSelect = new SeatSelectButton(mContext);
            btnSeatSelect.setStateListAnimator(null);
            btnSeatSelect.setOnClickListener(onSelBtnClick);
            btnSeatSelect.setTag(item.uid);
            btnSeatSelect.mItem = item;
            btnSeatSelect.setPadding(0,0,0,0);
            btnSeatSelect.setTextColor(Color.WHITE);
            btnSeatSelect.setText(item.seat_name);
            // Scaled sizes are cut to whole pixels by the int cast.
            btnSeatSelect.setLayoutParams(new ConstraintLayout.LayoutParams((int) width, (int) height));
            btnSeatSelect.setX(convertX);
            btnSeatSelect.setY(convertY);
            // Added to the map layout and recorded, so that resetBtnView can take it out again.
            mCLMapBG.addView(btnSeatSelect);
            mArrSelectBtn.add(btnSeatSelect);

            btnSeatSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // Colours by status. Only one of these checks can match, and a "32" seat may then be
            // overridden by the near-expiry colour.
            if (status.equals("31"))
                btnSeatSelect.setBackgroundColor(-7946830);
            if (status.equals("32")){
                btnSeatSelect.setBackgroundColor(-11879447);

                int seatUseRemainMin = Integer.parseInt(item.seat_use_remain_min);
                if (item.seat_fee_type_cd != null){
                    if (item.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) {
                        // Integer division gives whole days. 4319 minutes gives 2 and is
                        // highlighted, while 4320 gives 3 and is not. As in onSelBtnClick, a
                        // period seat with 0 minutes left keeps the reserved colour.
                        int remainDate = seatUseRemainMin / 60 / 24;

                        if (seatUseRemainMin != 0 && remainDate <= 2) {
                            btnSeatSelect.setBackgroundColor(-24064);
                        }
                    }else{
                        // A non-period seat with 0 minutes left is set back to the reserved
                        // colour; 1 to 9 minutes gets the near-expiry colour.
                        if (seatUseRemainMin != 0) {
                            if (seatUseRemainMin < 10) {
                                btnSeatSelect.setBackgroundColor(-24064);
                            }
                        }else {
                            btnSeatSelect.setBackgroundColor(-11879447);
                        }
                    }
                }else {
                    if (seatUseRemainMin != 0) {
                        if (seatUseRemainMin < 10) {
                            btnSeatSelect.setBackgroundColor(-24064);
                        }
                    }else {
                        btnSeatSelect.setBackgroundColor(-11879447);
                    }
                }
            }
            if (status.equals("33"))
                btnSeatSelect.setBackgroundColor(-1094338);
            if (status.equals("34"))
                btnSeatSelect.setBackgroundColor(-24064);

            // A kept selection is matched by seat_name rather than uid, so seat names must be
            // non-null whenever a selection exists.
            if (mSelectedSeatItem != null && item.seat_name.equals(mSelectedSeatItem.seat_name) ){
                Utils.DpToPx(1);
                btnSeatSelect.setBackgroundColor(-12829636);
            }
        }
    }

    /**
     * Only the completion code acts: it is passed to this screen's caller and the screen closes,
     * so a completed reservation also closes the seat map. Other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE){
            setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);
            finish();
        }
    }
}
