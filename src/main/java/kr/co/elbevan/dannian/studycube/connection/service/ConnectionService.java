/*
 * Keeps one process-wide client and session for every server call. getInstance returns the shared
 * object, connector builds the Retrofit interface once, and send stamps each ParamObject with the
 * common fields before enqueueing it. The member uid and access token are written only by the
 * login, logout and token-carrying answers, and every later send reads them. Each public CallAPI
 * method fills only its own fields and chooses the endpoint and model, so the caller must cast the
 * callback's Object to that model. On a failed or unreadable answer the error popup appears and
 * the callback is never called.
 */
package kr.co.elbevan.dannian.studycube.connection.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.AlramInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.AlramListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.AppInstallDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.AuthResponseObject;
import kr.co.elbevan.dannian.studycube.connection.model.CenterEndSeatDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CenterMainInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CenterSeatFeeDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CenterSeatResvDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.CommonDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.ConnectObject;
import kr.co.elbevan.dannian.studycube.connection.model.IsPeriodRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.JoinObject;
import kr.co.elbevan.dannian.studycube.connection.model.LockerEndDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.LockerFeeDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.LockerListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.LockerUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.LoginObject;
import kr.co.elbevan.dannian.studycube.connection.model.MainCenterListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.MemberInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.MessageListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.NoticeNotReadCountDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCancelDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCategoryDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCategoryListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderListDetailDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.OrderPayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PayingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodUseConditionDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.PeriodUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.ProductDetailDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatFeeInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatTypeDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseDetailInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePacakgeUsingDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.UseCenterListDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.VersionInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.AlramInfoParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.AlramListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.AppExcuteParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.AppPushAgreeParam;
import kr.co.elbevan.dannian.studycube.connection.parameter.AuthNumParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CenterEndSeatParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CenterInfoParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CenterListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CenterSeatFeeParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CenterSeatResvParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CenterUseTimeParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.CommonParamterObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.InstallParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.IsPeriodRemainParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.JoinParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerEndListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerFeeParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerPWChangeParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerTimeExtendParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerUseDetailInfoParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerUseParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LockerUsingListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.LoginParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.MemberInfoModifyParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.MessageListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.OrderBuyParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.OrderCancelParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.OrderCategoryListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.OrderCategoryParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.OrderListDetailParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.OrderListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.PWDModifyParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.PeriodBuyConditionParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.PeriodBuyingParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.PeriodUsingListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.PopupRequestTestParam;
import kr.co.elbevan.dannian.studycube.connection.parameter.RequestExitParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatChangeListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatChangeParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatFeeInfoParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatReservationParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatResvCancelParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatTimeExtendParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatTypeParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatUseDetailInfoParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SeatUseInfoParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.SmartkeyOutParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.TimePackageBuyingListParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.TimePackageBuyingParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.TimePackageInfoParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.TimePackageRemainParamObject;
import kr.co.elbevan.dannian.studycube.connection.parameter.UseCenterListParamObject;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;
import kr.co.elbevan.dannian.studycube.services.center.order.OrderPayItem;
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
    /**
     * Sent as type on every request, and also as device_type by the install and execute calls.
     */
    private static final String DEVICE_TYPE_ANDROID = "01";

    /**
     * Created on the first getInstance and kept for the process; the session fields below live as
     * long as it does.
     */
    private static ConnectionService instance;

    private final Gson mGson = new Gson();
    private RetrofitConnector mConnector;
    private String mAppVersion;
    /**
     * Starts empty, so requests made before login carry an empty mUid. Only a successful login
     * sets it and only a successful logout clears it.
     */
    private String mMemberUid = "";
    /**
     * Replaced by any non-empty at field in an answer and sent back as at on the next request;
     * only logout clears it.
     */
    private String mAccessToken = "";

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances with separate sessions.
     */
    public static synchronized ConnectionService getInstance() {
        if (instance == null) {
            instance = new ConnectionService();
        }
        return instance;
    }

    /**
     * Gives every RetrofitConnector method that takes the JSON string one common shape, so send
     * can accept it as a method reference such as connector(context)::requestInstall.
     */
    private interface Endpoint {
        Call<ConnectObject> call(String jsonStrings);
    }

    /**
     * Built on first use only, so the base url, the converter and mAppVersion all come from the
     * first Context ever passed, and later contexts do not change them. Synchronized on the
     * service so that concurrent first calls build a single connector.
     */
    private synchronized RetrofitConnector connector(Context context) {
        if (mConnector == null) {
            Context app = context.getApplicationContext();
            // Callbacks are posted to the main looper, so onResponse, onFailure and every caller's
            // callback run on the UI thread and may touch views.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mConnector = new Retrofit.Builder()
                    .baseUrl(app.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .callbackExecutor(mainHandler::post)
                    .build()
                    .create(RetrofitConnector.class);
            try {
                // Read once here and reused. If the package lookup fails, every request carries an
                // empty ver.
                mAppVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (Exception e) {
                mAppVersion = "";
            }
        }
        return mConnector;
    }

    /**
     * The server could not be reached or answered nothing readable: the error popup, whose
     * confirm (request code APPERR) closes the app.
     */
    private void showServerError(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, and Android
        // will not start an activity from such a context without that flag.
        Intent intent = new Intent(context, CommonTextPopup.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(context.getString(R.string.res_intent_common_popup_title), context.getString(R.string.res_common_notice));
        intent.putExtra(context.getString(R.string.res_intent_common_popup_content), context.getString(R.string.res_common_server_error));
        intent.putExtra(context.getString(R.string.res_intent_common_popup_html), context.getString(R.string.res_common_n));
        // With cancel hidden, confirm is the only way out of the popup.
        intent.putExtra(context.getString(R.string.res_intent_common_popup_show_cancel), context.getString(R.string.res_common_false));
        intent.putExtra(context.getString(R.string.res_intent_request_code), Constants.APPERR);
        context.startActivity(intent);
    }

    /**
     * Fills the common fields, logs the request and enqueues it. On the main thread it then parses
     * the answer's data string into model, keeps any new access token and calls callBack with the
     * parsed object. The connector must already exist when this runs, because ver is read from
     * mAppVersion. The CallAPI methods ensure this: the receiver of their method reference,
     * connector(context), is evaluated before send is entered.
     */
    private void send(final Context context, CommonParamterObject param, Endpoint endpoint,
                      final Class<? extends CommonDataObject> model, final APIResponseCallBack callBack) {
        param.ver = mAppVersion;
        param.type = DEVICE_TYPE_ANDROID;
        param.at = mAccessToken;
        // A 14-digit local time stamp built per request in the default locale and time zone: four
        // digits of year, then two each of month, day, hour, minute and second.
        param.timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        // The install key that StartActivity saves once the install call answers "Y". The install
        // request itself carries whatever was stored before.
        param.pUid = Utils.getPreferenceString(context, context.getString(R.string.key_token));
        param.mUid = mMemberUid;
        param.from = "app";
        // The whole param becomes one JSON string, common fields included; Gson's defaults leave
        // null fields out.
        String json = mGson.toJson(param);
        L.d(TAG, "request : " + json);

        endpoint.call(json).enqueue(new Callback<ConnectObject>() {
            @Override
            public void onResponse(Call<ConnectObject> call, Response<ConnectObject> response) {
                CommonDataObject data;
                try {
                    // response.body() is null for a non-2xx answer, and a data string that does
                    // not fit model throws. Both cases end in the catch.
                    data = mGson.fromJson(response.body().data, model);
                } catch (Exception e) {
                    L.e(TAG, "answer not read : " + call.request().url(), e);
                    // The caller's callback is skipped, so the screen that made the call stays as
                    // it is beneath the error popup.
                    showServerError(context);
                    return;
                }
                // A blank or absent at keeps the previous token, so only answers that issue a
                // token change the session.
                if (data.at != null && data.at.length() > 0) {
                    mAccessToken = data.at;
                }
                // The object's class is model, which is what the caller casts to.
                callBack.recivedCallBack(data);
            }

            @Override
            public void onFailure(Call<ConnectObject> call, Throwable t) {
                // Network errors and timeouts end here: they are logged and shown as the server
                // error, and no callback follows.
                L.e(TAG, "request failed : " + call.request().url(), t);
                showServerError(context);
            }
        });
    }

    /**
     * The push choice goes with the registration. On a first run, before the key is stored, pUid
     * in this same request still holds the earlier preference value, while app_install_uid carries
     * the new key.
     */
    public void CallAPIInstall(Context context, String appInstallUid, String pushYN, APIResponseCallBack callBack) {
        InstallParamObject param = new InstallParamObject();
        param.app_install_uid = appInstallUid;
        param.device_type = DEVICE_TYPE_ANDROID;
        param.push_yn = pushYN;
        send(context, param, connector(context)::requestInstall, AppInstallDataObject.class, callBack);
    }

    /**
     * Takes the appUid from the install answer, as StartActivity does after a "Y".
     */
    public void CallAPIAppExcute(Context context, String appInstallUid, String appUid, APIResponseCallBack callBack) {
        AppExcuteParamObject param = new AppExcuteParamObject();
        param.app_install_uid = appInstallUid;
        param.appUid = appUid;
        param.device_type = DEVICE_TYPE_ANDROID;
        send(context, param, connector(context)::requestAppExcute, CommonDataObject.class, callBack);
    }

    public void CallAPIAppPushAgree(Context context, String appInstallUid, String pushYN, APIResponseCallBack callBack) {
        AppPushAgreeParam param = new AppPushAgreeParam();
        param.app_install_uid = appInstallUid;
        param.push_yn = pushYN;
        send(context, param, connector(context)::requestAppPushAgree, CommonDataObject.class, callBack);
    }

    /**
     * Sends only the common fields; the answer's verTitle is what StartActivity compares with the
     * app version.
     */
    public void CallAPIVersionInfo(Context context, APIResponseCallBack callBack) {
        send(context, new CommonParamterObject(), connector(context)::requestVersionInfo, VersionInfoDataObject.class, callBack);
    }

    /**
     * pageNo and listPerPage are ints here, so they go out as JSON numbers rather than the text
     * that most other list calls send.
     */
    public void CallAPICenterList(Context context, String searchCenterTypeCd, String orderBy, String orderBySort,
                                  int pageNo, int listPerPage, APIResponseCallBack callBack) {
        CenterListParamObject param = new CenterListParamObject();
        param.searchCenterTypeCd = searchCenterTypeCd;
        param.orderBy = orderBy;
        param.orderBySort = orderBySort;
        param.pageNo = pageNo;
        param.listPerPage = listPerPage;
        // searchCenterTypeCd, orderBy and orderBySort are passed through untouched, so any
        // filtering or sorting is left to the server.
        send(context, param, connector(context)::requestCenterList, MainCenterListDataObject.class, callBack);
    }

    public void CallAPICenterInfo(Context context, String centerUid, APIResponseCallBack callBack) {
        CenterInfoParamObject param = new CenterInfoParamObject();
        param.uid = centerUid;
        // The center goes under uid here, while the center-scoped calls below use od_center_uid.
        send(context, param, connector(context)::requestCenterInfo, CenterMainInfoDataObject.class, callBack);
    }

    /** The member is known from mUid; on "Y" the session kept here is dropped. */
    public void CallAPILogout(Context context, final APIResponseCallBack callBack) {
        // The wrapper callback runs before the caller's, so on "Y" the session is already cleared
        // when the caller sees the answer. Any other answer keeps both fields.
        send(context, new CommonParamterObject(), connector(context)::requestLogout, CommonDataObject.class, data -> {
            if ("Y".equals(((CommonDataObject) data).result_yne)) {
                mMemberUid = "";
                mAccessToken = "";
            }
            callBack.recivedCallBack(data);
        });
    }

    /** On "Y" the answer's userUid becomes the member uid sent as mUid on later calls. */
    public void CallAPILogin(Context context, String userid, String password, String atFix, String atMod,
                             final APIResponseCallBack callBack) {
        LoginParamObject param = new LoginParamObject();
        param.userid = userid;
        param.password = password;
        param.at_fix = atFix;
        param.at_mod = atMod;
        // The stored install key is sent with the credentials, as it is for a join.
        param.app_install_uid = Utils.getPreferenceString(context, context.getString(R.string.key_token));
        send(context, param, connector(context)::requestLogin, LoginObject.class, data -> {
            LoginObject login = (LoginObject) data;
            // A failed login, or a "Y" with no userUid, leaves any earlier member uid in place;
            // the caller receives the answer in every case.
            if ("Y".equals(login.result_yne) && login.userUid != null) {
                mMemberUid = login.userUid;
            }
            callBack.recivedCallBack(data);
        });
    }

    /**
     * uid and userid are sent unchanged, and the answer is parsed as AuthResponseObject rather
     * than the plain result model.
     */
    public void CallAPIAuthNum(Context context, String uid, String userid, APIResponseCallBack callBack) {
        AuthNumParamObject param = new AuthNumParamObject();
        param.uid = uid;
        param.userid = userid;
        send(context, param, connector(context)::requestAuthNum, AuthResponseObject.class, callBack);
    }

    /**
     * The new password goes out with auth_num, and the answer is only a result.
     */
    public void CallAPIPWDModify(Context context, String userid, String password, String authNum, APIResponseCallBack callBack) {
        PWDModifyParamObject param = new PWDModifyParamObject();
        param.userid = userid;
        param.password = password;
        param.auth_num = authNum;
        send(context, param, connector(context)::requestPWDModify, CommonDataObject.class, callBack);
    }

    /**
     * All member fields are passed as given, userSex and userJnum included, as text.
     */
    public void CallAPIJoin(Context context, String userid, String userName, String password, String authNum,
                            String userJnum, String userSex, APIResponseCallBack callBack) {
        JoinParamObject param = new JoinParamObject();
        param.userid = userid;
        param.user_name = userName;
        param.password = password;
        param.auth_num = authNum;
        param.user_jnum = userJnum;
        param.user_sex = userSex;
        param.app_install_uid = Utils.getPreferenceString(context, context.getString(R.string.key_token));
        send(context, param, connector(context)::requestJoin, JoinObject.class, callBack);
    }

    public void CallAPIMainNoticeList(Context context, APIResponseCallBack callBack) {
        AlramListParamObject param = new AlramListParamObject();
        // Always the first page of up to 100 rows, sent as text; this method never asks for a
        // later page.
        param.pageNo = "1";
        param.listPerPage = "100";
        send(context, param, connector(context)::requestMainNoticeList, AlramListDataObject.class, callBack);
    }

    public void CallAPIMemberInfo(Context context, APIResponseCallBack callBack) {
        // Only the common fields are sent, mUid and at among them.
        send(context, new CommonParamterObject(), connector(context)::requestMemberInfo, MemberInfoDataObject.class, callBack);
    }

    // Trailing args are (user_name, user_jnum, user_sex, pmobile_yn): "Y" fits only pmobile_yn; pmobile_no is left unsent.
    public void CallAPIMemberInfoModify(Context context, String userid, String password, String userName,
                                        String userJnum, String userSex, String pmobileYn, APIResponseCallBack callBack) {
        MemberInfoModifyParamObject param = new MemberInfoModifyParamObject();
        param.userid = userid;
        param.password = password;
        param.user_name = userName;
        param.user_jnum = userJnum;
        param.user_sex = userSex;
        param.pmobile_yn = pmobileYn;
        send(context, param, connector(context)::requestMemberInfoModify, CommonDataObject.class, callBack);
    }

    public void CallAPIParentSettingModify(Context context, String userid, String pmobileNo, String pmobileYn,
                                           APIResponseCallBack callBack) {
        // Reuses the member modify param and endpoint with only userid, pmobile_no and pmobile_yn
        // set. The other fields stay null, and Gson's defaults leave them out of the JSON.
        MemberInfoModifyParamObject param = new MemberInfoModifyParamObject();
        param.userid = userid;
        param.pmobile_no = pmobileNo;
        param.pmobile_yn = pmobileYn;
        send(context, param, connector(context)::requestMemberInfoModify, CommonDataObject.class, callBack);
    }

    public void CallAPIAlramList(Context context, APIResponseCallBack callBack) {
        AlramListParamObject param = new AlramListParamObject();
        param.pageNo = "1";
        param.listPerPage = "100";
        // The same first-page, 100-row request as CallAPIMainNoticeList, sent to the notice list
        // endpoint instead of the main one.
        send(context, param, connector(context)::requestNoticeList, AlramListDataObject.class, callBack);
    }

    public void CallAPIAlramInfo(Context context, String noticeUid, APIResponseCallBack callBack) {
        AlramInfoParamObject param = new AlramInfoParamObject();
        param.uid = noticeUid;
        send(context, param, connector(context)::requestNoticeInfo, AlramInfoDataObject.class, callBack);
    }

    public void CallAPINoticeNotReadCount(Context context, APIResponseCallBack callBack) {
        send(context, new CommonParamterObject(), connector(context)::requestNoticeNotReadCount,
                NoticeNotReadCountDataObject.class, callBack);
    }

    /**
     * orderUserUid comes from the caller, not from mMemberUid, and the page fields are text here.
     */
    public void CallAPIOrderedList(Context context, String orderUserUid, String pageNo, String listPerPage,
                                  APIResponseCallBack callBack) {
        OrderListParamObject param = new OrderListParamObject();
        param.order_user_uid = orderUserUid;
        param.pageNo = pageNo;
        param.listPerPage = listPerPage;
        send(context, param, connector(context)::requestOrderList, OrderListDataObject.class, callBack);
    }

    public void CallAPIOrderListDetail(Context context, String orderUid, APIResponseCallBack callBack) {
        OrderListDetailParamObject param = new OrderListDetailParamObject();
        param.uid = orderUid;
        // The order is sent as uid. The cancel call below sends the same single field to its own
        // endpoint and model.
        send(context, param, connector(context)::requestOrderListdetail, OrderListDetailDataObject.class, callBack);
    }

    public void CallAPIOrderCancel(Context context, String orderUid, APIResponseCallBack callBack) {
        OrderCancelParamObject param = new OrderCancelParamObject();
        param.uid = orderUid;
        send(context, param, connector(context)::requestOrderCancel, OrderCancelDataObject.class, callBack);
    }

    /** totalCount has no field in OrderBuyParamObject; the server counts productList. */
    public void CallAPIBuyOrder(Context context, String centerUid, String orderUserUid, String orderUser, String orderTel,
                                String totalCount, String payPrice, ArrayList<OrderPayItem> productList,
                                APIResponseCallBack callBack) {
        // productList goes out as a JSON array of OrderPayItem objects inside the single data
        // string, and payPrice is sent as given.
        OrderBuyParamObject param = new OrderBuyParamObject();
        param.od_center_uid = centerUid;
        param.order_user_uid = orderUserUid;
        param.order_user = orderUser;
        param.order_tel = orderTel;
        param.pay_price = payPrice;
        param.productList = productList;
        // The answer is OrderPayingDataObject, which differs from the PayingDataObject that the
        // seat, locker and period purchases return.
        send(context, param, connector(context)::requestBuyOrder, OrderPayingDataObject.class, callBack);
    }

    /**
     * The parameters come in the order listPerPage then pageNo, the reverse of CallAPIOrderedList.
     */
    public void CallAPIOrderCategory(Context context, String centerUid, String listPerPage, String pageNo,
                                     APIResponseCallBack callBack) {
        OrderCategoryParamObject param = new OrderCategoryParamObject();
        param.od_center_uid = centerUid;
        param.listPerPage = listPerPage;
        param.pageNo = pageNo;
        send(context, param, connector(context)::requestCategory, OrderCategoryDataObject.class, callBack);
    }

    public void CallAPIOrderList(Context context, String centerUid, String categoryUid, String listPerPage, String pageNo,
                                 APIResponseCallBack callBack) {
        OrderCategoryListParamObject param = new OrderCategoryListParamObject();
        param.od_center_uid = centerUid;
        param.sp_category_uid = categoryUid;
        param.listPerPage = listPerPage;
        param.pageNo = pageNo;
        send(context, param, connector(context)::requestCenterOderList, OrderCategoryListDataObject.class, callBack);
    }

    /** No product param class exists; OrderListDetailParamObject is exactly {uid}. */
    public void CallAPIProductDetail(Context context, String productUid, APIResponseCallBack callBack) {
        OrderListDetailParamObject param = new OrderListDetailParamObject();
        param.uid = productUid;
        send(context, param, connector(context)::requestProductDetail, ProductDetailDataObject.class, callBack);
    }

    public void CallAPICenterSeatFee(Context context, String centerUid, String buyType, String seatTypeCd,
                                     APIResponseCallBack callBack) {
        // buy_type and seat_type_cd are passed through as codes; CallAPICenterPeriodSeatFee fixes
        // them for the period case.
        CenterSeatFeeParamObject param = new CenterSeatFeeParamObject();
        param.od_center_uid = centerUid;
        param.buy_type = buyType;
        param.seat_type_cd = seatTypeCd;
        send(context, param, connector(context)::requestCenterSeatFee, CenterSeatFeeDataObject.class, callBack);
    }

    /** Period-pass fees: new purchase ("01") of seat type "04". */
    public void CallAPICenterPeriodSeatFee(Context context, String centerUid, APIResponseCallBack callBack) {
        CenterSeatFeeParamObject param = new CenterSeatFeeParamObject();
        param.od_center_uid = centerUid;
        param.buy_type = "01";
        param.seat_type_cd = "04";
        // Uses the same endpoint as CallAPICenterSeatFee, but the answer is parsed as
        // PeriodInfoDataObject.
        send(context, param, connector(context)::requestCenterSeatFee, PeriodInfoDataObject.class, callBack);
    }

    public void CallAPICenterUseTime(Context context, String centerUid, String seatTypeUid, String seatTypeCd,
                                     String buyType, APIResponseCallBack callBack) {
        CenterUseTimeParamObject param = new CenterUseTimeParamObject();
        param.od_center_uid = centerUid;
        param.od_seat_type_uid = seatTypeUid;
        param.seat_type_cd = seatTypeCd;
        param.buy_type = buyType;
        // Sends both the seat type uid and its code, plus buy_type, and reads the answer as
        // CenterUseTimeDataObject.
        send(context, param, connector(context)::requestCenterUseTime, CenterUseTimeDataObject.class, callBack);
    }

    public void CallAPICenterSeatList(Context context, String centerUid, String useDate, String useEndDate,
                                      String seatTime, String seatTypeUid, APIResponseCallBack callBack) {
        SeatListParamObject param = new SeatListParamObject();
        param.od_center_uid = centerUid;
        param.use_date = useDate;
        param.use_end_date = useEndDate;
        param.seat_time = seatTime;
        param.od_seat_type_uid = seatTypeUid;
        send(context, param, connector(context)::requestCenterSeatList, SeatListDataObject.class, callBack);
    }

    /** seatUseUid has no field in SeatChangeListParamObject; the server knows the member's own use from mUid. */
    public void CallAPICenterSeatChagneList(Context context, String centerUid, String useDate, String useEndDate,
                                            String seatTime, String seatTypeUid, String seatUseUid,
                                            APIResponseCallBack callBack) {
        SeatChangeListParamObject param = new SeatChangeListParamObject();
        param.od_center_uid = centerUid;
        param.use_date = useDate;
        param.use_end_date = useEndDate;
        param.seat_time = seatTime;
        param.od_seat_type_uid = seatTypeUid;
        // Sends the same fields as CallAPICenterSeatList but to the change-list endpoint, and
        // reads the same SeatListDataObject.
        send(context, param, connector(context)::requestCenterSeatChangeList, SeatListDataObject.class, callBack);
    }

    public void CallAPIIsPeriodRemain(Context context, String centerUid, APIResponseCallBack callBack) {
        IsPeriodRemainParamObject param = new IsPeriodRemainParamObject();
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestIsPeriodRemain, IsPeriodRemainDataObject.class, callBack);
    }

    public void CallAPIPeriodBuyCondition(Context context, String centerUid, APIResponseCallBack callBack) {
        PeriodBuyConditionParamObject param = new PeriodBuyConditionParamObject();
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestPeriodBuyCondition, PeriodUseConditionDataObject.class, callBack);
    }

    public void CallAPILockerList(Context context, String centerUid, String useDate, String useEndDate,
                                  String lockerTime, String seatTypeUid, APIResponseCallBack callBack) {
        LockerListParamObject param = new LockerListParamObject();
        param.od_center_uid = centerUid;
        param.use_date = useDate;
        param.use_end_date = useEndDate;
        param.locker_time = lockerTime;
        param.od_seat_type_uid = seatTypeUid;
        // Mirrors the seat list request, with locker_time in place of seat_time.
        send(context, param, connector(context)::requestLockerList, LockerListDataObject.class, callBack);
    }

    public void CallAPILockerFee(Context context, String centerUid, String lockerUid, String lockerTime, String buyType,
                                 String seatTypeCd, APIResponseCallBack callBack) {
        LockerFeeParamObject param = new LockerFeeParamObject();
        param.od_center_uid = centerUid;
        param.od_locker_uid = lockerUid;
        param.locker_time = lockerTime;
        param.buy_type = buyType;
        param.seat_type_cd = seatTypeCd;
        send(context, param, connector(context)::requestLockerFee, LockerFeeDataObject.class, callBack);
    }

    public void CallAPICenterResvList(Context context, String centerUid, String seatUid, String searchStartDate,
                                      APIResponseCallBack callBack) {
        CenterSeatResvParamObject param = new CenterSeatResvParamObject();
        param.od_center_uid = centerUid;
        param.od_seat_uid = seatUid;
        // searchStartDate is the only date sent; this request has no end date.
        param.searchStartDate = searchStartDate;
        send(context, param, connector(context)::requsetCenterResrvSeatList, CenterSeatResvDataObject.class, callBack);
    }

    public void CallAPICenterEndLocker(Context context, String centerUid, APIResponseCallBack callBack) {
        LockerEndListParamObject param = new LockerEndListParamObject();
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestCenterEndLocker, LockerEndDataObject.class, callBack);
    }

    public void CallAPICenterEndSeat(Context context, String centerUid, String seatTypeUid, String useDate,
                                     APIResponseCallBack callBack) {
        CenterEndSeatParamObject param = new CenterEndSeatParamObject();
        param.od_center_uid = centerUid;
        param.od_seat_type_uid = seatTypeUid;
        param.use_date = useDate;
        // The end-seat query adds a seat type and a date, while the end-locker query above sends
        // only the center.
        send(context, param, connector(context)::requestCenterEndSeat, CenterEndSeatDataObject.class, callBack);
    }

    public void CallAPIPeriodUseList(Context context, String centerUid, APIResponseCallBack callBack) {
        PeriodUsingListParamObject param = new PeriodUsingListParamObject();
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestPeriodUseList, PeriodUsingDataObject.class, callBack);
    }

    public void CallAPIPeriodBuying(Context context, String payTime, String payFee, String payType, String seatFeeUid,
                                    String centerUid, String startdt, APIResponseCallBack callBack) {
        // Built by periodBuying, the same field set that CallAPIPeriodExtent starts from; a new
        // purchase sends no uid.
        PeriodBuyingParamObject param = periodBuying(payTime, payFee, payType, seatFeeUid, centerUid, startdt);
        send(context, param, connector(context)::requestPeriodBuying, PayingDataObject.class, callBack);
    }

    private static PeriodBuyingParamObject periodBuying(String payTime, String payFee, String payType, String seatFeeUid,
                                                        String centerUid, String startdt) {
        // Copies the six payment and period fields into a fresh param, which the caller may add to
        // before sending.
        PeriodBuyingParamObject param = new PeriodBuyingParamObject();
        param.pay_time = payTime;
        param.pay_fee = payFee;
        param.pay_type = payType;
        param.od_seat_fee_uid = seatFeeUid;
        param.od_center_uid = centerUid;
        param.startdt = startdt;
        return param;
    }

    public void CallAPISeatFee(Context context, String centerUid, String seatUid, String seatTime, String buyType,
                               String seatTypeCd, APIResponseCallBack callBack) {
        SeatFeeInfoParamObject param = new SeatFeeInfoParamObject();
        param.od_center_uid = centerUid;
        param.od_seat_uid = seatUid;
        param.seat_time = seatTime;
        param.buy_type = buyType;
        param.seat_type_cd = seatTypeCd;
        send(context, param, connector(context)::requestSeatFeeInfo, SeatFeeInfoDataObject.class, callBack);
    }

    public void CallAPIReservationSeat(Context context, String centerUid, String seatUid, String seatUseSdate,
                                       String payTime, String payFee, String payType, String seatFeeUid,
                                       int prepaidAmount, String seatFeeTypeCd, String seatUseEdate,
                                       APIResponseCallBack callBack) {
        SeatReservationParamObject param = new SeatReservationParamObject();
        // seatPaying fills the nine shared fields first, and the reservation then adds only its
        // end date.
        seatPaying(param, centerUid, seatUid, seatUseSdate, payTime, payFee, payType, seatFeeUid, prepaidAmount, seatFeeTypeCd);
        param.seat_use_edate = seatUseEdate;
        send(context, param, connector(context)::requestSeatReservation, PayingDataObject.class, callBack);
    }

    /** The fields a seat reservation and a seat extension share. */
    private static void seatPaying(SeatReservationParamObject param, String centerUid, String seatUid, String seatUseSdate,
                                   String payTime, String payFee, String payType, String seatFeeUid, int prepaidAmount,
                                   String seatFeeTypeCd) {
        param.od_center_uid = centerUid;
        param.od_seat_uid = seatUid;
        param.seat_use_sdate = seatUseSdate;
        param.pay_time = payTime;
        param.pay_fee = payFee;
        param.pay_type = payType;
        param.od_seat_fee_uid = seatFeeUid;
        // The prepaid amount is the only int among these fields and is sent as text: 1500 becomes
        // "1500" and 0 becomes "0".
        param.prepaid_amount = String.valueOf(prepaidAmount);
        param.od_seat_fee_type_cd = seatFeeTypeCd;
    }

    public void CallAPIPeriodExtent(Context context, String periodUid, String payTime, String payFee, String payType,
                                    String seatFeeUid, String centerUid, String startdt, APIResponseCallBack callBack) {
        PeriodBuyingParamObject param = periodBuying(payTime, payFee, payType, seatFeeUid, centerUid, startdt);
        // An extension differs from a purchase only by uid, the period being extended.
        param.uid = periodUid;
        send(context, param, connector(context)::requestPeriodExtent, PayingDataObject.class, callBack);
    }

    public void CallAPISeatUseDetailInfo(Context context, String seatUseUid, APIResponseCallBack callBack) {
        SeatUseDetailInfoParamObject param = new SeatUseDetailInfoParamObject();
        param.uid = seatUseUid;
        send(context, param, connector(context)::requestSeatUseDetailInfo, SeatUseDetailInfoDataObject.class, callBack);
    }

    public void CallAPISeatUseInfo(Context context, String centerUid, APIResponseCallBack callBack) {
        SeatUseInfoParamObject param = new SeatUseInfoParamObject();
        param.od_center_uid = centerUid;
        // Returns SeatUseInfoDataObject, the same model that CallAPILockerUsingListforseat
        // produces.
        send(context, param, connector(context)::requestSeatUseInfo, SeatUseInfoDataObject.class, callBack);
    }

    public void CallAPISeatChange(Context context, String seatUseUid, String seatUid, APIResponseCallBack callBack) {
        SeatChangeParamObject param = new SeatChangeParamObject();
        param.uid = seatUseUid;
        // The seat use goes as uid and the target seat as od_seat_uid.
        param.od_seat_uid = seatUid;
        send(context, param, connector(context)::requestSeatChange, CommonDataObject.class, callBack);
    }

    public void CallAPISeatResvCancel(Context context, String seatUseUid, APIResponseCallBack callBack) {
        SeatResvCancelParamObject param = new SeatResvCancelParamObject();
        param.uid = seatUseUid;
        send(context, param, connector(context)::requestSeatResvCancel, CommonDataObject.class, callBack);
    }

    public void CallAPISeatTypeList(Context context, String centerUid, String seatTypeCd, String listPerPage,
                                    String pageNo, APIResponseCallBack callBack) {
        SeatTypeParamObject param = new SeatTypeParamObject();
        param.od_center_uid = centerUid;
        param.seat_type_cd = seatTypeCd;
        param.listPerPage = listPerPage;
        param.pageNo = pageNo;
        // seat_type_cd narrows the type list, and the paging fields are text.
        send(context, param, connector(context)::requestSeatTypeList, SeatTypeDataObject.class, callBack);
    }

    public void CallAPIExtentionSeat(Context context, String centerUid, String seatUid, String seatUseUid,
                                     String seatUseSdate, String payTime, String payFee, String payType,
                                     String seatFeeUid, int prepaidAmount, String seatFeeTypeCd,
                                     APIResponseCallBack callBack) {
        SeatTimeExtendParamObject param = new SeatTimeExtendParamObject();
        // seatPaying accepts this param, so SeatTimeExtendParamObject is a
        // SeatReservationParamObject and carries all its fields. The extension then adds uid and
        // leaves seat_use_edate unset.
        seatPaying(param, centerUid, seatUid, seatUseSdate, payTime, payFee, payType, seatFeeUid, prepaidAmount, seatFeeTypeCd);
        param.uid = seatUseUid;
        send(context, param, connector(context)::requestSeatTimeExtend, PayingDataObject.class, callBack);
    }

    public void CallAPIRequestFinishAlram(Context context, String centerUid, String seatUseUid, APIResponseCallBack callBack) {
        PopupRequestTestParam param = new PopupRequestTestParam();
        param.od_center_uid = centerUid;
        param.uid = seatUseUid;
        // Goes to the push endpoint with the center and the seat use.
        send(context, param, connector(context)::requestPush, CommonDataObject.class, callBack);
    }

    public void CallAPIRequestExit(Context context, String seatUseUid, APIResponseCallBack callBack) {
        RequestExitParamObject param = new RequestExitParamObject();
        param.uid = seatUseUid;
        send(context, param, connector(context)::requestExit, CommonDataObject.class, callBack);
    }

    public void CallAPILockerUsingList(Context context, String centerUid, APIResponseCallBack callBack) {
        LockerUsingListParamObject param = new LockerUsingListParamObject();
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestLockerUsingList, LockerUsingDataObject.class, callBack);
    }

    /** Same endpoint as CallAPILockerUsingList; these callers read the rows as SeatUseInfoDataObject. */
    public void CallAPILockerUsingListforseat(Context context, String centerUid, String listPerPage,
                                              APIResponseCallBack callBack) {
        LockerUsingListParamObject param = new LockerUsingListParamObject();
        param.od_center_uid = centerUid;
        param.listPerPage = listPerPage;
        // Only this variant sets listPerPage; the plain locker using list leaves it unset.
        send(context, param, connector(context)::requestLockerUsingList, SeatUseInfoDataObject.class, callBack);
    }

    public void CallAPILockerUseDetailInfo(Context context, String lockerUseUid, String key, APIResponseCallBack callBack) {
        LockerUseDetailInfoParamObject param = new LockerUseDetailInfoParamObject();
        param.uid = lockerUseUid;
        param.key = key;
        // The detail answer is parsed as SeatUseDetailInfoDataObject, the model the seat detail
        // and smart key calls also use.
        send(context, param, connector(context)::requestLockerUseDetailInfo, SeatUseDetailInfoDataObject.class, callBack);
    }

    public void CallAPILockerPWChange(Context context, String lockerUseUid, String key, APIResponseCallBack callBack) {
        LockerPWChangeParamObject param = new LockerPWChangeParamObject();
        param.uid = lockerUseUid;
        // The key goes as od_key here, while the detail call sends it as key.
        param.od_key = key;
        send(context, param, connector(context)::requestLockerPWChange, CommonDataObject.class, callBack);
    }

    /** No locker cancel param class exists; SeatResvCancelParamObject is exactly {uid}. */
    public void CallAPILockerResvCancel(Context context, String lockerUseUid, APIResponseCallBack callBack) {
        SeatResvCancelParamObject param = new SeatResvCancelParamObject();
        param.uid = lockerUseUid;
        // Goes to the locker cancel endpoint, whereas CallAPISeatResvCancel sends the same param
        // shape to the seat endpoint.
        send(context, param, connector(context)::requestLockerResvCancel, CommonDataObject.class, callBack);
    }

    public void CallAPILockerUse(Context context, String centerUid, String lockerUid, String lockerUseSdate,
                                 String payFee, String payType, String lockerFeeUid, String payTime,
                                 APIResponseCallBack callBack) {
        LockerUseParamObject param = new LockerUseParamObject();
        param.od_center_uid = centerUid;
        param.od_locker_uid = lockerUid;
        param.locker_use_sdate = lockerUseSdate;
        param.pay_fee = payFee;
        param.pay_type = payType;
        param.od_locker_fee_uid = lockerFeeUid;
        param.pay_time = payTime;
        // Unlike the seat purchases, a locker purchase sends no prepaid amount and no fee type.
        send(context, param, connector(context)::requestLockerUse, PayingDataObject.class, callBack);
    }

    public void CallAPIMessageList(Context context, String listPerPage, String pageNo, APIResponseCallBack callBack) {
        MessageListParamObject param = new MessageListParamObject();
        param.listPerPage = listPerPage;
        param.pageNo = pageNo;
        // Message paging is text, with the parameters in the order listPerPage, pageNo.
        send(context, param, connector(context)::requestMessageList, MessageListDataObject.class, callBack);
    }

    public void CallAPIExtentionLocker(Context context, String lockerUseUid, String lockerFeeUid, String lockerUid,
                                       String seatFeeTypeCd, String lockerUseSdate, String payTime, String payFee,
                                       String payType, String centerUid, APIResponseCallBack callBack) {
        LockerTimeExtendParamObject param = new LockerTimeExtendParamObject();
        param.uid = lockerUseUid;
        param.od_locker_fee_uid = lockerFeeUid;
        param.od_locker_uid = lockerUid;
        param.od_seat_fee_type_cd = seatFeeTypeCd;
        param.locker_use_sdate = lockerUseSdate;
        param.pay_time = payTime;
        param.pay_fee = payFee;
        param.pay_type = payType;
        param.od_center_uid = centerUid;
        // The extension carries od_seat_fee_type_cd, a field the first locker purchase does not
        // send.
        send(context, param, connector(context)::requestLockerTimeExtend, PayingDataObject.class, callBack);
    }

    public void CallAPISMARTKEYEND(Context context, String barcodeStr, String centerUid, APIResponseCallBack callBack) {
        SmartkeyOutParamObject param = new SmartkeyOutParamObject();
        // The scanned barcode text is sent unchanged as uid.
        param.uid = barcodeStr;
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestSMARTKEYEND, SeatUseDetailInfoDataObject.class, callBack);
    }

    public void CallAPIUseCenterList(Context context, int listPerPage, int pageNo, APIResponseCallBack callBack) {
        UseCenterListParamObject param = new UseCenterListParamObject();
        param.listPerPage = listPerPage;
        param.pageNo = pageNo;
        // Uses int paging as CallAPICenterList does, so the JSON gets numbers rather than text.
        send(context, param, connector(context)::reqeustUseCenterList, UseCenterListDataObject.class, callBack);
    }

    public void CallAPITimePackageRemain(Context context, String centerUid, APIResponseCallBack callBack) {
        TimePackageRemainParamObject param = new TimePackageRemainParamObject();
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestTimePackageRemain, TimePackageRemainDataObject.class, callBack);
    }

    public void CallAPITimePackageBuyingList(Context context, String listPerPage, String pageNo, String centerUid,
                                             APIResponseCallBack callBack) {
        TimePackageBuyingListParamObject param = new TimePackageBuyingListParamObject();
        param.listPerPage = listPerPage;
        param.pageNo = pageNo;
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestTimePackageBuyingList, TimePacakgeUsingDataObject.class, callBack);
    }

    public void CallAPITimePackageInfo(Context context, String centerUid, APIResponseCallBack callBack) {
        TimePackageInfoParamObject param = new TimePackageInfoParamObject();
        param.od_center_uid = centerUid;
        send(context, param, connector(context)::requestTimePackageFeeInfo, TimePackageInfoDataObject.class, callBack);
    }

    public void CallAPITimePackageBuying(Context context, String payTime, String payFee, String payType,
                                         String seatFeeUid, String centerUid, APIResponseCallBack callBack) {
        TimePackageBuyingParamObject param = new TimePackageBuyingParamObject();
        param.pay_time = payTime;
        param.pay_fee = payFee;
        param.pay_type = payType;
        param.od_seat_fee_uid = seatFeeUid;
        param.od_center_uid = centerUid;
        // Sends the same payment fields as a period purchase but without startdt, to the
        // time-package endpoint.
        send(context, param, connector(context)::requestTimePackageBuying, PayingDataObject.class, callBack);
    }
}
