/*
 * Shows a two-choice picker between a barcode key and a VC key, where each row's round image acts
 * as a radio mark. Barcode is marked when the screen opens, and a click on either row turns its
 * own mark on and the other's off. The choice lives only in the two images and is not saved or
 * sent anywhere here, so a new instance starts on barcode again.
 */
package kr.co.elbevan.dannian.studycube.services.menu.setting;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import kr.co.elbevan.dannian.studycube.R;

public class SmartKeyActivity extends AppCompatActivity {
    ConstraintLayout mCLBarcode, mCLVC;
    ImageButton mIBtnBack;
    ImageView mIVBarcode, mIVVC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_key);

        mIBtnBack = findViewById(R.id.IBtnSmartKeySelBack);
        mIBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCLBarcode = findViewById(R.id.CLSmartKeySelItemBarcode);
        mCLBarcode.setOnClickListener(onClickListener);
        mCLVC = findViewById(R.id.CLSmartKeySelItemVC);
        mCLVC.setOnClickListener(onClickListener);

        mIVBarcode = findViewById(R.id.IVSmartKeySelItemBarcode);
        mIVVC = findViewById(R.id.IVSmartKeySelItemVC);

        // Only the barcode image is set here; the VC image keeps its layout drawable until the
        // first click.
        mIVBarcode.setImageDrawable(getDrawable(R.drawable.ic_round_sel_on));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch sets both images, so exactly one mark is on after any click on a row.
            if (v.getId() == R.id.CLSmartKeySelItemBarcode) {
                mIVBarcode.setImageDrawable(getDrawable(R.drawable.ic_round_sel_on));
                mIVVC.setImageDrawable(getDrawable(R.drawable.ic_round_sel_off));
            } else if (v.getId() == R.id.CLSmartKeySelItemVC) {
                mIVBarcode.setImageDrawable(getDrawable(R.drawable.ic_round_sel_off));
                mIVVC.setImageDrawable(getDrawable(R.drawable.ic_round_sel_on));
            }
        }
    };
}
