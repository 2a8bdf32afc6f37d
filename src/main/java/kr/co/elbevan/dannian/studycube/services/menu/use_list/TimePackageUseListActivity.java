/*
 * Shows one center's time-package balance and purchase history, with the center's name, phone
 * number and a dial shortcut. onCreate reads the center uid, name and phone from the launching
 * Intent, wires the views and an adapter over mItems, then starts two ConnectionService requests
 * whose callbacks fill the screen. The remaining-time callback normalizes hours and minutes into
 * mStrRemainTime and mStrRemainMin and formats the balance line. When the returned list is empty,
 * it opens a notice popup and closes the screen instead. The purchase-list callback refills mItems
 * and refreshes the adapter, and onActivityResult closes the screen when a child returns the
 * go-to-before result code.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import kr.co.elbevan.dannian.studycube.connection.model.TimePacakgeUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class TimePackageUseListActivity extends AppCompatActivity {

    ImageButton mIBtnBack;

    TextView mTVTitle;
    TextView mTVRemainTime;
    TextView mTVPhoneNum;
    RecyclerView mRVTimePackageUseList;

    LinearLayout mLLPhoneNum;

    Context mContext;

    TimePackageUseListAdapter mListAdapter;
    /**
     * Created once and handed to the adapter; the purchase-list callback clears and refills this
     * same list instead of replacing it.
     */
    ArrayList<TimePacakgeUsingDataObject.TimePackageUsingItemDataObject> mItems = new ArrayList<>();

    String mCenterUid;
    String mCenterPhone;
    /**
     * Hours and minutes are kept as strings, and "0" stands for both missing and zero. The display
     * step only ever compares against "0".
     */
    String mStrRemainTime = "0";
    String mStrRemainMin = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_package_use_list);

        mContext = this;

        // The uid extra is forwarded to both API calls below. The phone extra is only a first
        // value, which the remaining-time response may overwrite.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));
        mCenterPhone = getIntent().getStringExtra(getString(R.string.res_intent_center_phone));

        mIBtnBack = findViewById(R.id.IBtnTimePackageBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTVTitle = findViewById(R.id.TVTimePackageTitle);
        mTVTitle.setText(getIntent().getStringExtra(getString(R.string.res_intent_center_name)));

        mTVRemainTime = findViewById(R.id.TVTimePackageUseListRemainTime);
        mTVPhoneNum = findViewById(R.id.TVTimePackageUseListCallNum);

        mTVPhoneNum.setText(mCenterPhone);

        mRVTimePackageUseList = findViewById(R.id.RVTimePackageUseList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRVTimePackageUseList.setLayoutManager(layoutManager);
        mListAdapter = new TimePackageUseListAdapter(this, mItems);
        mRVTimePackageUseList.setAdapter(mListAdapter);

        mLLPhoneNum = findViewById(R.id.LLTimePackageUseListCallCenter);
        mLLPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. On a device with no dialer, startActivity throws and the toast
                    // reports that calling is unsupported.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCenterPhone));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "전화가 지원되지 않는기기 입니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only a result_yne of "Y" changes anything; any other value leaves the phone and balance
        // text as onCreate set them. Calling equals on result_yne requires it to be non-null.
        ConnectionService.getInstance().CallAPITimePackageRemain(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object) {
                TimePackageRemainDataObject remainDataObject = (TimePackageRemainDataObject) object;

                if (remainDataObject.result_yne.equals("Y")) {
                    L.d("TEST","timepackage remain test : "+remainDataObject.result_list);
                    if (remainDataObject.result_list != null) {
                        if (remainDataObject.result_list.size() != 0) {

                            // Only the first record of result_list is read. Its centerPhone
                            // replaces the number from the Intent, and the dial click reads
                            // mCenterPhone when tapped, so it uses the new value.
                            mCenterPhone = remainDataObject.result_list.get(0).centerPhone;
                            mTVPhoneNum.setText(mCenterPhone);

                            L.e("분",mStrRemainMin);
                            // null, an empty string, a single space and "0" all normalize to "0",
                            // so the display step sees one form for "no hours". Any other string,
                            // including non-numeric text, is shown as given; minutes follow the
                            // same rule below.
                            if(remainDataObject.result_list.get(0).prepaidSumTime != null
                                && !remainDataObject.result_list.get(0).prepaidSumTime.equals("")
                                && !remainDataObject.result_list.get(0).prepaidSumTime.equals(" ")
                                && !remainDataObject.result_list.get(0).prepaidSumTime.equals("0")) {

                                mStrRemainTime = remainDataObject.result_list.get(0).prepaidSumTime;

                            } else {
                                mStrRemainTime = "0";
                            }

                            if(remainDataObject.result_list.get(0).prepaidSumMin != null
                                    && !remainDataObject.result_list.get(0).prepaidSumMin.equals("")
                                    && !remainDataObject.result_list.get(0).prepaidSumMin.equals(" ")
                                    && !remainDataObject.result_list.get(0).prepaidSumMin.equals("0")) {

                                mStrRemainMin = remainDataObject.result_list.get(0).prepaidSumMin;

                            } else {
                                mStrRemainMin = "0";
                            }

                            L.d("TEST","result_list.size is not 0");

                        } else {
                            L.d("TEST","result_list.size is 0");
                            // With an empty list the balance is zeroed and a notice popup says no
                            // usable time is available, with HTML off and no cancel button. This
                            // activity then finishes right after launching the popup.
                            mStrRemainTime = "0";
                            mStrRemainMin = "0";
                            Intent intent = new Intent(TimePackageUseListActivity.this, CommonTextPopup.class);
                            intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                            intent.putExtra(getString(R.string.res_intent_common_popup_content),"사용 가능한 시간이 없습니다.");
                            intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                            intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                            intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY);
                            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY);
                            finish();
                        }
                    } else {
                        L.d("TEST","result_list = null");
                        mStrRemainTime = "0";
                        mStrRemainMin = "0";
                    }


                    // There are four display cases. Hours "0" and minutes "30" give 30분, and "2"
                    // with "0" gives 2시간. Both "0" gives 0 시간, and "2" with "30" gives 2시간 30분.
                    if(mStrRemainTime.equals("0") && !mStrRemainMin.equals("0")) {
                        mTVRemainTime.setText("시간패키지 보유시간 : " + mStrRemainMin + "분");
                        L.d("시간패키지 보유", "1번");
                    } else if(mStrRemainMin.equals("0") && !mStrRemainTime.equals("0")) {
                        mTVRemainTime.setText("시간패키지 보유시간 : " + mStrRemainTime + "시간");
                        L.d("시간패키지 보유", "2번");
                    } else if(mStrRemainTime.equals("0") && mStrRemainMin.equals("0")){
                        mTVRemainTime.setText("시간패키지 보유시간 : " + "0 시간");
                        L.d("시간패키지 보유", "3번");
                    }else {
                        mTVRemainTime.setText("시간패키지 보유시간 : " + mStrRemainTime + "시간 " + mStrRemainMin + "분");
                        L.d("시간패키지 보유", "4번");
                    }
                    L.d("타임패키지 액티비티", mStrRemainTime + "시간" + mStrRemainMin + "분");
                }
            }
        });
        // The two string arguments are passed to the service unchanged. The callback casts its
        // result to TimePacakgeUsingDataObject and needs result_list to be non-null, since addAll
        // throws on null.
        ConnectionService.getInstance().CallAPITimePackageBuyingList(this, "100", "1", mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object) {
                mItems.clear();
                TimePacakgeUsingDataObject timePacakgeBuyingDataObject = (TimePacakgeUsingDataObject) object;
                mItems.addAll(timePacakgeBuyingDataObject.result_list);

                L.d("TEST :: ", "result : "+mItems);

                // This assigns the same list object the adapter was built with. It is
                // notifyDataSetChanged that makes the rows redraw with the refilled contents.
                mListAdapter.mItems = mItems;
                mListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("TEST","Activity result : " + resultCode);
        // The request code is not checked, so any child activity returning this result code closes
        // the screen.
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY)
            finish();
    }
}
