// Stand-in for TwinklingRefreshLayout (not served here): only what the app calls.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown above the content while it refreshes. */
public interface IHeaderView {
    View getView();
}
