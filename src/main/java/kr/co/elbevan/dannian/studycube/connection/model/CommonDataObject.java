/*
 * Base class; subclasses inherit result_msg, result_yne, timeStamp and at as String fields.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 공통 모델
 * */
public class CommonDataObject {
    public String result_msg;
    public String result_yne;
    public String timeStamp;
    public String at;
}
