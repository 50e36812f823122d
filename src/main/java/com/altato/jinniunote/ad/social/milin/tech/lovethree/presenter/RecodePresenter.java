/*
 * Connects a RecodeView to a RecodeModel: getCall records a click for the uuid and advert id, and
 * the server's message comes back through recode to the constructor's view on the main thread.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.presenter;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.base.Basepresenter;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.model.RecodeModel;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.view.RecodeView;

public class RecodePresenter extends Basepresenter<RecodeView>  implements RecodeModel.getRecode{
    private final RecodeModel recodeModel;
    private RecodeView recodeView;
    public RecodePresenter(RecodeView recodeView) {
        this.recodeView = recodeView;
        recodeModel = new RecodeModel();
        recodeModel.setBegin(this);
    }

    public void getCall(String uuid,int id){
        recodeModel.getData(uuid,id);
    }
    @Override
    public void recode(String text) {
        recodeView.recodesuccess(text);
    }

}
