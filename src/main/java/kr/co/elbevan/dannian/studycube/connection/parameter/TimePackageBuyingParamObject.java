/*
 * Carries center and seat fee uids plus pay_type, pay_fee and pay_time as strings, matching the
 * pay fields of SeatReservationParamObject.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class TimePackageBuyingParamObject extends CommonParamterObject {

    public String od_center_uid;
    public String od_seat_fee_uid;
    public String pay_type;
    public String pay_fee;
    public String pay_time;
}
