/*
 * Carries every reservation field as a public string: center, fee and seat uids, the fee type
 * code, the seat_use_sdate to seat_use_edate range and the pay fields. Amounts such as pay_fee and
 * prepaid_amount are strings too, so nothing here parses or checks them. SeatTimeExtendParamObject
 * inherits all of these fields.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatReservationParamObject extends CommonParamterObject {

    public String od_center_uid;
    public String od_seat_fee_uid;
    public String od_seat_fee_type_cd;
    public String seat_use_sdate;
    public String seat_use_edate;
    public String od_seat_uid;
    public String pay_type;
    public String prepaid_amount;
    public String pay_fee;
    public String pay_time;
}
