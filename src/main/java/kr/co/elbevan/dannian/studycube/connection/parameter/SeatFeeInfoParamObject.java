/*
 * Carries seat and center uids, buy type, seat type code and seat time, all as public strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatFeeInfoParamObject extends CommonParamterObject {

    public String od_seat_uid;
    public String od_center_uid;
    public String buy_type;
    public String seat_type_cd;
    public String seat_time;
}
