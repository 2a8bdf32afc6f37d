package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 휴대폰 인증 요청 인자값
 */
public class AuthNumParamObject extends CommonParamterObject {
    /**
     * Both fields are strings; either may stay null when a request does not need it.
     */
    public String userid; // USER Id = 전화번호
    public String uid; // 회원 키(회원 가입 이외의 용도)
}
