package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 회원 가입 요청 인자 객체
 */
public class JoinParamObject extends CommonParamterObject {
    /**
     * All signup values, including password and birth date, are plain strings with no checks here.
     */
    public String userid; // 사용자 ID == Phone
    public String user_name; // 사용자 이름
    public String password; // 사용자 비밀번호
    public String auth_num; // 인증번호
    public String user_jnum; // 생년월일
    public String app_install_uid; // 설치 키
    public String user_sex; // 성별
}
