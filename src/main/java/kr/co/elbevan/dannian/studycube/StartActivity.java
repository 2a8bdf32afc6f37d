package kr.co.elbevan.dannian.studycube;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.UUID;

import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.AppInstallDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;

/**
 * 시작 화면
 * Registers the install with the server, keeps its key under key_token and reports the run.
 */
public class StartActivity extends AppCompatActivity {
    public static Context mainContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainContext = getApplicationContext();
        setContentView(R.layout.activity_start);

        String installUid = Utils.getPreferenceString(this, getString(R.string.key_token));
        if (Utils.isStringEmpty(installUid)) {
            installUid = Utils.GetDevicesUUID(this);
        }
        if (Utils.isStringEmpty(installUid)) {
            installUid = UUID.randomUUID().toString();
        }
        requestInstall(installUid);
    }

    private void requestInstall(final String installUid) {
        String pushYN = "Y".equals(Utils.getPreferenceString(this, getString(R.string.key_app_push))) ? "Y" : "N";
        ConnectionService.getInstance().CallAPIInstall(this, installUid, pushYN, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object data) {
                AppInstallDataObject dataObj = (AppInstallDataObject) data;
                L.d("StartActivity", "install : " + dataObj.result_yne + " " + dataObj.appUid);
                if (dataObj.result_yne.equals("Y")) {
                    Utils.setPreferenceString(StartActivity.this, getString(R.string.key_token), installUid);
                    ConnectionService.getInstance().CallAPIAppExcute(StartActivity.this, installUid, dataObj.appUid, new APIResponseCallBack() {
                        @Override
                        public void recivedCallBack(Object data) {
                            L.d("StartActivity", "excute : " + ((CommonDataObject) data).result_yne);
                        }
                    });
                }
            }
        });
    }
}
