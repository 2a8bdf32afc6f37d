package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 상품 결재 이용 현황 데이터
 *
 * */

public class OrderListDataObject extends CommonDataObject {
    public ArrayList<OrderListItemDataObject> result_list;

    public class OrderListItemDataObject {
        public String sp_order_uid; // 결재 코드
        public String regDt; // 등록일
        public String orderUser; // 주문자명
        public String orderPrice; // 가격
        public String orderTel; // 핸드폰 번호
        public String orderShip; // 배송자 명
        public String payDt; // 결재 날짜 시간
        public String payTypeCd; // 결재 코드
        public String shipUser; // 받는 사람 명
        public String shipAddr; // 받는 사람 주소
        public String shipAddrDetail; // 주소 상세
        public String shipTel; // 받는 사람 번호
        public String shipType; // 배송 타입
        public String lgdTid;
        /**
         * Nested list per order; may be null or empty, so check before iterating.
         */
        public ArrayList<resultShipList> result_ship_list;

    }

    /**
     * Declared at the outer class level, not inside the item. It is separate from the
     * resultShipList in OrderListDetailDataObject, which lacks productCnt.
     */
    public  class resultShipList {
        public String orderStatusCd; // 상태 코드
        public String centerName; // 센터 이름
        public String shipFee; // 배송비
        public String productCnt; // 상품 개수
    }
}
