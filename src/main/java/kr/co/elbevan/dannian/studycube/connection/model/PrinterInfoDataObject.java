package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 * 프린터 정보 내역
 */
public class PrinterInfoDataObject extends CommonDataObject {
    /**
     * Points arrive as text; parse before comparing with printer_point or summing.
     */
    public String current_point; // 프린터 사용 가능한 포인트
    public String barcode; // 프린터 코드
    public ArrayList<PrinterUseList> result_list;

    /**
     * Non-static inner class, so each item is tied to an enclosing PrinterInfoDataObject.
     */
    public class PrinterUseList {
        public String printer_point_use_cd; // 사용 포인트 유형 코드
        public String uid;
        public String reg_dt; // 사용 날자
        public String printer_point; // 사용 포인트
        public String printer_point_total; // 프린트 포인트 사용 후 남은 포인트
        public String print_use_info; // 프린터 사용 코드
    }
}
