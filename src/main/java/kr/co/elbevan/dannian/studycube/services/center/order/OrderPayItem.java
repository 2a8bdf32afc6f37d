/*
 * Holds one product line for payment: the product uid, quantity and price, all kept as strings
 * with getters and setters and no checks.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

public class OrderPayItem {

    private String sp_product_uid;
    private String product_num;
    private String product_price;

    /**
     * Values are stored exactly as passed; parsing or validating them is left to whatever code
     * reads them.
     */
    public OrderPayItem(String sp_product_uid, String product_num, String product_price) {
        this.sp_product_uid = sp_product_uid;
        this.product_num = product_num;
        this.product_price = product_price;
    }

    public void setProductUid(String sp_product_uid) {
        this.sp_product_uid = sp_product_uid;
    }

    public void setProductNum(String product_num) {
        this.product_num = product_num;
    }

    public void setProductPrice(String product_price) {
        this.product_price = product_price;
    }

    public String getProductUid() {
        return sp_product_uid;
    }

    public String getProductNum() {
        return product_num ;
    }

    public String getProductPrice() {
        return product_price ;
    }

}
