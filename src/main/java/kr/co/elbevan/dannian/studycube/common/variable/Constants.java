package kr.co.elbevan.dannian.studycube.common.variable;

/**
 * 어플리케이션 공통 변수 Type별 모음 클래스
 * */

public class Constants {
    /* --------------- Static 공통 ---------------*/
    /** 회사 명 */
    public  static String APP_COMPANY_NAME_STRING = "㈜샘플앱";

    /**
     * 앱 이름
     **/
    public static String APP_NAME_STRING = "샘플앱";

    /**
     * 앱 에러 코드
     **/
    public static int APPERR = 1060;
    /**
     * Computed once when the class loads: 1060 + 20 = 1080. Reassigning APPERR later does not
     * change this value.
     */
    public static int APPERR_RESULT = APPERR + 20;

    /**
     * HandleMessage Handler Param 값
     **/
    public static int GenIconStateMen = 10000;
    /**
     * Handler message codes, men 10000 and women 10001; each state needs its own distinct number.
     */
    public static int GenIconStateWomen = 10001;


    /**
     * 센터 타입
     */
    public static String API_VALUE_CENTER_TYPE_STUDY_CAFE = "01";
    /**
     * Center type codes are two-digit strings compared as text, so "1" will not match "01".
     */
    public static String API_VALUE_CENTER_TYOE_READING_ROOM = "02";

    /**
     * 정렬 / 요금 / 좌석 관련 값
     */
    public static String API_VALUE_ORDER_BY = "center_type_cd"; // 센터 타입별 정렬

    /**
     * Fee type codes "01" to "04" reuse the same strings as the seat type codes below; compare
     * each only against its own field.
     */
    public static String API_VALUE_SEAT_FEE_TYPE_CODE_TIME = "01"; // 시간정액제
    public static String API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD = "02"; // 기간정액제
    public static String API_VALUE_SEAT_FEE_TYPE_CODE_OTHER = "03"; // 기타
    public static String API_VALUE_SEAT_FEE_TYPE_CODE_MIN = "04"; // 분단위

    /**
     * Seat type codes "01" to "05" overlap the fee type strings above, so the field being read
     * decides the meaning.
     */
    public static String API_VALUE_SEAT_TYPE_CODE_SEAT = "01"; // 일반 좌석
    public static String API_VALUE_SEAT_TYPE_CODE_LOCKER = "02"; // 락커
    public static String API_VALUE_SEAT_TYPE_CODE_TIME_PACKAGE = "03"; // 시간권 좌석
    public static String API_VALUE_SEAT_TYPE_CODE_PERIOD_PACKAGE = "04"; // 기간권 좌석
    public static String API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT = "05"; // 고정좌석

    /**
     * Single-letter gender codes held as Strings; compare with equals, not by reference.
     */
    public static String API_VALUE_GENDER_MAN = "M"; // 성별 남자
    public static String API_VALUE_GENDER_WOMAN = "F"; // 성별 여자



    /**
     * 탭 영역 관련 값
     */
    public static int TAB_CODE_USE_GUIDE_SEAT = 100; // 좌석 이용 가이드
    /**
     * Tab codes run in sequence from 100; a new tab takes the next free number in this group.
     */
    public static int TAB_CODE_USE_GUIDE_TIMEPACKAGE = 101; // 시간권 이용 가이드
    public static int TAB_CODE_USE_GUIDE_CANCEL = 102; // 취소 환불 가이드

    /* ------------- 로그인 / 회원 관련 ---------------*/
    public static String TEST_AUTH_NUM = "123456"; // 테스트용 인증번호

    
    /**
     * Activity Request Code
     */

    public static int ACTIVITY_REQUEST_CODE_PUSH_AGREE = 100;
    /**
     * Android hands the request code back in onActivityResult, so each value must be unique within
     * this request group.
     */
    public static int ACTIVITY_REQUEST_CODE_UPDATE = 200;
    public static int ACTIVITY_REQUEST_CODE_GO_TO_BEFORE_ACTIVITY = 300;
    public static int ACTIVITY_REQUEST_CODE_JOIN = 1000;
    public static int ACTIVITY_REQUEST_CODE_PWFind = 1001;
    public static int ACTIVITY_REQUEST_CODE_JOIN_SUCCESS_POPUP = 1002;
    public static int ACTIVITY_REQUEST_CODE_JOIN_FAIL_POPUP = 1003;

    public static int ACTIVITY_REQUEST_CODE_LOGIN_SUCCESS_POPUP = 1004;

