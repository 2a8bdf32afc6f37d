/*
 * Standalone row view that inflates the price-row layout into itself, shows the title with the
 * time in parentheses, and swaps the selection icon through setOn and setOff.
 */
package kr.co.elbevan.dannian.studycube.services.center.time_package;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;

public class TimePackageItem extends ConstraintLayout
{
    Context mContext;

    TextView mTVItemTitle;
    ImageView mIVItemSelect;

    public TimePackageItem(Context context, String a_strTitle, String a_strTime)
    {
        super(context);

        mContext = context;

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this layout, and inflate
        // returns this layout itself.
        View layout = li.inflate(R.layout.item_time_package_price, this, true);


        mTVItemTitle = layout.findViewById(R.id.TVTimePackageItemSelTitle);
        mIVItemSelect = layout.findViewById(R.id.IVTimePackageItemSel);

        // Example: title "Basic" and time "10시간" give "Basic(10시간)".
        mTVItemTitle.setText(a_strTitle + "(" + a_strTime + ")");

    }

    public void setOn()
    {
        mIVItemSelect.setImageDrawable(mContext.getDrawable( R.drawable.ic_time_package_sel_on ));
    }

    public void setOff()
    {
        mIVItemSelect.setImageDrawable(mContext.getDrawable( R.drawable.ic_time_package_sel_off ));
    }
}
