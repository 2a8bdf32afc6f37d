/*
 * Holds one center's details as Strings: name, intro, address, contact numbers, fixed-seat end
 * time, reservation type and eight image fields.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 지점별 정보 서버 모델
 * */

public class CenterMainInfoDataObject extends CommonDataObject{

    public String centerName;
    public String centerIntro;
    public String centerIntroHtmlYn;
    public String centerSi;
    public String centerAddr;
    public String centerAddrDetail;
    public String centerAddrPos;
    public String centerPhone;
    public String centerHp;
    public String centerFixseatEndTime;
    /**
     * Kept as text, so the two-digit codes keep their leading zero.
     */
    public String prepaid_use_type; // 예약타입 01 좌석만 예약 / 02 시간권 예약

    public String centerImg1;
    public String centerImg2;
    public String centerImg3;
    public String centerImg4;
    public String centerImg5;
    public String centerImg6;
    public String centerImg7;
    public String centerImg8;

}
