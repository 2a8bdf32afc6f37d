package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class LockerUseParamObject extends CommonParamterObject {
    public String od_center_uid;
    public String od_locker_uid;
    public String od_locker_fee_uid;
    public String locker_use_sdate;
    public String pay_type; // 결제 방법(기기쿠폰 등)
    public String pay_time; // 결제할 시간
    /**
     * Fee, time and start date stay strings; no validation happens in this class.
     */
    public String pay_fee; // 결제할 금액
}
