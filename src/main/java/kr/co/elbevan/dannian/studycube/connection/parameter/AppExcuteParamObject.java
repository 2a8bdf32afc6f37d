package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 앱 실행 시 파라미터 객체
 */
public class AppExcuteParamObject extends CommonParamterObject {
    /**
     * The two install keys, app_install_uid and appUid, are separate fields and set independently.
     */
    public String app_install_uid; // App 설치 키
    public String appUid; // 앱 설치 Key
    public String device_type; // 단말 종류
}
