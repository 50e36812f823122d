/*
 * Connects a BeginView to a BeginModel. getCall starts the advert request, and the model calls
 * begin on the main thread, which forwards the list to the view passed to the constructor.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.presenter;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.base.Basepresenter;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanBegin;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.model.BeginModel;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.view.BeginView;

import java.util.List;

public class BeginPresenter extends Basepresenter<BeginView> implements BeginModel.getBegin {
    private final BeginModel beginModel;
    private BeginView beginView;

    /**
     * The view is kept in its own field rather than mView, so detachView does not stop begin from
     * reaching it.
     */
    public BeginPresenter(BeginView beginView) {
        this.beginView = beginView;
        beginModel = new BeginModel();
        beginModel.setBegin(this);
    }

    public void getCall(String uuid) {
        beginModel.getData(uuid);
    }

    @Override
    public void begin(List<BeanBegin.ResBean> res) {
        beginView.beginSuccess(res);

    }

}
