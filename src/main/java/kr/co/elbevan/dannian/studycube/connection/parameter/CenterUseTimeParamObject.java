package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class CenterUseTimeParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    public String seat_fee_type_cd; // 요금제 종류 코드
    /**
     * A key and a code are both sent: od_seat_type_uid and seat_type_cd.
     */
    public String od_seat_type_uid; // 좌석 타입 Key
    public String seat_type_cd; // 좌석 종류 코드
    public String buy_type; // 구매 방법
}
