/*
 * Carries a list of seat reservations, each with seat name, status, and start and end dates held
 * as Strings.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 지점 좌석 예약 데이터 모델
 *
 * */

public class CenterSeatResvDataObject extends CommonDataObject {
    public ArrayList<CenterSeatResvItemDataObject> result_list;

    public class CenterSeatResvItemDataObject {
        public String seat_name;
        public String status;
        public String seat_use_sdate;
        public String seat_use_edate;
    }
}
