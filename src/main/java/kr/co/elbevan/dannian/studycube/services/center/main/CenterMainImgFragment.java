/*
 * Shows one bitmap in a pager page: the owner stores the bitmap with setImg before the view is
 * built, and onCreateView copies it into the inflated layout's image view.
 */
package kr.co.elbevan.dannian.studycube.services.center.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.co.elbevan.dannian.studycube.R;

// ViewPager 에 이미지 한 장을 보여주는 프래그먼트
public class CenterMainImgFragment extends Fragment {

    public Bitmap mImgSource ;
    private ImageView mIVImg ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.fragment_center_main_img, container, false);
        mIVImg = layout.findViewById(R.id.IVCenterMainImg);
        // mImgSource is read only here, at view creation, so a later setImg call does not change
        // an image already on screen.
        mIVImg.setImageBitmap( mImgSource );
        return layout ;

    }

    public void setImg( Bitmap bm ) {
        this.mImgSource = bm ;
    }

}
