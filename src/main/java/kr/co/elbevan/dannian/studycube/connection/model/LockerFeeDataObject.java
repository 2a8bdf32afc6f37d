package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 지점 락커 정보 모델
 *
 * */

public class LockerFeeDataObject extends CommonDataObject {
    public ArrayList<LockerFeeItemDataObject> result_list;

    public class LockerFeeItemDataObject {
        public String locker_name; // 락커 이름
        public String locker_time; // 락커 사용 기간
        public String locker_fee; // 락커 가격
        public String od_locker_uid;
        public String od_locker_fee_uid;
        /**
         * Both a discount rate and a discount fee are present; each is a String and may be null.
         */
        public String discount_rate;
        public String discount_fee;
    }
}
