// Stand-in for the NewbieGuide library (not served here): the page's layout-inflated listener.
package com.app.hubert.guide.a;

import android.view.View;

public interface c {
    void a(View view);
}
