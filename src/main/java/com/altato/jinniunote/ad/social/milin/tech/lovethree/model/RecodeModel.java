/*
 * Reports a click on an advert, identified by space_sign and advert id, and passes the server's
 * message to one registered listener. The POST runs on the IO scheduler and the reply is delivered
 * on the main thread. The listener is set with setBegin and must be in place before the reply
 * arrives; only the message field is forwarded.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.model;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanRecode;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.network.NetRequestUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RecodeModel {
    private getRecode getRecode;

    public void getData(String uuid, int id) {
        new NetRequestUtils().begin().getBaseRetrofit().getRecode(uuid, id)
                //在IO线程请求，主线程回调
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeanRecode>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BeanRecode beanRecode) {

                        // Gson leaves message null when the reply has none, and it is passed on
                        // unchanged.
                        String message = beanRecode.message;
                        getRecode.recode(message);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface getRecode{
        void recode(String text);
    }

    public void setBegin(getRecode getrecode) {
        this.getRecode = getrecode;
    }
}
