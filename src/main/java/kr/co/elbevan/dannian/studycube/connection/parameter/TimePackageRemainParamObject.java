/*
 * Carries a center uid and the string paging values pageNo and listPerPage.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class TimePackageRemainParamObject extends CommonParamterObject {

    public String od_center_uid;
    public String pageNo;
    public String listPerPage;
}
