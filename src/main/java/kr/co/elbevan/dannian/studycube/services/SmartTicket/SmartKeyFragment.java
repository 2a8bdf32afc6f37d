/*
 * Fragment for a study-room smart key screen that shows the seat or locker in use, its booked
 * period with total duration, the remaining time, a barcode, and buttons for time extension, exit
 * request and finish alarm. onCreateView inflates and wires the views first, and setFragmentData
 * then fills them from the static seat data, so it must run after the view exists. The barcode
 * bitmap arrives separately through setBarcodeImage. Button clicks are handed to the hosting
 * SmartTicketActivity, which must be the activity this fragment is attached to.
 */
package kr.co.elbevan.dannian.studycube.services.SmartTicket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseDetailInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.SeatUseInfoDataObject;
import kr.co.elbevan.dannian.studycube.connection.util.L;
import kr.co.elbevan.dannian.studycube.popup.common.CommonTextPopup;

public class SmartKeyFragment extends Fragment
{
    Context mContext;
    public static SmartKeyFragment instance = null;
    /**
     * Shared static seat data read by setFragmentData: when mSeatData is set, its fields win, and
     * mSeatDetailData is the fallback. mSeatDetailData must be non-null whenever setFragmentData
     * runs, because its barcode is always read.
     */
    public static SeatUseInfoDataObject.SeatUseInfoItemDataObject mSeatData = null;
    public static SeatUseDetailInfoDataObject mSeatDetailData = null;
    /**
     * Holds the barcode string copied from mSeatDetailData in setFragmentData, and decides whether
     * the barcode image is shown.
     */
    String mStrQR;
    String mStrMobile;

    ImageButton mIBtnTimeExtension;
    Button mBtnRequestExit;
    Button mBtnFinishAlram;
    TextView mTVCenterName;
    TextView mTVSeatName;
    TextView mTVUseTime;
    TextView mTVRemainTime;
    ImageView mIVBarcode;

    public static SmartKeyFragment newInstance()
    {
        return new SmartKeyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.view_smart_key,container,false);

        // Stored so setFragmentData, showFailPopup and the click handler can resolve strings and
        // start activities later; it is null until this method has run.
        mContext = getActivity();

        mTVCenterName = view.findViewById(R.id.TVSmartKeyCenterInfo);
        mTVSeatName = view.findViewById(R.id.TVSmartKeySeatName);
        mTVUseTime = view.findViewById(R.id.TVSmartKeyUseTime);
        mTVRemainTime = view.findViewById(R.id.TVSmartKeyInfoRemainTime);
        mIVBarcode = view.findViewById(R.id.IVSmartKeyBarcode);

        mIBtnTimeExtension = view.findViewById(R.id.IBtnSmartKeyTimeExtension);
        mIBtnTimeExtension.setOnClickListener(onClickListener);

        mBtnRequestExit = view.findViewById(R.id.BtnRequestExit);
        mBtnRequestExit.setOnClickListener(onClickListener);

        // The exit request button depends on this stored parent mobile number: with no number it
        // is shown, otherwise hidden.
        mStrMobile = Utils.getPreferenceString(getActivity(),mContext.getString(R.string.key_parent_mobile));

        // 부모번호가 없는경우 퇴실신청 가능
        if(Utils.isStringEmpty(mStrMobile) || mStrMobile == null)
        {
            // 퇴실신청 visible
            mBtnRequestExit.setVisibility(View.VISIBLE);
        }
        else
        {
            mBtnRequestExit.setVisibility(View.GONE);
        }

        mBtnFinishAlram = view.findViewById(R.id.BtnFinishAlram);
        mBtnFinishAlram.setOnClickListener(onClickListener);

