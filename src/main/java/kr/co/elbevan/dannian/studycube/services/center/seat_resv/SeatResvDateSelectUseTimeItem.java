/*
 * Builds one selectable label for a usage-time option. The constructor inflates the item layout
 * into this view and fills the text from the given item, and setOn and setOff recolor the text to
 * mark the option as selected or not.
 */
package kr.co.elbevan.dannian.studycube.services.center.seat_resv;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;

public class SeatResvDateSelectUseTimeItem extends ConstraintLayout {
    TextView mTVItem;
    public CenterUseTimeDataObject.CenterUseTimeItemDataObject mItem;
    public SeatResvDateSelectUseTimeItem(Context context, CenterUseTimeDataObject.CenterUseTimeItemDataObject item) {
        super(context);
        mItem = item;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_seat_resv_date_sel_use_time, this, true);
        mTVItem = (TextView) findViewById(R.id.TVSeatResvDateSelUseTimeItem);
        // When Utils.isStringEmptyCheck accepts seat_fee_name, the label is built from seat_time
        // plus a suffix chosen by od_seat_fee_type_cd; for example, "4" with "01" shows "4 시간".
        // Otherwise the fee name is shown as is.
        if (Utils.isStringEmptyCheck(mItem.seat_fee_name)) {
            if (mItem.od_seat_fee_type_cd.equals("01")) {
                mTVItem.setText(mItem.seat_time + " 시간");
            } else if (mItem.od_seat_fee_type_cd.equals("02")) {
                mTVItem.setText(mItem.seat_time + " 일");
            } else {
                mTVItem.setText(mItem.seat_time);
            }
        } else {
            mTVItem.setText(mItem.seat_fee_name);
        }
    }

    /**
     * Opaque near-black text marks the selected item, and setOff restores light gray; only the
     * text color changes.
     */
    public void setOn(){
        mTVItem.setTextColor(0xFF0C0C0C);
    }

    public void setOff(){
        mTVItem.setTextColor(0xFFCCCCCC);
    }
}
