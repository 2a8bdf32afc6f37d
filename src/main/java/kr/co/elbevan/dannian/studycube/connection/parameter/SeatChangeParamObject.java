package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 좌석 이동 파라미터
 */
public class SeatChangeParamObject extends CommonParamterObject {
    /**
     * Target seat key; uid names the purchase being moved.
     */
    public String od_seat_uid; // 좌석 Key
    public String uid; // 좌석 구매정보 KEY
}
