/*
 * Serves the category presenter by calling the category endpoints of the API service and, for one
 * check, the local category DAO. Most methods read book_id, and some scenes_id, from SpUtils with
 * 0 as the default argument, build a request body, subscribe on the io scheduler and observe on
 * the Android main thread, so listener callbacks run on the UI thread. A response with code 0
 * passes its data to onValue, any other code passes the first entry of its error list to onError,
 * and transport failures pass the handled exception's message.
 */
package com.altato.jinniunote.ui.activitys.category;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.CategoryJson;
import com.altato.jinniunote.json.netbody.AllCategoryBody;
import com.altato.jinniunote.json.netbody.CategoryBody;
import com.altato.jinniunote.json.netbody.CategoryOrderBody;
import com.altato.jinniunote.json.netbody.CustomCategoryBody;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no fields; each call reads the book and scene ids again, so a change to them in
 * preferences takes effect on the next request.
 */
public class CategoryModel implements CategoryContract.CategoryModel {

    @Override
    public void loadAllCategories(final ValueListener<CategoryJson> listener, String cateType) {
        int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        int sceneId = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        // The body takes the ids as strings, hence the + "" conversions; the default argument 0
        // would be sent as "0".
        AllCategoryBody body = new AllCategoryBody(cateType, sceneId + "", bookId + "");
        Observable<BaseJson<CategoryJson>> allCategories = ApiClient.getApiService().getAllCategories(body);
        allCategories.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<CategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<CategoryJson> value) {
                        // Code 0 marks success; for any other code only the first error message is
                        // forwarded and any later ones are dropped.
                        if (value.getCode() == 0) {
                            listener.onValue(value.getData());
                        } else {
                            listener.onError(value.getError().get(0));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Only the message text of the failure reaches the caller, not the
                        // exception itself.
                        listener.onError(e.message);
                    }
                });
    }

    /**
     * Sends a delete request: logicType 2 selects delCustomCategory with a CustomCategoryBody, any
     * other value selects delSystemCategory with a CategoryBody. For example, logicType 1 with
     * typeName X asks the server to remove system category X from the book in book_id.
     */
    @Override
    public void saveCategory(final ValueListener<Object> listener, String typeName, int logicType, String regionType, String tempId) {
        // Only the exact value 2 takes the custom branch; 0, 1 or any other number goes to the
        // system branch.
        if (logicType == 2) {
            int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
            // Here the book id goes into the body as an int, whereas loadAllCategories sends it as
            // a string.
            Observable<BaseJson<Object>> baseJsonObservable = ApiClient.getApiService().delCustomCategory(new CustomCategoryBody(bookId, typeName));
            baseJsonObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseJson<Object>>() {
                        @Override
                        public void onSuccess(BaseJson<Object> value) {
                            if (value.getCode() == 0) {
                                listener.onValue(value.getData());
                            } else {
                                listener.onError(value.getError().get(0));
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable throwable) {
                            listener.onError(throwable.message);
                        }
                    });
        } else {
            int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
            Observable<BaseJson<Object>> baseJsonObservable = ApiClient.getApiService().delSystemCategory(new CategoryBody(typeName, bookId));
            baseJsonObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseJson<Object>>() {
                        @Override
                        public void onSuccess(BaseJson<Object> value) {
                            if (value.getCode() == 0) {
                                listener.onValue(value.getData());
                            } else {
                                listener.onError(value.getError().get(0));
                            }
                        }

                        @Override
                        public void onError(ExceptionHandle.ResponeThrowable throwable) {
                            listener.onError(throwable.message);
                        }
                    });
        }
    }

    /**
     * Posts typeName and the book id to addSystemCategory, using the same CategoryBody shape that
     * the system branch of saveCategory sends to delSystemCategory.
     */
    @Override
    public void deleteCategory(final ValueListener<Object> listener, final String typeName) {
        int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        Observable<BaseJson<Object>> baseJsonObservable = ApiClient.getApiService().addSystemCategory(new CategoryBody(typeName, bookId));
        baseJsonObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> value) {
                        if (value.getCode() == 0) {
                            listener.onValue(value.getData());
                        } else {
                            listener.onError(value.getError().get(0));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        listener.onError(throwable.message);
                    }
                });
    }

    /**
     * Sends the old and new names together with the scene and book ids; there is no local check
     * that oldName exists or that newName differs before the request goes out.
     */
    @Override
    public void renameCategory(final ValueListener<Object> listener, String oldName, String newName) {
        int sceneId = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        Observable<BaseJson<Object>> baseJsonObservable = ApiClient.getApiService().editUserCustomCategory(new CustomCategoryBody(oldName, newName, sceneId, bookId));
        baseJsonObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> value) {
                        if (value.getCode() == 0) {
                            listener.onValue(value.getData());
                        } else {
                            listener.onError(value.getError().get(0));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        listener.onError(throwable.message);
                    }
                });
    }

    /**
     * Reads the local database instead of the API: the DAO query runs inside Observable.create on
     * an io thread, and its single Boolean is delivered on the main thread through onNext.
     */
    @Override
    public void checkTypeExists(final ValueListener<Boolean> result, final int logicType, final String typeName) {
        Observable<Boolean> booleanObservable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The operator is obtained inside subscribe, so the lookup itself runs on the io
                // thread chosen below.
                CategoryBookDaoOperator operator = CategoryBookDaoOperator.newInstance();
                boolean aBoolean = operator.checkIsHaveTypelists(typeName);
                // Exactly one value is emitted before completion, so result.onValue runs at most
                // once.
                e.onNext(aBoolean);
                e.onComplete();
            }
        });
        booleanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {
                        result.onValue(value);
                    }

                    // Left empty, so if the DAO throws, result gets no callback at all and callers
                    // must not count on a reply.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends typeName, the book id as a string and logicType to setCategoryOrder. Both handlers
     * below are empty, so success, a nonzero code and a network error all look the same to the
     * caller.
     */
    @Override
    public void changeOrder(String typeName, int logicType) {
        int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        Observable<BaseJson<Object>> baseJsonObservable = ApiClient.getApiService().setCategoryOrder(new CategoryOrderBody(typeName, bookId + "", logicType));
        baseJsonObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> value) {
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {

                    }
                });
    }
}
