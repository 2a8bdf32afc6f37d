package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class PushDataObject {
    /**
     * Plain holder, not a CommonDataObject subclass, so it has none of the common response fields.
     */
    public String type;
    public String center_uid;
    public String seat_use_uid; // 사용 Key
    public String seat_uid; // 좌석 Key
    public String seat_name; // 좌석 번호
    public String seat_use_edate; // 최종 이용 시간
    public String seat_remain_time; // 이용 남은 시간
    public String od_seat_type_uid;
}
