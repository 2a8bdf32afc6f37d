/*
 * Shows one center's usage summary for the current user: a seat list plus time-package, period and
 * locker panels. onCreate reads the center uid and name from the launching Intent, wires the
 * views, then makes four ConnectionService requests, each of whose callbacks fills in one panel or
 * the seat list. Tapping a seat row opens SmartTicketActivity or a notice popup, and tapping a
 * panel opens that panel's detail list with the center extras passed on. When SmartTicketActivity
 * returns, onActivityResult reloads the seat list and the time-package text, but not the period or
 * locker panels.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.LockerUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodUseConditionDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.SmartTicket.SmartTicketActivity;

/**
 * Panel texts are Korean status words: "사용중" (in use), "미사용" (not in use), "없음" (none), with "시간"
 * and "분" as the hour and minute units.
 */
public class CenterUseListActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate so the request calls inside onActivityResult can pass a Context
     * without naming the outer class.
     */
    Context mContext;
    String mCenterUid;
    String mCenterName;
    /**
     * Remaining prepaid hours and minutes as strings, shared by every time-package callback; "0"
     * means none, and each callback rewrites both before building the panel text.
     */
    String mStrRemainTime = "0";
    String mStrRemainMin = "0";

    TextView mTVTitle;
    ImageButton mIBtnBack;

    TextView mTVTimePackage;
    TextView mTVPeriod;
    TextView mTVLocker;

    ConstraintLayout mCLTimePackage;
    ConstraintLayout mCLPeriod;
    ConstraintLayout mCLLocker;

    CenterUseListAdapter mListAdapter;
    RecyclerView mRVSeat;

    /**
     * Holds the full server list, including rows the adapter never shows; the adapter is given its
     * own filtered list, so positions from taps must be read from the adapter, not from here.
     */
    ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_use_list);

        mContext = this;
        // Both values come from Intent extras whose keys are string resources; the same keys are
        // reused when passing the center on to the detail screens.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterName = getIntent().getStringExtra(getString(R.string.res_intent_center_name));

        mTVTitle = findViewById(R.id.TVCenterUseListTitle);
        mTVTitle.setText(mCenterName);
        mIBtnBack = findViewById(R.id.IBtnCenterUseListBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTVTimePackage = findViewById(R.id.TVCenterUseListTimePacakgeContent);
        mTVPeriod = findViewById(R.id.TVCenterUseListPeriodContent);
        mTVLocker = findViewById(R.id.TVCenterUseListLockerContent);

        mCLTimePackage = findViewById(R.id.CLCenterUseListTimePackage);
        mCLTimePackage.setOnClickListener(onClickListener);
        mCLPeriod = findViewById(R.id.CLCenterUseListPeriod);
        mCLPeriod.setOnClickListener(onClickListener);
        mCLLocker = findViewById(R.id.CLCenterUseListLocker);
        mCLLocker.setOnClickListener(onClickListener);

        mRVSeat = findViewById(R.id.RVCenterUseListSeat);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRVSeat.setLayoutManager(layoutManager);
        // The adapter starts with the still-empty mItems; the seat callback later replaces the
        // adapter's list rather than filling this one.
        mListAdapter = new CenterUseListAdapter(this, mItems);
        mListAdapter.setItemClick(onItemClick);
        mRVSeat.setAdapter(mListAdapter);

        // Each of the four callbacks that follow writes only to its own view, so none depends on
        // the order in which the responses come back.
        ConnectionService.getInstance().CallAPISeatUseInfo(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object response) {
                SeatUseInfoDataObject seatUseInfoDataObject = (SeatUseInfoDataObject) response;
                ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> shownItems = new ArrayList<>();
                // Clears the previous list object, then points mItems at the server's result_list,
                // so mItems ends up holding every returned row.
                mItems.clear();
                mItems = seatUseInfoDataObject.result_list;
                for (SeatUseInfoDataObject.SeatUseInfoItemDataObject dataObject : mItems) {
                    // Rows whose seatUseCd is "11" are left out of the shown list, so adapter
                    // positions count only the remaining rows. A null seatUseCd would throw here.
                    if (!dataObject.seatUseCd.equals("11")) {
                        shownItems.add(dataObject);
                    }
                }
                L.d("TEST", "Seat Use Info : " + shownItems);
                // Swapping the adapter's list and then calling notifyDataSetChanged is what makes
                // the RecyclerView redraw with the filtered rows.
                mListAdapter.mItems = shownItems;
                mListAdapter.notifyDataSetChanged();
            }
        });

        // The locker panel only says whether any locker has minutes left; the actual count is not
        // shown.
        ConnectionService.getInstance().CallAPILockerUsingList(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object response) {
                LockerUsingDataObject responseData = (LockerUsingDataObject) response;
                int nLockerRemainTime = 0;
                for (LockerUsingDataObject.LockerUsingItemDataObject itemDataObject : responseData.result_list) {
                    L.d("TEST", "Locker Time checker : 0 && "+itemDataObject.lockerUseRemainMin);
                    // Stops at the first item with a positive value. For minutes "0", "-5", "30"
                    // the loop ends on "30" and the panel reads "사용중"; an empty list or all values
                    // at or below zero leave 0 and "미사용". A non-numeric value makes parseInt throw
                    // NumberFormatException.
                    if (Integer.parseInt(itemDataObject.lockerUseRemainMin) > 0) {
                        nLockerRemainTime = Integer.parseInt(itemDataObject.lockerUseRemainMin);
                        break;
                    }
                }
                L.d("TEST", "Locker????");
                if (nLockerRemainTime > 0) {
                    mTVLocker.setText("사용중");
                } else {
                    mTVLocker.setText("미사용");
                }
            }
        });

        // The time-package text is built from the first result_list entry only.
        ConnectionService.getInstance().CallAPITimePackageRemain(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object response) {
                TimePackageRemainDataObject timePackageRemainDataObject = (TimePackageRemainDataObject) response;
                // Any result_yne other than "Y" leaves the panel text as it was in the layout.
                if (timePackageRemainDataObject.result_yne.equals("Y")) {
                    L.d("TEST", "centerUseList : result_list : " + timePackageRemainDataObject.result_list);

                    if (timePackageRemainDataObject.result_list != null) {
                        if (timePackageRemainDataObject.result_list.size() != 0) {
                            L.d("TEST", "centerUseList : result_list.size is not 0");
                            L.e("분", mStrRemainMin);
                            // null, "", " " and "0" all collapse to "0", so the formatting below
                            // only has to compare against "0". Any other string, such as "00", is
                            // treated as a non-zero amount and shown as is.
                            if (timePackageRemainDataObject.result_list.get(0).prepaidSumTime == null
                                    || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("")
                                    || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals(" ")
                                    || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("0")) {
                                mStrRemainTime = "0";
                            } else {
                                mStrRemainTime = timePackageRemainDataObject.result_list.get(0).prepaidSumTime;
                            }
                            // Minutes are normalized the same way, independently of the hours, so
                            // either field can be "0" while the other is not.
                            if (timePackageRemainDataObject.result_list.get(0).prepaidSumMin == null
                                    || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("")
                                    || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals(" ")
                                    || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("0")) {
                                mStrRemainMin = "0";
                            } else {
                                mStrRemainMin = timePackageRemainDataObject.result_list.get(0).prepaidSumMin;
                            }
                        } else {
                            L.d("TEST", "centerUseList : result_list.size is 0");
                            mStrRemainTime = "0";
                            mStrRemainMin = "0";
                        }
                    } else {
                        L.d("TEST", "centerUseList : result_list == null");
                        mStrRemainTime = "0";
                        mStrRemainMin = "0";
                    }

                    // Four cases from the two normalized values: hours "0", minutes "30" gives
                    // "30분"; hours "2", minutes "0" gives "2시간"; both "0" gives "없음"; hours "2",
                    // minutes "15" gives "2시간 15분".
                    if (mStrRemainTime.equals("0") && !mStrRemainMin.equals("0")) {
                        mTVTimePackage.setText(mStrRemainMin+"분");
                    } else if (mStrRemainMin.equals("0") && !mStrRemainTime.equals("0")) {
                        mTVTimePackage.setText(mStrRemainTime+"시간");
                    } else if (mStrRemainTime.equals("0") && mStrRemainMin.equals("0")) {
                        mTVTimePackage.setText("없음");
                    } else {
                        mTVTimePackage.setText(mStrRemainTime+"시간 "+mStrRemainMin+"분");
                    }
                }
            }
        });

        // The period panel depends only on isOver, and only when result_yne is "Y"; otherwise its
        // text is left unchanged.
        ConnectionService.getInstance().CallAPIPeriodBuyCondition(this,mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object response) {
                PeriodUseConditionDataObject periodUseConditionDataObject = (PeriodUseConditionDataObject) response;
                if (periodUseConditionDataObject.result_yne.equals("Y")) {
                    // Only "N" counts as in use; "Y" and any other value show "미사용". A null isOver
                    // would throw on the equals call.
                    if (periodUseConditionDataObject.isOver.equals("N")) {
                        mTVPeriod.setText("사용중");
                    } else if (periodUseConditionDataObject.isOver.equals("Y")) {
                        mTVPeriod.setText("미사용");
                    } else {
                        mTVPeriod.setText("미사용");
                    }
                }
            }
        });
    }

    /**
     * Handles a tap on a seat row. The record is the row the adapter shows at that position.
     */
    CenterUseListAdapter.ItemClick onItemClick = new CenterUseListAdapter.ItemClick() {
        @Override
        public void onClick(View v, int position) {
            // position is an index into the adapter's filtered list, which is why the row is read
            // from mListAdapter.mItems and not from mItems.
            SeatUseInfoDataObject.SeatUseInfoItemDataObject clickedData = mListAdapter.mItems.get(position);
            // Code "01" with positive remaining minutes opens the smart ticket. A non-numeric
            // seatUseRemainMin makes parseInt throw, and a row with code "01" and exactly 0
            // minutes matches neither branch, so the tap does nothing.
            if (clickedData.seatUseCd.equals("01") && Integer.parseInt(clickedData.seatUseRemainMin) > 0) {
                Intent intent = new Intent(CenterUseListActivity.this, SmartTicketActivity.class);
                // The whole row object goes to SmartTicketActivity under the key "Object", with
                // "num" set to 1; its request code is the one onActivityResult checks before
                // refreshing.
                intent.putExtra("Object", mListAdapter.mItems.get(position));
                intent.putExtra("num", 1);
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_FROM_USE_LIST);
                L.d("TEST", " ACTIVITY_REQUEST_CODE_SMART_TICKET_FROM_USE_LIST");
            } else if (clickedData.seatUseCd.equals("02") || clickedData.seatUseCd.equals("03") || clickedData.seatUseCd.equals("04") || (clickedData.seatUseCd.equals("01") && Integer.parseInt(clickedData.seatUseRemainMin) < 0)) {
                // 이용이 완료된 스마트티켓
                Intent intent = new Intent(CenterUseListActivity.this, CommonTextPopup.class);
                // The popup takes its title, message, an HTML flag and a show-cancel flag as
                // string extras. The message reads "This smart ticket has been used up."
                intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                intent.putExtra(getString(R.string.res_intent_common_popup_content), "이용 완료된 스마트티켓 입니다.");
                intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                // This request code is not handled in onActivityResult, so closing the popup
                // triggers no refresh.
                startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_NOT_EXIST);
            }
        }
    };

    /**
     * Routes taps on the three summary panels by view id; each panel opens its own list screen for
     * the same center.
     */
    View.OnClickListener onClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.CLCenterUseListTimePackage) {
                Intent intent = new Intent(CenterUseListActivity.this, TimePackageUseListActivity.class);
                L.d("TEST : ", "getIntent() : "+ getIntent().getStringExtra(getString(R.string.res_intent_center_phone)));
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_center_name), mCenterName);
                // The center phone number is only forwarded to the time-package list, and is read
                // straight from this activity's own launching Intent rather than from a field.
                intent.putExtra(getString(R.string.res_intent_center_phone), getIntent().getStringExtra(getString(R.string.res_intent_center_phone)));
                startActivity(intent);
                L.d("TEST", "tel test : "+ getIntent().getStringExtra(getString(R.string.res_intent_center_phone)));
            } else if (v.getId() == R.id.CLCenterUseListLocker) {
                Intent intent = new Intent(CenterUseListActivity.this, LockerUseListActivity.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_center_name), mCenterName);
                // The locker list, like the period list, receives only the center uid and name.
                startActivity(intent);
            } else if (v.getId() == R.id.CLCenterUseListPeriod) {
                L.d("TEST ", "Use List Period Click!!");
                Intent intent = new Intent(CenterUseListActivity.this, PeriodUseListActivity.class);
                intent.putExtra(getString(R.string.res_intent_center_uid), mCenterUid);
                intent.putExtra(getString(R.string.res_intent_center_name), mCenterName);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls through to the superclass first, then reacts only to the smart-ticket request
        // code; other results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        L.d("TEST", "TESt Activity Result : ACTIVITY_REQUEST_CODE_SMART_TICKET_FROM_USE_LIST");
        // Only a return from SmartTicketActivity reloads data, since using a ticket can change the
        // seat states and the remaining prepaid time; the locker and period panels keep their
        // earlier text.
        if (requestCode == Constants.ACTIVITY_REQUEST_CODE_SMART_TICKET_FROM_USE_LIST) {
            // Same seat reload as in onCreate: the list is refetched, "11" rows are dropped again,
            // and the adapter's list is replaced and redrawn.
            ConnectionService.getInstance().CallAPISeatUseInfo(mContext, mCenterUid, new APIResponseCallBack() {
                @Override
                public void recivedCallBack(Object response) {
                    SeatUseInfoDataObject seatUseInfoDataObject = (SeatUseInfoDataObject) response;
                    ArrayList<SeatUseInfoDataObject.SeatUseInfoItemDataObject> shownItems = new ArrayList<>();
                    mItems.clear();
                    mItems = seatUseInfoDataObject.result_list;
                    for (SeatUseInfoDataObject.SeatUseInfoItemDataObject dataObject : mItems) {
                        if (!dataObject.seatUseCd.equals("11")) {
                            shownItems.add(dataObject);
                        }
                    }
                    L.d("TEST", "Seat Use Info : " + shownItems);
                    mListAdapter.mItems = shownItems;
                    mListAdapter.notifyDataSetChanged();
                }
            });
            // Two identical time-package requests are issued here, and the two callbacks differ
            // only in the text they set when both values are "0".
            ConnectionService.getInstance().CallAPITimePackageRemain(mContext, mCenterUid, new APIResponseCallBack() {
                @Override
                public void recivedCallBack(Object response) {
                    TimePackageRemainDataObject timePackageRemainDataObject = (TimePackageRemainDataObject) response;
                    if (timePackageRemainDataObject.result_yne.equals("Y")) {
                        if (timePackageRemainDataObject.result_list != null) {
                            if (timePackageRemainDataObject.result_list.size() != 0) {
                                L.e("분", mStrRemainMin);
                                if (timePackageRemainDataObject.result_list.get(0).prepaidSumTime == null
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("0")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals(" ")) {
                                    mStrRemainTime = "0";
                                } else {
                                    mStrRemainTime = timePackageRemainDataObject.result_list.get(0).prepaidSumTime;
                                }
                                if (timePackageRemainDataObject.result_list.get(0).prepaidSumMin == null
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals(" ")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("0")) {
                                    mStrRemainMin = "0";
                                } else {
                                    mStrRemainMin = timePackageRemainDataObject.result_list.get(0).prepaidSumMin;
                                }
                            } else {
                                mStrRemainTime = "0";
                                mStrRemainMin = "0";
                            }
                        } else {
                            mStrRemainTime = "0";
                            mStrRemainMin = "0";
                        }

                        // Formatting here differs from onCreate only in spacing: hours "2" and
                        // minutes "15" give "2시간15분", with no space.
                        if (mStrRemainTime.equals("0") && !mStrRemainMin.equals("0")) {
                            mTVTimePackage.setText(mStrRemainMin+"분");
                        } else if (mStrRemainMin.equals("0") && !mStrRemainTime.equals("0")) {
                            mTVTimePackage.setText(mStrRemainTime+"시간");
                        } else if (mStrRemainTime.equals("0") && mStrRemainMin.equals("0")) {
                            mTVTimePackage.setText("없음");
                        } else {
                            mTVTimePackage.setText(mStrRemainTime+"시간"+mStrRemainMin+"분");
                        }
                    }
                }
            });
            // Whichever of the two time-package responses is handled last decides the final panel
            // text, since both write to the same view and fields.
            ConnectionService.getInstance().CallAPITimePackageRemain(mContext, mCenterUid, new APIResponseCallBack() {
                @Override
                public void recivedCallBack(Object response) {
                    TimePackageRemainDataObject timePackageRemainDataObject = (TimePackageRemainDataObject) response;
                    if (timePackageRemainDataObject.result_yne.equals("Y")) {
                        if (timePackageRemainDataObject.result_list != null) {
                            if (timePackageRemainDataObject.result_list.size() != 0) {
                                L.e("분", mStrRemainMin);
                                if (timePackageRemainDataObject.result_list.get(0).prepaidSumTime == null
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals(" ")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumTime.equals("0")) {
                                    mStrRemainTime = "0";
                                } else {
                                    mStrRemainTime = timePackageRemainDataObject.result_list.get(0).prepaidSumTime;
                                }
                                if (timePackageRemainDataObject.result_list.get(0).prepaidSumMin == null
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals(" ")
                                        || timePackageRemainDataObject.result_list.get(0).prepaidSumMin.equals("0")) {
                                    mStrRemainMin = "0";
                                } else {
                                    mStrRemainMin = timePackageRemainDataObject.result_list.get(0).prepaidSumMin;
                                }
                            } else {
                                mStrRemainTime = "0";
                                mStrRemainMin = "0";
                            }
                        } else {
                            mStrRemainTime = "0";
                            mStrRemainMin = "0";
                        }

                        if (mStrRemainTime.equals("0") && !mStrRemainMin.equals("0")) {
                            mTVTimePackage.setText(mStrRemainMin+"분");
                        } else if (mStrRemainMin.equals("0") && !mStrRemainTime.equals("0")) {
                            mTVTimePackage.setText(mStrRemainTime+"시간");
                        } else if (mStrRemainTime.equals("0") && mStrRemainMin.equals("0")) {
                            // When both values are "0" this callback writes "시간 없음" (no time),
                            // while the one above writes "없음", so the shown text depends on which
                            // response is handled later.
                            mTVTimePackage.setText("시간 없음");
                        } else {
                            mTVTimePackage.setText(mStrRemainTime+"시간"+mStrRemainMin+"분");
                        }
                    }
                }
            });
        }
    }
}
