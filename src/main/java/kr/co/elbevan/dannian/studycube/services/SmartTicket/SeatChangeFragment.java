/*
 * Draws a clickable seat map over a background image so the user can pick a new seat. The host
 * sets mMapOriginData and calls setFragmentData after onCreateView. That loads the map image on a
 * worker thread and passes it to mHandler, which reads SmartTicketActivity.mUseData into
 * mSeatData, shows the image and, once the image view has been measured, runs drawSeatMap.
 * drawSeatMap scales each seat's map coordinates to the view, adds one SeatSelectButton per seat
 * coloured by status, and marks the user's own seat. onSelBtnClick passes a tapped seat with
 * status "31" to SmartTicketActivity.onChangeSeat, shows a notice for any other status, and in the
 * same pass repaints the other buttons.
 */
package kr.co.elbevan.dannian.studycube.services.SmartTicket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.Custom.SeatSelectButton;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.SeatListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

//좌석 이석 화면 프래그먼트
public class SeatChangeFragment extends Fragment {
    /**
     * Set by mHandler from SmartTicketActivity.mUseData before drawSeatMap runs, and its seatName
     * identifies the user's own seat on the map. While it is null, no seat is marked and every
     * non-tapped button is repainted on a tap.
     */
    public SeatUseInfoDataObject.SeatUseInfoItemDataObject mSeatData = null; // 좌석 정보
    /**
     * Must be set before setFragmentData, because it supplies the image, the map size and
     * result_list, which holds the seats to draw.
     */
    public SeatListDataObject mMapOriginData = null; // 좌석맵 리스트 추출 정보
    /**
     * Map size in the coordinate space of the seat x, y, width and height values. Dividing the
     * view size by these gives the scale used by drawSeatMap.
     */
    float mSeatMapWidth, mSeatMapHeight;

    ConstraintLayout mCLSeatChangeSelectMap; // 좌석 선택 페이지 좌석맵

    ImageView mIVSeatChangeContent;

    Context mContext;
    SeatListDataObject.SeatListItemDataObject mSelectedSeatItem = null; // 좌석 선택 페이지 좌석 버튼 선택 값 저장

    /**
     * Replaced by mMapOriginData.result_list in setFragmentData, and the list built in
     * onCreateView stays empty until then.
     */
    ArrayList<SeatListDataObject.SeatListItemDataObject> mArrSeatListData;
    /**
     * Every button added by drawSeatMap, kept so onSelBtnClick can find the tapped seat by uid and
     * repaint the rest.
     */
    ArrayList<SeatSelectButton> mArrSelectBtn;


    public static SeatChangeFragment newInstance() {
        return new SeatChangeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Context kept for building buttons and popups later, including from mHandler after the
        // image loads.
        mContext = getActivity();
        View seatChangeLayout = inflater.inflate(R.layout.fragment_seat_change, container,false);
        mCLSeatChangeSelectMap = (ConstraintLayout) seatChangeLayout.findViewById(R.id.CLSeatChangeMap);
        mIVSeatChangeContent = (ImageView) seatChangeLayout.findViewById(R.id.IVSeatChangeContent);

        mArrSeatListData = new ArrayList<SeatListDataObject.SeatListItemDataObject>();
        mArrSelectBtn = new ArrayList<SeatSelectButton>();

        return seatChangeLayout;
    }

    public void setFragmentData() {
        // Without an image the map is taken as 2560 by 2560. Otherwise imgWidth and imgHeight must
        // be integer strings, or parseInt throws.
        if(mMapOriginData.img == null){
            //이미지 없을 때 처리
            // 기본 사이즈 : 2560 정사각형
            mSeatMapWidth = 2560;
            mSeatMapHeight = 2560;
        } else {
            mSeatMapWidth = Integer.parseInt(mMapOriginData.imgWidth);
            mSeatMapHeight = Integer.parseInt(mMapOriginData.imgHeight);
        }
        L.d("SeatChangeFragment", "content img width : " + mIVSeatChangeContent.getWidth() + " height : " + mIVSeatChangeContent.getHeight());

        mArrSeatListData = mMapOriginData.result_list;

        //좌석맵 이미지 가져오기
        Thread th = new Thread(){
            public void run(){
                // When img is null a blank square stands for the default 2560 square map, so the
                // seats are drawn over it at the same scale both ways.
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

                // Decoding runs off the main thread, and only the resulting bitmap is handed to
                // mHandler, which is what touches the views.
                if(mMapOriginData.img != null) {
                    bitmap = Utils.getImageBitmapFromImage(mContext, mMapOriginData.img , false);
                }
                //대기 메세지 생선 및 저장
                Message msg = mHandler.obtainMessage(100 , bitmap);
                //핸들러에게 전달
                mHandler.sendMessage(msg);

            }
        };
        // setFragmentData returns at once, and the seats appear only after the handler receives
        // the bitmap and the next layout pass runs.
        th.start();
    }

