package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class SeatTypeDataObject extends CommonDataObject {

    /**
     * Null until assigned; check before iterating the seat types.
     */
    public ArrayList<SeatTypeItemDataObject> result_list;

    public class SeatTypeItemDataObject {
        public String od_seat_type_uid; // 좌석 유형 Key
        public String uid;
        public String seat_title; // 좌석이름
        public String seat_type_cd; // 좌석 타입
    }
}
