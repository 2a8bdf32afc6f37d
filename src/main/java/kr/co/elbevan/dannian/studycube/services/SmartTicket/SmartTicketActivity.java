/*
 * Shows the smart key screen for one seat or locker ticket and lets the user switch between three
 * bottom menus: the smart key with its barcode, seat change, and reservation cancel. The ticket
 * arrives as the intent extra "Object" and is kept in the static mUseData; tickets whose uid
 * contains "OLU" are handled as lockers and read the locker fields and APIs. Each menu pick sets
 * mSelMenu and calls setBottomMenuState, which runs a loader. For the smart key and seat change
 * menus the loader fetches data through ConnectionService; every loader swaps the fragment with
 * replaceFragment and posts a message whose handler fills the new fragment on the main thread. The
 * seat change and cancel menus need mUseDetailData, which only the smart key loader fills, so the
 * smart key menu has to load first. Popups are started for a result, and onActivityResult chooses
 * by request code whether to refresh the ticket, call another API or finish the activity.
 */
package kr.co.elbevan.dannian.studycube.services.SmartTicket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Set;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseDetailInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.popup.smart_key.SmartKeyTimeExtentionPopup;
import kr.co.elbevan.dannian.studycube.popup.smart_key.SmartTicketSelectPopup;

/**
 * Holds one ticket at a time. mUseData is static, so a ticket set by one instance of this activity
 * is what any other instance reads as well, and the value stays after finish() until something
 * overwrites it.
 */
public class SmartTicketActivity extends AppCompatActivity {

    // 멤버 변수
    // 레이아웃 변수
    ImageButton mIBtnBack;
    /**
     * Opens the ticket select popup. It is shown only when there is more than one ticket, is
     * disabled on each tap and is enabled again in onResume.
     */
    ImageButton mIBtnAnotherTicket;
    /**
     * Shows mCountSeat as text and is shown or hidden together with mIBtnAnotherTicket.
     */
    TextView mTVSmartTicketCount;

    FrameLayout mFLFragmentContainer;       // 하단 메뉴에 따른 프래그먼트

    ConstraintLayout mCLMenuSmartKey;
    ImageView mIVMenuSmartKey;
    ConstraintLayout mCLMenuLockerSmartKey;      //Olu용
    ImageView mIVMenuLockerSmartKey;             //Olu용

    ConstraintLayout mCLMenuSeatChange;
    ImageView mIVMenuSeatChange;

    ConstraintLayout mCLMenuResvCancel;
    ImageView mIVMenuResvCancel;

    // 이용권 관련 변수
    public static SeatUseInfoDataObject.SeatUseInfoItemDataObject mUseData = null;
    /**
     * Ticket count from the "num" extra. A value above 1 shows the another-ticket controls, and 2
     * or more opens the select popup at start. The popup's result updates the count, but the
     * controls' visibility is set only in onCreate.
     */
    int mCountSeat = 0;

    // 기타 변수
    private static int SEL_MENU_SMART_KEY = 0;
    /**
     * Menu codes kept in mSelMenu. The loaders and mHandler compare against them to decide which
     * fragment receives its data.
     */
    private static int SEL_MENU_SEAT_CHANGE = 1;
    private static int SEL_MENU_RESV_CANCEL = 2;

    //분실시 연락 받기위한 변수
    HashMap<String, String> centerPhoneMap;
    String mReturnMin;


    /**
     * Set before each setBottomMenuState call, and reset to the smart key menu whenever the chosen
     * menu cannot be shown.
     */
    int mSelMenu = SEL_MENU_SMART_KEY;                          // 현재 선택된 메뉴(기본값 : 스마트 키)
    /**
     * Assigned only in the detail callbacks of callSmartKeyData. Seat change, reservation cancel,
     * time extension and the finish alarm all read it, so it stays null until the smart key menu
     * has loaded once.
     */
    SeatUseDetailInfoDataObject mUseDetailData = null;          // 이용권 상세 데이터
    /**
     * A new instance is made on each smart key load. The fragment added in onCreate is a different
     * instance, so this stays null until the first detail reply arrives, and onRequestExit skips
     * the fragment call until then.
     */
    SmartKeyFragment mSmartKeFragment = null;                   // 스마트키 프래그먼트 객체
    SeatChangeFragment mSeatChangeFragment = null;              // 자리교체 프래그먼트 객체
    ResvCancelFragment mResvCancelFragment = null;              // 예약취소 프래그먼트 객체

    //변수 분실시 연락받기 위한 변수
    boolean phoneHashMapBool = false;
    /**
     * Refers to this activity. It is passed to ConnectionService from inside the anonymous
     * callbacks, where this would refer to the callback object.
     */
    Context mContext = this;


