/*
 * Declares the app's server endpoints as a Retrofit interface, whose implementation Retrofit
 * builds at run time by joining each relative @POST path to the base URL of the Retrofit instance.
 * Apart from postTest, every method takes one string and sends it as the data query parameter, so
 * the payload travels in the URL query and not in the request body. Each method returns an
 * unstarted Call, and nothing is sent until the caller runs execute or enqueue. The ConnectObject
 * result is produced by whatever converter that Retrofit instance was built with.
 */
package kr.co.elbevan.dannian.studycube.connection.service;

import kr.co.elbevan.dannian.studycube.connection.model.ConnectObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every method shares ConnectObject as its response type, so callers tell endpoints apart only by
 * the method they invoked. A Call runs at most once, and a retry needs clone().
 */
public interface RetrofitConnector {
    /**
     * Sends timeStamp, at, pUid and mUid as four separate query parameters instead of one data
     * string. Retrofit URL-encodes each value because encoded is left false, and it drops any
     * parameter whose argument is null.
     */
    @POST("api/sample/test.jspx")
    Call<ConnectObject> postTest(@Query("timeStamp") String timeStamp, @Query("at") String at,
                                 @Query("pUid") String pUid, @Query("mUid") String mUid);

    /**
     * The data string is URL-encoded into the query, so a long JSON payload makes the request URL
     * itself longer. A null jsonStrings leaves out the data parameter entirely.
     */
    @POST("appInstall/insertAppExcuteMo.jspx")
    Call<ConnectObject> requestAppExcute(@Query("data") String jsonStrings);

    @POST("appInstall/updateAppInstallPushMo.jspx")
    Call<ConnectObject> requestAppPushAgree(@Query("data") String jsonStrings);

    @POST("appInstall/insertAppInstallMo.jspx")
    Call<ConnectObject> requestInstall(@Query("data") String jsonStrings);


    @POST("agentVersion/selectAgentVersionLastMo.jspx")
    Call<ConnectObject> requestVersionInfo(@Query("data") String jsonStrings);

    @POST("odCenter/selectOdCenterListMo.jspx")
    Call<ConnectObject> requestCenterList(@Query("data") String jsonStrings);

    @POST("odCenter/selectOdCenterMo.jspx")
    Call<ConnectObject> requestCenterInfo(@Query("data") String jsonStrings);

    /**
     * The three odRule endpoints share one shape, so which rule is requested depends only on the
     * path chosen.
     */
    @POST("odRule/LocationTerms.jspx")
    Call<ConnectObject> requestLocationTerm(@Query("data") String jsonStrings);

    @POST("odRule/PersonalInfoTerms.jspx")
    Call<ConnectObject> requestPersonalTerm(@Query("data") String jsonStrings);

    @POST("odRule/ServiceTerms.jspx")
    Call<ConnectObject> requestServiceTerm(@Query("data") String jsonStrings);

    /**
     * The user/ endpoints run from here through requestJoin, with requestMemberInfo and
     * requestMemberInfoModify further down also on that path.
     */
    @POST("user/userLogoutMo.jspx")
    Call<ConnectObject> requestLogout(@Query("data") String jsonStrings);

    @POST("user/checkUserLoginMo.jspx")
    Call<ConnectObject> requestLogin(@Query("data") String jsonStrings);

    @POST("user/insertUserAuthNumMo.jspx")
    Call<ConnectObject> requestAuthNum(@Query("data") String jsonStrings);

    @POST("user/updateUserPasswordMo.jspx")
    Call<ConnectObject> requestPWDModify(@Query("data") String jsonStrings);

    @POST("user/insertUserJoinMo.jspx")
    Call<ConnectObject> requestJoin(@Query("data") String jsonStrings);

    /**
     * requestMainNoticeList (selectNoticeLastListMo) and requestNoticeList (selectNoticeListMo)
     * reach different server handlers, so changing one path does not affect the other.
     */
    @POST("notice/selectNoticeLastListMo.jspx")
    Call<ConnectObject> requestMainNoticeList(@Query("data") String jsonStrings);

    @POST("user/selectUserMyMo.jspx")
    Call<ConnectObject> requestMemberInfo(@Query("data") String jsonStrings);

    @POST("user/updateUserMo.jspx")
    Call<ConnectObject> requestMemberInfoModify(@Query("data") String jsonStrings);

    @POST("notice/selectNoticeListMo.jspx")
    Call<ConnectObject> requestNoticeList(@Query("data") String jsonStrings);

    @POST("notice/selectNoticeMo.jspx")
    Call<ConnectObject> requestNoticeInfo(@Query("data") String jsonStrings);

    @POST("notice/selectNoticeReadNotMo.jspx")
    Call<ConnectObject> requestNoticeNotReadCount(@Query("data") String jsonStrings);

    @POST("spOrder/selectSpOrderListMo.jspx")
    Call<ConnectObject> requestOrderList(@Query("data") String jsonStrings);


