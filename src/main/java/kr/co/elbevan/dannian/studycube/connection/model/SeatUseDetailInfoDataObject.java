package kr.co.elbevan.dannian.studycube.connection.model;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class SeatUseDetailInfoDataObject extends CommonDataObject {

    /**
     * Every field, including times, minutes and amounts, is a string; parse before comparing or
     * calculating.
     */
    public String uid; // 좌석 이용 Key
    public String centerUid; // 시설 Key
    public String centerName; // 시설명
    public String centerHp; // 시설 대표번호
    public String centerPhone; // 시설 전화번호
    public String seatUseCd; // 좌석 이용 상태 코드
    public String od_seat_type_uid; // 좌석 유형 Key
    public String seatUid; // 좌석 Key
    public String seat_title; // 좌석명
    public String seatName; // 좌석명
    public String seat_type_cd; // 좌석 타입
    public String lockerUseCd; // 이용 중인 사물함 상태 코드
    public String lockerUid; // 이용 중인 사물함 Key
    public String lockerName; // 이용 중인 사물함 번호
    public String lockerUseSdate;
    public String lockerUseEdate;
    public String seatUseSdate; // 좌석 이용 시작 시간
    public String seatUseEdate; // 좌석 이용 종료 시간
    /**
     * Remaining minutes are text, e.g. "90" must be parsed to an int before showing 1h 30m.
     */
    public String lockerUseRemainMin; // 사물함 남은 이용 시간
    public String seatUseRemainMin; // 좌석 남은 이용 시간
    public String barcode;
    public String payTypeCd; // 결제 방법(카카오페이)
    public String payDt; // 결제 일시
    public String payAmount; // 결제 금액
    /**
     * The locker password sits here as a plain string, so keep this object out of logs.
     */
    public String key; // 사물함 비밀번호
    public String lgdTid;
    public String returnMin;
    public String barcodeStr;
}
