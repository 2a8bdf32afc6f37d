package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 로그아웃 요청
 */
public class RequestExitParamObject extends CommonParamterObject {
    /**
     * Only field beyond the common ones; null until set.
     */
    public String uid;
}
