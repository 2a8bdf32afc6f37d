/*
 * Carries a center uid, the use_date to use_end_date range, two seat type fields and seat time,
 * all as strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatListParamObject extends CommonParamterObject {

    public String od_center_uid;
    public String use_date;
    public String use_end_date;
    public String od_seat_type_uid;
    public String seat_type;
    public String seat_time;
}
