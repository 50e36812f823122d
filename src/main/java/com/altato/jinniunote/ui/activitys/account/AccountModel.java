/*
 * Loads bill categories and saves bills, either through the remote API or the local database. Both
 * remote category fetches fall back to the local category table when the request fails or the
 * response code is not 0. Local reads map BillCategore rows to CategoryList on an io thread and
 * deliver on the main thread. addBill and editBill send the body to the server. updateLocalBill
 * and addBillNamed build a CategoryDBbean from the body and write it through
 * CategoryBookDaoOperator on the caller's thread, converting the body's second-based time to
 * milliseconds.
 */
package com.altato.jinniunote.ui.activitys.account;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.CategoryList;
import com.altato.jinniunote.json.GetCategoryJson;
import com.altato.jinniunote.json.netbody.AllCategoryBody;
import com.altato.jinniunote.json.netbody.BillBody;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.entity.BillCategore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every Rx chain here subscribes on the io scheduler and observes on the Android main thread, so
 * listener callbacks from them run on the main thread. The two local-write methods instead finish
 * before returning.
 */
public class AccountModel implements AccountContract.AccountModel {
    /**
     * Sends the category type with the stored scene and book ids; a successful code 0 response
     * hands the current category list to the listener.
     */
    @Override
    public void fetchCategories(final ValueListener<ArrayList<CategoryList>> listener, final String type) {
        // SpUtils.get returns Object, so the (int) cast needs an Integer stored under the key,
        // with 0 when absent. Both ids go out as decimal strings, e.g. 0 becomes "0".
        int scenes_id = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);

