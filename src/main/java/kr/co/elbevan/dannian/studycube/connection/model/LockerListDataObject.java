/*
 * Carries one image with its width and height plus a locker list, each locker placed by x, y,
 * width and height.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 락커 목록 데이터 모델
 *
 */

public class LockerListDataObject extends CommonDataObject {

    public ArrayList<LockerListItemDataObject> result_list;

    public String img;
    public String imgWidth;
    public String imgHeight;

    public class LockerListItemDataObject {
        public String locker_name;
        public String uid;
        public String status;
        /**
         * Stored as text, not numbers.
         */
        public String x;
        public String y;
        public String width;
        public String height;
    }
}
