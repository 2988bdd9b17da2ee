/*
 * A dialog without a title whose single button opens the market page for the launcher package. If
 * no installed app handles market links, it shows a short toast instead, and in both cases the
 * dialog then closes.
 */
package com.bz.solo.theme.purple.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.bz.solo.theme.purple.R;
import com.bz.solo.theme.purple.utils.ThemeUtils;

/** Offers the launcher in the market when it is not installed. */
public class DownloadDialog extends Dialog implements View.OnClickListener {

    public DownloadDialog(Context context) {
        super(context);
        // The feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        findViewById(R.id.download_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            Uri uri = Uri.parse("market://details?id=" + ThemeUtils.SOLO_LAUNCHER_PACKAGE);
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
        // Dismissal follows both the success path and the toast path.
        dismiss();
    }
}
