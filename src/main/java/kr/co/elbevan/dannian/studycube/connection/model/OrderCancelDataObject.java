package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 주문 취소 결과 데이터 모델
 *
 * */

public class OrderCancelDataObject extends CommonDataObject {
}
