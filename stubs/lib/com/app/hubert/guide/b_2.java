// Stand-in for the NewbieGuide library (not served here), under the scrambled names the app calls:
// b_2 is the entry point, core.a the builder, core.b the controller, model.a a guide page.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.a;

public class b_2 {
    /** Starts a guide for the activity. */
    public static a a(Activity activity) {
        return new a(activity);
    }
}