    /**
     * Places one button per item of mArrSeatListData. It needs the image view's measured size, so
     * it runs from the pre-draw listener and not straight after the bitmap is set. Each call adds
     * new buttons to the layout and to mArrSelectBtn without removing any.
     */
    private void  drawSeatMap(){
        // Scale factors from map units to view pixels. A view 1080 pixels wide over a 2560-wide
        // map gives rateX of about 0.42, so a seat at x 1280 is placed at 540.
        float rateX = mIVSeatChangeContent.getWidth() / mSeatMapWidth;
        float rateY = mIVSeatChangeContent.getHeight() / mSeatMapHeight;

        float x, y, width, height;

        for(SeatListDataObject.SeatListItemDataObject seatItem : mArrSeatListData) {

            // A missing coordinate or size falls back to 300 view pixels, and that value is not
            // scaled.
            x = seatItem.x == null ? 300 : Float.parseFloat(seatItem.x) * rateX;
            y = seatItem.y == null ? 300 : Float.parseFloat(seatItem.y) * rateY;
            width = seatItem.width == null ? 300 : Float.parseFloat(seatItem.width) * rateX;
            height = seatItem.height == null ? 300 : Float.parseFloat(seatItem.height) * rateY;

            L.d("TEST", "seat name : " + seatItem.seat_name + " x : " + x + " y : " + y + " width : " + width + " height : " + height);

            // A seat with no status is drawn and handled as status "33", both here and in
            // onSelBtnClick.
            String seatKey = seatItem.status == null ? "33" : seatItem.status;

            SeatSelectButton seatBtn = new SeatSelectButton(mContext);
            seatBtn.setStateListAnimator(null);
            seatBtn.setOnClickListener(onSelBtnClick);
            // The tag holds the seat uid, which onSelBtnClick compares against each button's item
            // uid.
            seatBtn.setTag(seatItem.uid);
            seatBtn.mItem = seatItem;
            seatBtn.setPadding(0, 0, 0, 0);
            seatBtn.setTextColor(Color.WHITE);
            seatBtn.setText(seatItem.seat_name);
            // Size goes in the layout params and position goes through setX and setY, so the
            // buttons overlay the image at absolute scaled offsets inside the ConstraintLayout.
            seatBtn.setLayoutParams(new ConstraintLayout.LayoutParams((int) width, (int) height));
            seatBtn.setX(x);
            seatBtn.setY(y);
            mCLSeatChangeSelectMap.addView(seatBtn);
            mArrSelectBtn.add(seatBtn);
            seatBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // Each status is tested with its own if, and at most one can match. An unknown status
            // leaves the button's default background.
            if (seatKey.equals("31")) {
                seatBtn.setBackgroundColor(-7946830);
            }
            if (seatKey.equals("32")) {
                seatBtn.setBackgroundColor(-11879447);

                // For status "32", seat_use_remain_min must be an integer string or parseInt
                // throws. With the period fee type, day counts whole days: 4000 minutes gives 66
                // hours and day 2, so it is highlighted, while 4320 gives day 3 and is not. Other
                // fee types, and a missing fee type, highlight from 1 to 9 minutes.
                int seatMin = Integer.parseInt(seatItem.seat_use_remain_min);
                if(seatItem.seat_fee_type_cd != null){
                    if(seatItem.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)){
                        int day = seatMin / 60 / 24;
                        if(seatMin != 0 && day <= 2){
                            //2일 이하 좌석 변화
                            seatBtn.setBackgroundColor(-24064);
                        }

                    } else {
                        if(seatMin != 0 && seatMin < 10){
                            //10분미만 좌석 변화
                            seatBtn.setBackgroundColor(-24064);
                        }
                    }
                }else{
                    if(seatMin != 0){
                        //10분미만 좌석 변화
                        if(seatMin < 10){
                            seatBtn.setBackgroundColor(-24064);
                        }
                    }else{
                        // Zero remaining minutes without a fee type keeps the base colour for this
                        // status.
                        seatBtn.setBackgroundColor(-11879447);
                    }

                }

            }

            if (seatKey.equals("33")) {
                seatBtn.setBackgroundColor(-1094338);
            }

            if (seatKey.equals("34")) {
                seatBtn.setBackgroundColor(-24064);
            }


            // The user's own seat is matched by seat_name, not uid. Its bordered drawable replaces
            // whatever status colour was set above. onSelBtnClick repaints every other non-tapped
            // button by status only, so this marking stays after a tap on another seat.
            if(mSeatData != null) {
                if (seatItem.seat_name.equals(mSeatData.seatName)) {
                    GradientDrawable ownSeatDrawable = new GradientDrawable();
                    ownSeatDrawable.setColor(-12829636);
                    ownSeatDrawable.setCornerRadius(1);
                    ownSeatDrawable.setStroke(1, -131072);
                    seatBtn.setBackground(ownSeatDrawable);
                }

            }
        }


    }

    //좌석 버튼 리스너
    View.OnClickListener onSelBtnClick = new View.OnClickListener() {
        // Handles a tap on any seat by walking every button once. The tapped button keeps its
        // current background, and only non-matching buttons are repainted.
        public void onClick(View v) {

            // Uid stored by drawSeatMap, and every button whose item uid equals it is treated as
            // the tapped one.
            String clickTag = (String) v.getTag();

            //좌석버튼 기본 상태로 초기화
            for (SeatSelectButton seatBtn : mArrSelectBtn) {
                String seatKey = seatBtn.mItem.status == null ? "33" : seatBtn.mItem.status;
                if (clickTag.equals(seatBtn.mItem.uid)) {
                    //누른 좌석버튼 Tag와 seatBtn Uid 와 일치 하는 상태에서!!!!!!

                    if (seatKey.equals("31")) {
                        //여기서 이석 실행
                        ((SmartTicketActivity)getActivity()).onChangeSeat(seatBtn.mItem);
                    } else {
                        //그 외의 상태 일 때에는 이동 하지 않고 경고창 표출
                        Intent popupIntent = new Intent(mContext, CommonTextPopup.class);
                        // Any status other than "31" blocks the move and shows a notice popup with
                        // no cancel button.
                        popupIntent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        popupIntent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_smart_key_seat_change_not_available));
                        popupIntent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        popupIntent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        startActivity(popupIntent);
                    }
                }else if (mSeatData == null || !seatBtn.mItem.seat_name.equals(mSeatData.seatName)) { // 누른 좌석과 일치하지 않는 좌석 버튼 전부 기본 색으로
                    // The user's own seat is left out and keeps its marking from drawSeatMap.
                    // These colours and thresholds duplicate the rules in drawSeatMap. Change both
                    // places together or seats will switch colour after a tap.
                    if (seatKey.equals("31")) {
                        // The plain colour set first is replaced by the drawable built on the next
                        // lines, which adds the corner radius and stroke used for every status
                        // here.
                        seatBtn.setBackgroundColor(-7946830);
                        GradientDrawable seatDrawable = new GradientDrawable();
                        seatDrawable.setColor(-7946830);
                        seatDrawable.setCornerRadius(1);
                        seatDrawable.setStroke(1, 0x00000000);
                        seatBtn.setBackground(seatDrawable);
                    }

                    if (seatKey.equals("32")) {

                        // Starts from the base colour for status "32" and replaces it with the
                        // highlight under the same remaining-time rules as drawSeatMap.
                        GradientDrawable seatDrawable = new GradientDrawable();
                        seatDrawable.setColor(-11879447);
                        seatDrawable.setCornerRadius(1);
                        seatDrawable.setStroke(1, 0x00000000);
                        seatBtn.setBackground(seatDrawable);

                        int seatMin = Integer.parseInt(seatBtn.mItem.seat_use_remain_min);
                        if(seatBtn.mItem.seat_fee_type_cd != null){
                            if(seatBtn.mItem.seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)){
                                int day = seatMin / 60 / 24;
                                if(seatMin != 0 && day <= 2){
                                    //2일 이하 좌석 변화

                                    seatDrawable = new GradientDrawable();
                                    seatDrawable.setColor(-24064);
                                    seatDrawable.setCornerRadius(1);
                                    seatDrawable.setStroke(1, 0x00000000);
                                    seatBtn.setBackground(seatDrawable);
                                }

                            } else {
                                if(seatMin != 0 && seatMin < 10){
                                    //10분미만 좌석 변화
                                    seatDrawable = new GradientDrawable();
                                    seatDrawable.setColor(-24064);
                                    seatDrawable.setCornerRadius(1);
                                    seatDrawable.setStroke(1, 0x00000000);
                                    seatBtn.setBackground(seatDrawable);
                                }
                            }
                        }else{
                            if(seatMin != 0){
                                //10분미만 좌석 변화
                                if(seatMin < 10){
                                    seatDrawable = new GradientDrawable();
                                    seatDrawable.setColor(-24064);
                                    seatDrawable.setCornerRadius(1);
                                    seatDrawable.setStroke(1, 0x00000000);
                                    seatBtn.setBackground(seatDrawable);
                                }
                            }

                        }

                    }

                    if (seatKey.equals("33")) {
                        GradientDrawable seatDrawable = new GradientDrawable();
                        seatDrawable.setColor(-1094338);
                        seatDrawable.setCornerRadius(1);
                        seatDrawable.setStroke(1, 0x00000000);
                        seatBtn.setBackground(seatDrawable);
                    }

                    if (seatKey.equals("34")) {
                        GradientDrawable seatDrawable = new GradientDrawable();
                        seatDrawable.setColor(-24064);
                        seatDrawable.setCornerRadius(1);
                        seatDrawable.setStroke(1, 0x00000000);
                        seatBtn.setBackground(seatDrawable);
                    }
                }
            }
        }
    };
    //좌석맵 이미지를 받은 뒤 좌석을 그리는 핸들러
    final Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created the handler. The message's what value is
        // not checked, so any message is taken as a loaded bitmap.
        public void handleMessage(Message msg) {
            Bitmap bitmap = (Bitmap) msg.obj;

            SmartTicketActivity parentActivity = (SmartTicketActivity) getActivity();

            // The seat to mark comes from the static SmartTicketActivity.mUseData. Without it, no
            // image or seats are drawn and a retry notice is shown instead.
            if(SmartTicketActivity.mUseData != null){
                L.e("널체크","값있음");

                SmartTicketActivity parent = (SmartTicketActivity) getActivity();
                mSeatData = SmartTicketActivity.mUseData;

                mIVSeatChangeContent.setImageBitmap(bitmap);

                // The listener removes itself on its first call, so drawSeatMap runs once per
                // loaded bitmap, after layout has given the image view its size.
                mIVSeatChangeContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mIVSeatChangeContent.getViewTreeObserver().removeOnPreDrawListener(this);

                        drawSeatMap();
                        return true;
                    }
                });

            } else{
                //처리
                showFailPopup("잠시 후 다시 시도해주세요.");
                L.e("널체크","값없음");
            }

        }
    };

    /**
     * Shows content in a notice popup without a cancel button, using mContext for strings and for
     * the launch. The back request code is passed only as an extra, because the popup is started
     * with startActivity.
     */
    public void showFailPopup(String content){
        Intent popupIntent = new Intent(mContext, CommonTextPopup.class);
        popupIntent.putExtra(mContext.getString(R.string.res_intent_common_popup_title), mContext.getString(R.string.res_common_notice));
        popupIntent.putExtra(mContext.getString(R.string.res_intent_common_popup_content), content);
        popupIntent.putExtra(mContext.getString(R.string.res_intent_common_popup_html), mContext.getString(R.string.res_common_n));
        popupIntent.putExtra(mContext.getString(R.string.res_intent_common_popup_show_cancel), mContext.getString(R.string.res_common_false));
        popupIntent.putExtra(mContext.getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);

        mContext.startActivity(popupIntent);

    }

}
