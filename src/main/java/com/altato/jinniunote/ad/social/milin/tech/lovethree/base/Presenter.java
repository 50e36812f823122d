/*
 * Contract for presenters: attach a view, and later detach it.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.base;

public interface Presenter <V> {
    void attacheView(V view);
    void detachView();
}
