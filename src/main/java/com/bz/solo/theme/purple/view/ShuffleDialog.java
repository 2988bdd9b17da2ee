/*
 * A dialog without a title that shows the shuffle layout at the top or centre of the screen. An
 * outside touch always closes it, while the back key closes it only when the caller passes
 * backKeyValid as true.
 */
package com.bz.solo.theme.purple.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.bz.solo.theme.purple.R;

public class ShuffleDialog extends Dialog {
    private final boolean mBackKeyValid;

    public ShuffleDialog(Context context, boolean atTop, boolean backKeyValid) {
        super(context);
        mBackKeyValid = backKeyValid;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shuffle_ad_layout);
        getWindow().setGravity(atTop ? Gravity.TOP : Gravity.CENTER);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onBackPressed() {
        // When backKeyValid is false, the back press is swallowed and the dialog stays open.
        if (mBackKeyValid) {
            super.onBackPressed();
        }
    }
}
