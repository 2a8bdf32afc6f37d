/*
 * Shows a list of messages by requesting one page from ConnectionService when the screen is
 * created, using pageSize 100 and pageNo 1. A response whose result_yne is "Y" is appended to
 * mItems, the same list object the adapter was built with, and then the adapter is refreshed.
 * pageNo is not changed in this class, so each request asks for page 1.
 */
package kr.co.elbevan.dannian.studycube.services.menu.alram;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.MessageListDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;

public class MessageAlramListActivity extends AppCompatActivity {

    TextView mTVMessageListTitle;

    // 전체데이터 목록
    ArrayList<MessageListDataObject.MessageListItemDataObject> mItems = new ArrayList<>();

    RecyclerView mRVMessageListContent;
    MessageAlramListAdapter mListAdapter;

    ImageButton mIBtnMessageListBack;

    /**
     * pageSize and pageNo travel with each request as the page size and page number.
     */
    private int pageSize = 100;
    private int lastVisibleItem, totalItemCount;

    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_alram_list);

        mTVMessageListTitle = (TextView) findViewById(R.id.TVMessageListTitle);
        mIBtnMessageListBack = (ImageButton) findViewById(R.id.IBtnMessageListBack);
        mIBtnMessageListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 레이아웃 관련
         */
        mRVMessageListContent = (RecyclerView) findViewById(R.id.RVMessageListContent);

        // 리스트를 리니어로
        mRVMessageListContent.setHasFixedSize(true);
        mRVMessageListContent.setLayoutManager(new LinearLayoutManager(this));

        // 리스트 어댑터 선언 및 설정
        mListAdapter = new MessageAlramListAdapter(this, mItems);
        mRVMessageListContent.setAdapter(mListAdapter);

        getListData();
    }

    /**
     * Each call appends its response to mItems, so repeating a call with the same pageNo adds that
     * page's items again.
     */
    public void getListData() {
        // 데이터 가져오기
        // Both numbers go to the API as strings, for example "100" and "1".
        ConnectionService.getInstance().CallAPIMessageList(this, pageSize + "", pageNo + "", new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object callValue) {
                MessageListDataObject messageList = (MessageListDataObject) callValue;

                // Any result_yne other than "Y" leaves the list as it was. The value must be
                // non-null, since equals is called on it.
                if(messageList.result_yne.equals("Y")) {
                    mItems.addAll(messageList.result_list);

                    // Adapter 에 세팅
                    mListAdapter.mItems = mItems;
                    mListAdapter.notifyDataSetChanged();
                }

            }
        });
    }

}
