/*
 * Holds one orderable product as plain strings: id, image, name, fee, description and an
 * add-button status, plus a remaining flag and count, and a time-limit code with start and end
 * times. The eleven-argument constructor sets all eleven fields. The first six fields also have
 * setters, while the last five can only be read back, so they keep their constructor values.
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

public class OrderItem {
    //Order Item
    private String Orderuid;
    private String Orderimg;
    private String OrderName;
    private String Orderfee;
    private String Orderdecs;
    private String AddBtnsta;

    private String RemainYn;
    private String RemainCnt;

    private String time_limit_cd;
    private String limit_start_time;
    private String limit_end_time;

    /**
     * Arguments are positional strings with no checks; null or empty values are stored as given,
     * so callers must keep this exact order.
     */
    public OrderItem (String Orderuid, String Orderimg, String OrderName, String Orderfee, String Orderdecs, String AddBtnsta, String limYn, String limCnt
                      , String limCd, String start_time, String end_time)
    {
        this.Orderuid = Orderuid;
        this.Orderimg = Orderimg;
        this.OrderName = OrderName;
        this.Orderfee = Orderfee;
        this.Orderdecs = Orderdecs;
        this.AddBtnsta = AddBtnsta;

        // The limYn and limCnt arguments are stored under the Remain names, so getRemainYn and
        // getRemainCnt return them.
        this.RemainYn = limYn;
        this.RemainCnt = limCnt;

        this.time_limit_cd = limCd;
        this.limit_start_time = start_time;
        this.limit_end_time = end_time;
    }

    public void setOrderuid(String Orderuid)
    {
        this.Orderuid = Orderuid;
    }
    public void setOrderimg(String Orderimg)
    {
        this.Orderimg = Orderimg;
    }
    public void setOrderName(String OrderName)
    {
        this.OrderName = OrderName;
    }
    public void setOrderfee(String Orderfee)
    {
        this.Orderfee = Orderfee;
    }
    public void setOrderdecs(String Orderdecs)
    {
        this.Orderdecs = Orderdecs;
    }
    public void setAddBtnsta(String AddBtnsta)
    {
        this.AddBtnsta = AddBtnsta;
    }

    //getter
    public String getOrderuid()
    {
        return Orderuid;
    }
    public String getOrderimg()
    {
        return Orderimg;
    }
    public String getOrderName()
    {
        return OrderName;
    }
    /**
     * The fee is returned exactly as stored; nothing in this class parses or formats it.
     */
    public String getOrderfee()
    {
        return Orderfee;
    }
    public String getOrderdecs()
    {
        return Orderdecs;
    }
    public String getAddBtnsta()
    {
        return AddBtnsta;
    }

    public String getRemainYn()
    {
        return RemainYn;
    }

    public String getRemainCnt()
    {
        return RemainCnt;
    }

    /**
     * These three getters return the time-limit code and its start and end times unchanged from
     * the constructor.
     */
    public String gettime_limit_cd()
    {
        return time_limit_cd;
    }

    public String getlimit_start_time()
    {
        return limit_start_time;
    }

    public String getlimit_end_time()
    {
        return limit_end_time;
    }

}
