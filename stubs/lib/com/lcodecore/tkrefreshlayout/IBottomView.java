// Stand-in for TwinklingRefreshLayout (not served here): only what the app calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown below the content while it loads more. */
public interface IBottomView {
    View getView();
}
