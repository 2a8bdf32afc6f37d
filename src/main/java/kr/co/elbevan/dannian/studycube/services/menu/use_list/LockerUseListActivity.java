/*
 * Screen that lists the lockers in use at one center and lets the user change a locker's password.
 * onCreate sets up the list with an empty backing list, then requests the center's lockers. On a
 * non-empty result it swaps the new list into the adapter. On an empty result it shows a notice
 * popup and closes. Tapping a row marks it as the adapter's selected row. The password button
 * opens LockerSelectPasswordPopup. When that popup returns a confirm result, onActivityResult
 * sends the new password and, if the server accepts it, reloads the list. mCenterUid, taken from
 * the launching intent, is used for both list requests.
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
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.LockerUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.popup.center.LockerSelectPasswordPopup;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class LockerUseListActivity extends AppCompatActivity {

    Context mContext;

    TextView mTVTitle;
    ImageButton mIBtnBack;
    RecyclerView mRVLockerUseList;

    ArrayList<LockerUsingDataObject.LockerUsingItemDataObject> mArrLockerListData;
    LockerUseListAdapter mListAdapter;

    String mCenterUid;

    /**
     * Only the back button uses this listener. Tapping it closes the screen.
     */
    View.OnClickListener onClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            int id = view.getId();
            if(id == R.id.IBtnLockerUseListBack){
                LockerUseListActivity.this.finish();
            }
        }
    };

    /**
     * A row tap selects that row: it shows its detail (password and change button).
     */
    LockerUseListAdapter.ItemClick onItemClick = new LockerUseListAdapter.ItemClick() {
        @Override
        public void onClick(View view, int position) {
            // notifyDataSetChanged rebinds every row, so the row selected before also hides its
            // detail. Notifying only the new position would leave both rows open.
            mListAdapter.mSelPosition = position;
            mListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Sends the tapped locker's uid to the password popup. The popup's reply comes back through
     * onActivityResult, which reads the uid and the chosen password from the returned intent.
     */
    LockerUseListAdapter.PWDModify onPWDModify = new LockerUseListAdapter.PWDModify() {
        @Override
        public void onModify(View view, int position, LockerUsingDataObject.LockerUsingItemDataObject item) {
            Intent intent = new Intent(LockerUseListActivity.this, LockerSelectPasswordPopup.class);
            intent.putExtra(getString(R.string.res_intent_locker_uid), item.uid);
            startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_use_list);

        mContext = LockerUseListActivity.this;

        // The center uid must be in the launching intent. Both the first load and the reload after
        // a password change send it.
        mCenterUid = getIntent().getStringExtra(getString(R.string.res_intent_center_uid));

        mTVTitle = (TextView) findViewById(R.id.TVLockerUseListTitle);
        mTVTitle.setText(getIntent().getStringExtra(getString(R.string.res_intent_center_name)));

        // Starts empty so the adapter can report zero rows until the response arrives.
        mArrLockerListData = new ArrayList<LockerUsingDataObject.LockerUsingItemDataObject>();
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnLockerUseListBack);
        mIBtnBack.setOnClickListener(onClickListener);
        mRVLockerUseList = (RecyclerView) findViewById(R.id.RVLockerUseList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LockerUseListActivity.this);
        mRVLockerUseList.setLayoutManager(linearLayoutManager);
        mListAdapter = new LockerUseListAdapter(LockerUseListActivity.this, mArrLockerListData);
        mListAdapter.setItemClick(onItemClick);
        mListAdapter.setPWDModify(onPWDModify);
        mRVLockerUseList.setAdapter(mListAdapter);

        // The callback replaces the list and never changes it in place. The adapter keeps the old
        // reference, so mItems is assigned again below.
        ConnectionService.getInstance().CallAPILockerUsingList(LockerUseListActivity.this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object){
                LockerUsingDataObject resultObject = (LockerUsingDataObject)object;
                mArrLockerListData = resultObject.result_list;

                // mSelPosition starts at 0 in the adapter, so after loading, the first row shows
                // its detail until another row is tapped.
                if (mArrLockerListData.size() > 0) {

                    mListAdapter.mItems = mArrLockerListData;
                    mListAdapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(LockerUseListActivity.this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), "이용중인 사물함이 없습니다.");
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);
                    // finish runs right after the popup starts, so this screen closes while the
                    // notice is shown. Its onActivityResult is not reached for that popup.
                    startActivityForResult(intent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the confirm result code from the password popup leads to a change. Any other
        // result, including backing out of the popup, closes this screen.
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_LOCKER_SEL_PW_CONFIRM){

            // data must be non-null here. It carries the locker uid and the chosen password string
            // back from the popup.
            ConnectionService.getInstance().CallAPILockerPWChange( mContext
                    ,data.getStringExtra(getString(R.string.res_intent_locker_uid)),
                    data.getStringExtra(getString(R.string.res_intent_locker_sel_pw_result_string)),
                    new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object object){
                            CommonDataObject resultObject = (CommonDataObject) object;
                            // The list is reloaded only when result_yne is "Y". Any other reply
                            // leaves the displayed rows unchanged.
                            if (resultObject.result_yne.equals("Y")) {
                                // This reload does not check for an empty list. If the result has
                                // no rows, the screen stays open with an empty list and shows no
                                // notice popup.
                                ConnectionService.getInstance().CallAPILockerUsingList( mContext, mCenterUid, new APIResponseCallBack() {
                                    @Override
                                    public void recivedCallBack(Object object){
                                        LockerUsingDataObject resultObject = (LockerUsingDataObject)object;
                                        mArrLockerListData = resultObject.result_list;
                                        mListAdapter.mItems = mArrLockerListData;
                                        mListAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
        }else{
            finish();
        }
    }
}
