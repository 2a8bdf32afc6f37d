/*
 * Holds one row for MainCenterListAdapter. The center's data arrives as strings through the
 * constructor, and only the distance, address position and used flag can be changed afterwards.
 * The adapter also reads special values in the name field ("foot", "head", "nosearchcenter") to
 * draw marker rows instead of a center card.
 */
package kr.co.elbevan.dannian.studycube.services.main;

public class MainCenterListItem {
    private String mCenterUid;
    private String mCenterName;
    private String mCenterType;
    private String mCenterPhone;
    private String mCenterMobile;
    private String mCenterAddr1;
    private String mCenterAddr2;
    private String mCenterAddrDetail;
    private String mStatusCd;
    private String mCenterIntro;
    /**
     * The intro is rendered as HTML only when this is "Y". It is read without a null check.
     */
    private String mCenterIntroHtmlYn;
    private String mCenterImg;
    /**
     * Distance to the center in meters, as text. The adapter parses it as a double and shows it in
     * m or Km; null hides the distance.
     */
    private String mCenterpos;
    private String mcenterAddrPos;
    /**
     * The adapter shows the used badge only for "used".
     */
    private String mcenterused;

    public MainCenterListItem(String mCenterUid, String mCenterName, String mCenterType, String mCenterPhone, String mCenterMobile, String mCenterAddr1, String mCenterAddr2, String mCenterAddrDetail, String mStatusCd, String mCenterIntro, String mCenterIntroHtmlYn, String mCenterImg, String mCenterpos, String mcenterAddrPos,String mcenterused) {
        this.mCenterUid = mCenterUid;
        this.mCenterName = mCenterName;
        this.mCenterType = mCenterType;
        this.mCenterPhone = mCenterPhone;
        this.mCenterMobile = mCenterMobile;
        this.mCenterAddr1 = mCenterAddr1;
        this.mCenterAddr2 = mCenterAddr2;
        this.mCenterAddrDetail = mCenterAddrDetail;
        this.mStatusCd = mStatusCd;
        this.mCenterIntro = mCenterIntro;
        this.mCenterIntroHtmlYn = mCenterIntroHtmlYn;
        this.mCenterImg = mCenterImg;
        this.mCenterpos = mCenterpos;
        this.mcenterAddrPos = mcenterAddrPos;
        this.mcenterused = mcenterused;
    }       

    public String getCenterUid() {
        return mCenterUid;
    }

    public String getCenterName() {
        return mCenterName;
    }

    public String getCenterType() {
        return mCenterType;
    }

    public String getCenterPhone() {
        return mCenterPhone;
    }

    public String getCenterMobile() {
        return mCenterMobile;
    }

    public String getCenterAddr1() {
        return mCenterAddr1;
    }

    public String getCenterAddr2() {
        return mCenterAddr2;
    }

    public String getcenterused() {return mcenterused; }

    public String getCenterAddrDetail() {
        return mCenterAddrDetail;
    }

    public String getStatusCd() {
        return mStatusCd;
    }

    public String getCenterIntro() {
        return mCenterIntro;
    }

    public String getCenterIntroHtmlYn() {
        return mCenterIntroHtmlYn;
    }

    public String getCenterpos() { return mCenterpos; }

    public String getcenterAddrPos() { return mcenterAddrPos; }

    public void setcenterAddrPos ( String mcenterAddrPos ) { this.mcenterAddrPos = mcenterAddrPos; }

    /**
     * Lets the distance be updated after construction. It takes effect at the row's next bind.
     */
    public void setCenterpos (String mCenterpos) { this.mCenterpos = mCenterpos; }

    public void setCenterUsed (String mcenterused) { this.mcenterused = mcenterused; }

    /**
     * A path containing "null" makes the adapter use a placeholder image. A null path leaves the
     * image view unchanged.
     */
    public String getCenterImg() {
        return mCenterImg;
    }
}
