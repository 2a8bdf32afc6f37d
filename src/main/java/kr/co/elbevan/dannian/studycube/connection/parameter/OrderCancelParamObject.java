package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 주문 취소 요청
 */
public class OrderCancelParamObject extends CommonParamterObject {
    /**
     * Order key to cancel; null until the caller sets it.
     */
    public String uid;
}
