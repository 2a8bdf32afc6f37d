package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 * 상품 상세
 */
public class ProductDetailDataObject extends CommonDataObject {
    public String uid;
    public String centerUid; // 시설 Key
    public String centerName; // 시설 이름
    public String productTitle; // 상품명
    public String productName; // 상품명
    /**
     * Price, shipping fee and shipping condition are all strings; parse each before arithmetic.
     */
    public String productPrice; // 상품가격
    public String productShip; // 상품 배송비
    public String productShipMin; // 상품 배송비 조건
    /**
     * The count is text, and productRemainCntYn decides separately whether it is shown.
     */
    public String productRemainCnt; // 남은 상품 수
    public String productRemainCntYn; // 남은 상품 수 노출 여부
    public String productImg1; // 상품 이미지
    public String productPhone; // 상품 전화번호
    public String productHp; // 상품 전화번호
    public String productIntro; // 상품 소개
    public String time_limit_cd;
    public String productIntroHtmlYn; // HTML 여부
}
