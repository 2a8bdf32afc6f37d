package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class PeriodBuyConditionParamObject extends CommonParamterObject {
    /**
     * Only extra field; null until the caller sets it.
     */
    public String od_center_uid; // 시설 Key
}
