/*
 * A ConstraintLayout that inflates the locker row layout into itself and keeps the given
 * CenterUseTimeItemDataObject. It looks up the title and remaining-time views but sets no text on
 * them.
 */
package kr.co.elbevan.dannian.studycube.popup.center;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.CenterUseTimeDataObject;

public class LockerSelectFinishPopupItem extends ConstraintLayout {
    public CenterUseTimeDataObject.CenterUseTimeItemDataObject mItem;
    TextView mTVLockerTitle, mTVLockerRemainTime;
    public LockerSelectFinishPopupItem(Context context, CenterUseTimeDataObject.CenterUseTimeItemDataObject item) {
        super(context);

        mItem = item;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below search the inflated children.
        inflater.inflate(R.layout.item_locker_finish_popup_item, this, true);

        mTVLockerTitle = findViewById(R.id.TVLockerFinishItmeTitle);
        mTVLockerRemainTime = findViewById(R.id.TVLockerFinishItemRemainTime);

    }

}
