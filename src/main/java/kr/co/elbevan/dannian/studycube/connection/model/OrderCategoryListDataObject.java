package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 상품권 결재를 위한 티켓 목록 파싱을 위해 쓰이는 모델
 *
 * */

public class OrderCategoryListDataObject extends CommonDataObject {
    public ArrayList<OrderCategoryListItemDataObject> result_list;

    public class OrderCategoryListItemDataObject {
        public String uid; // 식별 코드
        public String productName; // 제품 이름
        public String productTitle; // 설명
        public String productImg1; // 이미지
        public String productPrice; // 가격
        public String centerName; // 센터 이름
        /**
         * Remaining count as a String; parse before comparing with zero.
         */
        public String productRemainCnt; // 제품 잔여 개수
        public String productRemainCntYn; // 제품이 품절 되었는지
        public String time_limit_cd; // 사용 제한 코드
        /**
         * Start and end limits are Strings; parse both before comparing them.
         */
        public String limit_start_time; // 시작시간
        public String limit_end_time; // 끝나는 시간
    }
}
