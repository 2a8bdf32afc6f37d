package kr.co.elbevan.dannian.studycube.popup.center;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elbevan.dannian.studycube.R;
import kr.co.elbevan.dannian.studycube.common.util.Utils;

/**
 * 지점정보 좌석요금형태 표시 디자인 정의한 클레스
 */
public class CenterMainUsePriceItem extends LinearLayout {
    TextView mTVItem1;  //좌석형태 텍스트뷰(ex: 2인석)

    TextView mTVItem2;  //요금텍스트뷰(30분 2,000원)

    /**
     * init must run first: the text views stay null until the layout is inflated.
     */
    public CenterMainUsePriceItem(Context context) {
        super(context);

        init(context);
    }

    //** 좌석요금을 표시할 레이아웃과 디자인 적용
    private void init(Context context) {
               //-> 좌석요금을 표시할 레이아웃 적용하고 레이아웃에 필요한 변수들 연결
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated layout a child of this item.
        View view = inflater.inflate(R.layout.item_use_price_such_cell, this, true);
        mTVItem1 = (TextView) view.findViewById(R.id.TVUsePriceItem1);
        mTVItem2 = (TextView) view.findViewById(R.id.TVUsePriceItem2);
    }

    //** 좌석형태, 요금 텍스트뷰에 텍스트 표시
    public void setText(String item1Text, String item2Text) {
        // Null or empty text leaves the previous value in place. Text is parsed as HTML, so tags
        // such as <b> render as markup.
        if (item1Text != null && !Utils.isStringEmpty(item1Text)) {
            mTVItem1.setText(Html.fromHtml(item1Text));
        }

        if (item2Text != null && !Utils.isStringEmpty(item2Text)) {
            mTVItem2.setText(Html.fromHtml(item2Text));
        }
    }

}
