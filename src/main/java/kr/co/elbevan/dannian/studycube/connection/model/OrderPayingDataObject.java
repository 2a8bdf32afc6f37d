package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 결재를 위한 파라메터를 받기위해 쓰이는 데이터 모델
 *
 * */

public class OrderPayingDataObject extends CommonDataObject {
    /**
     * Same fields as PayingDataObject, but the two types are not interchangeable.
     */
    public String pay_url; // 결재를 위한 URL
    public String pay_uid; // 결재 데이터베이스 아이디
    public String nice_at; // nice 결재 연동 정보
}
