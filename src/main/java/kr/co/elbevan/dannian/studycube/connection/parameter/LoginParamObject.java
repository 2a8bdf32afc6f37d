package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class LoginParamObject extends CommonParamterObject {
    public String userid; // 아이디
    /**
     * The password is held as a plain string in this object.
     */
    public String password; // 비밀 번호
    public String at_fix;
    public String at_mod;
    public String app_install_uid; // 앱 설치 키
}
