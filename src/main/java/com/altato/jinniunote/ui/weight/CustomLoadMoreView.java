package com.altato.jinniunote.ui.weight;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The bill list's "loading more" row.
 */
public class CustomLoadMoreView extends LoadMoreView {
}
