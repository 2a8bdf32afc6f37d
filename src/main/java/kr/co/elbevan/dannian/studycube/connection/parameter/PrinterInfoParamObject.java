package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class PrinterInfoParamObject extends CommonParamterObject {
    /**
     * Member key plus facility key, with paging as strings.
     */
    public String uid; // 회원Key
    public String od_center_uid; // 센터 Key
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 수
}
