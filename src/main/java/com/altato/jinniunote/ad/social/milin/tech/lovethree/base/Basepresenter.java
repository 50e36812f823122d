/*
 * Holds the attached view in mView between attacheView and detachView; isViewBind reports whether
 * one is attached, and getView returns it or null.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.base;

public class Basepresenter<V extends BaseView> implements Presenter<V> {

    protected V mView;//通过这个绑定view

    @Override
    public void attacheView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    public boolean isViewBind() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }
}
