package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 위치정보 이용약관 데이터 모델
 */

public class LocationTermObject extends CommonDataObject {
    public String locationTerms;
    /**
     * A String flag, not a boolean; null until set.
     */
    public String htmlYn;
}
