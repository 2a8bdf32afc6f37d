package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 설치 완료 후 파라미터 객체
 */
public class InstallParamObject extends CommonParamterObject {
    public String app_install_uid; // 앱 설치 Key
    public String device_type; // 단말 종류(01안드로이드 02폰)
    /**
     * Push consent flag kept as text, not a boolean.
     */
    public String push_yn; // 푸시 동의 여부
}