    /**
     * Binds views and listeners, adds a first SmartKeyFragment with no data and reads the ticket
     * extras. It then calls setBottomMenuState, which, with the default smart key menu, starts
     * loading the ticket detail. mUseData must be read before that call, or callSmartKeyData would
     * open the not-exist popup and the screen would close.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_ticket);

        // 컴포넌트 초기화
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnSmartTicketBack);
        mIBtnBack.setOnClickListener(onClickListener);

        mIBtnAnotherTicket = (ImageButton) findViewById(R.id.IBtnAnotherTicket);
        mIBtnAnotherTicket.setOnClickListener(onClickListener);

        mTVSmartTicketCount = (TextView) findViewById(R.id.TVSmartTicketCount);
        mFLFragmentContainer = (FrameLayout) findViewById(R.id.FLSmartTicketFragmentContaier);

        mCLMenuSmartKey = (ConstraintLayout) findViewById(R.id.CLSmartTicketBottomSmartKey);
        mCLMenuSmartKey.setOnClickListener(onClickListener);

        mCLMenuLockerSmartKey = (ConstraintLayout) findViewById(R.id.CLSmartTicketBottomSmartKey2);
        mCLMenuLockerSmartKey.setOnClickListener(onClickListener);


        mCLMenuSeatChange = (ConstraintLayout) findViewById(R.id.CLSmartTicketBottomSeatChange);
        mCLMenuSeatChange.setOnClickListener(onClickListener);

        mCLMenuResvCancel = (ConstraintLayout) findViewById(R.id.CLSmartTicketBottomResvCancel);
        mCLMenuResvCancel.setOnClickListener(onClickListener);

        mIVMenuSmartKey = (ImageView) findViewById(R.id.IVSmartTicketBottomSmartkey);
        mIVMenuLockerSmartKey = (ImageView) findViewById(R.id.IVSmartTicketBottomSmartkey2);
        mIVMenuSeatChange = (ImageView) findViewById(R.id.IVSmartTicketBottomSeatChange);
        mIVMenuResvCancel = (ImageView) findViewById(R.id.IVSmartTicketBottomResvCancel);

        // 초기 프레그먼트 설정
        getSupportFragmentManager().beginTransaction().add(R.id.FLSmartTicketFragmentContaier,
                SmartKeyFragment.newInstance()).commit();

        // 초기 이용권 정보 받음
        mUseData = (SeatUseInfoDataObject.SeatUseInfoItemDataObject) getIntent().getSerializableExtra("Object");
        // A missing "num" extra gives 0, which hides the another-ticket controls.
        mCountSeat = getIntent().getIntExtra("num", 0);

        //분실시 연락받기 위한 인덴트 guard
        L.d("TEST", "Hashmap Checke");
        // The phone map is optional. instanceof is false for a missing extra, so phoneHashMapBool
        // stays false and centerPhoneMap stays null; both are handed as they are to the
        // reservation cancel fragment.
        if (getIntent().getSerializableExtra("centerPhoneMap") instanceof HashMap) {
            L.d("TEST", "instanceof !");
            centerPhoneMap = (HashMap) getIntent().getSerializableExtra("centerPhoneMap");
            Set set = centerPhoneMap.entrySet();
            System.out.println("TEST : set values are" + set);
            phoneHashMapBool = true;
        }
        //분실시 연락받기 위한 인덴트 guard

        // 다른 이용권 정보 초기화
        mTVSmartTicketCount.setText("" + mCountSeat);
        // Example: num 3 shows the button and the text "3", while num 1 or 0 hides both, even
        // though the text is set either way.
        if (mCountSeat > 1) {
            mIBtnAnotherTicket.setVisibility(View.VISIBLE);
            mTVSmartTicketCount.setVisibility(View.VISIBLE);
        } else {
            mIBtnAnotherTicket.setVisibility(View.GONE);
            mTVSmartTicketCount.setVisibility(View.GONE);
        }

        setBottomMenuState();
        // With two or more tickets the select popup opens right after loading has begun. Its
        // change result replaces mUseData and reloads the smart key menu for the chosen ticket.
        if (mCountSeat >= 2) {
            Intent intent = new Intent(SmartTicketActivity.this, SmartTicketSelectPopup.class);
            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
        }
    }

    // 액티비티 결과 콜백
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch goes by request code. The first branch also needs the change result code, so a
        // BACK request with any other result code reaches no branch and leaves the screen as it
        // is. Any other request code that matches no branch finishes the activity.
        super.onActivityResult(requestCode, resultCode, data);

        L.d("TEST", "request code : " + requestCode);

        // 결과 코드가 이용권 변경일 경우
        if (resultCode == Constants.ACTIVITY_RESULT_CODE_SMART_TICKET_CHANGE && requestCode == Constants.ACTIVITY_REQUEST_CODE_BACK) {
            // Going back to the smart key menu makes setBottomMenuState fetch the detail of the
            // newly chosen ticket, so the other menus are not shown with the old ticket's detail.
            mSelMenu = SEL_MENU_SMART_KEY;

            // 전달 받은 이용권으로 변경한 뒤 갱신
            mUseData = (SeatUseInfoDataObject.SeatUseInfoItemDataObject) data.getSerializableExtra("Object");
            // The popup's "num" replaces the count, or 0 if it is absent.
            mCountSeat = data.getIntExtra("num", 0);
            setBottomMenuState();
        }

        // 결과 코드가 타임 연장일 경우
        else if (requestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_TIME_EXTENTION) {
            // Returning from the time extension popup refreshes the ticket by its uid whatever the
            // result code, so a changed end time shows up. The current uid is used to find the
            // same ticket in the refreshed list.
            String uid = mUseData.uid;
            mSelMenu = SEL_MENU_SMART_KEY;

            if (uid.contains("OLU")) {
                // Locker list request. Each active item (code "01", more than 0 minutes left) with
                // the same uid replaces mUseData; the loop has no break, so the last such item is
                // kept.
                ConnectionService.getInstance().CallAPILockerUsingListforseat(mContext, "", "100", new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object resultObj) {
                        SeatUseInfoDataObject seatUseListRealObjects = (SeatUseInfoDataObject) resultObj;
                        // An empty list leaves both mUseData and the screen untouched.
                        if (seatUseListRealObjects.result_list.size() != 0) {
                            for (SeatUseInfoDataObject.SeatUseInfoItemDataObject data : seatUseListRealObjects.result_list) {
                                // lockerUseRemainMin has to be a decimal integer string, because
                                // parseInt throws NumberFormatException for anything else, null
                                // included.
                                int remainMin = Integer.parseInt(data.lockerUseRemainMin);

                                if (data.lockerUseCd.equals("01") && remainMin > 0 && data.uid.equals(uid)) {
                                    mUseData = data;
                                }
                            }
                            setBottomMenuState();
                        }
                    }
                });

            } else {
                // Seat tickets use the seat use list and stop at the first active item with the
                // same uid.
                ConnectionService.getInstance().CallAPISeatUseInfo(SmartTicketActivity.this, "", new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object resultObj) {
                        SeatUseInfoDataObject seatUseListRealObjects = (SeatUseInfoDataObject) resultObj;
                        if (seatUseListRealObjects.result_list.size() != 0) {
                            for (SeatUseInfoDataObject.SeatUseInfoItemDataObject data : seatUseListRealObjects.result_list) {
                                int remainMin = Integer.parseInt(data.seatUseRemainMin);

                                // Example: for items (uid A, "01", "30") and (uid B, "01", "15")
                                // with B selected, A is skipped and B is taken. If B has "0"
                                // minutes left, nothing matches and mUseData keeps its old value,
                                // yet the screen is still redrawn.
                                if (data.seatUseCd.equals("01") && remainMin > 0 && data.uid.equals(uid)) {
                                    mUseData = data;
                                    break;
                                }
                            }
                            setBottomMenuState();
                        }
                    }
                });
            }

        }

        // 결과 코드가 공유 중일 경우
        else if (requestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_SHARE) {
            int result = Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM;
        }

        // 결과 코드가 자리교체
        else if (requestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_CHANGE_SEAT) {
            // Any result other than the popup's cancel confirms the seat picked in onChangeSeat.
            // mUseDetailData and mCurChangeSeat must both be set when this runs.
            if (resultCode != Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CANCEL) {
                ConnectionService.getInstance().CallAPISeatChange(SmartTicketActivity.this,
                        mUseDetailData.uid, mCurChangeSeat.uid, new APIResponseCallBack() {
                            @Override
                            public void recivedCallBack(Object resultObj) {
                                // Cleared on any reply, so every change needs a fresh pick through
                                // onChangeSeat.
                                mCurChangeSeat = null;
                                CommonDataObject commonDataObject = (CommonDataObject) resultObj;

                                if (commonDataObject.result_yne.equals("Y")) {
                                    mSelMenu = SEL_MENU_SMART_KEY;
                                    // After a successful change the seat use list is fetched again
                                    // with no uid filter. The first item with code "01" and time
                                    // left becomes mUseData, and the screen returns to the smart
                                    // key menu for it.
                                    ConnectionService.getInstance().CallAPISeatUseInfo(mContext, "", new APIResponseCallBack() {
                                        @Override
                                        public void recivedCallBack(Object resultObj) {
                                            SeatUseInfoDataObject seatUseListRealObjects = (SeatUseInfoDataObject) resultObj;
                                            if (seatUseListRealObjects.result_list.size() != 0) {
                                                for (SeatUseInfoDataObject.SeatUseInfoItemDataObject data : seatUseListRealObjects.result_list) {
                                                    int remainMin = Integer.parseInt(data.seatUseRemainMin);

                                                    if (data.seatUseCd.equals("01") && remainMin > 0) {
                                                        mUseData = data;
                                                        break;
                                                    }
                                                }

                                                // Runs only for a non-empty list, after the loop may
                                                // have replaced mUseData.
                                                setBottomMenuState();
                                            }
                                        }
                                    });

                                }
                            }
                        });
            }
        }

        // 결과 코드가 이용권 없음
        else if (requestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_NOT_EXIST) {
            // 액티비티 종료
            finish();
        }

        // 결과 코드 : 예약취소
        else if (requestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_RESV_CANCEL) {
            // The cancel success popups use this request code, so closing them ends the screen
            // whatever their result.
            L.d("TEST", "reserv cancel : ");
            finish();
        }

        // 결과 코드 : 스마트티켓 재실완료
        else if (requestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_CHACKOUT) {
            // The smart key use is ended only for a result other than the popup's cancel and the
            // checkout code itself. The server call is keyed by barcodeStr and centerUid from the
            // detail data.
            if (resultCode != Constants.ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CANCEL &&
                    resultCode != Constants.ACTIVITY_RESULT_CODE_SMART_TICKET_CHACKOUT) {
                // The screen closes once the returned-time popup does, or at once on a refusal.
                ConnectionService.getInstance().CallAPISMARTKEYEND(mContext, mUseDetailData.barcodeStr,
                        mUseDetailData.centerUid, new APIResponseCallBack() {
                            @Override
                            public void recivedCallBack(Object resultObj) {
                                SeatUseDetailInfoDataObject smartKeyEndData = (SeatUseDetailInfoDataObject) resultObj;
                                if (smartKeyEndData.result_yne.equals("Y")) {
                                    mReturnMin = smartKeyEndData.returnMin;

                                    // A missing, empty or "0" returnMin becomes a single space, so
                                    // mReturnMin is never null or "0" after this block.
                                    if (mReturnMin != null) {
                                        if (mReturnMin.equals("") || mReturnMin.equals("0")) {
                                            mReturnMin = " ";
                                        }
                                    } else {
                                        mReturnMin = " ";
                                    }
                                    L.d("적립시간팝업",mReturnMin);
                                    // Example: a returnMin of "15" puts 15 before 분 in the text,
                                    // while null, "" or "0" leaves a blank in that place.
                                    Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
                                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_content), "재실이 완료되었습니다.\n적립된 시간 : " + mReturnMin + "분");
                                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_NOT_EXIST);
                                } else {
                                    finish();
                                }
                            }
                        });

            }
        }

        // 그 외에 액티비티로 되돌아 왔을 경우
        else if (requestCode != Constants.ACTIVITY_REQUEST_CODE_BACK) {
            // A BACK request is excluded here, so closing a plain notice popup keeps the screen
            // open.
            finish();
        }
    }

    /**
     * 하단 메뉴 상태 설정
     * 1. 각 버튼의 이미지 업데이트
     * 2. 하단 메뉴 클릭시 프래그먼트 교체
     */
    public void setBottomMenuState() {
        // 현재 이용 중인 이용권 종류에 따라 메뉴 버튼 표시
        if (mUseData != null) {
            // Locker tickets get no seat-change menu. mCLMenuLockerSmartKey is hidden in both branches,
            // so mCLMenuSmartKey is the only smart key entry ever shown. When mUseData is null,
            // the visibilities from the layout are left unchanged.
            if (mUseData.uid.contains("OLU")) {
                mCLMenuLockerSmartKey.setVisibility(View.GONE);//Olu용위한 변수
                mIVMenuLockerSmartKey.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_smart_key_on));//Olu용

                mCLMenuSmartKey.setVisibility(View.VISIBLE);
                mCLMenuSeatChange.setVisibility(View.GONE);
                mCLMenuResvCancel.setVisibility(View.VISIBLE);


            } else {
                //olu용변수 추가
                mCLMenuLockerSmartKey.setVisibility(View.GONE);//Olu용위한 변수

                mCLMenuSmartKey.setVisibility(View.VISIBLE);
                mCLMenuSeatChange.setVisibility(View.VISIBLE);
                mCLMenuResvCancel.setVisibility(View.VISIBLE);

            }

        }

        // 스마트 키
        if (mSelMenu == SEL_MENU_SMART_KEY) {
            // This branch reloads the detail every time it runs. Each return to this menu,
            // including every fallback from the other menus, sends a new detail request and builds
            // a new fragment.
            mIVMenuSmartKey.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_smart_key_on));
            mIVMenuSeatChange.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_seat_change_off));
            mIVMenuResvCancel.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_seat_resv_cancel_off));

            callSmartKeyData();
        }
        // 자리교체
        else if (mSelMenu == SEL_MENU_SEAT_CHANGE) {
            // Seat change needs mUseDetailData, which the smart key menu loads. Until it has come,
            // or with an empty or static seat type code, the user goes back to the smart key menu
            // with a popup explaining why.
            if (mUseDetailData != null && !Utils.isStringEmptyCheck(mUseDetailData.seat_type_cd)) {
                if (mUseDetailData.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)) {
                    mSelMenu = SEL_MENU_SMART_KEY;
                    // The recursive call runs with mSelMenu already reset, so it takes the smart
                    // key branch and cannot come back to this one.
                    setBottomMenuState();
                    Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title),
                            getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content),
                            getString(R.string.res_seat_resv_change_fail_reason_static_seat));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html),
                            getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),
                            getString(R.string.res_common_false));
                    // Started with the BACK code, so closing this notice leaves the screen open on
                    // the smart key menu.
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                } else {
                    mIVMenuSmartKey.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_smart_key_off));
                    mIVMenuSeatChange.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_seat_change_on));
                    mIVMenuResvCancel.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_seat_resv_cancel_off));

                    callSeatChangeData();
                }
            } else {
                // Example: tapping seat change before the first detail reply has arrived ends up
                // here, which reloads the smart key menu and shows the empty-code reason.
                mSelMenu = SEL_MENU_SMART_KEY;
                setBottomMenuState();
                Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
                intent.putExtra(getString(R.string.res_intent_common_popup_title),
                        getString(R.string.res_common_notice));
                intent.putExtra(getString(R.string.res_intent_common_popup_content),
                        getString(R.string.res_seat_resv_change_fail_reason_empty_cd));
                intent.putExtra(getString(R.string.res_intent_common_popup_html),
                        getString(R.string.res_common_n));
                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),
                        getString(R.string.res_common_false));
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
            }
        }
        // 예약 취소
        else if (mSelMenu == SEL_MENU_RESV_CANCEL) {
            // The cancel menu shows mUseDetailData too: until it has come the smart key menu stays.
            if (mUseDetailData == null) {
                // Unlike the seat change fallback, no icons are redrawn and no data is reloaded,
                // so the screen keeps what it showed before the tap.
                mSelMenu = SEL_MENU_SMART_KEY;
                return;
            }
            mIVMenuSmartKey.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_smart_key_off));
            mIVMenuSeatChange.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_seat_change_off));
            mIVMenuResvCancel.setImageDrawable(getDrawable(R.drawable.ic_smart_ticket_menu_seat_resv_cancel_on));
            // The icons switch before callResvCancelData swaps the fragment. This menu sends no
            // server request.
            callResvCancelData();
        }
    }

    /**
     * 하단 메뉴에 따라 프래그먼트 교체
     *
     * @param fragment 프래그먼트 객체
     */
    private void replaceFragment(Fragment fragment) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets the replace go ahead even after onSaveInstanceState, at the
        // cost of the change being lost if the activity is later restored from saved state.
        fragmentManager.beginTransaction().replace(R.id.FLSmartTicketFragmentContaier,
                fragment).commitAllowingStateLoss();
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every back-stack entry, so
        // the back button never steps through earlier menus. After onSaveInstanceState a pop would
        // throw, so it is left out then; nothing here adds to the back stack.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * 스마트 키 메뉴 -> 스마트 키 데이터 받아 옴
     */
    private void callSmartKeyData() {
        // With no ticket the not-exist popup opens, and its result finishes the activity.
        if (mUseData == null) {
            // 이용중인 이용권이 없습니다. 팝업
            onShowNotExistTicket();
            //테스트 로그 : 이용권별 데이터리셋 확인용 함수
            L.d("로그", "티켓없음");

        } else {
            // 예약 중인 이용권만 스마트키 조회
            String useRemainMin;
            String useCd;

            // The same "OLU" check also picks the detail API below.
            if (mUseData.uid.contains("OLU")) {
                useRemainMin = mUseData.lockerUseRemainMin;
                useCd = mUseData.lockerUseCd;
                L.d("로그", "OLU");
            } else {
                useRemainMin = mUseData.seatUseRemainMin;
                useCd = mUseData.seatUseCd;
                L.d("로그", "OLU아님ㅋ");
            }
            // Example: "0" with code "03" passes both checks and loads the detail, while "-5", or
            // code "02", shows the not-exist popup instead. A string that is not a number makes
            // parseInt throw.
            int iUseRemainMin = Integer.parseInt(useRemainMin);
            if (iUseRemainMin >= 0) {
                if (useCd.equals("01") || useCd.equals("03")) {
                    if (mUseData.uid.contains("OLU")) //olu 함수 추가
                    {
                        L.d("로그", "락커");
                        // The reply sets mUseDetailData before anything else, and that is what
                        // lets the seat change and cancel menus open afterwards.
                        ConnectionService.getInstance().CallAPILockerUseDetailInfo(mContext,
                                mUseData.uid, "", new APIResponseCallBack() {
                                    @Override
                                    public void recivedCallBack(Object resultObj) {
                                        // 이용권 상세정보
                                        mUseDetailData = (SeatUseDetailInfoDataObject) resultObj;
                                        // 스마트 키 프래그먼트 객체 생성
                                        mSmartKeFragment = SmartKeyFragment.newInstance();
                                        // 스마트키 선택 상태시 데이터 업데이트
                                        if (mSelMenu == SEL_MENU_SMART_KEY) {
                                            // The fragment gets the ticket only if the user is
                                            // still on the smart key menu. Otherwise it is still
                                            // put into the container, but mHandler later drops its
                                            // barcode message.
                                            mSmartKeFragment.mSeatData = mUseData;
                                            Log.e("에러 0번", "에러0번 :" + mUseDetailData);
                                            mSmartKeFragment.mSeatDetailData = mUseDetailData;
                                        }
                                        L.d("TEST", "Use Data : " + mUseData +
                                                " / Detail Data " + mUseDetailData);
                                        // 프래그먼트 교체
                                        replaceFragment(mSmartKeFragment);
                                        // The barcode bitmap is built on a new thread and handed
                                        // to mHandler as message 100, so the fragment fills in on
                                        // the main thread once the bitmap is ready.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                Message msg = mHandler.obtainMessage(100, Utils.getImageBitmap(mUseDetailData.barcode));
                                                mHandler.sendMessage(msg);
                                            }
                                        }.start();
                                    }
                                });
                    } else {
                        L.d("로그", "자리");
                        // Seat detail request. Apart from the API called, the reply is handled the
                        // same way as in the locker branch above.
                        ConnectionService.getInstance().CallAPISeatUseDetailInfo(mContext,
                                mUseData.uid, new APIResponseCallBack() {
                                    @Override
                                    public void recivedCallBack(Object resultObj) {
                                        // 이용권 상세정보
                                        mUseDetailData = (SeatUseDetailInfoDataObject) resultObj;
                                        // 스마트 키 프래그먼트 객체 생성
                                        mSmartKeFragment = SmartKeyFragment.newInstance();
                                        // 스마트키 선택 상태시 데이터 업데이트
                                        if (mSelMenu == SEL_MENU_SMART_KEY) {
                                            mSmartKeFragment.mSeatData = mUseData;
                                            Log.e("에러 0번", "에러0번 :" + mUseDetailData.barcode);
                                            mSmartKeFragment.mSeatDetailData = mUseDetailData;
                                        }
                                        L.d("TEST", "Use Data : " + mUseData +
                                                " / Detail Data " + mUseDetailData);
                                        // 프래그먼트 교체
                                        replaceFragment(mSmartKeFragment);
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                Message msg = mHandler.obtainMessage(100, Utils.getImageBitmap(mUseDetailData.barcode));
                                                mHandler.sendMessage(msg);
                                            }
                                        }.start();
                                    }
                                });
                    }
                } else {
                    // Reached with use codes other than "01" and "03".
                    onShowNotExistTicket();
                }
            } else {
                // Reached when the remaining minutes are negative.
                onShowNotExistTicket();
            }

        }
    }

    /**
     * 자리 교체 메뉴 -> 자리 교체 관련 데이터 받아 옴
     */
    private void callSeatChangeData() {
        // Called only from setBottomMenuState, after it has checked that mUseDetailData is set and
        // that seat_type_cd is non-empty and not the static seat code, so the fields read below
        // are present.
        L.e("TEST", mUseDetailData.seat_type_cd);
        L.e("SeatMapParaTEST", "para - centerUid : " + mUseDetailData.centerUid + " NowTime : "
                + Utils.getCurrentTimeWithFormat(getString(R.string.res_common_date_format))
                + " StartTime " + mUseDetailData.seatUseSdate +
                " EndTime : " + mUseDetailData.seatUseEdate + " mSelectTime : 2" +
                " mSeatTypeUid : " + mUseDetailData.od_seat_type_uid +
                " seatUseUid : " + mUseDetailData.uid);

        if (!mUseDetailData.seat_type_cd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)) {
            L.e("TEST", "test detaildata : remain min : " + mUseDetailData.seatUseRemainMin + " && use code : "
                    + mUseDetailData.seatUseCd);

            // Compares seatUseSdate with the current time, both in the res_common_date_format
            // pattern. The result picks where the query window starts.
            int compareDate = Utils.compareTimeWithCurrentTime(mUseDetailData.seatUseSdate,
                    getString(R.string.res_common_date_format));
            L.e("TEST", "Compare date int : " + compareDate + " && " +
                    Utils.getCurrentTimeWithFormat(getString(R.string.res_common_date_format)));

            String currentTimeStr = Utils.getCurrentTimeWithFormat(getString(R.string.res_common_date_format));

            // 비교 결과가 1 또는 0이면 이용 시작 시간부터 조회
            if (compareDate == 1 || compareDate == 0) {
                // The seat list is requested for the same center, seat type and seat use uid. On
                // "Y" a new SeatChangeFragment receives the ticket and the raw seat map, and
                // message 300 tells mHandler to fill it in.
                ConnectionService.getInstance().CallAPICenterSeatChagneList(SmartTicketActivity.this,
                        mUseDetailData.centerUid, mUseDetailData.seatUseSdate, mUseDetailData.seatUseEdate, "",
                        mUseDetailData.od_seat_type_uid, mUseDetailData.uid, new APIResponseCallBack() {
                            @Override
                            public void recivedCallBack(Object resultObj) {
                                SeatListDataObject seatListDataObject = (SeatListDataObject) resultObj;
                                // Any other reply keeps the previous fragment in the container,
                                // while the icons already show seat change.
                                if (seatListDataObject.result_yne.equals("Y")) {
                                    mSeatChangeFragment = SeatChangeFragment.newInstance();
                                    mSeatChangeFragment.mSeatData = mUseData;
                                    mSeatChangeFragment.mMapOriginData = seatListDataObject;

                                    replaceFragment(mSeatChangeFragment);
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            Message msg = mHandler.obtainMessage(300);
                                            mHandler.sendMessage(msg);
                                        }
                                    }.start();
                                }
                            }
                        });
            }
            // 비교 결과가 -1이면 현재 시간부터 조회
            else if (compareDate == -1) {
                // The same request, but the window starts at the current time. A compare result
                // other than 1, 0 or -1 sends no request at all.
                ConnectionService.getInstance().CallAPICenterSeatChagneList(SmartTicketActivity.this,
                        mUseDetailData.centerUid, currentTimeStr, mUseDetailData.seatUseEdate, "",
                        mUseDetailData.od_seat_type_uid, mUseDetailData.uid, new APIResponseCallBack() {
                            @Override
                            public void recivedCallBack(Object resultObj) {
                                SeatListDataObject seatListDataObject = (SeatListDataObject) resultObj;
                                if (seatListDataObject.result_yne.equals("Y")) {
                                    mSeatChangeFragment = SeatChangeFragment.newInstance();
                                    mSeatChangeFragment.mSeatData = mUseData;
                                    mSeatChangeFragment.mMapOriginData = seatListDataObject;

                                    replaceFragment(mSeatChangeFragment);
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            Message msg = mHandler.obtainMessage(300);
                                            mHandler.sendMessage(msg);
                                        }
                                    }.start();
                                }
                            }
                        });
            }

        }


    }

    /**
     * 예약 취소 메뉴 -> 예약 취소 관련 데이터 받아 옴
     */
    private void callResvCancelData() {
        // 프래그먼트 교체
        mResvCancelFragment = ResvCancelFragment.newInstance();
        L.d("TEST", "mUseData : " + mUseData + "/ Detail Data : " + mUseDetailData);
        // 예약 취소 선택 상태시 데이터 설정
        if (mSelMenu == SEL_MENU_RESV_CANCEL) {
            // The fragment receives the ticket, its detail, and the optional center phone map with
            // its flag. The guard matches the other loaders, although this method is reached only
            // with the cancel menu selected.
            mResvCancelFragment.mSeatData = mUseData;
            mResvCancelFragment.mSeatDetailData = mUseDetailData;
            mResvCancelFragment.phoneHashMapBool = phoneHashMapBool;
            mResvCancelFragment.centerPhoneMap = centerPhoneMap;
        }

        replaceFragment(mResvCancelFragment);
        // The thread only posts message 200, so setFragmentData runs on the main thread after this
        // method has returned and the replace has been submitted.
        new Thread() {
            @Override
            public void run() {
                Message msg = mHandler.obtainMessage(200);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 예약 취소 - 예약 취소
     */
    public void onResvCancel() {
        // Requires mUseDetailData to be set, which holds once the cancel menu is showing. The
        // branch is chosen from the detail's uid and payTypeCd, while the cancel requests send
        // mUseData's uid.
        L.d("TEST", "RESVCANCEL:" + mUseDetailData.payTypeCd);
        // An empty payTypeCd means the ticket cannot be cancelled here. A notice worded for
        // lockers or for seats opens instead, and its BACK code keeps the screen open.
        if (!Utils.isStringEmptyCheck(mUseDetailData.payTypeCd)) {
            if (mUseDetailData.uid.contains("OLU")) {
                ConnectionService.getInstance().CallAPILockerResvCancel(mContext, mUseData.uid, new APIResponseCallBack() {
                    @Override
                    public void recivedCallBack(Object resultObj) {
                        CommonDataObject dataObj = (CommonDataObject) resultObj;
                        // On "Y" the success popup opens with the cancel request code, so closing
                        // it finishes the activity. Any other reply leaves the screen as it is and
                        // shows no message.
                        if (dataObj.result_yne.equals("Y")) {
                            Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                            intent.putExtra(getString(R.string.res_intent_common_popup_content),
                                    getString(R.string.res_resv_cancel_success));
                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_RESV_CANCEL);
                        }
                    }
                });
            } else {
                // Example: a payTypeCd of "01" sends the seat cancel request, while "03" only
                // shows the refusal notice, whose BACK code keeps the screen open.
                if (!mUseDetailData.payTypeCd.equals("03")) {
                    L.d("TEST", "payTypeCd not 03");
                    ConnectionService.getInstance().CallAPISeatResvCancel(mContext, mUseData.uid, new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object resultObj) {
                            CommonDataObject dataObj = (CommonDataObject) resultObj;
                            if (dataObj.result_yne.equals("Y")) {
                                Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
                                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                                intent.putExtra(getString(R.string.res_intent_common_popup_content),
                                        getString(R.string.res_resv_cancel_success));
                                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_RESV_CANCEL);
                            }
                        }
                    });
                } else {
                    // 이용권이 시간권일 경우 취소 불가
                    L.d("TEST", "payTypeCd 03");
                    Intent intent = new Intent(this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content),
                            getString(R.string.res_resv_cancel_fail_reason_time_pakcage));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                }
            }
        } else {
            if (mUseDetailData.uid.contains("OLU")) {
                Intent intent = new Intent(this, CommonTextPopup.class);
                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                intent.putExtra(getString(R.string.res_intent_common_popup_content),
                        "관리자가 등록해준 사물함이거나\n취소가 불가한 사물함입니다.\n센터에 문의 해주세요.");
                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
            } else {
                // 결제 정보가 없으면 취소 불가
                Intent intent = new Intent(this, CommonTextPopup.class);
                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                intent.putExtra(getString(R.string.res_intent_common_popup_content),
                        "관리자가 등록해준 좌석이거나\n취소가 불가한 좌석입니다.\n센터에 문의 해주세요.");
                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
            }

        }
    }

    /**
     * 예약 취소 완료 팝업 띄움
     */
    public void onResvCancelCall() {
        // Shows the same success notice as onResvCancel without calling the server. Its request
        // code makes onActivityResult finish the activity when the notice closes.
        Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
        intent.putExtra(getString(R.string.res_intent_common_popup_title),
                getString(R.string.res_common_notice));
        intent.putExtra(getString(R.string.res_intent_common_popup_content),
                getString(R.string.res_resv_cancel_success));
        intent.putExtra(getString(R.string.res_intent_common_popup_html),
                getString(R.string.res_common_n));
        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),
                getString(R.string.res_common_false));
        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_RESV_CANCEL);
    }

    /**
     * 이용권 상태가 예약중이 아닐 때 팝업 띄움
     */
    public void onShowNotExistTicket() {
        // The popup has no cancel button, and its request code finishes the activity on return
        // whatever the result code.
        Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
        intent.putExtra(getString(R.string.res_intent_common_popup_title),
                getString(R.string.res_common_notice));
        intent.putExtra(getString(R.string.res_intent_common_popup_content),
                getString(R.string.res_smart_ticket_not_use));
        intent.putExtra(getString(R.string.res_intent_common_popup_html),
                getString(R.string.res_common_n));
        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),
                getString(R.string.res_common_false));
        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_NOT_EXIST);
    }

    // 교체할 자리 정보
    SeatListDataObject.SeatListItemDataObject mCurChangeSeat = null;

    /**
     * 자리교체할 자리정보 받음 & 팝업 생성
     *
     * @param curChangeSeat 교체할 자리 정보
     */
    public void onChangeSeat(SeatListDataObject.SeatListItemDataObject curChangeSeat) {
        // 선택된 좌석 데이터를 일시적으로 저장 해 놓음
        mCurChangeSeat = curChangeSeat;

        // 좌석 변경 확인 팝업
        Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
        // The popup offers a cancel button. onActivityResult treats every result other than that
        // cancel as confirmation and sends mCurChangeSeat's uid to the server.
        intent.putExtra(getString(R.string.res_intent_common_popup_title),
                getString(R.string.res_common_notice));
        intent.putExtra(getString(R.string.res_intent_common_popup_content),
                curChangeSeat.seat_name + " 좌석으로 변경하시겠습니까?");
        intent.putExtra(getString(R.string.res_intent_common_popup_html),
                getString(R.string.res_common_n));
        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),
                getString(R.string.res_common_true));
        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_CHANGE_SEAT);
    }

    /**
     * 시간 연장 버튼 클릭
     */
    public void onShowTimeExtention() {
        // mUseDetailData must already be loaded: a tap on the key before it has come does nothing.
        // Locker tickets send the locker fields and a fixed seat type code of "02".
        if (mUseDetailData == null) {
            return;
        }
        Intent intent = new Intent(SmartTicketActivity.this, SmartKeyTimeExtentionPopup.class);
        // Locker and seat tickets send the same extra keys. The end date, name and seat use uid
        // come from mUseData; the center and seat uids come from the detail.
        if (mUseDetailData.uid.contains("OLU")) {
            intent.putExtra(getString(R.string.res_intent_center_uid), mUseDetailData.centerUid);
            intent.putExtra(getString(R.string.res_intent_center_name), mUseDetailData.centerName);
            intent.putExtra(getString(R.string.res_intent_end_date), mUseData.lockerUseEdate);
            intent.putExtra(getString(R.string.res_intent_seat_uid), mUseDetailData.lockerUid);
            intent.putExtra(getString(R.string.res_intent_seat_use_uid), mUseData.uid);
            intent.putExtra(getString(R.string.res_intent_seat_name), mUseData.lockerName);
            intent.putExtra(getString(R.string.key_seat_type_uid), mUseDetailData.od_seat_type_uid);
            intent.putExtra("Object", mUseData);
            intent.putExtra(getString(R.string.res_intent_seat_type_cd), "02");
        } else {
            // 좌석 이름으로 그룹/단일 좌석 구분
            String seatTitle = mUseDetailData.seat_title;
            // Each pattern is a whole-string regex match, so it finds its word anywhere in the
            // title. Example: "스터디룸 3" contains 룸 and is sent as "group", while "A-12" contains
            // none of the five words and is sent as "single".
            if (!seatTitle.matches(".*GROUP.*") && !seatTitle.matches(".*스터디룸.*")
                    && !seatTitle.matches(".*룸.*") && !seatTitle.matches(".*그룹.*")
                    && !seatTitle.matches(".*ROOM.*")) {
                if (seatTitle.matches(".*GROUP.*") && seatTitle.matches(".*스터디룸.*")
                        && seatTitle.matches(".*룸.*") && seatTitle.matches(".*그룹.*")
                        && seatTitle.matches(".*ROOM.*")) {
                    intent.putExtra(getString(R.string.key_seat_title_type), "none");
                } else {
                    intent.putExtra(getString(R.string.key_seat_title_type), "single");
                }
            } else {
                intent.putExtra(getString(R.string.key_seat_title_type), "group");
            }
            intent.putExtra(getString(R.string.res_intent_center_uid), mUseDetailData.centerUid);
            intent.putExtra(getString(R.string.res_intent_center_name), mUseDetailData.centerName);
            intent.putExtra(getString(R.string.res_intent_end_date), mUseData.seatUseEdate);
            intent.putExtra(getString(R.string.res_intent_seat_uid), mUseDetailData.seatUid);
            intent.putExtra(getString(R.string.res_intent_seat_use_uid), mUseData.uid);
            intent.putExtra(getString(R.string.res_intent_seat_name), mUseData.seatName);
            intent.putExtra(getString(R.string.key_seat_type_uid), mUseDetailData.od_seat_type_uid);
            intent.putExtra("Object", mUseData);
            intent.putExtra(getString(R.string.res_intent_seat_type_cd), mUseDetailData.seat_type_cd);
        }
        // The result comes back on the time extension branch, which reloads the ticket whatever
        // the popup returned.
        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_TIME_EXTENTION);
    }

    /**
     * 공유하기 버튼 클릭
     */
    public void onShowShare() {
        // Asks for confirmation with a cancel button. The result lands on the share branch of
        // onActivityResult, which does not close the screen.
        Intent intent = new Intent(SmartTicketActivity.this, CommonTextPopup.class);
        intent.putExtra(getString(R.string.res_intent_common_popup_title),
                getString(R.string.res_common_notice));
        intent.putExtra(getString(R.string.res_intent_common_popup_content),
                getString(R.string.res_smart_ticket_share));
        intent.putExtra(getString(R.string.res_intent_common_popup_html),
                getString(R.string.res_common_n));
        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel),
                getString(R.string.res_common_true));
        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_SHARE);
    }

    /**
     * 재실 완료 버튼 클릭
     */
    public void onRequestExit() {
        // Requires mUseData. On "Y" only the fragment's exit state is set; mUseData and
        // mUseDetailData stay as they are.
        ConnectionService.getInstance().CallAPIRequestExit(SmartTicketActivity.this, mUseData.uid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object resultObj) {
                final CommonDataObject commonDataObject = (CommonDataObject) resultObj;
                if (commonDataObject.result_yne.equals("Y")) {
                    // Null until the first detail reply has created the fragment, in which case
                    // the server reply changes nothing on screen.
                    if (mSmartKeFragment != null) {
                        mSmartKeFragment.setExit();
                    }
                }
            }
        });
    }

    //특정 이용권 퇴실 알람 요청
    public void onRequestFinishAlram() {
        // A tap on the key before the ticket's detail has come does nothing.
        if (mUseDetailData == null) {
            return;
        }
        // Sends the center from the detail and the ticket uid from mUseData. The reply does not
        // change any state here.
        ConnectionService.getInstance().CallAPIRequestFinishAlram(SmartTicketActivity.this,
                mUseDetailData.centerUid, mUseData.uid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object resultObj) {
                CommonDataObject commonDataObject = (CommonDataObject) resultObj;
                commonDataObject.result_yne.equals("Y");
            }
        });
    }

    /**
     * 메인 스레드 핸들러 : 스마트키 보여줌
     */
    final Handler mHandler = new Handler() {
        // The Handler is created without a Looper argument while the activity is constructed on
        // the main thread, so messages from the worker threads are handled there. Each case also
        // checks mSelMenu, so a message posted for a menu the user has since left is dropped.
        // Example: tapping reservation cancel while the barcode is being built makes message 100
        // arrive with mSelMenu at 2, and it is ignored.
        @Override
        public void handleMessage(Message msg) {
            L.d("로그로그", "메세지받음");
            if (mSelMenu == SEL_MENU_SMART_KEY && msg.what == 100) {
                L.d("로그로그", "프래그먼트 준비");
                if (mSmartKeFragment != null) {
                    // Message 100 carries the barcode Bitmap in obj. The fragment's data goes in
                    // first, then the image.
                    Bitmap barcode = (Bitmap) msg.obj;
                    mSmartKeFragment.setFragmentData();
                    L.d("로그로그", "프랙그램트 보여주자");
                    mSmartKeFragment.setBarcodeImage(barcode);
                }
            } else if (mSelMenu == SEL_MENU_RESV_CANCEL && msg.what == 200) {
                // Messages 200 and 300 are posted only after these fragments have been assigned,
                // so the fragments are set when the messages arrive.
                mResvCancelFragment.setFragmentData();
            } else if (mSelMenu == SEL_MENU_SEAT_CHANGE && msg.what == 300) {
                mSeatChangeFragment.setFragmentData();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the another-ticket button that the click handler disables after opening the
        // select popup, so the button works again once this screen is back in front.
        mIBtnAnotherTicket.setEnabled(true);
    }

    /**
     * 클릭 리스너
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Every click, the back button included, is ignored while mUseData is null.
        @Override
        public void onClick(View v) {

            if (mUseData != null) {
                String useRemainMin;
                String useCd;

                // The same locker-or-seat field choice as in callSmartKeyData.
                if (mUseData.uid.contains("OLU")) {
                    useRemainMin = mUseData.lockerUseRemainMin;
                    useCd = mUseData.lockerUseCd;
                } else {
                    useRemainMin = mUseData.seatUseRemainMin;
                    useCd = mUseData.seatUseCd;
                }
                int iUseRemianMin = Integer.parseInt(useRemainMin);
                // A click is handled when time remains or when the use code is not "02" or "04" to
                // "07". Example: "0" minutes with code "05" ignores the tap, while "0" with "01",
                // or "20" with "05", handles it.
                if (iUseRemianMin > 0 ||
                        (!useCd.equals("02") && !useCd.equals("04") && !useCd.equals("05") && !useCd.equals("06") && !useCd.equals("07"))) {
                    // 백버튼
                    if (v.getId() == R.id.IBtnSmartTicketBack) {
                        finish();
                    }
                    // 스마트키 버튼
                    else if (v.getId() == R.id.CLSmartTicketBottomSmartKey) {
                        // Tapping the menu already shown does nothing, so no reload starts.
                        if (mSelMenu != SEL_MENU_SMART_KEY) {
                            mSelMenu = SEL_MENU_SMART_KEY;
                            setBottomMenuState();
                        }
                    }
                    // 자리교체 버튼
                    else if (v.getId() == R.id.CLSmartTicketBottomSeatChange) {
                        if (mSelMenu != SEL_MENU_SEAT_CHANGE) {
                            mSelMenu = SEL_MENU_SEAT_CHANGE;
                            setBottomMenuState();
                        }
                    }
                    // 예약취소 버튼
                    else if (v.getId() == R.id.CLSmartTicketBottomResvCancel) {
                        if (mSelMenu != SEL_MENU_RESV_CANCEL) {
                            mSelMenu = SEL_MENU_RESV_CANCEL;
                            setBottomMenuState();
                        }
                    }
                    // 다른 이용권
                    else if (v.getId() == R.id.IBtnAnotherTicket) {
                        Intent intent = new Intent(SmartTicketActivity.this, SmartTicketSelectPopup.class);
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                        // A disabled button ignores taps, so repeated taps before the popup covers
                        // the screen open it only once.
                        mIBtnAnotherTicket.setEnabled(false);
                    }
                }
            }
        }
    };
}
