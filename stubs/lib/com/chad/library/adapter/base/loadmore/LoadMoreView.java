// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): only what the app calls.
package com.chad.library.adapter.base.loadmore;

/**
 * The look of the "loading more" row, which this stand-in does not draw.
 */
public abstract class LoadMoreView {
}
