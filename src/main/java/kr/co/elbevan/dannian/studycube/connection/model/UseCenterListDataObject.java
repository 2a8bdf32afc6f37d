package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * Project studycube
 * Package kr.co.elbevan.dannian.studycube.connection.model
 * 코인노래방 이용 내역
 */
public class UseCenterListDataObject extends CommonDataObject {
    public ArrayList<UseCenterListItemDataObject> result_list;

    public class UseCenterListItemDataObject {
        public String centerUid; // 시설 KEY
        /**
         * Coin amount arrives as text; parse before comparing or adding.
         */
        public String curCnt; // 코인 금액
        public String centerName; // 센터 이름
        /**
         * The type is a string code; compare it as text.
         */
        public String centerType; // 센터 유형(코인노래방, 공부방장)
    }
}
