/*
 * Purchase request for a period-based plan; every field, including fee, time and start date, is
 * held as a String.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class PeriodBuyingParamObject extends CommonParamterObject {
    public String od_center_uid;
    public String uid;
    public String od_seat_fee_uid;
    public String pay_type; // 결제 종류
    public String pay_time;
    public String pay_fee;
    public String startdt; // 기간제 시작일
}
