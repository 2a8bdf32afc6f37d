package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 신용카드 영수증 출력을 위해 쓰이는 모델
 *
 * */

public class OrderReceiptDataObject extends CommonDataObject {
    /**
     * Null until set; check before opening the URL.
     */
    public String receipt_url; // 영수증 웹 URL
}
