/*
 * A plain button that carries one seat list item in a public field, so a click handler can read
 * which seat it stands for.
 */
package kr.co.elbevan.dannian.studycube.common.Custom;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;

import kr.co.elbevan.dannian.studycube.connection.model.SeatListDataObject;

public class SeatSelectButton extends AppCompatButton {

    public SeatListDataObject.SeatListItemDataObject mItem;

    public SeatSelectButton(Context context) {
        super(context);
    }
}
