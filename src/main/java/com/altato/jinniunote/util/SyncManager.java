/*
 * Lazily created singleton that gathers every local ledger of the current user id, reports them to
 * the view and serialises them into one upload body. It posts that body, then maps the reply onto
 * the view's callbacks. The view gets onStart first and onFinish last on both the success and
 * error paths, with onSuccess or onFailure just before it.
 */
package com.altato.jinniunote.util;

import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.db.DbManager;
import com.altato.jinniunote.db.UpDataOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.netbody.UpDataBody;
import com.altato.jinniunote.listener.ArticleView;
import com.altato.sqlite.dao.CategoryDBDao;
import com.altato.sqlite.entity.Ledger;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads the signed-in user's local bill records, in every book, to the backend's queue.
 */
public class SyncManager {
    private static SyncManager mInstance;

    public static synchronized SyncManager getInstance() {
        if (mInstance == null) {
            mInstance = new SyncManager();
        }
        return mInstance;
    }

    public void uploadData(final ArticleView view) {
        view.onStart();
        // The query runs on the calling thread, before subscribeOn takes effect; signed out, the
        // user id is 0, so the device's local ledgers are sent.
        ArrayList<Ledger> ledgers = new ArrayList<>(DbManager.getInstance().getmDaoSession().getCategoryDBDao()
                .queryBuilder().where(CategoryDBDao.Properties.User_id.eq(UserSession.getUserId())).list());
        view.onLedgersLoaded(ledgers);
        UpDataBody body = new UpDataBody();
        body.setData(UpDataOperator.getInstance().getJsonForLists(ledgers));
        ApiClient.getApiService().upDateQueue(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> json) {
                        // A reply counts as success only with code 0; any other code, like an
                        // error reported to onError below, goes to onFailure.
                        if (json.getCode() == 0) {
                            view.onSuccess();
                        } else {
                            view.onFailure();
                        }
                        view.onFinish();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        view.onFailure();
                        view.onFinish();
                    }
                });
    }
}
