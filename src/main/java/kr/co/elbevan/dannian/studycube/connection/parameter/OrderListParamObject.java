package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 결제 내역 요청 패키지
 */
public class OrderListParamObject extends CommonParamterObject {
    /**
     * The orderer key is text, and so are the paging values.
     */
    public String order_user_uid; // 주문자 고유 Key
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 수
}
