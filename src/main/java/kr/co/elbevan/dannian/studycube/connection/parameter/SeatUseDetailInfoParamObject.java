/*
 * Carries one uid string beyond the fields of CommonParamterObject.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatUseDetailInfoParamObject extends CommonParamterObject {

    public String uid;
}
