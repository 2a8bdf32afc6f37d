/*
 * Holds the summary of one order for an order-history list: its order number, time, progress
 * status, center name, order name and price, all as strings. Values are stored exactly as passed
 * and can be replaced later through the setters; nothing is parsed, checked or formatted here.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

/**
 * 주문내역 Item 클래스
 */

public class OrderListItem {

    // 주문번호
    private String OrderUid;

    // 주문시간
    private String OrderTiem;
    // 주문진행상황
    private String Ordersta;
    //센터이름
    private String CenterName;
    //주문명
    private String Ordername;
    //주문가격
    private String Orderpri;

    /**
     * 주문내역 생성자 입니다.
     * @param uid 주문번호
     * @param time 주문시간
     * @param sta 주문진행상황
     * @param Uname 센터이름
     * @param name 주문명
     * @param pri 주문가격
     */
    public OrderListItem(String uid, String time, String sta, String Uname, String name, String pri){
        // The fourth argument, Uname, fills CenterName; arguments are taken strictly in this
        // order, so passing the center name and order name swapped would show each in the other's
        // place.
        this.OrderUid = uid;
        this.OrderTiem = time;
        this.Ordersta = sta;
        this.CenterName = Uname;
        this.Ordername = name;
        this.Orderpri = pri;
    }

    public void setOrderUid(String uid){
        this.OrderUid = uid;
    }
    public void setOrderTiem(String time) {
        this.OrderTiem = time;
    }

    public void setOrdersta(String sta) {
        this.Ordersta = sta;
    }
    public void setCenterName(String centerName) {
        this.CenterName = centerName;
    }
    public void setOrdername(String name) {
        this.Ordername = name;
    }
    public void setOrderpri(String pri) {
        this.Orderpri = pri;
    }

    public String getOrderUid(){
        return OrderUid;
    }
    public String getOrderTiem() {
        return OrderTiem;
    }

    public String getOrdersta() {
        return Ordersta;
    }

    public String getCenterName() {
        return CenterName;
    }

    public String getOrdername() {
        return Ordername;
    }

    public String getOrderpri() {
        return Orderpri;
    }



}
