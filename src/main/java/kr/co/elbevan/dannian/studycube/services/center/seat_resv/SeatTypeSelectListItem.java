/*
 * A standalone row view that inflates the same item_seat_type_select layout as the adapter's rows,
 * shows the given item's seat_title and keeps the item in mItem. setSelected shows the selection
 * by swapping the on/off icon.
 */
package kr.co.elbevan.dannian.studycube.services.center.seat_resv;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.SeatTypeDataObject;

/**
 * 좌석 예약 타입 선택 클래스
 */
public class SeatTypeSelectListItem extends ConstraintLayout{

    TextView mTVItemTitle;
    ImageView mIVItemSel;

    Context mContext;

    public SeatTypeDataObject.SeatTypeItemDataObject mItem;

    public SeatTypeSelectListItem(Context context, SeatTypeDataObject.SeatTypeItemDataObject object) {
        super(context);
        mContext = context;
        mItem = object;

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.item_seat_type_select, this, true);

        mTVItemTitle = findViewById(R.id.TVSeatTypeItemTitle);
        mIVItemSel = findViewById(R.id.IVSeatTypeItemSel);

        mTVItemTitle.setText(object.seat_title);
    }

    /**
     * true shows the on icon and false shows the off icon; nothing else in the row changes.
     */
    @Override
    public void setSelected(boolean selected) {
        if(selected == true){
            mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_seat_type_sel_on));
        }else{
            mIVItemSel.setImageDrawable(mContext.getDrawable(R.drawable.ic_seat_type_sel_off));
        }
    }
}
