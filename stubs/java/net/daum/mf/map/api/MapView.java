package net.daum.mf.map.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's view (a map renderer is not rebuilt): it shows the center point's
 * coordinates and each marker as a red dot with its name.
 */
public class MapView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<MapPOIItem> items = new ArrayList<>();
    private MapPoint center;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8F0E0);
    }

    public void setMapCenterPoint(MapPoint point, boolean animated) {
        center = point;
        invalidate();
    }

    public MapPoint getMapCenterPoint() {
        return center;
    }

    /**
     * The zoom level is ignored here, while the SDK's map view zooms to it.
     */
    public void setZoomLevel(int zoomLevel, boolean animated) {
    }

    public void addPOIItem(MapPOIItem item) {
        items.add(item);
        invalidate();
    }

    public List<MapPOIItem> getPOIItems() {
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        if (center != null) {
            paint.setColor(0xFF333333);
            canvas.drawText(center.latitude + ", " + center.longitude, 8 * density, 20 * density, paint);
        }
        for (MapPOIItem item : items) {
            paint.setColor(0xFFE53935);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 8 * density, paint);
            paint.setColor(0xFF333333);
            canvas.drawText(String.valueOf(item.itemName), getWidth() / 2f + 12 * density, getHeight() / 2f, paint);
        }
    }
}
