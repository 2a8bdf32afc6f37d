/*
 * Single-method callback interface that hands one untyped Object to its implementer.
 */
package kr.co.elbevan.dannian.studycube.connection.util;

public interface APIResponseCallBack {
    public void recivedCallBack(Object data);
}
