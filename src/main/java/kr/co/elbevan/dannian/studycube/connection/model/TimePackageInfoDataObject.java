package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 * 시간 패키지 결제 정보
 */
public class TimePackageInfoDataObject extends CommonDataObject {
    public ArrayList<TimePackageInfoItemDataObject> result_list;

    /**
     * Same fee fields as SeatFeeInfoItemDataObject but a separate type, so values cannot be passed
     * between them directly.
     */
    public class TimePackageInfoItemDataObject {
        public String od_seat_fee_uid; // 좌석요금제KEY
        public String seat_fee_type_cd; // 좌석 요금제(시간제, 시간 패키지, 기간제)
        public String seat_fee_status_cd; // 좌석 요금 상태 코드
        public String discount_rate; // 할인율
        public String discount_fee; // 할인금액
        /**
         * Fee, discount and prepaid amounts are all strings; parse each before arithmetic.
         */
        public String seat_fee; // 좌석 요금
        public String prepaid_fee; // 좌석 결제 금액
        public String prepaid_fee_status_cd; // 시간 패키지 상태 코드
        public String seat_title; // 좌석명
        public String seat_time; // 좌석 이용 시간
        public String extend_fee_status_cd;
        public String extend_fee;
        public String prepaid_fee_seat_fee_type_cd;
        public String seat_fee_name;
        public String seat_type_cd;
        public String Limit_time;
    }
}
