/*
 * Carries a uid and a key_share_cd code, both as public strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SmartKeyShareParamObject extends CommonParamterObject {

    public String uid;
    public String key_share_cd;
}
