/*
 * Carries only a center uid beyond the fields of CommonParamterObject.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class TimePackageInfoParamObject extends CommonParamterObject {

    public String od_center_uid;
}
