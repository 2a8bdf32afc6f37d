/*
 * Request parameter with one uid field plus the inherited common fields.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class AlramInfoParamObject extends CommonParamterObject {
    public String uid;
}
