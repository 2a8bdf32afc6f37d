/*
 * Carries one notice as public String fields plus the result fields inherited from
 * CommonDataObject.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 알람 서버 모델
 * */

public class AlramInfoDataObject extends CommonDataObject {
    public String  noticeImg;
    public String  noticeType; // 01 공지사항
    public String  noticeHtmlYn;
    public String  noticeTitle;
    public String  noticeBody;

}
