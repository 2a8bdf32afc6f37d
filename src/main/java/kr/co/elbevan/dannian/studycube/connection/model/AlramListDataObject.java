/*
 * Wraps a list of notice items; each item repeats the single-notice fields and adds read state and
 * an identifier.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 공지사항 목록용 모델
 * */

public class AlramListDataObject extends CommonDataObject{
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public ArrayList<AlramListItemDataObject> result_list;

    public class AlramListItemDataObject {

        public String noticeImg;
        public String noticeType; // 01 공지사항
        public String noticeHtmlYn;
        public String noticeTitle;
        public String noticeBody;
        public String isRead;
        public String uid;
    }
}
