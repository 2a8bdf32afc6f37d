/*
 * Drops repeat clicks: onClick forwards to onSingleClick only when more than 1000 ms of uptime
 * have passed since the previous click.
 */
package kr.co.elbevan.dannian.studycube.common.util;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Updated even for dropped clicks, so taps 600 ms apart keep being dropped after the
        // first.
        mLastClickTime = currentClickTime;

        // 두번 클릭 방지를 위해서 마지막 클릭 후 1초를 초과했을 때만 onSingleClick 호출
        if (elapsedTime > MIN_CLICK_INTERVAL) {
            onSingleClick(v);
        }
    }

    private long mLastClickTime = 0;
    private static final long MIN_CLICK_INTERVAL=1000;

    public abstract void onSingleClick(View v);
}
