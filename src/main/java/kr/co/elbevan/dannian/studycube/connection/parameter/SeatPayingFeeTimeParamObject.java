/*
 * Carries a seat uid, a center uid and seat time as public strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatPayingFeeTimeParamObject extends CommonParamterObject {

    public String od_seat_uid;
    public String od_center_uid;
    public String seat_time;
}
