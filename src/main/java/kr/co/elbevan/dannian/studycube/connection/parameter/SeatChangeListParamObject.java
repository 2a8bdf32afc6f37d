package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 좌석 이동 리스트
 */
public class SeatChangeListParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    public String use_date; // 이용 날자
    public String use_end_date; // 이용 종료 날자
    /**
     * Two seat type keys: the target type here and the current one below.
     */
    public String od_seat_type_change_uid; // 좌석 유형 Key(이동할 좌석 유형)
    public String od_seat_type_uid; // 좌석 유형 Key
    public String seat_time;
    public String seat_type;
}
