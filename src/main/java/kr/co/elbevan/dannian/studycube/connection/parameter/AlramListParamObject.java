package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 *
 * 나의 알림 리스트 요청 Parameter
 */
public class AlramListParamObject extends CommonParamterObject {
    public String od_center_uid;
    /**
     * Paging values are strings here, unlike the int paging in CenterListParamObject.
     */
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 수
}
