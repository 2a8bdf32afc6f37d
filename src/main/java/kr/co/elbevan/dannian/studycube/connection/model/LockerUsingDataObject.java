package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 락커 이용 현황 모델
 *
 * */

public class LockerUsingDataObject extends CommonDataObject {
    public ArrayList<LockerUsingItemDataObject> result_list;

    public class LockerUsingItemDataObject {
        public String lockerUseCd; // 상태 코드
        public String lockerName; // 락커 이름
        public String centerName; // 지점 이름
        public String lockerUseSdate; // 락커 시작 날짜
        public String lockerUseEdate; // 락커 끝나는 날짜
        /**
         * Remaining time arrives as a String, so parse it first. Parse the dates too before
         * comparing start and end.
         */
        public String lockerUseRemainMin; // 락커 남은 시간
        public String uid;
        public String key;
    }
}
