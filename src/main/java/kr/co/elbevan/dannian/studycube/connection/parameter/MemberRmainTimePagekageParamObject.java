package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class MemberRmainTimePagekageParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    /**
     * Paging as strings, like most list requests here.
     */
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 수
}
