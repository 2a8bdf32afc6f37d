package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 기간제 이용 내역 리스트
 */
public class PeriodUsingListParamObject extends CommonParamterObject {
    public String od_center_uid; // 센터 Key
    /**
     * Paging values are strings here, not ints.
     */
    public String pageNo; // 페이지 번호
    public String listPerPage; // 페이지 당 리스트 수
}
