package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 시설 조회 요청 인자 객체
 */
public class CenterListParamObject extends CommonParamterObject {
    public String searchCenterTypeCd; // 센터 타입 코드(공부방, 코인노래방, 피씨방, 용호동) Ex.1600,1602,1603,콤마형식
    public String orderBy; // 정렬 변수
    public String orderBySort; // 정렬 방법(DESC EDSC 기본 Defualt)
    /**
     * Paging fields are int, unlike other request objects, so an unset page stays 0 rather than
     * null.
     */
    public int pageNo; // 페이지 번호
    public int listPerPage; // 페이지 당 리스트 카운트
}
