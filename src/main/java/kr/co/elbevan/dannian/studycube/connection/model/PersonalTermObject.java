package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class PersonalTermObject extends CommonDataObject {
    /**
     * Kept as a flag string rather than a boolean; compare its text value.
     */
    public String htmlYn; // HTML 여부
    public String perInfoTerms; // 약관 내용
}
