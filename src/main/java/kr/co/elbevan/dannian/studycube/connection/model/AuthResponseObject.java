package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 인증서 발송용 데이터 - 모델에서는 결과 코드만 필요
 * */

public class AuthResponseObject extends CommonDataObject {
}
