/*
 * Carries a single uid string beyond the fields of CommonParamterObject.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatResvCancelParamObject extends CommonParamterObject {

    public String uid;
}