        return view;
    }

    public void setFragmentData()
    {
        // Only mSeatData supplies the center name; when it is null the center name view keeps
        // whatever text the layout gave it.
        if(mSeatData != null)
            mTVCenterName.setText(mSeatData.centerName);

        // 데이터 세팅
        String strUid = "";
        String strLockerName = "";
        String strSeatName = "";
        String strSeatTitle = "";
        String strLockSdate = "";
        String strLockEdate = "";
        String strLockRemainMin = "";
        String strSeatSdate = "";
        String strSeatEdate = "";
        String strSeatRemainMin = "";

        // Copies one source's fields into locals so the rest of the method reads a single set of
        // values whichever object supplied them.
        if(mSeatData == null)
        {
            strUid = mSeatDetailData.uid;
            strLockerName = mSeatDetailData.lockerName;
            strSeatName = mSeatDetailData.seatName;
            strSeatTitle = mSeatDetailData.seat_title;
            strLockSdate = mSeatDetailData.lockerUseSdate;
            strLockEdate = mSeatDetailData.lockerUseEdate;
            strLockRemainMin = mSeatDetailData.lockerUseRemainMin;
            strSeatSdate = mSeatDetailData.seatUseSdate;
            strSeatEdate = mSeatDetailData.seatUseEdate;
            strSeatRemainMin = mSeatDetailData.seatUseRemainMin;
        }
        else
        {
            strUid = mSeatData.uid;
            strLockerName = mSeatData.lockerName;
            strSeatName = mSeatData.seatName;
            strSeatTitle = mSeatData.seat_title;
            strLockSdate = mSeatData.lockerUseSdate;
            strLockEdate = mSeatData.lockerUseEdate;
            strLockRemainMin = mSeatData.lockerUseRemainMin;
            strSeatSdate = mSeatData.seatUseSdate;
            strSeatEdate = mSeatData.seatUseEdate;
            strSeatRemainMin = mSeatData.seatUseRemainMin;
        }

        String strStartTime = "";
        String strEndTime = "";
        int iRemainTime = 0;
        long lSubTime = 0;

        // 좌석명 및 사용시간 텍스트 변경
        if(strUid.contains("OLU"))
        {
            // A uid containing "OLU" selects the locker branch: dates, remaining minutes and label
            // come from the locker fields instead of the seat fields.
            strStartTime = Utils.changeDateFormat(strLockSdate,
                    mContext.getString(R.string.res_common_date_format),
                    mContext.getString(R.string.res_smart_key_info_date_format));

            strEndTime = Utils.changeDateFormat(strLockEdate,
                    mContext.getString(R.string.res_common_date_format),
                    mContext.getString(R.string.res_smart_key_info_date_format));

            // The remaining-minute string must hold a plain integer; Integer.parseInt throws
            // NumberFormatException on null or non-numeric text.
            iRemainTime = Integer.parseInt(strLockRemainMin);

            String strTemp = "사물함 " + strLockerName + " 번";
            SpannableString spannableString = new SpannableString(strTemp);
            // Colors only characters 0 to 3, the locker word before the locker number, and leaves
            // the number in the default color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa500")),0,3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 사용 시간 분 연산값
            lSubTime = Utils.getSubMin(strLockSdate,strLockEdate,mContext.getString(R.string.res_common_date_format));

            L.d("TEST", "startTime : " + strStartTime + " endTime : " + strEndTime);

            mTVSeatName.setText(spannableString);
        }
        else
        {
            // Seat label is the seat name followed by the seat title in parentheses.
            mTVSeatName.setText(strSeatName + " 번 (" + strSeatTitle + ")");

            strStartTime = Utils.changeDateFormat(strSeatSdate,
                    mContext.getString(R.string.res_common_date_format),
                    mContext.getString(R.string.res_smart_key_info_date_format));

            strEndTime = Utils.changeDateFormat(strSeatEdate,
                    mContext.getString(R.string.res_common_date_format),
                    mContext.getString(R.string.res_smart_key_info_date_format));

            // 사용 시간 분 연산값
            lSubTime = Utils.getSubMin(strSeatSdate,strSeatEdate,
                    mContext.getString(R.string.res_common_date_format));

            iRemainTime = Integer.parseInt(strSeatRemainMin);
            L.d("TEST", "startTime : " + strStartTime + " endTime : " + strEndTime);
        }

        // Splits the total booked minutes into days, hours and minutes. For example, 1559 minutes
        // gives lMin 59, lHours 25, lDays 1, lhour 1, so the first branch prints 1일 1시간 59분.
        long lMin = lSubTime % 60;
        long lHours = lSubTime / 60;
        long lDays = lHours / 24;
        long lhour = lHours % 24;

        // 일, 시, 분 모두 있음
        if(lDays > 0 && lhour > 0 && lMin > 0)
        {
            // A span one minute short of a whole day is rounded up. For example, 2879 minutes
            // gives 1 day, 23 hours and 59 minutes and prints 2일.
            if(lhour == 23 && lMin == 59)
            {
                mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + (lDays + 1) + "일)");
            }
            else
            {
                mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + lDays + "일 " + lhour + "시간 " + lMin + "분)");
            }
        }
        // 일, 시 모두 있음
        else if(lDays > 0 && lhour > 0 && lMin == 0)
        {
            mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + lDays + "일 " + lhour + "시간)");
        }
        // 일, 분 모두 있음
        else if(lDays > 0 && lhour == 0 && lMin > 0)
        {
            mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + lDays + "일 " + lMin + "분)");
        }
        // 일만 있음
        else if(lDays > 0 && lhour == 0 && lMin == 0)
        {
            mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + lDays + "일)");
        }
        // 시,분 모두 있음
        else if(lDays == 0 && lhour > 0 && lMin > 0)
        {
            // Same rounding without whole days: 1439 minutes gives lhour 23 and lMin 59 and prints
            // 1일 instead of 23시간 59분.
            if(lhour == 23 && lMin == 59)
            {
                mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(1일)");
            }
            else
            {
                mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + lhour + "시간 " + lMin + "분)");
            }
        }
        // 시만 있음
        else if(lDays == 0 && lhour > 0 && lMin == 0)
        {
            mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + lhour + "시간)");
        }
        // 분만 있음
        else if(lDays == 0 && lhour == 0 && lMin > 0)
        {
            mTVUseTime.setText(strStartTime + " ~ \n" + strEndTime + "(" + lMin + "분)");
        }

        // If lSubTime is 0 no branch above matches, and the use time view keeps its previous text.
        L.d("TEST", "remainTime : " + iRemainTime + " and Sub : " + lSubTime);

        String strTimeText = "";

        boolean showExtButton = false;      // 시간연장버튼 visible 부울값

        // 남은시간 텍스트
        int hours = iRemainTime / 60;
        int min = iRemainTime % 60;
        int days = hours / 24;
        int remain_hours = hours % 24;

        // Remaining time is shown, and extension allowed, only when the booked total is at least
        // the remaining minutes. Otherwise the value is the fixed text 미사용 and showExtButton stays
        // false.
        if (lSubTime >= iRemainTime)
        {
            if(days > 0)
                strTimeText = "남은시간   " + days + "일 " + remain_hours + "시간 " + min + "분";
            else if(remain_hours > 0)
                strTimeText = "남은시간   " + remain_hours + "시간 " + min + "분";
            else
                strTimeText = "남은시간   " + min + "분";

            showExtButton = true;
        }
        else
        {
            strTimeText = "남은시간   " + "미사용";
            showExtButton = false;
        }

        L.d("TEST : ","showExtButtonBool:" + showExtButton);

        L.i("TAG",strTimeText + "   // lng : " + strTimeText.length());

        // The app_theme string resource picks the highlight color. Span 0 to 4 darkens the
        // four-character label, and the span from index 5 to the end colors the value. Index 5
        // falls inside the three-space gap after the label.
        if(mContext.getString(R.string.app_theme).equals("blue"))
        {
            SpannableString spannableString = new SpannableString(strTimeText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0c0c0c")), 0, 4, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00adee")), 5, strTimeText.length(), 0);

            mTVRemainTime.setText(spannableString);
        }
        else
        {
            SpannableString spannableString = new SpannableString(strTimeText);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0c0c0c")), 0, 4, 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffba00")), 5, strTimeText.length(), 0);

            mTVRemainTime.setText(spannableString);
        }

        // With a barcode present, the extension button follows showExtButton, because the VISIBLE
        // set just below is overridden by the if/else. Without a barcode the image is hidden and
        // the extension button is always visible.
        mStrQR = mSeatDetailData.barcode;
        // 바코드 데이터 있으면 바코드이미지 표시, 없으면 바코드 비표시
        if(!Utils.isStringEmpty(mStrQR) && mStrQR != null)
        {
            mIVBarcode.setVisibility(View.VISIBLE);

            mIBtnTimeExtension.setVisibility(View.VISIBLE);

            L.i("TAG",lDays + " 일 " + lhour + " 시간 ");

            if(showExtButton)
            {
                mIBtnTimeExtension.setVisibility(View.VISIBLE);
            }
            else
            {
                mIBtnTimeExtension.setVisibility(View.GONE);
            }
        }
        else
        {
            mIVBarcode.setVisibility(View.GONE);

            mIBtnTimeExtension.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called separately from setFragmentData with an already rendered bitmap; it must come after
     * onCreateView, since mIVBarcode is assigned there.
     */
    public void setBarcodeImage(Bitmap _bitmap)
    {
        mIVBarcode.setImageBitmap(_bitmap);

        L.d("로그로그", "바코드 표시");
    }


    /**
     * Disables the exit request button and swaps its background so the screen shows that a request
     * was already sent; it relies on onCreateView having run.
     */
    public void setExit()
    {
        mBtnRequestExit.setEnabled(false);
        mBtnRequestExit.setBackgroundResource(R.drawable.ic_smart_key_exit_request);
    }

    /**
     * Opens CommonTextPopup as a plain notice with the notice title, the given message, the HTML
     * flag set to the res_common_n string and no cancel button. Because startActivity is used, the
     * request code only travels as an intent extra and no result comes back here.
     */
    public void showFailPopup(String _msg)
    {
        // 실패 안내 팝업 표시
        Intent intent = new Intent(mContext, CommonTextPopup.class);
        intent.putExtra(mContext.getString(R.string.res_intent_common_popup_title),mContext.getString(R.string.res_common_notice));
        intent.putExtra(mContext.getString(R.string.res_intent_common_popup_content),_msg);
        intent.putExtra(mContext.getString(R.string.res_intent_common_popup_html),mContext.getString(R.string.res_common_n));
        intent.putExtra(mContext.getString(R.string.res_intent_common_popup_show_cancel),mContext.getString(R.string.res_common_false));
        intent.putExtra(mContext.getString(R.string.res_intent_request_code), Constants.ACTIVITY_REQUEST_CODE_BACK);

        mContext.startActivity(intent);
    }

    /**
     * One listener serves all three buttons, dispatching on view id. Each branch casts
     * getActivity() to SmartTicketActivity, so hosting this fragment elsewhere would throw
     * ClassCastException on click.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.IBtnSmartKeyTimeExtension)
            {
                ((SmartTicketActivity)getActivity()).onShowTimeExtention();
            }
            else if(view.getId() == R.id.BtnRequestExit)
            {
                ((SmartTicketActivity)getActivity()).onRequestExit();
            }
            else if(view.getId() == R.id.BtnFinishAlram)
            {
                ((SmartTicketActivity)getActivity()).onRequestFinishAlram();
            }
        }
    };
}
