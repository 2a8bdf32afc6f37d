package kr.co.elbevan.dannian.studycube.services.center.order;

import android.graphics.Bitmap;

/**
 * Carries a decoded bitmap and its target row from the loader thread to mHandler.
 */
public class OrderItemAdapterHandelrObject {
    OrderItemAdapter.ItemViewHolder holder;
    Bitmap bm;
}
