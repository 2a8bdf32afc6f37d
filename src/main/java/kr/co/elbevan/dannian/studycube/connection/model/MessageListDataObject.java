/*
 * Carries a list of sent messages, each with id, send time, title, type and body text as Strings.
 */
package kr.co.elbevan.dannian.studycube.connection.model;

import java.util.ArrayList;

/**
 * 문자 발송 데이터
 * */

public class MessageListDataObject extends CommonDataObject {
    public ArrayList<MessageListItemDataObject> result_list;

    public class MessageListItemDataObject {
        public String uid;
        public String sendDt;
        public String sendTitle;
        public String sendType;
        public String sendText;

    }
}
