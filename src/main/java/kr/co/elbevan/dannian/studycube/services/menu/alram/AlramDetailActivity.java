/*
 * Shows one notice in detail: it reads a uid from the launching intent and asks ConnectionService
 * for that notice, then fills the label, title and body views when the callback arrives. If the
 * notice has an image reference, a new thread fetches a Bitmap through Utils.getImageBitmap and
 * passes it to mHandler, which either shows it or hides the image view. The views are bound in
 * onCreate before the request starts, because both the callback and the handler write to them.
 */
package kr.co.elbevan.dannian.studycube.services.menu.alram;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.AlramInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;

public class AlramDetailActivity extends AppCompatActivity {

    ImageButton mIBtnBack;

    TextView mTVAlramDetailItemIcon;
    TextView mTVAlramDetailItemTitle;

    ImageView mIVAlramDetailImg;
    TextView mTVAlramDetailContentDesc;


    /**
     * The Handler is created with the activity, so it runs on the main thread's looper. A null obj
     * means the fetch produced no bitmap, so the image area is collapsed rather than left blank.
     * The what code 100 is never checked.
     */
    final Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bitmap imgBitmap = (Bitmap) msg.obj;

            if (imgBitmap == null)
                mIVAlramDetailImg.setVisibility(View.GONE);
            else {
                mIVAlramDetailImg.setImageBitmap(imgBitmap);
            }
        };
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alram_detail);

        mIBtnBack = (ImageButton) findViewById(R.id.IBtnAlramDetailBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 데이터 관련
        mTVAlramDetailItemIcon = (TextView) findViewById(R.id.TVAlramDetailItemIcon);
        mTVAlramDetailItemTitle = (TextView) findViewById(R.id.TVAlramDetailItemTitle);
        mIVAlramDetailImg = (ImageView) findViewById(R.id.IVAlramDetailImg);
        mTVAlramDetailContentDesc = (TextView) findViewById(R.id.TVAlramDetailContentDesc);

        // Intent 에서 필요데이터 사용가능. uid 가져와서 데이터 조회
        String alramUid = getIntent().getStringExtra(getString(R.string.res_intent_alram_uid));

        // 데이터 가져오기
        // alramUid comes from the extra that AlramListActivity puts on the intent under the same
        // resource key.
        ConnectionService.getInstance().CallAPIAlramInfo(this, alramUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object callValue) {
                // The value is cast without a check, so the service must deliver an
                // AlramInfoDataObject on this call.
                AlramInfoDataObject alramDetail = (AlramInfoDataObject) callValue;

                // 이미지가 있는 경우 다운로드
                if(alramDetail.noticeImg != null && !Utils.isStringEmpty(alramDetail.noticeImg)) {
                    // The fetch runs on its own thread, and its bitmap comes back through
                    // mHandler, because Android view updates belong on the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            Message msg = mHandler.obtainMessage(100, Utils.getImageBitmap(alramDetail.noticeImg));
                            mHandler.sendMessage(msg);
                        }
                    }.start();
                }

                // 알람 아이콘 문구 세팅
                if(alramDetail.noticeType.equals(getString(R.string.res_alram_icon_type_notice))) {
                    mTVAlramDetailItemIcon.setText(getString(R.string.res_alram_icon_type_notice_name));
                } else {
                    mTVAlramDetailItemIcon.setText(getString(R.string.res_alram_icon_type_event_name));
                }

                mTVAlramDetailItemTitle.setText(alramDetail.noticeTitle);
                mTVAlramDetailContentDesc.setText(alramDetail.noticeBody);
            }
        });
    }
}
