package kr.co.elbevan.dannian.studycube.connection.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class SeatUseInfoDataObject extends CommonDataObject {

    public ArrayList<SeatUseInfoItemDataObject> result_list;

    /**
     * Serializing an inner-class item also writes its hidden outer reference, so the enclosing
     * object must be serializable too or serialization fails.
     */
    public class SeatUseInfoItemDataObject implements Serializable {
        public String uid; // 이용 Key(이용중인 좌석 사용 취소 시 사용됨)
        public String centerName; // 시설명
        public String seatName; // 좌석 번호
        public String seatUseSdate; // 시작 일시
        public String seatUseEdate; // 종료 일시
        /**
         * Remaining minutes as text; parse before any arithmetic.
         */
        public String seatUseRemainMin; // 이용 남은 시간
        public String lockerUid; // 이용 중인 사물함 Key
        public String lockerName; // 사물함 이름
        public String lockerUseSdate;
        public String lockerUseEdate;
        public String lockerUseRemainMin; // 이용 남은 시간
        public String key;
        public String lockerUseCd;
        public String seatUseCd;
        public String od_seat_type_uid;
        public String seat_title;
        public String barcodeStr;
        public String seatUid;
        public String od_seat_fee_uid;
    }
}
