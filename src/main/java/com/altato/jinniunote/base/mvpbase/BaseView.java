package com.altato.jinniunote.base.mvpbase;

/**
 * A screen as its presenter drives it.
 */
public interface BaseView {
    void showProgress();

    void hideProgress();
}
