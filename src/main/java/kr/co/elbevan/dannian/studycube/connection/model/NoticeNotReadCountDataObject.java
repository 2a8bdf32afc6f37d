/*
 * Adds one String count to the inherited result fields.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

public class NoticeNotReadCountDataObject extends CommonDataObject {
    public String cnt;
}
