package kr.co.elbevan.dannian.studycube.services.center.order;

import android.graphics.Bitmap;

/**
 * Carries a decoded bitmap, its target row and the item it was loaded for from the loader thread
 * to mHandler.
 */
public class OrderItemAdapterHandelrObject {
    OrderItemAdapter.ItemViewHolder holder;
    Bitmap bm;
    OrderItem item;
}