    public static int ACTIVITY_REQUEST_CODE_LOGIN_FAIL_POPUP = 1005;
    public static int ACTIVITY_REQUEST_CODE_PWFind_SUCCESS = 1006;
    public static int ACTIVITY_REQUEST_CODE_PWFind_FAIL = 1007;
    public static int ACTIVITY_REQUEST_CODE_RESV_CANCEL_COMPLETE = 1008;
    public static int ACTIVITY_REQUEST_CODE_RESV_DATE_FAST_CUR_TIME = 1009;
    public static int ACTIVITY_REQUEST_CODE_PAYING_SEAT = 1010; // 정기권 결재 액티비티
    public static int ACTIVITY_REQUEST_CODE_PAYING_TIMEPACKAGE = 1011; // 시간권 결재 액티비티
    public static int ACTIVITY_REQUEST_CODE_PAYING_LOCKER = 1012; // 락커 결재 액티비티
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_FROM_USE_LIST = 1013; // 시간권으로 좌석 이용
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_FROM_MAIN = 1014; // 메인 좌석 예약하여 시간권 사고 스마트 티켓으로 이용
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_RESV_CANCEL = 1015; // 좌석 예약 취소
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_SHARE = 1016; // 스마트 티켓 이용 시 정보 공유
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_TIME_EXTENTION = 1017; // 스마트 티켓 이용 시 시간 연장 신청
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_CHANGE_SEAT = 1018; // 스마트 티켓 이용 시 자리 이동 신청
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_NOT_EXIST = 1019; // 스마트 티켓 이용 시 이동할 대상이 없음
    public static int ACTIVITY_REQUEST_CODE_PUSH_TIME_EXTEND = 1020; // PUSH로 왔을때 확인 버튼을 눌렀을 경우 -> 연장 신청
    public static int ACTIVITY_REQUEST_CODE_TIMEPACKAGE_LIST_NONE = 1021;
    public static int ACTIVITY_REQUEST_CODE_LOCKER_LIST_NONE= 1022;
    public static int ACTIVITY_REQUEST_CODE_SEAT_LIST_NONE = 1023;
    public static int ACTIVITY_REQUEST_CODE_LIMIT_TIME_EXIST = 1024; // 시간권 데이터가 하나라도 있는경우
    public static int ACTIVITY_REQUEST_CODE_SMART_TICKET_CHACKOUT = 1025; // 스마트 티켓 체크아웃 액티비티
    /**
     * 5852 lies outside the 1000 series, yet a new code must still avoid every value in this
     * group.
     */
    public static int ACTIVITY_REQUEST_CODE_Item_Detail_save = 5852; // 아이템 디테일 저장 액티비티
    public static int ACTIVITY_REQUEST_CODE_TIMEPACKAGE_PYAING_FREESEAT = 1026;

    /**
     * No initializer, so the value is 0.
     */
    public static int ACTIVITY_REQUEST_CODE_BACK;
    public static int MY_REQUEST_CODE = 9985;

    /**
     * No initializer, so the value is 0, the same as Activity.RESULT_CANCELED.
     */
    public static int ACTIVITY_RESULT_CODE_BACK;

    /**
     * Result codes form a separate group from request codes. Android passes the two in separate
     * arguments, so 200 and 300 here may repeat request code values.
     */
    public static int ACTIVITY_RESULT_CODE_PUSH_AGREE_TRUE = 200;
    public static int ACTIVITY_RESULT_CODE_PUSH_AGREE_FALSE = 201;

    public static int ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY = 300;

    /**
     * Result codes from 2000 upward; callers branch on the exact value, so each must stay unique.
     */
    public static int ACTIVITY_RESULT_CODE_JOIN_COMPLETE = 2000;
    public static int ACTIVITY_RESULT_CODE_JOIN_FAIL = 2001;
    public static int ACTIVITY_RESULT_CODE_LOGIN_SUCCESS = 2002;
    public static int ACTIVITY_RESULT_CODE_LOCKER_SEL_PW_CANCEL = 2003;
    public static int ACTIVITY_RESULT_CODE_LOCKER_SEL_PW_CONFIRM = 2004;
    public static int ACTIVITY_RESULT_CODE_MEMBER_MODIFY_COMPLETE = 2005;
    public static int ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE = 2006; // 좌석 예약 완료 결과 코드
    public static int ACTIVITY_RESULT_CODE_TIME_PACKAGE_COMPLETE = 2007;
    public static int ACTIVITY_RESULT_CODE_LOCKER_COMPLETE = 2008;
    public static int ACTIVITY_RESULT_CODE_PARENT_SETTING = 2009; // 부모님 문자 수신 설정 성공 코드 모든 엑티비티 종료

    public static int ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CONFIRM = 2010;
    public static int ACTIVITY_RESULT_CODE_COMMON_TEXT_POPUP_CANCEL = 2011;
    public static int ACTIVITY_RESULT_CODE_SMART_TICKET_CHANGE = 2012;
    public static int ACTIVITY_RESULT_CODE_LOGOUT = 2013;
    public static int ACTIVITY_RESULT_CODE_PERIOD_COMPLETE = 2014;
    public static int ACTIVITY_RESULT_CODE_PERIOD_EXIST = 2015;
    public static int ACTIVITY_RESULT_CODE_PERIOD_BUY_AGREE = 2016;
    public static int ACTIVITY_RESULT_CODE_TIMEPACKAGE_LIST_NONE = 2017;
    public static int ACTIVITY_RESULT_CODE_LOCKER_LIST_NONE = 2018;
    public static int ACTIVITY_RESULT_CODE_SEAT_LIST_NONE = 2019;
    public static int ACTIVITY_RESULT_CODE_LIMIT_TIME_EXIST = 2020;

    public static int ACTIVITY_RESULT_CODE_SMART_TICKET_CHACKOUT = 2021;
    public static int ACTIVITY_RESULT_CODE_PERIOD_EXTENTION = 2022;
    public static int ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE_TIME = 2023;

    public static int ACTIVITY_RESULT_CODE_NOTUSE_BUT_BUY_ORDER = 2025;
}
