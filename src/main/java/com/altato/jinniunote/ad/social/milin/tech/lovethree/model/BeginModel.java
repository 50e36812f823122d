/*
 * Fetches the adverts for one space_sign and hands their list to a single registered listener.
 * getData builds a fresh Retrofit service through NetRequestUtils, runs the POST on the IO
 * scheduler and delivers the reply on the main thread. onNext passes res, which is null when the
 * reply has none, straight to the listener. setBegin must have been called before a reply arrives.
 */
package com.altato.jinniunote.ad.social.milin.tech.lovethree.model;

import android.annotation.SuppressLint;

import com.altato.jinniunote.ad.social.milin.tech.lovethree.bean.BeanBegin;
import com.altato.jinniunote.ad.social.milin.tech.lovethree.network.NetRequestUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BeginModel {
    private getBegin getBegin;
    @SuppressLint("CheckResult")
    public void getData(String uuid){
        new NetRequestUtils().begin().getBaseRetrofit().getAdver(uuid)
                //在IO线程请求，主线程回调
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BeanBegin>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BeanBegin beanBegin) {
                                // Retrofit's RxJava2 Observable emits the parsed body once per
                                // successful call, so the listener runs at most once for each
                                // getData.
                                System.out.println("有数据");
                                List<BeanBegin.ResBean> res = beanBegin.res;
                                getBegin.begin(res);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    public interface getBegin{
        void begin(List<BeanBegin.ResBean> res);
    }

    public void setBegin(getBegin getBegin){
        this.getBegin = getBegin;
    }
}
