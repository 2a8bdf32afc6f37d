package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 * 기간제 이용 내역
 */
public class PeriodUsingDataObject extends CommonDataObject {
    /**
     * Starts null, since nothing here creates the list; check before looping.
     */
    public ArrayList<PeriodUsingItemDataObject> result_list;

    public class PeriodUsingItemDataObject {
        public String startdt; // 시작날자
        public String enddt; // 종료날자
        public String left_day; // 기간제 이용 남은 시간
    }
}
