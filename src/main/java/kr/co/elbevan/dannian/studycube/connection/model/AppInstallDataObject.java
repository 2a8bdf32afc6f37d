package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * Gcm UID 받기 용 모델
 * */

public class AppInstallDataObject extends CommonDataObject {
    /**
     * Stays null until assigned; the result fields come from CommonDataObject.
     */
    public String appUid;
}
