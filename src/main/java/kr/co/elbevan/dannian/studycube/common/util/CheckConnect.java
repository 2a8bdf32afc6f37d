/*
 * Probes a URL on its own thread, with 3-second connect and read limits, and succeeds only on an
 * exact 204, so a 200 or a redirect counts as failure. isSuccess is meaningful only after the
 * thread ends, and it stays false before run and on any exception.
 */
package kr.co.elbevan.dannian.studycube.common.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 인터넷 연결 확인용 Thread
 * Succeeds when the URL answers HTTP 204 (Utils.isOnline starts it and joins it).
 */
public class CheckConnect extends Thread {
    private final String mUrl;
    private boolean mSuccess;

    public CheckConnect(String url) {
        mUrl = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            mSuccess = conn.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT;
            conn.disconnect();
        } catch (Exception e) {
            mSuccess = false;
        }
    }

    public boolean isSuccess() {
        return mSuccess;
    }
}
