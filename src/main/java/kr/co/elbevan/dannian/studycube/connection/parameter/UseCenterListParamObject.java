/*
 * Holds paging values as int, unlike the string pageNo and listPerPage fields in the other
 * parameter objects.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

public class UseCenterListParamObject extends CommonParamterObject {

    public int pageNo;
    public int listPerPage;
}
