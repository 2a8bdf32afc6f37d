package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 센터 좌석 예약 파라미터
 */
public class CenterSeatResvParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 키
    /**
     * The date is plain text; this class does not check its shape.
     */
    public String searchStartDate; // 조회할 시작일자 Ex)2017-01-01
    public String od_seat_uid; // 좌석 키
}
