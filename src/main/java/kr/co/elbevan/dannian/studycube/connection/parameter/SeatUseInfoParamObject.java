/*
 * Carries a center uid plus pageNo and listPerPage, all as strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatUseInfoParamObject extends CommonParamterObject {

    public String od_center_uid;
    public String pageNo;
    public String listPerPage;
}
