package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class LockerFeeParamObject extends CommonParamterObject {
    public String od_center_uid;
    public String od_locker_uid; // 선택 사물함 Key
    public String seat_type_cd;
    public String buy_type; // 구매 방법
    /**
     * Time is a string; this class does not fix its unit.
     */
    public String locker_time; // 사용 시간
}
