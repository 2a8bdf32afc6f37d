/*
 * Shows a center's lockers on a map image, lets the user pick one locker that can be chosen, and
 * passes it on to the payment screen. onCreate reads the intent values and calls setLockerMapData,
 * which asks for the locker list. Its callback stores the list and the map size, then a background
 * thread loads the map bitmap and hands it to mHandler. The handler sizes the image to the map's
 * aspect ratio and stacks a new LockerMap overlay on it, which draws each locker as a scaled
 * colored box with its name. The overlay's touch listener hit-tests the same scaled boxes to set
 * mSelectedLockerItem, which the Next button sends on; the refresh button repeats the whole load
 * and clears the selection.
 */
package kr.co.elbevan.dannian.studycube.services.center.locker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.LockerListDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.center.LockerSelectFinishPopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class LockerSelectActivity extends AppCompatActivity {
    Context mContext;
    ImageButton mIBtnBack;
    Button mBtnFinish;
    ImageButton mIBtnRefresh;
    ConstraintLayout mRoot;
    ConstraintLayout mCLLockerSelectMap;
    ImageView mIVLockerSelectBg;
    //Join Intent Value
    String mCenterUid;
    String mStartDate;
    String mEndDate;
    String mSelectTime;
    String mSelectedLockerUid;
    String mSeatTypeCd;
    String mSeatTypeUid;

    Button mBtnNext;
    Button mBtnCancel;

    //API
    ArrayList<LockerListDataObject.LockerListItemDataObject> mArrLockerListData;
    /**
     * Size of the coordinate space that locker x, y, width and height come in; drawn and touched
     * boxes are scaled by view size divided by these. They are set only when a non-empty list
     * arrives: 2560 by 2560 when the response's image name is null or empty, otherwise the
     * response's image width and height.
     */
    int mLockerMapWidth;
    int mLockerMapHeight;
    /**
     * Hidden until the handler has shown the first map.
     */
    LinearLayout mLLLockerSelectInfo;

    /**
     * Current overlay, kept so that a refresh can remove the old one before adding its
     * replacement.
     */
    LockerSelectActivity.LockerMap mLockerMap;
    /**
     * Locker chosen by touch, and only a locker with status "31" is ever stored here. Every
     * setLockerMapData call clears it, LockerMap draws a border on it, and the Next button needs
     * it.
     */
    LockerListDataObject.LockerListItemDataObject mSelectedLockerItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locker_select);

        mContext = this;
        //Intent Value
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        // Start and end must be at least 8 characters long, because setLockerMapData cuts their
        // first 8 characters and compares them with the yyyyMMdd part of the current time.
        mStartDate = getIntent().getStringExtra(getString(R.string.res_intent_start_date));
        mEndDate = getIntent().getStringExtra(getString(R.string.res_intent_end_date));
        // Must not be null, because setLockerMapData calls equals on it.
        mSelectTime = getIntent().getStringExtra(getString(R.string.res_intent_select_time));
        mSeatTypeCd = getIntent().getStringExtra(getString(R.string.key_seat_type_cd));
        mSeatTypeUid = getIntent().getStringExtra(getString(R.string.key_seat_type_uid));

        // Starts empty so that onDraw and the touch listener can loop over it before any response
        // arrives.
        mArrLockerListData = new ArrayList<>();

        //상단바
        mIBtnBack = (ImageButton)findViewById(R.id.IBtnLockerSelBack);
        mIBtnBack.setOnClickListener(onClickListener);
        mBtnFinish = (Button)findViewById(R.id.btnLockerSelectFinish);
        mBtnFinish.setOnClickListener(onClickListener);
        mIBtnRefresh = (ImageButton)findViewById(R.id.IBtnLockerSelectRefresh);
        mIBtnRefresh.setOnClickListener(onClickListener);
        //하단 선택버튼
        mBtnCancel = (Button)findViewById(R.id.BtnLockerSelectBottomCancel);
        mBtnNext = (Button)findViewById(R.id.BtnLockerSelectBottomNext);
        mBtnCancel.setOnClickListener(onClickListener);
        mBtnNext.setOnClickListener(onClickListener);
        //Canvas View
        mRoot = (ConstraintLayout)findViewById(R.id.CLLockerSelect);
        mCLLockerSelectMap = (ConstraintLayout)findViewById(R.id.CLLockerSelectMap);
        mIVLockerSelectBg = (ImageView)findViewById(R.id.IVLockerSelectContent);
        //Bottom Locker Info
        mLLLockerSelectInfo = (LinearLayout)findViewById(R.id.LLLockerSelectInfo);
        mLLLockerSelectInfo.setVisibility(View.GONE);

        // First load. The refresh button repeats the same call.
        setLockerMapData();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.IBtnLockerSelBack)
            {
                finish();
            }
            else if(v.getId() == R.id.btnLockerSelectFinish)
            {
                // The finish popup is given only the center uid.
                Intent intent = new Intent(LockerSelectActivity.this, LockerSelectFinishPopup.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                startActivity(intent);
            }
            else if(v.getId() == R.id.IBtnLockerSelectRefresh)
            {
                setLockerMapData();
            }
            else if(v.getId() == R.id.BtnLockerSelectBottomCancel)
            {
                finish();
            }
            else if(v.getId() == R.id.BtnLockerSelectBottomNext)
            {
                // With nothing selected, a notice popup opens instead of moving on. Its request
                // code goes both into an extra and into startActivityForResult.
                if(mSelectedLockerItem == null){
                    Intent intent = new Intent(LockerSelectActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content),getString(R.string.res_locker_select_select_locker_alert));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);   //Ex) Popup 과 구분하기 위한 값
                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM);

                }
                else{
                    // The paying screen gets the selected locker's uid and name plus the stored
                    // dates and select time. mStartDate may already have been moved to the current
                    // minute by setLockerMapData.
                    Intent intent = new Intent(LockerSelectActivity.this, LockerPayingActivity.class);
                    intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                    intent.putExtra(getString(R.string.res_intent_start_time), mStartDate);
                    intent.putExtra(getString(R.string.res_intent_end_date), mEndDate);
                    intent.putExtra(getString(R.string.res_intent_center_name), getIntent().getStringExtra(getString(R.string.res_intent_center_name)));
                    intent.putExtra(getString(R.string.res_intent_locker_uid), mSelectedLockerItem.uid);
                    intent.putExtra(getString(R.string.res_intent_locker_name), mSelectedLockerItem.locker_name);
                    intent.putExtra(getString(R.string.res_intent_select_time), mSelectTime);
                    intent.putExtra(getString(R.string.res_intent_call_activity_name), getString(R.string.res_intent_value_seat_paying_seat_resv));
                    startActivityForResult(intent, Constants.ACTIVITY_RESULT_CODE_BACK);
                }
            }
        }
    };

    /********** API Call Logic Start**********/


    public void setLockerMapData(){
        // Builds the query range, clears the selection and requests the locker list. The overlay
        // is rebuilt only when the response holds at least one locker.
        String selectEndDate;
        // When the select time is "1", the end keeps its first 8 characters and its time part
        // becomes 2359, so a value ending in 1800 becomes the same day ending in 2359. Any other
        // value uses mEndDate as given.
        if(mSelectTime.equals("1"))
        {
            selectEndDate = mEndDate.substring(0, 8) + "2359";
        }
        else
        {
            selectEndDate = mEndDate;
        }

        //Join Date 확인
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmm");
        String inputDate = sdfNow.format(date);

        // If the start falls on today's date, it is replaced by the current minute, so the query
        // begins now. mStartDate itself is overwritten, so every later refresh and the paying
        // intent use the moved value.
        if(inputDate.substring(0,8).equals(mStartDate.substring(0,8)))
        {
            mStartDate = inputDate;
        }
        // Clearing before the call means a refresh drops the old selection even when the new
        // response turns out empty.
        mSelectedLockerItem = null;

        ConnectionService.getInstance().CallAPILockerList(this, mCenterUid, mStartDate, selectEndDate, mSelectTime, mSeatTypeUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object resultData) {
                LockerListDataObject lockerList = (LockerListDataObject)resultData;
                // An empty list changes nothing else: the old list, map size and overlay all stay
                // as they were.
                if(lockerList.result_list.size() > 0)
                {
                    if(lockerList.img == null || Utils.isStringEmpty(lockerList.img))
                        {
                        mLockerMapWidth = 2560;
                        mLockerMapHeight = 2560;
                    }
                    else
                    {
                        // A non-numeric width or height throws NumberFormatException here. A zero
                        // width later causes ArithmeticException in the handler's integer
                        // division.
                        mLockerMapWidth = Integer.parseInt(lockerList.imgWidth);
                        mLockerMapHeight = Integer.parseInt(lockerList.imgHeight);
                    }

                    // Stored before the image thread starts, so the overlay that the handler
                    // creates draws this list.
                    mArrLockerListData = lockerList.result_list;
                    //이미지 처리 mHandler 사용 비동기
                    new Thread()
                    {
                        public void run()
                        {
                            if(lockerList.img != null) {
                                // The bitmap is built off the main thread and carried in msg.obj,
                                // and the handler then does all view work. Only null is checked
                                // here, so an empty img string still takes this branch.
                                Message message = mHandler.obtainMessage(100, Utils.getImageBitmapFromImage(mContext, lockerList.img, false));
                                mHandler.sendMessage(message);
                            }
                            else {
                                // No map image: the lockers are still drawn, on the default map size.
                                mHandler.sendEmptyMessage(100);
                            }
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Runs on the main thread and ignores msg.what, treating every message as the loaded map
     * bitmap (none when the list came without a map image).
     */
    final Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            Bitmap receiveBitmap = ( Bitmap )msg.obj;
            mIVLockerSelectBg.setImageBitmap(receiveBitmap);

            // Integer arithmetic keeps the map's aspect ratio: a measured width of 1080 and a 2560
            // by 1280 map give 1080 * 1280 / 2560 = 540.
            mIVLockerSelectBg.setMinimumHeight(mIVLockerSelectBg.getMeasuredWidth() * mLockerMapHeight / mLockerMapWidth);
            mIVLockerSelectBg.setMaxHeight(mIVLockerSelectBg.getMeasuredWidth() * mLockerMapHeight / mLockerMapWidth);

            ViewGroup.LayoutParams params = mIVLockerSelectBg.getLayoutParams();
            // The same height goes into the layout params, which are then reused for the overlay
            // so that both views share one size.
            params.height = mIVLockerSelectBg.getWidth() * mLockerMapHeight / mLockerMapWidth;
            mIVLockerSelectBg.setLayoutParams(params);

            // A transparent overlay view is stacked on the image at the map container's position
            // and with the image's layout params, so locker boxes line up with the picture. The
            // overlay of an earlier load (refresh) is taken away first.
            if(mLockerMap != null)
            {
                mRoot.removeView(mLockerMap);
            }
            mLockerMap = new LockerSelectActivity.LockerMap(mContext);
            mLockerMap.setX(mCLLockerSelectMap.getX());
            mLockerMap.setY(mCLLockerSelectMap.getY());
            mLockerMap.setOnTouchListener(mTouchListener);
            mLockerMap.setBackgroundColor(Color.TRANSPARENT);
            mRoot.addView(mLockerMap, params);

            mLLLockerSelectInfo.setVisibility(View.VISIBLE);
        }
    };

    //캔버스 그리는 클래스
    class LockerMap extends View {
        /**
         * Transparent overlay that reads the activity's list, map size and selection directly, so
         * calling invalidate is enough to show a new selection.
         */
        public LockerMap(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas)
        {

            L.d("TEST", "SVContent Width : "+mIVLockerSelectBg.getWidth() + " height : "+ mIVLockerSelectBg.getHeight() + " mapWidth : "+mLockerMapWidth + " mapHeight : "+mLockerMapHeight);
            // View pixels per map unit on each axis. With the image 1080 wide and a map 2560 wide
            // the ratio is 0.421875, so a locker at x 1280 is drawn at 540.
            float firstWidthRatio = (float)(mIVLockerSelectBg.getWidth()) / (float)mLockerMapWidth;
            float FirstHeightRatio = (float)(mIVLockerSelectBg.getHeight()) / (float)mLockerMapHeight;
            for(LockerListDataObject.LockerListItemDataObject item : mArrLockerListData)
            {
                float x,y,w,h;

                // A missing coordinate or size falls back to 300 view pixels, unscaled, not 300
                // map units.
                if(item.x == null)
                {
                    x = 300;
                }
                else
                {
                    x  = Integer.parseInt(item.x) * firstWidthRatio;
                }

                if(item.y == null)
                {
                    y = 300;
                }
                else
                {
                    y  = Integer.parseInt(item.y) * FirstHeightRatio;
                }

                if(item.width == null)
                {
                    w = 300;
                }
                else
                {
                    w  = Integer.parseInt(item.width) * firstWidthRatio;
                }

                if(item.height == null)
                {
                    h = 300;
                }
                else
                {
                    h  = Integer.parseInt(item.height) * FirstHeightRatio;
                }

                String status = item.status;

                // A missing status is drawn like status "33".
                if(status == null)
                {
                    status = "33";
                }

                // Each listed status sets its own fill, and "33" and "35" share one color. Any
                // other value keeps the Paint's default black.
                Paint paint = new Paint();
                if(status.equals("31"))
                {
                    paint.setColor(0xFF86BDB2);
                }
                if(status.equals("32"))
                {
                    paint.setColor(0xFF4ABBE9);
                }
                if(status.equals("33"))
                {
                    paint.setColor(0xFFEF4D3E);
                }
                if(status.equals("34"))
                {
                    paint.setColor(0xFFFFA200);
                }
                if(status.equals("35"))
                {
                    paint.setColor(0xFFEF4D3E);
                }

                canvas.drawRect(x, y, x+w, y+h, paint);

                // The selection is matched by name, not by object, so every locker with that name
                // gets the selection styling.
                if(mSelectedLockerItem != null && item.locker_name.equals(mSelectedLockerItem.locker_name))
                {
                    // The box is filled again in a dark color, then four 1dp strips along its
                    // left, top, right and bottom edges form a border inside the box bounds.
                    float borderLen = Utils.DpToPx(1);

                    paint.setColor(0xFF3C3C3C);
                    canvas.drawRect(x, y, x+w, y+h, paint);

                    //Red border
                    paint.setColor(0xFFFE0000);

                    canvas.drawRect(x, y, x+borderLen, y+h, paint);
                    canvas.drawRect(x, y, x+w, y+borderLen, paint);
                    canvas.drawRect(x+w-borderLen, y, x+w, y+h, paint);
                    canvas.drawRect(x, y+h-borderLen, x+w, y+h, paint);
                }

                paint.setColor(Color.WHITE);
                Rect rect = new Rect();
                String lockerName = item.locker_name;

                paint.setAntiAlias(true);
                // A temporary EditText turns 13sp into pixels for the paint's text size, so the
                // device's font scale applies.
                EditText et = new EditText(mContext);
                et.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                paint.setTextSize(et.getTextSize());
                paint.setTextAlign(Paint.Align.CENTER);
                // Text bounds are measured from the baseline, so subtracting rect.centerY(), which
                // is negative for text above the baseline, moves the baseline down until the text
                // sits in the vertical middle. Align.CENTER centers it horizontally on x + w/2.
                paint.getTextBounds(lockerName, 0, lockerName.length(), rect);
                canvas.drawText(lockerName, x + w/2, y + h/2 - rect.centerY(), paint);

            }
        }

        //그림 이미지와 사이즈를 맞춘다
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The measure specs are ignored and the size is copied from the image view, so the
            // overlay measures to exactly the picture's current size.
            this.setMeasuredDimension(mIVLockerSelectBg.getWidth(), mIVLockerSelectBg.getHeight());
        }
    }

    /**
     * Maps an ACTION_DOWN point to a locker using the same scaling as onDraw. It returns true for
     * every event, so all touches are consumed.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN)
            {
                float touchX = event.getX();
                float touchY = event.getY();
                float pointX = 0;
                float pointY = 0;
                float pointW = 0;
                float pointH = 0;

                float firstWidthRatio = (float)(mIVLockerSelectBg.getWidth()) / (float)mLockerMapWidth;
                float FirstHeightRatio = (float)(mIVLockerSelectBg.getHeight()) / (float)mLockerMapHeight;

                for(LockerListDataObject.LockerListItemDataObject item : mArrLockerListData)
                {
                    if(item.x == null)
                    {
                        pointX = 300;
                    }
                    else
                    {
                        // Here the values are truncated to whole pixels while onDraw keeps
                        // fractions, so hit edges can sit up to one pixel off the drawn edges.
                        pointX  = (int) (Integer.parseInt(item.x) * firstWidthRatio);
                    }

                    if(item.y == null)
                    {
                        pointY = 300;
                    }
                    else
                    {
                        pointY  = (int) (Integer.parseInt(item.y) * FirstHeightRatio);
                    }

                    if(item.width == null)
                    {
                        pointW = 300;
                    }
                    else
                    {
                        pointW  = (int) (Integer.parseInt(item.width) * firstWidthRatio);
                    }

                    if(item.height == null)
                    {
                        pointH = 300;
                    }
                    else
                    {
                        pointH  = (int) (Integer.parseInt(item.height) * FirstHeightRatio);
                    }

                    // The ranges are half-open: a touch on the left or top edge hits, and one on
                    // the right or bottom edge does not. Lockers are tested in list order and the
                    // first hit stops the loop, so where boxes overlap the earlier one wins, while
                    // onDraw paints the later one on top.
                    if(touchX >= pointX && touchX < (pointX + pointW))
                    {
                        if(touchY >= pointY && touchY < (pointY + pointH))
                        {
                            // Only status "31" can be selected. Any other status, including null,
                            // opens a notice popup and leaves the selection unchanged.
                            if("31".equals(item.status))
                            {
                                mSelectedLockerItem = item;
                                // Redraws so that onDraw puts the border on the new selection.
                                mLockerMap.invalidate();
                            }
                            else{
                                Intent intent = new Intent(LockerSelectActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title),getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content),getString(R.string.res_locker_select_fail));
                                intent.putExtra(getString(R.string.res_intent_common_popup_html),getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),getString(R.string.res_common_false));
                                intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);   //Ex) Popup 과 구분하기 위한 값
                                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                            }
                            break;
                        }
                        else
                        {
                            L.d("TEST", "IS Outter");
                        }
                    }
                    else
                    {
                        L.d("TEST", "IS Outter");
                    }
                }
                return true;
            }

            return true;
        }
    };
    /********** API Call Logic End **********/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Whatever the request code, a child returning ACTIVITY_RESULT_CODE_LOCKER_COMPLETE makes
        // this screen pass that result to its own caller and close.
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE)
        {
            setResult(Constants.ACTIVITY_RESULT_CODE_LOCKER_COMPLETE);
            finish();
        }
    }
}
