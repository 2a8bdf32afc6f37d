package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 사물함 예약 후 확인 API
 */
public class ResvLockCancelParamObject extends CommonParamterObject {
    /**
     * Same shape as the other uid-only requests; null until set.
     */
    public String uid;
}
