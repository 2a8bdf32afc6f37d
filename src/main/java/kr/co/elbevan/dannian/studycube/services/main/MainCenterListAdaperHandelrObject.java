package kr.co.elbevan.dannian.studycube.services.main;

import android.graphics.Bitmap;

/**
 * Carries a row's holder and its decoded bitmap from the loader thread to mHandler.
 */
public class MainCenterListAdaperHandelrObject {
    MainCenterListAdapter.ItemViewHolder holder;
    Bitmap bm;

    public MainCenterListAdaperHandelrObject(){

    }
}
