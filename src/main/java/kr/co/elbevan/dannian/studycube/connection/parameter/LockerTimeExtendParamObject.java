package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class LockerTimeExtendParamObject extends CommonParamterObject {
    public String od_center_uid; // 결제할 시설 키
    public String uid; // 좌석 구매정보 KEY
    public String od_locker_uid; // Locker Key
    public String od_seat_fee_type_cd;
    /**
     * Fee, time and start date are all strings; nothing here checks that they agree with each
     * other.
     */
    public String pay_fee;
    public String od_locker_fee_uid;
    public String locker_use_sdate; // 사물함 사용 시작 날자
    public String pay_type; // 결제 방법(기기쿠폰 등)
    public String pay_time; // 결제할 시간
}
