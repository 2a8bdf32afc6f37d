package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class MemberInfoModifyParamObject extends CommonParamterObject {
    public String userid; // 아이디(폰 번호)
    public String user_name; // 회원 이름
    /**
     * Strings only; no phone or date format checks happen in this class.
     */
    public String pmobile_no; // Emergency Call
    public String password; // 비밀번호
    public String auth_num; // 인증번호
    public String user_jnum; // 생년월일
    public String user_sex; // 성별
    public String pmobile_yn;
}
