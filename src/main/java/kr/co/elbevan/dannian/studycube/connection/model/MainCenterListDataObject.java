package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 메인 센터 목록 데이터 모델
 * */

public class MainCenterListDataObject extends CommonDataObject{
    public ArrayList<MainCenterListItemDataObject> result_list;

    // 센터 데이터를 담는 클래스, 리스트 구조로 되어있음
    public class MainCenterListItemDataObject {

        public String centerName;
        public String centerSi;
        public String centerAddr;
        public String centerAddrDetail; // 상세 지역
        public String uid;
        /**
         * Only the second image slot is carried here, unlike the eight in
         * CenterMainInfoDataObject.
         */
        public String centerImg2;
        public String centerAddrPos;
        public String centerPhone;
        public String centerHp;
        public String centerIntro;
        public String centerIntroHtmlYn;
        /**
         * Status code held as a String; compare with equals.
         */
        public String statusCd;
        public String centerType;
        public String centerpos;
        public String centerused; // 현재 수를 나타냄
    }
}
