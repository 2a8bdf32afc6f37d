package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class PWDModifyParamObject extends CommonParamterObject {
    /**
     * Password and auth_num are plain strings held together here.
     */
    public String userid; // 사용자 ID == Phone
    public String password; // 사용자 비밀번호
    public String auth_num; // 인증번호
}
