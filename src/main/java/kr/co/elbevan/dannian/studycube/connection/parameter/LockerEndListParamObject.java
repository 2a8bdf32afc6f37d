package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class LockerEndListParamObject extends CommonParamterObject {
    /**
     * Only extra field; stays null unless the caller sets it.
     */
    public String od_center_uid; // 센터 Key
}
