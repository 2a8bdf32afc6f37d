package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 기간권 잔여시간 검사 데이터 모델
 *
 * */

public class IsPeriodRemainDataObject extends CommonDataObject {
    /**
     * Count held as a String; parse it before comparing with zero.
     */
    public String cnt;
    public String seat_dayly_limit_cnt;
    public String seat_dayly_limit_txt;
}
