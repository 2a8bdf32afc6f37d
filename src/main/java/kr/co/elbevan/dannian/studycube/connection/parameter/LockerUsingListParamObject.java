package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 사물함 현재 이용 내역 리스트
 */
public class LockerUsingListParamObject extends CommonParamterObject {
    public String od_center_uid; // 시설 Key
    /**
     * Paging values are strings, so set them as text, e.g. "1".
     */
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 수
}
