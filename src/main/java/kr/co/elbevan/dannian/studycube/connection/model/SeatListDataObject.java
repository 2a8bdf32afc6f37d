package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 */
public class SeatListDataObject extends CommonDataObject {

    /**
     * Image size is text; parse imgWidth and imgHeight before using them in layout math.
     */
    public String img; // 전체 좌석 이미지
    public String imgWidth; // 전체 좌석 이미지 넓이
    public String imgHeight; // 전체 좌석 이미지 높이
    public ArrayList<SeatListItemDataObject> result_list;

    /**
     * Each seat's position and size are strings too and need parsing before layout.
     */
    public class SeatListItemDataObject {
        public String uid; // 좌석 Key
        public String y; // Y
        public String x; // X
        public String width; // 넓이
        public String height; // 높이
        public String status; // 좌석 상태
        public String seat_name; // 좌석명
        public String seat_fee_type_cd; // 현재 사용 중인 좌석에서 상태 코드
        public String seat_use_last_date; // 현재 이용 중인 좌석 * 남은 시간
        public String seat_use_remain_min; // 현재 이용 중인 좌석에서 남은 시간
    }
}
