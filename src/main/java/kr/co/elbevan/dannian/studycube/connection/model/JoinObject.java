package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 가입 데이터
 * */

public class JoinObject extends CommonDataObject{
    // 회원 가입은 성공 여부만 알면됨


}