        ApiClient.getApiService().getCategoryList(new AllCategoryBody(type, scenes_id + "", bookId + ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> baseJson) {
                        handleResponse(baseJson);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // A failure reported by BaseObserver is replaced by categories of the same
                        // type read from the local table.
                        queryLocalCategories(listener, type);
                    }

                    public void handleResponse(BaseJson<GetCategoryJson> body) {
                        // A non-zero code also falls back to local data; a missing body or current
                        // category becomes an empty list, so this path never hands the listener null.
                        if (body.getCode() == 0) {
                            ArrayList<CategoryList> lists;
                            if (body.getData() != null && body.getData().getCurrentCategory() != null) {
                                lists = body.getData().getCurrentCategory();
                            } else {
                                lists = new ArrayList<>();
                            }
                            listener.onValue(lists);
                        } else {
                            queryLocalCategories(listener, type);
                        }
                    }
                });
    }

    /**
     * Same flow as fetchCategories but sends no book id, calls getAllCategoriesNoLogin, and falls
     * back through queryLocalCategoriesAsync.
     */
    @Override
    public void fetchCategoriesByScene(final ValueListener<ArrayList<CategoryList>> listener, final String type) {
        int scenes_id = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        ApiClient.getApiService().getAllCategoriesNoLogin(new AllCategoryBody(type, scenes_id + ""))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<GetCategoryJson>>() {
                    @Override
                    public void onSuccess(BaseJson<GetCategoryJson> baseJson) {
                        handleResponse(baseJson);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        queryLocalCategoriesAsync(listener, type);
                    }

                    public void handleResponse(BaseJson<GetCategoryJson> body) {
                        if (body.getCode() == 0) {
                            // Starting from null lets a missing data object and a missing current
                            // category both end as an empty list.
                            ArrayList<CategoryList> lists = null;
                            if (body.getData() != null) {
                                lists = body.getData().getCurrentCategory();
                            }
                            if (lists == null) {
                                lists = new ArrayList<>();
                            }
                            listener.onValue(lists);
                        } else
                            queryLocalCategoriesAsync(listener, type);
                    }
                });
    }

    /**
     * Builds and delivers the same local list as queryLocalCategories, with the same threading and
     * error message.
     */
    public void queryLocalCategoriesAsync(final ValueListener<ArrayList<CategoryList>> listener, final String type) {
        Observable.create(new ObservableOnSubscribe<ArrayList<CategoryList>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CategoryList>> e) throws Exception {
                // The parse runs inside subscribe, so a non-numeric type raises
                // NumberFormatException into onError rather than at the caller.
                List<BillCategore> list = BillCategoreDaoOperator.newInstance().getType(Integer.parseInt(type));
                ArrayList<CategoryList> categories = new ArrayList<>();
                // A null result from the DAO yields an empty list, so onValue never receives null
                // from here.
                if (list != null) {
                    for (BillCategore bill : list) {
                        CategoryList category = new CategoryList();
                        category.setId(bill.getId() + "");
                        category.setType(bill.getType());
                        // detail_icon takes the row's selected icon, and small_icon on the next
                        // line takes the row's detail icon.
                        category.setDetail_icon(bill.getSelectedIcon());
                        category.setSmall_icon(bill.getDetailIcon());
                        category.setIcon(bill.getIcon());
                        category.setName(bill.getName());
                        categories.add(category);
                    }
                }
                e.onNext(categories);
                e.onComplete();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<CategoryList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<CategoryList> categories) {
                deliver(categories);
            }

            @Override
            public void onError(Throwable e) {
                // Any error, whatever its cause, reaches the listener as this one fixed message.
                listener.onError("数据加载失败");
            }

            @Override
            public void onComplete() {

            }

            public void deliver(ArrayList<CategoryList> list) {
                listener.onValue(list);
            }
        });

    }

    /**
     * Reads rows of the given numeric type from the local category table on an io thread, converts
     * each id to a string, and emits the whole list once.
     */
    @Override
    public void queryLocalCategories(final ValueListener<ArrayList<CategoryList>> listener, final String type) {
        Observable.create(new ObservableOnSubscribe<ArrayList<CategoryList>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CategoryList>> e) throws Exception {
                List<BillCategore> list = BillCategoreDaoOperator.newInstance().getType(Integer.parseInt(type));
                ArrayList<CategoryList> categories = new ArrayList<>();
                if (list != null) {
                    for (BillCategore bill : list) {
                        CategoryList category = new CategoryList();
                        category.setId(bill.getId() + "");
                        category.setType(bill.getType());
                        category.setDetail_icon(bill.getSelectedIcon());
                        category.setSmall_icon(bill.getDetailIcon());
                        category.setIcon(bill.getIcon());
                        category.setName(bill.getName());
                        categories.add(category);
                    }
                }
                // Exactly one onNext before onComplete, so the listener is called once per query.
                e.onNext(categories);
                e.onComplete();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ArrayList<CategoryList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ArrayList<CategoryList> categories) {
                deliver(categories);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError("数据加载失败");
            }

            @Override
            public void onComplete() {

            }

            public void deliver(ArrayList<CategoryList> list) {
                listener.onValue(list);
            }
        });

    }

    /**
     * Posts the body to the server. Code 0 passes the response data, which may be null, to
     * onValue; any other code reports the first error string.
     */
    @Override
    public void addBill(final ValueListener<Object> listener, BillBody p) {
        ApiClient.getApiService().addUserBill(p)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> baseJson) {
                        handleResponse(baseJson);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // Transport-level failures pass BaseObserver's message text straight
                        // through.
                        listener.onError(e.message);
                    }

                    public void handleResponse(BaseJson<Object> body) {
                        if (body.getCode() == 0) {
                            listener.onValue(body.getData());
                        } else {
                            // A non-zero response must carry a non-empty error list, since only
                            // element 0 is read.
                            listener.onError(body.getError().get(0));
                        }
                    }
                });

    }

    /**
     * Same result handling as addBill, but the body goes to the update endpoint.
     */
    @Override
    public void editBill(final ValueListener<Object> listener, BillBody p) {
        ApiClient.getApiService().updateUserBill(p)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<Object>>() {
                    @Override
                    public void onSuccess(BaseJson<Object> baseJson) {
                        handleResponse(baseJson);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        listener.onError(e.message);
                    }

                    public void handleResponse(BaseJson<Object> body) {
                        if (body.getCode() == 0) {
                            listener.onValue(body.getData());
                        } else {
                            listener.onError(body.getError().get(0));
                        }
                    }
                });
    }

    /**
     * Rebuilds a local row from the body and passes it to updateData on the caller's thread. Parse
     * failures in the body surface as exceptions to the caller, not through the listener.
     */
    @Override
    public void updateLocalBill(ValueListener<Object> listener, BillBody p, String imageUrl, String bill_id) {
        CategoryDBbean bean = new CategoryDBbean();
        bean.setType(p.getType());
        // The body's category id must be an integer string.
        bean.setCategory_id(Integer.parseInt(p.getCategory_id()));
        // The body's time is whole seconds as a string, and appending "000" makes milliseconds,
        // e.g. "86400" becomes 86400000. A fractional value would make parseLong throw.
        long t = Long.parseLong(p.getTime() + "000");
        String date = TimeUtil.formatDate(t);
        // Expects formatDate to return at least three dash-separated integer fields, read as year,
        // month and day.
        String[] strs = date.split("-");
        bean.setYear(Integer.parseInt(strs[0]));
        bean.setMonth(Integer.parseInt(strs[1]));
        bean.setDay(Integer.parseInt(strs[2]));
        bean.setUpdateTime(System.currentTimeMillis());
        bean.setTime(Long.parseLong(p.getTime() + "000"));
        bean.setDemo(p.getDemo());
        bean.setName(imageUrl);
        // The icon path comes from the local category table for the same category id.
        String detaillIconUrl = BillCategoreDaoOperator.newInstance().getDetaillIconUrlById(Integer.parseInt(p.getCategory_id()));
        bean.setType_imagepath(detaillIconUrl);
        bean.setAccount(Double.parseDouble(p.getAccount()));
        bean.setBill_id(bill_id);
        CategoryBookDaoOperator.newInstance().updateData(bean);
        // Success is reported with a plain placeholder Object once updateData returns; its outcome
        // is not passed on.
        listener.onValue(new Object());
    }

    /**
     * Inserts a new local row on the caller's thread and rewrites the body's time field in place.
     * The third argument is stored as the row's name.
     */
    @Override
    public void addBillNamed(ValueListener<Object> listener, BillBody p, String imageUrl) {
        CategoryDBbean bean = new CategoryDBbean();
        bean.setType(p.getType());
        bean.setCategory_id(Integer.parseInt(p.getCategory_id()));

        String t = p.getTime();
        long now = System.currentTimeMillis();
        // s is the selected time in milliseconds.
        long s = Long.parseLong(p.getTime() + "000");
        //当前时间与选定时间 小于1天,则新建的记账分类时间以当前时间为准
        if (now - s < 24 * 60 * 60 * 1000) {
            // This value is already in milliseconds with no "000" suffix, so after either branch
            // the body's time is in milliseconds and later lines parse it as is.
            p.setTime(System.currentTimeMillis() + "");
        } else {//否则以选定时间加22小时为准
            // The long addition happens before the string concatenation. For example, a selected
            // time of 100000 seconds gives (100000 + 79200) + "000" = "179200000" milliseconds.
            p.setTime(Long.parseLong(t) + 22 * 60 * 60 + "000");
        }

        String date = TimeUtil.formatDate(Long.parseLong(p.getTime()));
        String[] strs = date.split("-");
        bean.setYear(Integer.parseInt(strs[0]));
        bean.setMonth(Integer.parseInt(strs[1]));
        bean.setDay(Integer.parseInt(strs[2]));

        bean.setCreateTime(System.currentTimeMillis());
        bean.setTime(Long.parseLong(p.getTime()));
        bean.setUpdateTime(System.currentTimeMillis());
        bean.setDemo(p.getDemo());
        bean.setName(imageUrl);
        bean.setUser_id(UserSession.getUserId());
        // The icon path is looked up by category id as in updateLocalBill.
        String detaillIconUrl = BillCategoreDaoOperator.newInstance().getDetaillIconUrlById(Integer.parseInt(p.getCategory_id()));
        bean.setType_imagepath(detaillIconUrl);
        bean.setAccount(Double.parseDouble(p.getAccount()));
        Random random = new Random();
        // Only a true result from insert reports success; false sends a fixed failure message
        // instead.
        boolean is = CategoryBookDaoOperator.newInstance().insert(bean, false);
        if (is) {
            listener.onValue(new Object());
        } else {
            listener.onError("添加失败");
        }
    }


}
