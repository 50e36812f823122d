/*
 * View callback contract, extending BaseView, that receives a single string result on success.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.view;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.base.BaseView;

public interface RecodeView extends BaseView {
    void recodesuccess(String rescode);
}
