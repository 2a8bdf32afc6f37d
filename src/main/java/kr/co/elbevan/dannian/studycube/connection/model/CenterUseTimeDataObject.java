package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 지점의 시간권 정보를 가져오기 위한 모델
 *
 * */

public class CenterUseTimeDataObject extends CommonDataObject {
    public ArrayList<CenterUseTimeItemDataObject> result_list;

    public class CenterUseTimeItemDataObject {
        public String seat_fee_name; // 시간권 이름
        /**
         * Named od_seat_fee_type_cd here, unlike seat_fee_type_cd in the period models, so code
         * shared between them must read each name.
         */
        public String od_seat_fee_type_cd; // 시간권 결재 타입 코드
        public String seat_time; // 좌석권 시간
        public String seat_fee; // 좌석권 가격
        public String seat_fee_status_cd; // 시간권 상태 코드
        public String prepaid_fee; // 선불 가격
        public String Limit_time; // 제한시간
        public String prepaid_fee_status_cd; // 선불권 상태 코드
        public String prepaid_fee_seat_fee_type_cd; // 선불 결재 타입 코드
        public String discount_fee;
        public String discount_rate;
        public String extend_fee; // 연장비용
        public String extend_fee_status_cd; // 연장 코드
    }
}
