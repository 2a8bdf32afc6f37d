/*
 * Purchase request that pairs payment and shipping details with the list of ordered items, on top
 * of the common parameter fields.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

import java.util.ArrayList;

import kr.co.elbevan.dannian.studycube.services.center.order.OrderPayItem;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class OrderBuyParamObject extends CommonParamterObject{
    public String pay_price;
    public String ship_fee;
    public String ship_type;
    public String ship_user;
    public String order_user;
    public String order_tel;
    public String ship_tel;
    public String ship_addr;
    public String ship_addr_detail;
    public String ship_si;
    public String pay_type_cd; // 결제 유형
    public String sp_ship_direct_uid;
    public String pay_source_cd;


    public String pay_num; // 결제 번호
    public String od_center_uid; // 시설 Key
    public String order_user_uid; // 주문자 Key

    /**
     * Each entry is an OrderPayItem; the list starts null and must be assigned before items are
     * added.
     */
    public ArrayList<OrderPayItem> productList; // 상품 리스트
}
