// Stand-in for the maker's "family" library, which no registry serves: a plain, empty screen.
package com.solo.familylibrary.familyview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FamilyActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyActivity.class));
    }
}
