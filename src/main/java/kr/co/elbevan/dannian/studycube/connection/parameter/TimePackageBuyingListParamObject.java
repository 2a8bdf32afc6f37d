/*
 * Declares the same four fields as TimePackageUsingListParamObject: center uid, od_prepaid_cd and
 * the string paging values.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class TimePackageBuyingListParamObject extends CommonParamterObject {

    public String od_center_uid;
    public String od_prepaid_cd;
    public String pageNo;
    public String listPerPage;
}
