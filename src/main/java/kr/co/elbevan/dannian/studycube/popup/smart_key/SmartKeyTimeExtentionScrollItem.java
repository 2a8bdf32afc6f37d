/*
 * Builds one row of a scrollable time-extension picker from a center usage-time fee item,
 * inflating a single-text layout into this view. The label is the fee name or, failing that, the
 * time amount with an hours or days unit. The first constructor labels any item; the second labels
 * only items for the static-seat use code whose fee type is time or period. setOn and setOff swap
 * the label between two fixed text colours, and clone gives a shallow copy.
 */
package kr.co.elbevan.dannian.studycube.popup.smart_key;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;
import kr.co.elbevan.dannian.studycube.common.variable.Constants;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;

public class SmartKeyTimeExtentionScrollItem extends ConstraintLayout implements Cloneable{
    TextView mTVItem;
    public CenterUseTimeDataObject.CenterUseTimeItemDataObject mItem;

    /**
     * Label precedence: a non-empty seat_fee_name wins; otherwise the fee type code picks the
     * unit, e.g. seat_time 3 with the time code shows "3 시간" (hours) and with the period code "3
     * 일" (days); for any other code the label keeps the layout's own text.
     */
    public SmartKeyTimeExtentionScrollItem(Context context, CenterUseTimeDataObject.CenterUseTimeItemDataObject item) {
        super(context);

        this.mItem = item;

        // 레이아웃 설정
        LayoutInflater inflaterTitle = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with true attaches the inflated layout as a child of this view, so the
        // findViewById call below can reach the text view.
        inflaterTitle.inflate(R.layout.item_smart_key_time_extention_scroll, this, true);

        mTVItem = (TextView)findViewById(R.id.TVSmartKeyTimeExtentionScrollItem);

        if (!Utils.isStringEmptyCheck(this.mItem.seat_fee_name)) {
            mTVItem.setText(this.mItem.seat_fee_name);
        }

        else if (this.mItem.od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME)) {
            mTVItem.setText(this.mItem.seat_time + " 시간");
        }

        else if (this.mItem.od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) {
            mTVItem.setText(this.mItem.seat_time + " 일");
        }
    }

    /**
     * Nothing is inflated unless seatUseCd equals the static-seat code and the fee type is time or
     * period; otherwise mItem and mTVItem stay null. Inside those branches the fee name again
     * takes precedence over seat_time with its unit.
     */
    public SmartKeyTimeExtentionScrollItem(Context context, CenterUseTimeDataObject.CenterUseTimeItemDataObject item, String seatUseCd) {
        super(context);

        if (seatUseCd.equals(Constants.API_VALUE_SEAT_TYPE_CODE_STATIC_SEAT)) {
            this.mItem = item;

            if (this.mItem.od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_TIME)) {
                // 레이아웃 설정
                LayoutInflater inflaterTitle = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflaterTitle.inflate(R.layout.item_smart_key_time_extention_scroll, this, true);

                mTVItem = (TextView)findViewById(R.id.TVSmartKeyTimeExtentionScrollItem);

                if (!Utils.isStringEmptyCheck(this.mItem.seat_fee_name)) {
                    mTVItem.setText(this.mItem.seat_fee_name);
                }

                else {
                    mTVItem.setText(this.mItem.seat_time + " 시간");
                }
            }

            else if (this.mItem.od_seat_fee_type_cd.equals(Constants.API_VALUE_SEAT_FEE_TYPE_CODE_PERIOD)) {
                // 레이아웃 설정
                LayoutInflater inflaterTitle = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflaterTitle.inflate(R.layout.item_smart_key_time_extention_scroll, this, true);

                mTVItem = (TextView)findViewById(R.id.TVSmartKeyTimeExtentionScrollItem);

                if (!Utils.isStringEmptyCheck(this.mItem.seat_fee_name)) {
                    mTVItem.setText(this.mItem.seat_fee_name);
                }

                else {
                    mTVItem.setText(this.mItem.seat_time + " 일");
                }
            }
        }
    }

    /**
     * Both setOn and setOff use mTVItem, which exists only once a constructor has inflated the
     * layout.
     */
    public void setOn() {
        mTVItem.setTextColor(0xff0c0c0c);
    }

    public void setOff() {
        mTVItem.setTextColor(0xffcccccc);
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares mItem and mTVItem with this view;
     * it is allowed because this class implements Cloneable.
     */
    @Override
    public SmartKeyTimeExtentionScrollItem clone() throws CloneNotSupportedException {
        return (SmartKeyTimeExtentionScrollItem)super.clone();
    }
}
