package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 결재 완료 후 상세 데이터를 표시해야하는 Object
 **/

public class OrderListDetailDataObject extends CommonDataObject {
    public String regDt; // 결재 신청일
    public String orderUser; // 결재 사용 자명
    public String orderPrice; // 결재 가격
    public String orderTel; // 결재 신청 사용자 핸드폰 번호
    public String orderShip; // 결재 신청자가 배송 받는 번호
    public String payDt; // 결재 발생일
    public String payTypeCd; // 결재 코드
    public String shipUser; // 배송자 명
    public String shipAddr; // 배송자 주소
    public String shipAddrDetail; // 배송자 상세 주소
    public String shipTel; // 배송 받을 번호
    public String shipType; // 배송 타입
    public String lgdTid; // 결재 요청 아이디

    /**
     * Both lists may be null; check each before iterating.
     */
    public ArrayList<resultShipList> result_ship_list;
    public ArrayList<resultProductList> result_product_list;

    /**
     * Same name as OrderListDataObject.resultShipList but a different type without productCnt; the
     * two are not interchangeable.
     */
    public class resultShipList {
        public String orderStatusCd; // 상태 코드
        public String centerName; // 센터 이름
        public String shipFee; // 배송비
    }

    public class resultProductList {
        public String productName; // 상품 이름
        public String productNum; // 상품 개수
        public String productPrice; // 상품 가격
    }
}
