package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 지점 의 정기권 데이터 모델
 *
 * */

public class CenterSeatFeeDataObject extends CommonDataObject{

    public ArrayList<CenterSeatFeeItemDataObject> result_list;

    public class CenterSeatFeeItemDataObject {
        public String od_seat_fee_uid;
        public String seat_fee_name; // 정기권 이름
        public String seat_fee_type_cd; // 정기권 결재 타입 코드
        public String seat_time; // 좌석권 시간
        /**
         * Prices, times and rates are all Strings. As text "900" sorts after "1000", so convert
         * before comparing or adding.
         */
        public String seat_fee; // 좌석권 가격
        public String seat_fee_status_cd; // 정기권 상태 코드
        public String prepaid_fee; // 선불 가격
        public String Limit_time; // 제한시간
        public String prepaid_fee_status_cd; // 선불권 상태 코드
        public String prepaid_fee_seat_fee_type_cd;
        public String seat_type_cd;
        public String seat_title;
        public String discount_fee;
        public String discount_rate;
        public String extend_fee; // 연장비용
        public String extend_fee_status_cd; // 연장 코드

    }
}
