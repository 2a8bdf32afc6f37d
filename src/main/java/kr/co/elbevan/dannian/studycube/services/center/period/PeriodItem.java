/*
 * A ConstraintLayout row that inflates the period price item layout, shows a title followed by its
 * month in parentheses, and switches its select icon between on and off drawables through setOn
 * and setOff.
 */
package kr.co.elbevan.dannian.studycube.services.center.period;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;

public class PeriodItem extends android.support.constraint.ConstraintLayout {

    Context mContext = null;
    ImageView mIVItemSelect = null;
    TextView mTVItemTitle = null;

    public PeriodItem(Context context, String Title , String Month) {
        super(context);

        mContext = context;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view is what lets the findViewById calls below find the inflated
        // children.
        inflater.inflate(R.layout.item_period_price, this, true);

        mTVItemTitle = (TextView)findViewById(R.id.TVPeriodItemSelTitle);
        mIVItemSelect = (ImageView)findViewById(R.id.IVPeriodItemSel);

        String Tite = null;

        // Example: a Title of "A" and a Month of "3" give the text "A(3)".
        Tite = Title + "("+Month+")";

        mTVItemTitle.setText(Tite);
    }

    /**
     * 컨포넌트를 켠(on) 상태로 세팅한다.
     *
     */
    public void setOn() {

        // Context.getDrawable needs API level 21 or later.
        mIVItemSelect.setImageDrawable( mContext.getDrawable( R.drawable.ic_round_sel_on ) );
    }

    /**
     * 컨포넌트를 오프(off) 상태로 세팅한다.
     *
     */
    public void setOff() {

        mIVItemSelect.setImageDrawable( mContext.getDrawable( R.drawable.ic_round_sel_off ) );
    }
}
