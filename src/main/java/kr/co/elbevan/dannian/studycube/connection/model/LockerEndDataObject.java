/*
 * Carries a list of locker entries, each with name, status, remaining minutes and last-use date
 * held as Strings.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 락커 종료된 데이터 모델
 *
 * */

public class LockerEndDataObject extends CommonDataObject {
    public ArrayList<LockerEndItemDataObject> result_list;

    public class LockerEndItemDataObject {
        public String locker_name;
        public String status;
        public String locker_use_remain_min;
        public String locker_use_last_date;
    }
}
