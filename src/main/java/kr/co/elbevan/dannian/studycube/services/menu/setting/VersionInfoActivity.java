/*
 * Shows the app version screen: it asks the server for version info and, when the answer arrives,
 * writes a fixed local version string into the version text view and logs the server's verTitle
 * beside it. The server value is only logged, and nothing is written to the description text view
 * here.
 */
package kr.co.elbevan.dannian.studycube.services.menu.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.VersionInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class VersionInfoActivity extends AppCompatActivity {
    TextView mTVVersion;
    TextView mTVVersionDesc;
    ImageButton mIBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);

        mIBtnBack = findViewById(R.id.IBtnVersionInfoListBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTVVersion = findViewById(R.id.TVVersionInfoVersion);
        mTVVersionDesc = findViewById(R.id.TVVersionInfoRecent);

        // The version text is filled only inside this callback, so it keeps its layout content
        // until the server answers.
        ConnectionService.getInstance().CallAPIVersionInfo(this, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object object) {
                VersionInfoDataObject versionInfoDataObject = (VersionInfoDataObject) object;

                String serverVersion = versionInfoDataObject.verTitle;
                // The version shown is this literal, not read from the installed package.
                String nowVersion = "2.1.6";
                mTVVersion.setText(nowVersion);
                L.e("서버버전", serverVersion);
                L.e("내부 버전", nowVersion);

                serverVersion.compareTo(nowVersion);
            }
        });
    }
}
