package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 주문 영수증 요청
 */
public class OrderReceiptParamObject extends CommonParamterObject {
    /**
     * Only field beyond the common ones; null until set.
     */
    public String sp_order_uid; // 결제 주문 고유 Key
}
