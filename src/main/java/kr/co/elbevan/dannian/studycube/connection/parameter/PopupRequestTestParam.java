/*
 * Request parameter with a uid and an od_center_uid value.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class PopupRequestTestParam extends CommonParamterObject {
    public String uid;
    public String od_center_uid;
}
