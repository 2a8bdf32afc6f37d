package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class IsPeriodRemainParamObject extends CommonParamterObject {
    /**
     * Only request field beyond the common ones; null until set.
     */
    public String od_center_uid; // 시설 Key
}
