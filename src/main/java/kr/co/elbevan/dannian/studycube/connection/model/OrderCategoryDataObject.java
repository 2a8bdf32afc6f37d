/*
 * Lists centers to pick from, each item with id, center name and category name.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 상품권 결재를 위해 지점을 선택 할때 필요한 데이터
 *
 * */

public class OrderCategoryDataObject extends CommonDataObject {

    public ArrayList<OrderCategoryItemDataObject> result_list;

    /**
     * Static, so items can be built with new without an enclosing instance.
     */
    public static class OrderCategoryItemDataObject {
        public String centerName; // 센터 이름
        public String uid;
        public String categoryName;

        /**
         * Takes uid first, before centerName, unlike the field order.
         */
        public OrderCategoryItemDataObject(String uid, String centerName, String categoryName) {
            this.uid = uid;
            this.centerName = centerName;
            this.categoryName = categoryName;
        }

    }

}
