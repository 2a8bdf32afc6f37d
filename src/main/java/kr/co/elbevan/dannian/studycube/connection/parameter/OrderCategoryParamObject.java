package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class OrderCategoryParamObject extends CommonParamterObject {
    /**
     * Paging values are strings, unlike CenterListParamObject's int paging.
     */
    public String od_center_uid; // 시설 Key
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 카운트
}
