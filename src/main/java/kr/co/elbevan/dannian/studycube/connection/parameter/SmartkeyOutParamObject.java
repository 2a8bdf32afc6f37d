/*
 * Carries a uid and a center uid, both as public strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SmartkeyOutParamObject extends CommonParamterObject {

    public String uid;
    public String od_center_uid;
}
