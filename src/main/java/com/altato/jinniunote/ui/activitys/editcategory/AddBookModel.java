/*
 * Loads and moves bill categories for the category editing screen and reports each result through
 * a ValueListener. The two network calls build a request body from the book and scene ids read
 * through SpUtils. They run on the RxJava io scheduler and deliver on the Android main thread,
 * where BaseObserver splits results into onSuccess and onError. The two local queries read
 * BillCategore rows through BillCategoreDaoOperator on a background thread, map each row to a
 * CategoryList, and hand the whole list to the listener on the main thread.
 */
package com.altato.jinniunote.ui.activitys.editcategory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.netbody.GetCategoryBody;
import com.altato.jinniunote.json.netbody.MoveCateBody;
import com.altato.sqlite.entity.BillCategore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state, so every call reads the stored ids again and a changed book or scene takes
 * effect on the next request.
 */
public class AddBookModel implements AddContract.AddbookModel {
    @Override
    public void fetchCategories(final ValueListener<GetCategoryJson> listener, int type) {
        // Both ids are read on the calling thread at each call, with 0 passed as the fallback
        // argument, and go into GetCategoryBody together with the requested type.
        final int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        final int sceneId = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        ApiClient.getApiService().getCategory(new GetCategoryBody(bookId, type, sceneId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> o) {
                        parseCategoryResult(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        // Failures arrive as a ResponeThrowable, and only its message text is
                        // forwarded to the listener.
                        listener.onError(throwable.message);
                    }


                    // Only a non-null body with code 0 reaches the listener. For any other code,
                    // neither onValue nor onError is called.
                    void parseCategoryResult(BaseJson<GetCategoryJson> json) {
                        if (json != null && json.getCode() == 0) {
                            listener.onValue(json.getData());
                        }
                    }
                });
    }

    @Override
    public void moveCategory(final ValueListener<String> listener, final CategoryList list) {
        final int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        final int sceneId = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        // Besides the stored book and scene ids, the body carries the id, category type, name and
        // type of the given CategoryList, and the trailing 1 is sent as it stands.
        ApiClient.getApiService().moveCategory(new MoveCateBody(bookId, list.getId(), list.getCategory_type(), list.getName(), list.getType(), sceneId, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> o) {
                        parseMessageResult(o);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable throwable) {
                        listener.onError(throwable.message);
                    }


                    // On code 0, the first entry of the response's message list is handed on as
                    // the String result.
                    void parseMessageResult(BaseJson<Object> json) {
                        if (json != null && json.getCode() == 0) {
                            listener.onValue(json.getMessage().get(0));
                        }
                    }
                });
    }

    @Override
    public void fetchCategoriesForScene(ValueListener<ArrayList<CategoryList>> listener, int type, int sceneId) {
        // The scene id is turned into a string and passed as the id argument of
        // queryCategoriesByType, which parses it back to an int. For sceneId 3, the DAO is queried
        // with 3 and the given type.
        queryCategoriesByType(listener, "" + sceneId, type);
    }

    /**
     * 查询分类
     */
    public void queryCategories(final ValueListener<ArrayList<CategoryList>> listener, final String bookId) {
        // Unlike queryCategoriesByType, this reads through the one-argument getType with no type
        // filter. bookId must parse as an int: a value such as "abc" makes parseInt throw inside
        // subscribe, and Observable.create routes that to onError, which sends the fixed failure
        // message.
        Observable.create(new ObservableOnSubscribe<ArrayList<CategoryList>>() {

            @Override
            public void subscribe(ObservableEmitter<ArrayList<CategoryList>> emitter) throws Exception {
                List<BillCategore> list = BillCategoreDaoOperator.newInstance().getType(Integer.parseInt(bookId));
                ArrayList<CategoryList> dataList = new ArrayList<>();
                // A null DAO result gives an empty list rather than an error, so the listener
                // still receives onValue.
                if (list != null) {
                    for (BillCategore temp : list) {
                        CategoryList bean = new CategoryList();
                        bean.setId("" + temp.getId());
                        bean.setType(temp.getType());
                        // The icon fields are copied across under different names: selectedIcon
                        // goes to detail_icon and detailIcon goes to small_icon, while icon is
                        // copied straight.
                        bean.setDetail_icon(temp.getSelectedIcon());
                        bean.setSmall_icon(temp.getDetailIcon());
                        bean.setIcon(temp.getIcon());
                        bean.setName(temp.getName());
                        dataList.add(bean);
                    }
                }
                // Exactly one list is emitted, then the stream completes.
                emitter.onNext(dataList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // The raw Observer receives Object, so the value is cast back to the list
                        // type that subscribe emits.
                        deliverList((ArrayList<CategoryList>) value);
                    }

                    void deliverList(ArrayList<CategoryList> list) {
                        listener.onValue(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same pipeline as queryCategories, except that the DAO call also filters by type. It is
     * reached only through fetchCategoriesForScene.
     */
    private void queryCategoriesByType(final ValueListener<ArrayList<CategoryList>> listener, final String bookId, final int type) {
        Observable.create(new ObservableOnSubscribe<ArrayList<CategoryList>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CategoryList>> emitter) throws Exception {
                List<BillCategore> list = BillCategoreDaoOperator.newInstance().getType(Integer.parseInt(bookId), type);
                ArrayList<CategoryList> dataList = new ArrayList<>();
                if (list != null) {
                    for (BillCategore temp : list) {
                        CategoryList bean = new CategoryList();
                        bean.setId("" + temp.getId());
                        bean.setType(temp.getType());
                        bean.setDetail_icon(temp.getSelectedIcon());
                        bean.setSmall_icon(temp.getDetailIcon());
                        bean.setIcon(temp.getIcon());
                        bean.setName(temp.getName());
                        dataList.add(bean);
                    }
                }
                emitter.onNext(dataList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        deliverList((ArrayList<CategoryList>) value);
                    }

                    void deliverList(ArrayList<CategoryList> list) {
                        listener.onValue(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the id parse or the DAO read is reported with the same
                        // fixed message, not with the exception text.
                        listener.onError("数据加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
