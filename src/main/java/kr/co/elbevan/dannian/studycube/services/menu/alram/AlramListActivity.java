/*
 * Lists notices in a RecyclerView and opens AlramDetailActivity for the one tapped. The adapter is
 * built over the initially empty mItems. The list response then replaces both mItems and the
 * adapter's reference, and a full refresh follows. The click handler looks items up by position in
 * mItems, so that field and the adapter's list must be the same object for a tapped row to map to
 * the right uid.
 */
package kr.co.elbevan.dannian.studycube.services.menu.alram;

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
import kr.co.elbevan.dannian.studycube.connection.model.AlramListDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;

public class AlramListActivity extends AppCompatActivity {

    TextView mTVAlramListTitle;

    // 전체데이터 목록
    ArrayList<AlramListDataObject.AlramListItemDataObject> mItems = new ArrayList<>();

    RecyclerView mRVAlramListContent;
    AlramListAdapter mListAdapter;

    ImageButton mIBtnAlramListBack;


    /**
     * 리스트 클릭 이벤트
     */
    AlramListAdapter.ItemClick onItemClick = new AlramListAdapter.ItemClick() {
        @Override
        public void onClick(View view, int position) {
            Intent alramDetailIntent = new Intent(AlramListActivity.this, AlramDetailActivity.class);
            alramDetailIntent.putExtra(AlramListActivity.this.getString(R.string.res_intent_alram_uid), mItems.get(position).uid);
            startActivity(alramDetailIntent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alram_list);

        mTVAlramListTitle = (TextView) findViewById(R.id.TVAlramListTitle);
        mIBtnAlramListBack = (ImageButton) findViewById(R.id.IBtnAlramListBack);
        mIBtnAlramListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 레이아웃 관련
         */
        mRVAlramListContent = (RecyclerView) findViewById(R.id.RVAlramListContent);

        // 리스트를 리니어로
        mRVAlramListContent.setHasFixedSize(true);
        mRVAlramListContent.setLayoutManager(new LinearLayoutManager(this));

        // 리스트 어댑터 선언 및 설정
        mListAdapter = new AlramListAdapter(this, mItems);
        mListAdapter.setItemClick(onItemClick);
        mRVAlramListContent.setAdapter(mListAdapter);

        // 데이터 가져오기
        ConnectionService.getInstance().CallAPIAlramList(this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object callValue) {
                AlramListDataObject alramList = (AlramListDataObject) callValue;

                // The response list replaces the current one instead of being appended, so the
                // screen shows only what the latest response returned.
                mItems = alramList.result_list;

                // Adapter 에 세팅
                mListAdapter.mItems = mItems;
                mListAdapter.notifyDataSetChanged();
            }
        });

    }
}
