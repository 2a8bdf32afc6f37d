/*
 * Non-cancelable dialog showing the loading_popup layout; when isToast is exactly "true" it also
 * shows a long toast while being built. Back presses do nothing, so only code that dismisses it
 * closes it.
 */
package kr.co.elbevan.dannian.studycube.popup.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import kr.co.elbevan.dannian.studycube.R;

public class LoadingPopup extends Dialog {

    public LoadingPopup(Context context, String isToast) {
        super(context);

        setCancelable(false);

        if(isToast.equals("true")){
            Toast.makeText(context, "위치를 받아오는중 입니다.\n잠시만 기다려 주세요.", Toast.LENGTH_LONG).show();
        }

        //다이얼로그 제목 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //다이얼로그 화면 설정
        setContentView(R.layout.loading_popup);
    }

    // 뒤로가기로 닫히지 않도록 무시한다.
    @Override
    public void onBackPressed() {
    }
}
