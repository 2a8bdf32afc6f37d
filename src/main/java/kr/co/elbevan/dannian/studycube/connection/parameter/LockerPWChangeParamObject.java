package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 사물함 비밀번호 변경
 */
public class LockerPWChangeParamObject extends CommonParamterObject {
    /**
     * Both values are strings and stay null until set.
     */
    public String uid; // 좌석 구매정보 KEY
    public String od_key;
}
