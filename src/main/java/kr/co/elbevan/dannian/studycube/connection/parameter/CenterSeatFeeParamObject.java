package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class CenterSeatFeeParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    public String seat_type_cd;
    public String seat_fee_type_cd; // 요금제 종류 코드
    public String buy_type; // 결제방법
    /**
     * The amount is a string; this class does no numeric validation.
     */
    public String pay_fee; // 결제할 금액
}
