package kr.co.elbevan.dannian.studycube.connection.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.AppInstallDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.ConnectObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.AppExcuteParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CommonParamterObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.InstallParamObject;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 서버 통신 클래스
 * Each CallAPIxxx fills a ParamObject, sends it as JSON in the data query parameter and hands the
 * answer, parsed into the model the caller casts to, to the callback on the main thread.
 */
public class ConnectionService {
    private static final String TAG = "ConnectionService";
    private static final String DEVICE_TYPE_ANDROID = "01";

    private static ConnectionService instance;

    private final Gson gson = new Gson();
    private RetrofitConnector connector;
    private String appVersion;
    private String memberUid = "";
    private String accessToken = "";

    public static synchronized ConnectionService getInstance() {
        if (instance == null) {
            instance = new ConnectionService();
        }
        return instance;
    }

    private interface Endpoint {
        Call<ConnectObject> call(String jsonStrings);
    }

    private synchronized RetrofitConnector connector(Context context) {
        if (connector == null) {
            Context app = context.getApplicationContext();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            connector = new Retrofit.Builder()
                    .baseUrl(app.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(RetrofitConnector.class);
            try {
                appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (Exception e) {
                appVersion = "";
            }
        }
        return connector;
    }

    private void send(Context context, CommonParamterObject param, Endpoint endpoint,
                      final Class<? extends CommonDataObject> model, final APIResponseCallBack callBack) {
        param.ver = appVersion;
        param.type = DEVICE_TYPE_ANDROID;
        param.at = accessToken;
        param.timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        param.pUid = Utils.getPreferenceString(context, context.getString(R.string.key_token));
        param.mUid = memberUid;
        param.from = "app";
        String json = gson.toJson(param);
        L.d(TAG, "request : " + json);

        endpoint.call(json).enqueue(new Callback<ConnectObject>() {
            @Override
            public void onResponse(Call<ConnectObject> call, Response<ConnectObject> response) {
                CommonDataObject data;
                try {
                    data = gson.fromJson(response.body().data, model);
                } catch (Exception e) {
                    L.e(TAG, "answer not read : " + call.request().url(), e);
                    return;
                }
                if (data.at != null && data.at.length() > 0) {
                    accessToken = data.at;
                }
                callBack.recivedCallBack(data);
            }

            @Override
            public void onFailure(Call<ConnectObject> call, Throwable t) {
                L.e(TAG, "request failed : " + call.request().url(), t);
            }
        });
    }

    public void CallAPIInstall(Context context, String appInstallUid, String pushYN, APIResponseCallBack callBack) {
        InstallParamObject param = new InstallParamObject();
        param.app_install_uid = appInstallUid;
        param.device_type = DEVICE_TYPE_ANDROID;
        param.push_yn = pushYN;
        send(context, param, connector(context)::requestInstall, AppInstallDataObject.class, callBack);
    }

    public void CallAPIAppExcute(Context context, String appInstallUid, String appUid, APIResponseCallBack callBack) {
        AppExcuteParamObject param = new AppExcuteParamObject();
        param.app_install_uid = appInstallUid;
        param.appUid = appUid;
        param.device_type = DEVICE_TYPE_ANDROID;
        send(context, param, connector(context)::requestAppExcute, CommonDataObject.class, callBack);
    }
}
