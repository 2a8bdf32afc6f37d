/*
 * Holds one line of an order's detail as plain strings: when and where it was ordered, its status,
 * the product, its unit price, the quantity and the final price. Nothing is parsed or checked
 * here; OrderListDetailItemAdapter later parses the unit price and quantity as integers to work
 * out the line total.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

/**
 * 주문내역 Item 클래스
 */

public class OrderListDetailItem {

    // 주문시간
    private String morderTime;
    // 센터이름
    private String mcenterName;
    // 주문진행상황
    private String mOrdersta;
    // 주문상품명
    private String mOrdername;
    // 개별주문가격
    private String mOrderPrice;
    // 주문수량
    private String mOrdernum;
    // 최종주문가격(원)
    private String mOderresultPrice;

    /**
     * 주문내역 상세 생성자 입니다.
     * @param time 주문시간
     * @param centername 센터명
     * @param sta 주문진행상황
     * @param price 개별 주문가격
     * @param name 주문상품명
     * @param num 주문수량
     * @param resultprice 최종주문가격(원)
     */
    public OrderListDetailItem(String time, String centername, String sta, String name, String price, String num, String resultprice){
        // Arguments are stored as given, in signature order, where name comes before price, unlike
        // the javadoc list above; passing them the other way round would show the price as the
        // product name.
        this.morderTime = time;
        this.mcenterName = centername;
        this.mOrdersta = sta;
        this.mOrdername = name;
        this.mOrderPrice = price;
        this.mOrdernum = num;
        this.mOderresultPrice = resultprice;

    }

    public void setOrderTime(String time) {
        this.morderTime = time;
    }

    public void setCenterName(String centername) {
        this.mcenterName = centername;
    }
    public void setOrdersta(String sta) {
        this.mOrdersta = sta;
    }
    public void setOrderName(String name) {
        this.mOrdername = name;
    }

    /**
     * The detail adapter multiplies this value by the quantity through Integer.parseInt, so it
     * must be bare digits such as "1500"; text like "1,500" or "1500원" would throw there.
     */
    public void setOrderprice(String price) {
        this.mOrderPrice = price;
    }

    public void setOrdernum(String num) { this.mOrdernum = num; }

    public void setOrderRsultprice(String resultprice) {
        this.mOderresultPrice = resultprice;
    }

    public String getOrderTime() {
        return morderTime;
    }

    public String getCenterName() {
        return mcenterName;
    }

    public String getOrdersta() {
        return mOrdersta;
    }

    public String getOrderName() {
        return mOrdername;
    }

    public String getOrderprice() {
        return mOrderPrice;
    }

    public String getOrdernum() { return mOrdernum; }

    public String getOrderRsultprice() {
        return mOderresultPrice;
    }


}
