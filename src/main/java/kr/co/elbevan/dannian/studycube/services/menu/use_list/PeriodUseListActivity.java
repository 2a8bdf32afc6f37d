/*
 * Screen that lists the period passes in use at one center, using PeriodUseListAdapter. onCreate
 * attaches the adapter to an empty list and asks for the center's passes. A "Y" reply with rows
 * replaces the adapter's mItems and rebinds. A "Y" reply with no rows shows a notice popup and
 * closes the screen. Tapping a row sets the adapter's mSelPosition and rebinds all rows. Any
 * activity result closes the screen.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class PeriodUseListActivity extends AppCompatActivity {

    Context mContext;

    TextView mTVTitle;
    ImageButton mIBtnBack;
    RecyclerView mRVPeriodUseList;

    ArrayList<PeriodUsingDataObject.PeriodUsingItemDataObject> mArrPeriodListData;
    PeriodUseListAdapter mListAdapter;

    String mCenterUid;

    /**
     * Only the back button uses this listener, and tapping it closes the screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.IBtnPeriodUseListBack){
                PeriodUseListActivity.this.finish();
            }
        }
    };

    PeriodUseListAdapter.ItemClick onItemClick = new PeriodUseListAdapter.ItemClick() {
        @Override
        public void onClick(View view, int position) {
            // The tapped position is stored in the adapter's mSelPosition. notifyDataSetChanged
            // then rebinds every row so they all see the new value.
            mListAdapter.mSelPosition = position;
            mListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_period_use_list);

        mContext = PeriodUseListActivity.this;

        // The center uid must be in the launching intent. It is the only argument identifying what
        // the list request asks for.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));

        mTVTitle = (TextView) findViewById(R.id.TVPeriodUseListTitle);
        mTVTitle.setText(getIntent().getStringExtra(getString(R.string.res_intent_center_name)));

        // Starts empty so the adapter has a list to count before the reply arrives.
        mArrPeriodListData = new ArrayList<PeriodUsingDataObject.PeriodUsingItemDataObject>();
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnPeriodUseListBack);
        mIBtnBack.setOnClickListener(onClickListener);
        mRVPeriodUseList = (RecyclerView) findViewById(R.id.RVPeriodUseList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PeriodUseListActivity.this);
        mRVPeriodUseList.setLayoutManager(linearLayoutManager);
        mListAdapter = new PeriodUseListAdapter(PeriodUseListActivity.this, mArrPeriodListData);
        mListAdapter.setItemClick(onItemClick);
        mRVPeriodUseList.setAdapter(mListAdapter);

        L.d("TEST","before call api useList");
        // The callback replaces mArrPeriodListData with a new list. It never changes the list in
        // place.
        ConnectionService.getInstance().CallAPIPeriodUseList(PeriodUseListActivity.this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object){
                L.d("TEST", "API result is : " + object);
                PeriodUsingDataObject resultObject = (PeriodUsingDataObject)object;

                // With any reply other than "Y", nothing changes: the list stays empty and the
                // screen stays open.
                if(resultObject.result_yne.equals("Y")) {

                    mArrPeriodListData = resultObject.result_list;

                    // mItems is reassigned because the adapter still holds the empty list it was
                    // built with.
                    if (mArrPeriodListData.size() > 0) {

                        mListAdapter.mItems = mArrPeriodListData;
                        mListAdapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(PeriodUseListActivity.this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "이용중인 기간권이 없습니다.");
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);
                        // finish runs right after the popup starts, so the screen closes while the
                        // notice is shown.
                        startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, closes the screen.
        finish();
    }
}
