/*
 * A dialog without a title whose button sends the saved share image, along with a line of text
 * naming the app, through the system chooser and then closes. The image comes from the fixed file
 * in ThemeUtils, so it has to be saved before the button is pressed; the main screen's launch
 * takes care of that.
 */
package com.bz.solo.theme.purple.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.bz.solo.theme.purple.R;
import com.bz.solo.theme.purple.utils.ThemeUtils;

/** Shares the theme's saved share image with a line of text. */
public class ShareDialog extends Dialog implements View.OnClickListener {

    public ShareDialog(Context context) {
        super(context);
        // Requesting no title has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Context context = getContext();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        // The stream is a file URI for the same path that saveShareImageToSDCard writes.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(ThemeUtils.getShareImageFile(context)));
        share.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_text, context.getString(R.string.app_name)));
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
        dismiss();
    }
}
