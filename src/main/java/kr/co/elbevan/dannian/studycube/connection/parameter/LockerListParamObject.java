package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 사물함 선택 리스트
 */
public class LockerListParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    /**
     * Start and end dates are separate strings; nothing here checks their order.
     */
    public String use_date; // 사용 날자
    public String use_end_date; // 사용 종료 날자
    public String od_seat_type_uid; // 좌석 유형 Key
    public String locker_time;
}
