/*
 * Paging request: page number and rows per page, both held as strings.
 */
package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 */
public class MessageListParamObject extends CommonParamterObject {
    public String pageNo;
    public String listPerPage;
}
