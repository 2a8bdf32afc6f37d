/*
 * Carries a list of seat entries, each with name, status, remaining minutes and last-use date held
 * as Strings.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 지점 종료될 정기권 데이터 모델
 *
 * */

public class CenterEndSeatDataObject extends CommonDataObject {
    public ArrayList<CenterSeatEndItemDataObject> result_list;

    public class CenterSeatEndItemDataObject {
        public String seat_name;
        public String status;
        public String seat_use_remain_min;
        public String seat_use_last_date;
    }
}
