package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 퇴석 예약 리스트
 */
public class CenterEndSeatParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    public String od_seat_type_uid; // 좌석 유형 Key
    /**
     * The date is a string, so this class enforces no format.
     */
    public String use_date; // 이용 날자
}
