package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the page indicator library (not the library itself): a row of dots, the
 * selected page's dot filled, with only the members the app calls.
 */
public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = 4;
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        // The attributes reach only View here; the library also reads its own indicator attributes
        // from them, such as count and radius.
        super(context, attrs);
    }

    /** Dot radius in dp. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setSelection(int position) {
        selection = position;
        invalidate();
    }

    public void setSelected(int position) {
        setSelection(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radiusPx = radius * getResources().getDisplayMetrics().density;
        float step = radiusPx * 4;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFF00ADEE : 0xFFBBBBBB);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radiusPx, paint);
        }
    }
}
