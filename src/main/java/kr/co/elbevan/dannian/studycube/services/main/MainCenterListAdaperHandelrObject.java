package kr.co.elbevan.dannian.studycube.services.main;

import android.graphics.Bitmap;

/**
 * Carries a row's holder, the item it was bound to and its decoded bitmap from the loader thread
 * to mHandler.
 */
public class MainCenterListAdaperHandelrObject {
    MainCenterListAdapter.ItemViewHolder holder;
    MainCenterListItem item;
    Bitmap bm;

    public MainCenterListAdaperHandelrObject(){

    }
}
