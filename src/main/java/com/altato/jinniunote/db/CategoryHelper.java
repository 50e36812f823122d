/*
 * Downloads category lists from the server for the book and scene ids stored in preferences, and
 * writes each returned category into the local category table through BillCategoreDaoOperator. A
 * call starts with a type 2 request. Once its rows are inserted on an io thread, insertDataInDB
 * emits onNext, which sends the type 1 request with the same listener. After the type 1 rows are
 * stored it emits onComplete, which reaches the listener on the main thread. A network error, a
 * null response, a non-zero code or an insert exception stops the chain and calls onFail.
 */
package com.altato.jinniunote.db;

import android.content.Context;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.netbody.AllCategoryBody;
import com.altato.jinniunote.ui.activitys.event.Payload;
import com.altato.jinniunote.util.SpUtils;
import com.altato.sqlite.entity.BillCategore;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class CategoryHelper {

    private Context mContext;
    private static CategoryHelper categoryHelper;

    private CategoryHelper() {
        mContext = MyApplication.getContext();
    }

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static CategoryHelper getInstance() {
        if (categoryHelper == null) {
            categoryHelper = new CategoryHelper();
        }
        return categoryHelper;
    }

    /**
     * Downloads the current book's categories into the local table, expense (2) then income (1).
     */
    public void getCateLists(OnCompleteListener listener) {
        // Only the type 2 request starts here; type 1 is requested from insertDataInDB's onNext,
        // so the listener hears once, after both types are stored.
        getScenesLists(2, listener);
    }

    /** Downloads the current book's categories, then has the bill lists, which they name, reload. */
    public void refreshCateLists() {
        getCateLists(new OnCompleteListener() {
            @Override
            public void onComplete() {
                // Posted only on success; a failed download posts nothing, as onFail is empty.
                EventBus.getDefault().post(new Payload());
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void getScenesLists(int type, OnCompleteListener listener) {
        // Both ids are reread on every request, defaulting to 0, so the type 1 request uses
        // whatever values are stored when type 2 finishes.
        int book_id = (int) SpUtils.get(mContext, "book_id", 0);
        int scenes_id = (int) SpUtils.get(mContext, "scenes_id", 0);
        ApiClient.getApiService().getCategoryList(new AllCategoryBody("" + type, "" + scenes_id, "" + book_id)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        if (null != listener)
                            listener.onFail();
                    }

                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> json) {
                        // A null body or any code other than 0 ends the chain with onFail, so
                        // after a type 2 failure type 1 is never requested.
                        if (json != null && json.getCode() == 0) {
                            insertDataInDB(json.getData().getCurrentCategory(), type, scenes_id, book_id, listener);
                        } else {
                            if (null != listener)
                                listener.onFail();
                        }
                    }
                });
    }

    private void insertDataInDB(ArrayList<CategoryList> lists, int type, int scenes_id, int book_id, OnCompleteListener listener) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                BillCategoreDaoOperator operator = BillCategoreDaoOperator.newInstance();
                // A null list inserts nothing but still advances the chain.
                if (lists != null) {
                    for (CategoryList list : lists) {
                        // system_id stays -1 except for category_type 3 rows, which keep the
                        // server's value.
                        int system_id = -1;
                        if (list.getCategory_type() == 3)
                            system_id = list.getSystem_id();
                        // An id that Long.parseLong cannot read throws inside subscribe, which
                        // RxJava routes to onError and so to onFail.
                        operator.insert(new BillCategore(Long.parseLong(list.getId()), list.getCategory_type(),
                                list.getIcon(), list.getDetail_icon(), list.getSmall_icon(), list.getName(),
                                list.getType(), scenes_id, system_id));
                    }
                }
                // 类型为2时继续请求类型1的分类
                if (type == 2)
                    emitter.onNext(true);
                else
                    emitter.onComplete();
            }
        }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        getScenesLists(1, listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != listener)
                            listener.onFail();
                    }

                    @Override
                    public void onComplete() {
                        // The listener must be non-null here; only the failure paths check for
                        // null.
                        listener.onComplete();
                    }
                });
    }

    public interface OnCompleteListener {
        void onComplete();

        void onFail();
    }

}
