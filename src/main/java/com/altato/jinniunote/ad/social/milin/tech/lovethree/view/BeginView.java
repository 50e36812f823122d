/*
 * View callback contract, extending BaseView, through which a list of BeanBegin.ResBean results is
 * handed back on success.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.view;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.base.BaseView;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanBegin;

import java.util.List;

public interface BeginView extends BaseView {
    void beginSuccess(List<BeanBegin.ResBean> resBeanList);
}
