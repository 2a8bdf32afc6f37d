/*
 * Holds one row of the print-point history as three strings: a date, a point value and a use code.
 * They are set through the constructor or the setters, and PrintUseListAdapter reads them back
 * unchanged as cell text.
 */
package kr.co.elbevan.dannian.studycube.services.center.print;

public class UsePrintListItem {

    private String Date;
    private String Point;
    private String PointuseCd;//입출구분


    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    public String getPointuseCd() {
        return PointuseCd;
    }

    public void setPointuseCd(String pointuseCd) {
        PointuseCd = pointuseCd;
    }

    /**
     * Takes the values in display order (date, point, code) and stores them without checks, so
     * null is kept as is.
     */
    public UsePrintListItem(String Date, String Point , String PointuseCd) {
        this.Date= Date;
        this.Point = Point;
        this.PointuseCd=PointuseCd;
    }

}
