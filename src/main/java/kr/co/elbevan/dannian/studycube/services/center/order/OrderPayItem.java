package kr.co.elbevan.dannian.studycube.services.center.order;

/**
 * The accessor names don't follow the fields. get/setOrderimg hold sp_product_uid,
 * get/setOrderName hold product_num, and get/setOrderfee hold product_price.
 */
public class OrderPayItem {

    private String sp_product_uid;
    private String product_num;
    private String product_price;

    public OrderPayItem(String sp_product_uid, String product_num, String product_price) {
        this.sp_product_uid = sp_product_uid;
        this.product_num = product_num;
        this.product_price = product_price;
    }

    public void setOrderimg(String sp_product_uid) {
        this.sp_product_uid = sp_product_uid;
    }

    public void setOrderName(String product_num) {
        this.product_num = product_num;
    }

    public void setOrderfee(String product_price) {
        this.product_price = product_price;
    }

    public String getOrderimg() {
        return sp_product_uid;
    }

    public String getOrderName() {
        return product_num ;
    }

    public String getOrderfee() {
        return product_price ;
    }

}
