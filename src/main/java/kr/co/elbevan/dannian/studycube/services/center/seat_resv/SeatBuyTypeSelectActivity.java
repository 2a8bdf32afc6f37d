/*
 * Lets the user pick how to pay for a seat before choosing a date. onCreate reads the center and
 * seat extras, wires every option, button and back control to one click listener, and selects the
 * card option by default. It then asks the server for the remaining prepaid time and hides the
 * time option when none is left. setPayingTypeState keeps mStrPayingType and the three selection
 * icons in step. Next forwards the extras plus the chosen type to SeatResvDateSelectActivity, and
 * onActivityResult either closes this screen or passes a completed reservation back to its caller.
 */
package kr.co.elbevan.dannian.studycube.services.center.seat_resv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;
import kr.co.elbevan.dannian.studycube.connection.model.TimePackageRemainDataObject;
import kr.co.elbevan.dannian.studycube.connection.service.ConnectionService;
import kr.co.elbevan.dannian.studycube.connection.util.APIResponseCallBack;
import kr.co.elbevan.dannian.studycube.connection.util.L;

public class SeatBuyTypeSelectActivity extends AppCompatActivity {
    Context mContext;
    String mCenterUid;
    String mCenterName;
    String mSeatTypeUid;
    String mSeatTypeCd;
    String mSeatTitleType;
    /**
     * Currently selected pay type. It is compared with resource strings and sent as the buy-type
     * extra on Next, so setPayingTypeState must set it in onCreate before any click can arrive.
     */
    String mStrPayingType;
    ConstraintLayout mCLPayingTypeCard;
    ConstraintLayout mCLPayingTypeTIME;
    ConstraintLayout mCLPayingTypepreTime;
    ImageView mIVPayingTypeSelCard;
    ImageView mIVPayingTypeSelTime;
    ImageView mIVPayingTypeSelpreTime;
    Button mBtnPrev;
    Button mBtnNext;

