package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 일일권 정보 이용 현황을 받기 위한 모델
 *
 * */

public class PeriodUseConditionDataObject extends CommonDataObject {

    /**
     * Flags and dates are Strings and stay null until set; parse dates before comparing.
     */
    public String isUsing; // 좌석을 이용 중여부
    public String isOver; // 이용이 지난 기간권 여부
    public String startdt; // 시작일
    public String enddt; // 끝일
    public String centerUid; // 센터 코드
    public String od_dayly_uid; // 주문용 코드

    /**
     * Item list is separate from the top-level fields above; it may be null or empty.
     */
    public ArrayList<PeriodUseConditionItemDataObject> result_list;

    public class PeriodUseConditionItemDataObject {
        public String periodUseCd; // 상태 코드
        public String periodName; // 기간권 이름
        public String centerName; // 지점 이름
        public String periodUseSdate; // 기간권 날짜 시작 날짜
        public String periodUseEdate; // 기간권 날짜 끝나는 날짜
        public String periodUseRemainMin; // 기간권 남은 분
        public String uid;
        public String key;
    }
}
