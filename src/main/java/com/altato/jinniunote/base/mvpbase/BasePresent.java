package com.altato.jinniunote.base.mvpbase;

/**
 * A presenter between its model and its view, both given by setVM.
 */
public abstract class BasePresent<M, V> {
    public M mModel;
    public V view;

    public void setVM(V view, M model) {
        this.view = view;
        this.mModel = model;
    }
}
