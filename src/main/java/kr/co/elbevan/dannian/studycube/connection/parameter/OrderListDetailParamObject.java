package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 주문 상세 요청
 */
public class OrderListDetailParamObject extends CommonParamterObject {
    /**
     * Order key to fetch; stays null until set.
     */
    public String uid;
}