    ImageButton mIBtnBack;
    String mPrepaidUseType;
    /**
     * Both are filled only inside the remaining-time callback, and REMAINTIME ends up holding the
     * summed total rather than the server's value.
     */
    String REMAINTIME,REMAINMIN;
    CenterUseTimeDataObject.CenterUseTimeItemDataObject mSelectedItemData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_seat_buytype_select);
        mContext =this;
        // These five extras are not used on this screen except to be passed unchanged to the date
        // screen on Next.
        mCenterUid = getIntent().getStringExtra(getString(R.string.key_center_uid));
        mCenterName = getIntent().getStringExtra(getString(R.string.key_center_name));
        mSeatTypeUid = getIntent().getStringExtra(getString(R.string.key_seat_type_uid));
        mSeatTypeCd = getIntent().getStringExtra(getString(R.string.key_seat_type_cd));
        mSeatTitleType = getIntent().getStringExtra(getString(R.string.key_seat_title_type));

        mCLPayingTypeCard = (ConstraintLayout) findViewById(R.id.CLSeatPayingBuyTypeCard);
        mCLPayingTypeCard.setOnClickListener(onClickListener);
        mCLPayingTypeTIME = (ConstraintLayout) findViewById(R.id.CLSeatPayingBuyTypeTime);
        mCLPayingTypeTIME.setOnClickListener(onClickListener);
        mCLPayingTypepreTime = (ConstraintLayout) findViewById(R.id.CLSeatPayingBuyTypePrepaymentTIME);
        mCLPayingTypepreTime.setOnClickListener(onClickListener);
        mIVPayingTypeSelCard = (ImageView) findViewById(R.id.IVSeatPayingBuyTypeTitleCard);
        mIVPayingTypeSelTime = (ImageView) findViewById(R.id.IVSeatPayingBuyTypeTitleTime);
        mIVPayingTypeSelpreTime = (ImageView) findViewById(R.id.IVSeatPayingBuyTypeTitlePrepaymentTIME);
        mBtnNext = (Button) findViewById(R.id.BtnSeatBuyTypeSelBottomNext);
        mBtnNext.setOnClickListener(onClickListener);
        mIBtnBack = (ImageButton) findViewById(R.id.IBtnSeatBuyTypeSelBack);
        mIBtnBack.setOnClickListener(onClickListener);
        mBtnPrev = (Button) findViewById(R.id.BtnSeatBuyTypeSelBottomPrev);
        mBtnPrev.setOnClickListener(onClickListener);
        // Must be read before setPayingTypeState below, which calls equals on it.
        mPrepaidUseType=Utils.getPreferenceString(mContext,getString(R.string.prepaid_use_type));
        // Card is the default selection, and this call also draws the initial icon states.
        setPayingTypeState(getString(R.string.res_paying_buytype_card));

        // The callback only changes the visibility of the time row and never touches
        // mStrPayingType, so a selection made before it runs stays as it is.
        ConnectionService.getInstance().CallAPITimePackageRemain(this, mCenterUid, new APIResponseCallBack() {
            @Override
            public void recivedCallBack(Object responseData) {
                TimePackageRemainDataObject timeremain = (TimePackageRemainDataObject) responseData;
                // Any result other than "Y" leaves the time row visible and the two fields unset.
                if (timeremain.result_yne.equals("Y")) {

                    if (timeremain.result_list!=null)
                    {
                        if (timeremain.result_list.size()!=0)
                        {
                            // null, the empty string, a single space and "0" are all folded to
                            // "0", so the parseInt calls below receive a number string in those
                            // cases.
                            if (timeremain.result_list.get(0).prepaidSumTime!=null
                                    &&!timeremain.result_list.get(0).prepaidSumTime.equals("")
                                    &&!timeremain.result_list.get(0).prepaidSumTime.equals(" ")
                                    &&!timeremain.result_list.get(0).prepaidSumTime.equals("0"))
                            {
                                REMAINTIME=timeremain.result_list.get(0).prepaidSumTime;
                            }
                            else{ REMAINTIME= "0";}

                            if (timeremain.result_list.get(0).prepaidSumMin!=null
                                    &&!timeremain.result_list.get(0).prepaidSumMin.equals("")
                                    &&!timeremain.result_list.get(0).prepaidSumMin.equals(" ")
                                    &&!timeremain.result_list.get(0).prepaidSumMin.equals("0"))
                            {
                                REMAINMIN=timeremain.result_list.get(0).prepaidSumMin;
                            }
                            else{REMAINMIN= "0";}
                        } else
                        {
                            // A list that is empty or missing counts as no remaining time.
                            REMAINTIME = "0";
                            REMAINMIN = "0";
                        }
                    }else{
                        REMAINTIME= "0";
                        REMAINMIN= "0";
                    }

                    // Adds the two parsed values and stores the sum back as text. The sum serves
                    // only the zero test below: for example, "3" and "0" give "3" and the row
                    // stays, while "0" and "0" give "0" and the row is hidden.
                    REMAINTIME=Integer.toString(Integer.parseInt(REMAINTIME)+Integer.parseInt(REMAINMIN));

                    if (REMAINTIME.equals("0"))
                    {
                        mCLPayingTypeTIME.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    /**
     * Records the selection and swaps the icons so that only the matching option shows the on
     * drawable. A string that matches none of the three leaves all icons untouched.
     */
    public void setPayingTypeState(String strPaymentType){
        mStrPayingType = strPaymentType;

        // Both branches hide the prepaid-time row, so it is gone after every call whatever
        // mPrepaidUseType holds.
        if(mPrepaidUseType.equals("")){
            mCLPayingTypepreTime.setVisibility(View.GONE);
        }else{
            mCLPayingTypepreTime.setVisibility(View.GONE);
        }

        if(mStrPayingType.equals(getString(R.string.res_paying_buytype_card))){
            mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));

            mIVPayingTypeSelTime.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
            mIVPayingTypeSelpreTime.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
        }else if(mStrPayingType.equals(getString(R.string.res_paying_buytype_time))){
            mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
            mIVPayingTypeSelTime.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
            mIVPayingTypeSelpreTime.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
        }else if(mStrPayingType.equals(getString(R.string.res_paying_buytype_pre_time))){
            mIVPayingTypeSelCard.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
            mIVPayingTypeSelTime.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_off));
            mIVPayingTypeSelpreTime.setImageDrawable(getDrawable(R.drawable.ic_paying_type_sel_on));
        }
    }

    /**
     * One listener serves every clickable view on the screen and dispatches on the view ID.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The three option rows call setPayingTypeState only when the choice actually changes.
            if(view.getId() == R.id.CLSeatPayingBuyTypeCard){
                //카드형
                if(!mStrPayingType.equals(getString(R.string.res_paying_buytype_card))){
                    setPayingTypeState(getString(R.string.res_paying_buytype_card));
                }
            }else if(view.getId() == R.id.CLSeatPayingBuyTypeTime){
                //시간권형
                if(!mStrPayingType.equals(getString(R.string.res_paying_buytype_time))){
                    setPayingTypeState(getString(R.string.res_paying_buytype_time));
                }
            }else if(view.getId() ==R.id.CLSeatPayingBuyTypePrepaymentTIME){
                if(!mStrPayingType.equals(getString(R.string.res_paying_buytype_pre_time))){
                    setPayingTypeState(getString(R.string.res_paying_buytype_pre_time));
                }
            }else if(view.getId() == R.id.BtnSeatBuyTypeSelBottomNext){
                // When the selected type equals "03", Next does nothing; any other value opens the
                // date screen.
                if (!mStrPayingType.equals("03")) {
                    Intent nextIntent = new Intent(mContext, SeatResvDateSelectActivity.class);
                    nextIntent.putExtra(getString(R.string.key_center_uid), mCenterUid);
                    nextIntent.putExtra(getString(R.string.key_center_name), mCenterName);
                    nextIntent.putExtra(getString(R.string.key_seat_type_uid), mSeatTypeUid);
                    nextIntent.putExtra(getString(R.string.key_seat_type_cd), mSeatTypeCd);
                    nextIntent.putExtra(getString(R.string.key_seat_title_type), mSeatTitleType);
                    nextIntent.putExtra(getString(R.string.key_seat_buy_type_cd), mStrPayingType);
                    // The date screen answers through onActivityResult below.
                    startActivityForResult(nextIntent, Constants.ACTIVITY_REQUEST_CODE_BACK);
                }
            }else if(view.getId() == R.id.BtnSeatBuyTypeSelBottomPrev){
                //이전 (뒤로)
                finish();
            }else if(view.getId() == R.id.IBtnSeatBuyTypeSelBack){
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any started activity returning these codes gets the same
        // handling. Other codes keep this screen open.
        if(resultCode == Constants.ACTIVITY_RESULT_CODE_GO_TO_BEFORE_ACTIVITY) {
            finish();
        }else if(resultCode == Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE) {
            setResult(Constants.ACTIVITY_RESULT_CODE_SEAT_RESV_COMPLETE);//메인화면으로
            finish();//예약완료
        }
    }

    @Override
    public void onBackPressed() {

        // Clears the stored selfee value before leaving. super is not called, so finish() alone
        // closes the screen.
        Utils.setPreferenceString(mContext,getString(R.string.selfee),null);
        L.d("미취","미취");
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The value is also cleared on every resume, including the return from the date screen.
        Utils.setPreferenceString(mContext,getString(R.string.selfee),null);
        L.d("로그로그","onresume실행!");
    }

}
