/*
 * Adds no fields, so it carries only what CommonParamterObject declares.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class ServiceTermParamObject extends CommonParamterObject {
}