    @POST("spOrder/selectSpOrderMo.jspx")
    Call<ConnectObject> requestOrderListdetail(@Query("data") String jsonStrings);

    @POST("spOrder/selectSpOrderReceiptMo.jspx")
    Call<ConnectObject> requestOrderReceipt(@Query("data") String jsonStrings);

    @POST("spOrder/cancelSpOrderMo.jspx")
    Call<ConnectObject> requestOrderCancel(@Query("data") String jsonStrings);

    @POST("spOrder/insertSpOrderMo.jspx")
    Call<ConnectObject> requestBuyOrder(@Query("data") String jsonStrings);


    @POST("spPrinterPointSum/selectSpPrinterPointSumListMo.jspx")
    Call<ConnectObject> requestPrinterinfo(@Query("data") String jsonStrings);

    @POST("spCategory/selectSpCategoryListMo.jspx")
    Call<ConnectObject> requestCategory(@Query("data") String jsonStrings);

    @POST("spProduct/selectSpProductListMo.jspx")
    Call<ConnectObject> requestCenterOderList(@Query("data") String jsonStrings);

    @POST("spProduct/selectSpProductMo.jspx")
    Call<ConnectObject> requestProductDetail(@Query("data") String jsonStrings);


    @POST("odSeatFee/selectOdSeatFeeAllListMo.jspx")
    Call<ConnectObject> requestCenterSeatFee(@Query("data") String jsonStrings);

    @POST("odSeatFee/selectOdSeatFeeTimeAllListMo.jspx")
    Call<ConnectObject> requestCenterUseTime(@Query("data") String jsonStrings);

    @POST("odSeat/selectOdSeatStatMo.jspx")
    Call<ConnectObject> requestCenterSeatList(@Query("data") String jsonStrings);

    @POST("odSeat/selectOdSeatStatChangeMo.jspx")
    Call<ConnectObject> requestCenterSeatChangeList(@Query("data") String jsonStrings);

    /**
     * Path segments must match the server exactly. This odDayly group mixes Dayly, as in
     * countOdDaylyBuyMo, with Daily, as in insertOdDailyMo and extendOdDailyMo.
     */
    @POST("odDayly/countOdDaylyBuyMo.jspx")
    Call<ConnectObject> requestIsPeriodRemain(@Query("data") String jsonStrings);

    /**
     * This path has no Mo suffix and differs from checkUserDailyTimeMo, which requestPeriodUseList
     * uses below; swapping the two would reach another server handler.
     */
    @POST("odDayly/checkUserDailyTime.jspx")
    Call<ConnectObject> requestPeriodBuyCondition(@Query("data") String jsonStrings);

    @POST("odLocker/selectOdLockerStatMo.jspx")
    Call<ConnectObject> requestLockerList(@Query("data") String jsonStrings);

    /**
     * Locker fees are fetched through an odSeatFee path and not an odLocker one, as are the seat
     * fee lookups above.
     */
    @POST("odSeatFee/selectOdLockerFeeTimeMo.jspx")
    Call<ConnectObject> requestLockerFee(@Query("data") String jsonStrings);

    @POST("odSeatUse/selectOdSeatAppointmentTodayList.jspx")
    Call<ConnectObject> requsetCenterResrvSeatList(@Query("data") String jsonStrings);

    @POST("odLockerUse/selectOdLockerUseStatListMo.jspx")
    Call<ConnectObject> requestCenterEndLocker(@Query("data") String jsonStrings);

    @POST("odSeatUse/selectOdSeatUseStatListMo.jspx")
    Call<ConnectObject> requestCenterEndSeat(@Query("data") String jsonStrings);


    @POST("odDayly/checkUserDailyTimeMo.jspx")
    Call<ConnectObject> requestPeriodUseList(@Query("data") String jsonStrings);

    @POST("odDayly/insertOdDailyMo.jspx")
    Call<ConnectObject> requestPeriodBuying(@Query("data") String jsonStrings);

    @POST("odSeatFee/selectOdSeatFeeTimeMo.jspx")
    Call<ConnectObject> requestSeatFeeInfo(@Query("data") String jsonStrings);

    @POST("odSeatUse/insertOdSeatUseMo.jspx")
    Call<ConnectObject> requestSeatReservation(@Query("data") String jsonStrings);

    @POST("odDayly/extendOdDailyMo.jspx")
    Call<ConnectObject> requestPeriodExtent(@Query("data") String jsonStrings);


    /**
     * The select, list, change, free and cancel endpoints from here through requestSeatResvCancel
     * all sit under odSeatUse with the MyMo suffix.
     */
    @POST("odSeatUse/selectOdSeatUseMyMo.jspx")
    Call<ConnectObject> requestSeatUseDetailInfo(@Query("data") String jsonStrings);

    @POST("odSeatUse/selectOdSeatUseListMyMo.jspx")
    Call<ConnectObject> requestSeatUseInfo(@Query("data") String jsonStrings);

    @POST("odSeatUse/changeOdSeatUseMyMo.jspx")
    Call<ConnectObject> requestSeatChange(@Query("data") String jsonStrings);

