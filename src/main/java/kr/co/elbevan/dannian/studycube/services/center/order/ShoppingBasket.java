/*
 * Holds one order line as five separate String values with plain getters and setters. Nothing
 * links the values to each other, so changing the count through its setter leaves the stored total
 * exactly as it was until a caller sets it too.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

/**
 * One basket entry. Every value, including count and fees, is kept as a String and never computed
 * here.
 */
public class ShoppingBasket {


    private String OrderName;
    private String OrderUid;
    private String OrderCount;
    private String Orderfee;
    private String Ordertotalfee;


    /**
     * The arguments run uid, count, fee, total, name. The name comes last, unlike the field order.
     */
    public ShoppingBasket(String OrderUid,String OrderCount, String Orderfee, String Ordertotalfee, String OrderName)
    {
        // Each argument is stored as given, null included; no parsing happens, so a non-numeric
        // count or fee is accepted.
        this.OrderName = OrderName;
        this.OrderUid = OrderUid;
        this.OrderCount = OrderCount;
        this.Orderfee = Orderfee;
        this.Ordertotalfee = Ordertotalfee;

    }

    public void setOrderName(String OrderName) {
        this.OrderName = OrderName;
    }
    public void setOrderUid(String OrderUid) {
        this.OrderUid = OrderUid;
    }

    /**
     * Only the count changes here; the fee and total fields keep their old values.
     */
    public void setOrderCount(String OrderCount) {
        this.OrderCount = OrderCount;
    }

    public void setOrderfee(String Orderfee) {
        this.Orderfee = Orderfee;
    }

    public void setOrdertotalfee(String Ordertotalfee) {
        this.Ordertotalfee = Ordertotalfee;
    }



    public String getOrderName(){
        return OrderName;
    }

    public String getOrderUid(){
        return OrderUid;
    }

    public String getOrderCount(){
        return OrderCount;
    }

    public String getOrderfee(){
        return Orderfee;
    }

    public String getOrdertotalfee(){
        return Ordertotalfee;
    }

}
