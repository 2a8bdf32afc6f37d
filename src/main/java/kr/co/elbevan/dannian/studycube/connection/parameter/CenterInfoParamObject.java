package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 시설정보 조회 요청 인자 객체
 */
public class CenterInfoParamObject extends CommonParamterObject {
    /**
     * Facility key to look up; null until the caller assigns it.
     */
    public String uid;
}
