package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * 회원 정보 데이터
 * */

public class MemberInfoDataObject extends CommonDataObject{
    /**
     * Fields stay null until set; userUid repeats the one in LoginObject.
     */
    public String userName;
    public String userid; // 유저 id
    public String pmobileNo; // 핸드폰 번호
    public String lastLoginDt; // 마지막 로그인 일시
    public String passwordChangeDt; // 비밀번호 변경 일시
    public String userUid; // 유저 uid
}
