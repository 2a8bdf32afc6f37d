/*
 * Builds one selectable category tab for an order category item. The constructor inflates the item
 * layout into this view and shows the item's category name. setOn and setOff switch between the
 * selected style (underline shown, black bold text) and the unselected style (underline gone, grey
 * medium text).
 */
package kr.co.elbevan.dannian.studycube.services.center.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.connection.model.OrderCategoryDataObject;

public class OrderCateSelectUseItem extends ConstraintLayout {

    public OrderCategoryDataObject.OrderCategoryItemDataObject mItem;    // 아이템 설정


    /**
     * Field initialisers run after super(context), so getContext() already returns the
     * constructor's context when both fonts are loaded.
     */
    Typeface typefaceBold = ResourcesCompat.getFont(getContext(), R.font.notosanskr_bold); //폰트공간
    Typeface typefaceMedium = ResourcesCompat.getFont(getContext(), R.font.noto_sans_kr_medium); //폰트공간

    ImageView mIVSelectedLine;
    TextView mTVItem;


    public OrderCateSelectUseItem(Context context, OrderCategoryDataObject.OrderCategoryItemDataObject item ) {
        super(context);
        this.mItem = item ;

        LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this with attach set to true makes the inflated views children of this layout,
        // which is why the findViewById calls below find them on this view.
        inflater.inflate(R.layout.item_order_cate_use_time, this, true);

        mTVItem = findViewById(R.id.TVSeatResvDateSelUseTimeItem);
        mIVSelectedLine = findViewById(R.id.imageView51);

        mTVItem.setText(this.mItem.categoryName );
    }


    /**
     * Styles only this item; nothing here clears the selection of other items.
     */
    public void setOn() {

        mIVSelectedLine.setVisibility(View.VISIBLE);
        mTVItem.setTextColor(Color.BLACK); //폰트색깔
        mTVItem.setTypeface(typefaceBold); //폰트공간
    }

    public void setOff() {

        // 0xFF808080 is an opaque mid grey in ARGB form.
        mTVItem.setTextColor(0xFF808080); //폰트색깔
        mIVSelectedLine.setVisibility(View.GONE);
        mTVItem.setTypeface(typefaceMedium); //폰트공간
    }


}
