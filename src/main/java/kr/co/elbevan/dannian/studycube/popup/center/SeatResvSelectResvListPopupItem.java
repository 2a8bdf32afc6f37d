/*
 * Declares an empty class with no fields or methods.
 */
package kr.co.elbevan.dannian.studycube.popup.center;

public class SeatResvSelectResvListPopupItem {
}
