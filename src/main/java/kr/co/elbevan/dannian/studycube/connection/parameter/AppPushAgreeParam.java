package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 앱 푸시 동의 파라미터
 */
public class AppPushAgreeParam extends CommonParamterObject {
    public String app_install_uid; // 앱 설치 키
    /**
     * Agreement flag as text, not a boolean; set its string value explicitly.
     */
    public String push_yn; // 푸시 허용 여부
}
