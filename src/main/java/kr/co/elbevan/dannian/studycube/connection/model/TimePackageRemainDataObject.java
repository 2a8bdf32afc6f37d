package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 * 시간 패키지 잔여 정보
 */
public class TimePackageRemainDataObject extends CommonDataObject {
    public ArrayList<TimePackageRemainItemDataObject> result_list;

    public class TimePackageRemainItemDataObject {
        public String centerUid; // 시설 Key
        public String centerName; // 시설 이름
        public String centerPhone; // 시설 전화번호
        public String cneterHp; // 핸드폰 번호
        public String prepaidSumTime; // 잔여 이용 시간
        /**
         * Same remaining time as prepaidSumTime but in minutes; use this for arithmetic, e.g. 150
         * is 2h 30m.
         */
        public String prepaidSumMin; // 잔여 이용 시간(min 단위로 제공)
    }
}
