package kr.co.elbevan.dannian.studycube.connection.parameter;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.parameter
 * 개인정보 약관 동의 요청
 */
public class PersonalTermParamObject extends CommonParamterObject {
}
