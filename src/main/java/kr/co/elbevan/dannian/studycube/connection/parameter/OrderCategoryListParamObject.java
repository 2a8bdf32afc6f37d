package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 상품 리스트 요청
 */
public class OrderCategoryListParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    /**
     * The category key narrows the list within the facility given above.
     */
    public String sp_category_uid; // 카테고리 Key
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 카운트
}
