/*
 * Handles incoming Firebase data messages by logging the payload, optionally opening a
 * CommonTextPopup, and then posting a system notification. When both "seat_remain_time" and "type"
 * are present, onMessageReceived chooses the popup content from the type and the remaining
 * minutes. It then calls sendNotification with the payload's title and desc. Tapping the
 * notification opens StartActivity. Because every notification uses id 0, each new one replaces
 * the previous one.
 */
package kr.co.elbevan.dannian.studycube.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.StartActivity;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        L.i("PUSHService","onMessageReceived : " + remoteMessage);
        // title and desc are read before the emptiness check and are null when their keys are
        // absent; they go to the notification unchanged.
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String desc = data.get("desc");
        L.i("PUSHService","title : " + title + " desc : " + desc);
        // An empty data map skips both the popup and the notification.
        if(!data.entrySet().isEmpty()){
            for (Map.Entry<String, String> entry : data.entrySet()){
                L.i("PUSHService","key : " + entry.getKey() + " value : " + entry.getValue());
            }

            String seatTime = data.get("seat_remain_time");
            String pushType = data.get("type");
            L.d("TEST","seatTime : " + seatTime);

            // The popup needs both keys. A type other than "seat" or "locker" gets no popup but
            // still gets the notification below.
            if(seatTime != null && pushType != null){
                if(pushType.equals("seat")) {
                    // parseInt throws NumberFormatException on a non-numeric value, which ends the
                    // method before sendNotification runs. A value of "10" takes this extend
                    // branch, while "11" falls to the notice below.
                    if (Integer.parseInt(seatTime) <= 10) {
                        // Reformats the end time to minute precision without separators, the form
                        // placed in the end-date extra.
                        String sUseEDate = Utils.changeDateFormat(data.get("seat_use_edate"),"yyyy-MM-dd HH:mm:ss","yyyyMMddHHmm");
                        Intent intent = new Intent(this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        // Embeds the parsed minute count in the message. Cancel is shown so the
                        // user can decline, and the PUSH_TIME_EXTEND request code plus the seat
                        // and center extras below go along with the popup.
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), "스마트티켓의 남은 시간이 " + Integer.parseInt(seatTime) + "분입니다.\n시간을 연장하시겠습니까?");
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_true));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_PUSH_TIME_EXTEND);
                        intent.putExtra(getString(R.string.res_intent_center_uid), data.get("center_uid"));
                        // The center name is sent empty; only the center uid comes from the
                        // payload.
                        intent.putExtra(getString(R.string.res_intent_center_name), "");
                        intent.putExtra(getString(R.string.res_intent_end_date), sUseEDate);
                        intent.putExtra(getString(R.string.res_intent_seat_uid), data.get("seat_uid"));
                        intent.putExtra(getString(R.string.res_intent_seat_use_uid), data.get("seat_use_uid"));
                        intent.putExtra(getString(R.string.res_intent_seat_name), data.get("seat_name"));
                        intent.putExtra(getString(R.string.res_intent_seat_type_uid) , data.get("od_seat_type_uid"));
                        intent.putExtra(getString(R.string.res_intent_seat_type_cd), data.get("seat_type_cd"));
                        // NEW_TASK is required because a Service context has no activity task to
                        // launch into.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // With more than 10 minutes left, a fixed notice is shown with no cancel
                        // option, the BACK request code, and no seat extras.
                        Intent intent = new Intent(this, CommonTextPopup.class);
                        intent.putExtra(getString(R.string.res_intent_common_popup_title), getString(R.string.res_common_notice));
                        intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_push_period_string));
                        intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                        intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel), getString(R.string.res_common_false));
                        intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }else if(pushType.equals("locker")){
                    // Same popup shape as the long-time notice, but with the locker text.
                    Intent intent = new Intent(this, CommonTextPopup.class);
                    intent.putExtra(getString(R.string.res_intent_common_popup_title) , getString(R.string.res_common_notice));
                    intent.putExtra(getString(R.string.res_intent_common_popup_content), getString(R.string.res_push_locker_string));
                    intent.putExtra(getString(R.string.res_intent_common_popup_html), getString(R.string.res_common_n));
                    intent.putExtra(getString(R.string.res_intent_common_popup_show_cancel) , getString(R.string.res_common_false));
                    intent.putExtra(getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
            // The notification is posted whether or not a popup was started.
            sendNotification(title, desc);
        }
    }

    private void sendNotification(String title, String body) {
        // CLEAR_TOP removes any activities above an existing StartActivity instance so it comes to
        // the front.
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and
        // creates a fresh one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // Uses the device's default notification sound.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_dialog_info))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 means only the latest notification from this service stays visible.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
