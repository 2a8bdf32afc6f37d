package kr.co.elbevan.dannian.studycube.common.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 인터넷 연결 확인용 Thread
 * Succeeds when the URL answers HTTP 204 (Utils.isOnline starts it and joins it).
 */
public class CheckConnect extends Thread {
    private final String url;
    private boolean success;

    public CheckConnect(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            success = conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT;
            conn.disconnect();
        } catch (Exception e) {
            success = false;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
