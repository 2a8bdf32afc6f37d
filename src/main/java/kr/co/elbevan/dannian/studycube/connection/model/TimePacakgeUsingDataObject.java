package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 * 시간제 패키지 이용 내역
 */
public class TimePacakgeUsingDataObject extends CommonDataObject {
    /**
     * Null until assigned; check before iterating.
     */
    public ArrayList<TimePackageUsingItemDataObject> result_list;

    public class TimePackageUsingItemDataObject {
        public String prepaidCd; // 결제 항목 코드
        public String prepaidTime; // 결제 항목
        /**
         * Minutes arrive as a string and must be parsed before summing.
         */
        public String prepaidMin; // 결제할 시간
        public String regDt; // 결제 날자
        public String centerName; // 센터 이름
    }
}