    /**
     * requestSeatResvLockCancel (freeOdSeatUseMyMo) and requestSeatResvCancel
     * (cancelOdSeatUseMyMo) call different handlers, so one cannot stand in for the other.
     */
    @POST("odSeatUse/freeOdSeatUseMyMo.jspx")
    Call<ConnectObject> requestSeatResvLockCancel(@Query("data") String jsonStrings);

    @POST("odSeatUse/cancelOdSeatUseMyMo.jspx")
    Call<ConnectObject> requestSeatResvCancel(@Query("data") String jsonStrings);


    @POST("odSeatTypeUse/selectOdSeatTypeUseListMo.jspx")
    Call<ConnectObject> requestSeatTypeList(@Query("data") String jsonStrings);

    /**
     * Seat extension posts to odSeatUse/extendOdSeatUseMo, while period extension uses
     * odDayly/extendOdDailyMo above.
     */
    @POST("odSeatUse/extendOdSeatUseMo.jspx")
    Call<ConnectObject> requestSeatTimeExtend(@Query("data") String jsonStrings);

    @POST("odSeatUse/endAlramTestMo.jspx")
    Call<ConnectObject> requestPush(@Query("data") String jsonStrings);

    @POST("odSeatUse/closeOdSeatUseMyMo.jspx")
    Call<ConnectObject> requestExit(@Query("data") String jsonStrings);

    /**
     * The locker methods mirror the seat ones: list, detail, cancel and free paths under
     * odLockerUse, plus keyChangeOdLockerUseMyMo for the password change.
     */
    @POST("odLockerUse/selectOdLockerUseListMyMo.jspx")
    Call<ConnectObject> requestLockerUsingList(@Query("data") String jsonStrings);

    @POST("odLockerUse/selectOdLockerUseMyMo.jspx")
    Call<ConnectObject> requestLockerUseDetailInfo(@Query("data") String jsonStrings);

    @POST("odLockerUse/keyChangeOdLockerUseMyMo.jspx")
    Call<ConnectObject> requestLockerPWChange(@Query("data") String jsonStrings);

    @POST("odLockerUse/cancelOdLockerUseMyMo.jspx")
    Call<ConnectObject> requestLockerResvCancel(@Query("data") String jsonStrings);

    @POST("odLockerUse/freeOdLockerUseMyMo.jspx")
    Call<ConnectObject> requestLockerResvLockCancel(@Query("data") String jsonStrings);

    @POST("odLockerUse/insertOdLockerUseMo.jspx")
    Call<ConnectObject> requestLockerUse(@Query("data") String jsonStrings);

    @POST("odSend/selectOdSendListMyMo.jspx")
    Call<ConnectObject> requestMessageList(@Query("data") String jsonStrings);

    @POST("odLockerUse/extendOdLockerUseMo.jspx")
    Call<ConnectObject> requestLockerTimeExtend(@Query("data") String jsonStrings);


    /**
     * requestSMARTKEYEND is the only method on the odKeyUse path.
     */
    @POST("odKeyUse/checkUserEndKeyMo.jspx")
    Call<ConnectObject> requestSMARTKEYEND(@Query("data") String jsonStrings);

    /**
     * reqeustUseCenterList reads from odSeatUse (selectOdSeatUseCurListMyMo) and not from the
     * odCenter paths that requestCenterList uses.
     */
    @POST("odSeatUse/selectOdSeatUseCurListMyMo.jspx")
    Call<ConnectObject> reqeustUseCenterList(@Query("data") String jsonStrings);


    @POST("odPrepaidSum/selectOdPrepaidSumListMyMo.jspx")
    Call<ConnectObject> requestTimePackageRemain(@Query("data") String jsonStrings);

    /**
     * requestTimePackageUsingList and requestTimePackageBuyingList post to the same odPrepaid
     * path, so the server can tell them apart only by the contents of the data string.
     */
    @POST("odPrepaid/selectOdPrepaidListMyMo.jspx")
    Call<ConnectObject> requestTimePackageUsingList(@Query("data") String jsonStrings);

    @POST("odPrepaid/selectOdPrepaidListMyMo.jspx")
    Call<ConnectObject> requestTimePackageBuyingList(@Query("data") String jsonStrings);

    /**
     * Time package fees come from an odSeatFee path, alongside the seat and locker fee lookups.
     */
    @POST("odSeatFee/selectOdPrepaidFeeTimeAllListMo.jspx")
    Call<ConnectObject> requestTimePackageFeeInfo(@Query("data") String jsonStrings);

    @POST("odPrepaid/insertOdPrepaidMo.jspx")
    Call<ConnectObject> requestTimePackageBuying(@Query("data") String jsonStrings);

    /**
     * requestSmartKeyShare is the only method on the odKeyShare path.
     */
    @POST("odKeyShare/insertOdKeyShareMyMo.jspx")
    Call<ConnectObject> requestSmartKeyShare(@Query("data") String jsonStrings);
}
