package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class VersionInfoDataObject extends CommonDataObject {
    /**
     * Both fields are plain text and stay null until assigned.
     */
    public String verTitle; // 버전명
    public String verBody; // 버전 내용
}
