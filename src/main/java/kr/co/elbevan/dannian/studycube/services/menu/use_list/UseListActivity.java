/*
 * Lists centers in a RecyclerView and opens CenterUseListActivity for the one tapped. onCreate
 * attaches an adapter over an initially empty list, wires the back button to finish the activity,
 * and requests the center list through ConnectionService with arguments 100 and 1. The callback
 * hands the result to setData, which replaces the list and refreshes the adapter. Taps come back
 * from the adapter through onItemClick.
 */
package kr.co.elbevan.dannian.studycube.services.menu.use_list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.OnSingleClickListener;
import kr.co.elbevan.dannian.studycube.connection.model.UseCenterListDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class UseListActivity extends AppCompatActivity {

    RecyclerView mRVUsingList;
    /**
     * Starts empty so the adapter can be attached before the request returns; setData later points
     * this field at the response list.
     */
    private ArrayList<UseCenterListDataObject.UseCenterListItemDataObject> mItems = new ArrayList<>();
    private UseListAdapter mListAdapter;

    ImageButton mIBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_list);

        mRVUsingList = (RecyclerView) findViewById(R.id.RVUseList);

        mRVUsingList.setLayoutManager(new LinearLayoutManager(this));

        mListAdapter = new UseListAdapter(this, mItems);
        mListAdapter.setItemClick(onItemClick);
        mRVUsingList.setAdapter(mListAdapter);


        mIBtnBack = (ImageButton) findViewById(R.id.IBtnUseListBack);
        mIBtnBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                UseListActivity.this.finish();
            }
        });

        ConnectionService.getInstance().CallAPIUseCenterList(this, 100, 1, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object result) {
                UseListActivity.this.setData((UseCenterListDataObject) result );
            }
        });


    }

    private void setData(UseCenterListDataObject result){
        // The old list is emptied before the field is repointed. The adapter's public list is then
        // set to the same object, so the positions the adapter reports index the same items that
        // onItemClick reads.
        mItems.clear();
        mItems = result.result_list;
        mListAdapter.mItems = mItems;
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the position bound by UseListAdapter and passes that center's uid and name, plus an
     * empty phone extra, to CenterUseListActivity under keys taken from string resources.
     */
    UseListAdapter.ItemClick onItemClick = new UseListAdapter.ItemClick() {
        @Override
        public void onClick(View v, int position) {
            Intent intent = new Intent(UseListActivity.this, CenterUseListActivity.class);
            UseCenterListDataObject.UseCenterListItemDataObject item = mItems.get(position);

            L.d("TEST : ", "mItems show : " + mItems.get(position));
            intent.putExtra(getString(R.string.res_intent_center_uid), item.centerUid);
            intent.putExtra(getString(R.string.res_intent_center_name), item.centerName);
            intent.putExtra(getString(R.string.res_intent_center_phone),"");
            UseListActivity.this.startActivity(intent);
        }
    };

}
