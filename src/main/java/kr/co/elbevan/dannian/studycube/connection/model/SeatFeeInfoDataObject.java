package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class SeatFeeInfoDataObject extends CommonDataObject {

    /**
     * Null until assigned; nothing in this class creates the list.
     */
    public ArrayList<SeatFeeInfoItemDataObject> result_list;

    /**
     * Non-static inner class, so items can only be built with an outer instance.
     */
    public class SeatFeeInfoItemDataObject {
        public String od_seat_fee_uid; // 좌석요금제KEY
        public String prepaid_fee_status_cd; // 선불 상태 코드
        /**
         * Rate and amount arrive as separate strings; neither is derived from the other here.
         */
        public String discount_rate; // 할인율
        public String discount_fee; // 할인금액
        public String seat_fee; // 좌석 요금
        public String seat_name; // 좌석 이름
        public String seat_fee_status_cd; // 좌석 요금제 상태 코드
        public String prepaid_fee_seat_fee_type_cd; // 요금제 종류(시간제, 시간 패키지, 기간제)
        public String seat_time; // 좌석 시간 설정
        public String prepaid_fee; // 좌석 결제 금액
        public String od_seat_uid;
        public String extend_fee_status_cd;
        public String extend_fee;
        public String od_seat_fee_type_cd;

    }
}
