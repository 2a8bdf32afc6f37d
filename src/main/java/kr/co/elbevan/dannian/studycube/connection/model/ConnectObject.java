package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 서버 통신용 데이터 모델
 * */

public class ConnectObject {


    /**
     * Does not extend CommonDataObject, so it carries no result fields.
     */
    public String data;

}
