/*
 * Reuses every reservation field of SeatReservationParamObject and adds one uid string.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class SeatTimeExtendParamObject extends SeatReservationParamObject {

    public String uid;
}
