package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 로그인 데이터 모델
 *
 * */
public class LoginObject extends CommonDataObject {

    /**
     * All three fields stay null unless the response sets them.
     */
    public String userUid; // 정상 일때
    public String at_fix;
    public String at_mod;

    // 미 가입 회원 일때, 받는 데이터는 없고 결과 만 코드로 알려줌


}
