package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class ServiceTermObject extends CommonDataObject {
    /**
     * Flag kept as text, not a boolean; compare its string value.
     */
    public String htmlYn; // HTML 여부
    public String serviceTerms; // 약관 내용
}
