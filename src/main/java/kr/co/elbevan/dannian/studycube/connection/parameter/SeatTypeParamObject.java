/*
 * Carries a center uid and a seat type code, with the paging values pageNo and listPerPage kept as
 * strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatTypeParamObject extends CommonParamterObject {

    public String od_center_uid;
    public String seat_type_cd;
    public String pageNo;
    public String listPerPage;
}
