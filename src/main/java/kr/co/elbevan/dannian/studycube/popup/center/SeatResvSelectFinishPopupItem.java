/*
 * Builds a ConstraintLayout row for one CenterUseTimeItemDataObject, keeping the item in mItem.
 * Because inflate is given this view as root with attach set to true, the item layout's views
 * become children of this view, and the constructor then looks up a title text view among them.
 */
package kr.co.elbevan.dannian.studycube.popup.center;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;

public class SeatResvSelectFinishPopupItem extends ConstraintLayout {

    public CenterUseTimeDataObject.CenterUseTimeItemDataObject mItem;

    TextView mTVSeatTitle;
    TextView mTVSeatRemainTime;

    public SeatResvSelectFinishPopupItem(@NonNull Context context, CenterUseTimeDataObject.CenterUseTimeItemDataObject item) {
        super(context);
        mItem = item;

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.item_seat_resv_finish_popup_item, this, true);

        mTVSeatTitle = findViewById(R.id.TVSeatResvFinishPopupTitle);
    }
}
