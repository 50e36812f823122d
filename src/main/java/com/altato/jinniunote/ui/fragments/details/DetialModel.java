/*
 * Supplies the home page's data. The month's bills are read from the local database and grouped
 * into days with totals; everything else is fetched from the backend with Retrofit and RxJava.
 * Most backend calls go through deliver, which runs the request on an io thread and answers the
 * listener on the main thread with either the data or an error text. Member saving writes to the
 * database off the main thread. A skin file download streams to app storage on its own thread and
 * reports through a DownloadListener. The current book id is read from shared preferences at each
 * call.
 */
package com.altato.jinniunote.ui.fragments.details;

import android.os.Handler;
import android.os.Looper;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.BillData;
import com.altato.jinniunote.json.MemberJson;
import com.altato.jinniunote.json.NoticeJson;
import com.altato.jinniunote.json.SceneJson;
import com.altato.jinniunote.json.TimeJson;
import com.altato.jinniunote.json.TypeDataJson;
import com.altato.jinniunote.json.UserAllBillJson;
import com.altato.jinniunote.json.YearData;
import com.altato.jinniunote.json.netbody.BookMemberInfo;
import com.altato.jinniunote.json.netbody.ExchangeScoreBody;
import com.altato.jinniunote.json.netbody.SkinBean;
import com.altato.jinniunote.json.netbody.UserAllBillBody;
import com.altato.jinniunote.json.score.ScoreBean;
import com.altato.jinniunote.listener.ValueListener;
import com.altato.jinniunote.util.AmountTextUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.TimeUtil;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.entity.Ledger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * The home page's data: the bills from the local database, the rest from the backend.
 */
public class DetialModel implements DetialContract.DetialModel {

    /**
     * Read at each call, so a book switched elsewhere applies to the next request; returns 0 when
     * none was saved.
     */
    private static int currentBook() {
        return (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
    }

    @Override
    public UserAllBillJson getBillData(String year, String month, HashMap<String, Integer> map, UserAllBillJson last) {
        int y = Integer.parseInt(year);
        int m = Integer.parseInt(month);
        // Bills of type 1 and of type 2 come from two separate queries and are merged before
        // sorting.
        List<Ledger> ledgers = new ArrayList<>(CategoryBookDaoOperator.newInstance().getMonthData(y, m, 1));
        ledgers.addAll(CategoryBookDaoOperator.newInstance().getMonthData(y, m, 2));
        // Newest day first; within a day, oldest first (the presenter lists each day backwards).
        Collections.sort(ledgers, new Comparator<Ledger>() {
            @Override
            public int compare(Ledger a, Ledger b) {
                // Later days sort first; within one day, the earlier createdAt comes first.
                if (a.getDay() != b.getDay()) {
                    return b.getDay() - a.getDay();
                }
                return Long.compare(a.getCreatedAt(), b.getCreatedAt());
            }
        });
        TimeJson today = TimeUtil.getCurrentTime();
        ArrayList<BillData> days = new ArrayList<>();
        BillData day = null;
        double income = 0;
        double pay = 0;
        for (Ledger ledger : ledgers) {
            // Zero-padded key, so day 5 of month 3 gives year-03-05. Because the list is sorted by
            // day, bills of one day are adjacent, and a new group starts only when this key
            // changes.
            String time = String.format("%d-%02d-%02d", y, m, ledger.getDay());
            if (day == null || !time.equals(day.getTime())) {
                day = new BillData();
                day.setTime(time);
                // The group counts as today only when year, month and day all match the current
                // date.
                day.setToDay(today.getYear() == y && today.getMonth() == m && today.getDay() == ledger.getDay());
                day.setDay_data(new ArrayList<TypeDataJson>());
                days.add(day);
            }
            // Type 1 is income and every other type counts as expense. Example: income 100 on day
            // 5 and expenses 20 and 30 on day 3 give groups day 5 (income 100) and day 3 (pay 50),
            // with totals 100 and 50.
            if (ledger.getType() == 1) {
                day.setDay_income_account(day.getDay_income_account() + ledger.getAccount());
                income += ledger.getAccount();
            } else {
                day.setDay_pay_account(day.getDay_pay_account() + ledger.getAccount());
                pay += ledger.getAccount();
            }
            day.getDay_data().add(toTypeData(ledger));
        }
        UserAllBillJson bill = new UserAllBillJson();
        bill.setIncome_account(AmountTextUtils.format(income));
        bill.setPay_account(AmountTextUtils.format(pay));
        bill.setBill_data(days);
        // The range is set only from a non-empty map holding startYear, startMonth, endYear and
        // endMonth; otherwise start and end stay unset.
        if (map != null && !map.isEmpty()) {
            bill.setStart_data(new YearData(map.get("startYear"), map.get("startMonth")));
            bill.setEnd_data(new YearData(map.get("endYear"), map.get("endMonth")));
        }
        return bill;
    }

    /** A bill record as the bill lists show it. */
    public static TypeDataJson toTypeData(Ledger ledger) {
        TypeDataJson bill = new TypeDataJson();
        // The bill id is taken from the ledger's name field.
        bill.setBill_id(ledger.getName());
        bill.setCategory_id(ledger.getCategoryId());
        // The icons stay unset when the category isn't in the local database.
        BillCategore category = BillCategoreDaoOperator.newInstance().getCategoreDataById(ledger.getCategoryId());
        if (category != null) {
            bill.setSmall_icon(category.getSelectedIcon());
            bill.setIcon(category.getIcon());
            bill.setDetail_icon(category.getDetailIcon());
        }
        // The nickname comes from the local member record for this user and book; without such a
        // record the name stays unset.
        Budget member = MemberBookOperator.getInstance().getMember(ledger.getUserId(), ledger.getBookId());
        if (member != null) {
            bill.setUser_name(member.getNickname());
        }
        bill.setUser_id(ledger.getUserId());
        // Both the user and the creator are set to the ledger's user.
        bill.setCreate_id(ledger.getUserId());
        bill.setType(ledger.getType());
        bill.setAccount("" + ledger.getAccount());
        bill.setName(ledger.getCategoryName());
        bill.setDemo(ledger.getDemo());
        // Unpadded, unlike the day key in getBillData: month 3, day 5 gives year-3-5.
        bill.setDay(ledger.getYear() + "-" + ledger.getMonth() + "-" + ledger.getDay());
        return bill;
    }

    /** Passes on data for code 0, else the first error text. */
    private static <T> void deliver(Observable<BaseJson<T>> call, final ValueListener<T> listener) {
        // The request runs on an io thread and the answer comes on the main thread, so listeners
        // may touch views.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<T>>() {
                    @Override
                    public void onSuccess(BaseJson<T> json) {
                        if (json.getCode() == 0) {
                            listener.onValue(json.getData());
                        } else {
                            // A non-zero code passes on only the first error text.
                            listener.onError(json.getError().get(0));
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        listener.onError(e.message);
                    }
                });
    }

    @Override
    public void requestBillData(String year, String month, HashMap<String, Integer> map, ValueListener<UserAllBillJson> listener, UserAllBillJson last) {
        // Only the year, the month and the current book are sent.
        deliver(ApiClient.getApiService().getUserAllBill(new UserAllBillBody(year, month, currentBook())), listener);
    }

    @Override
    public void getMembers(ValueListener<ArrayList<MemberJson>> listener) {
        deliver(ApiClient.getApiService().getMemberListInfo(new BookMemberInfo(currentBook())), listener);
    }

    @Override
    public void saveMembers(final ArrayList<MemberJson> members, final ValueListener<Object> listener) {
        final int bookId = currentBook();
        Observable.fromCallable(new java.util.concurrent.Callable<Object>() {
            @Override
            public Object call() {
                // One timestamp, in seconds, is used for every member row written in this call.
                long now = System.currentTimeMillis() / 1000;
                for (MemberJson member : members) {
                    MemberBookOperator.getInstance().insertIntoDB(member.getUser_id(), bookId, member.getStatus(),
                            member.getCreated_at(), now, member.getExit_time(), member.getIs_create(), member.getName(), member.getAvatar());
                }
                // The same list is handed back as the value.
                return members;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object value) {
                        listener.onValue(value);
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        // A database failure reaches the listener as the message of BaseObserver's
                        // error.
                        listener.onError(e.message);
                    }
                });
    }

    @Override
    public void getNotice(ValueListener<ArrayList<NoticeJson>> listener) {
        deliver(ApiClient.getApiService().getNotice(), listener);
    }

    @Override
    public void getScenes(ValueListener<ArrayList<SceneJson>> listener) {
        deliver(ApiClient.getApiService().getCategoryStyle(), listener);
    }

    @Override
    public void getScoreList(ValueListener<ScoreBean> listener) {
        deliver(ApiClient.getApiService().getUserScore(), listener);
    }

    @Override
    public void signIn(String activityId, ValueListener<Object> listener) {
        deliver(ApiClient.getApiService().execActivity(new ExchangeScoreBody(activityId)), listener);
    }

    @Override
    public void getSkin(final ValueListener<SkinBean> listener) {
        ApiClient.getApiService().getSkin().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SkinBean>() {
                    @Override
                    public void onSuccess(SkinBean skin) {
                        // A reply with a non-zero code or without a skin fails with 没有皮肤 rather
                        // than passing null on.
                        if (skin.getCode() == 0 && skin.getRes() != null) {
                            listener.onValue(skin);
                        } else {
                            listener.onError("没有皮肤");
                        }
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        listener.onError(e.message);
                    }
                });
    }

    /**
     * Saves the file under files/skins/mode/index, telling the listener, on the main thread, the
     * progress in percent and then the file's path.
     */
    @Override
    public void downloadResource(final String url, final int index, final int mode, final DetialContract.DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Called on the caller's thread, before the download thread starts.
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One folder per skin position and one file per index, so the files of a skin land
                // apart and a repeated download overwrites the same file.
                File file = new File(MyApplication.getContext().getFilesDir(), "skins/" + mode + "/" + index);
                try {
                    file.getParentFile().mkdirs();
                    // execute() runs the request synchronously on this worker thread.
                    ResponseBody body = ApiClient.getApiService().fetchUrl(url).execute().body();
                    long total = body.contentLength();
                    long read = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            // Percent of the announced length: after 8192 of 40960 bytes it gives
                            // 20. With no known length, where contentLength is not above 0, it
                            // stays 0.
                            final int progress = total > 0 ? (int) (read * 100 / total) : 0;
                            // Posted after every chunk, so the main thread gets one update per
                            // read.
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                    // onResult and then onStop run only after try-with-resources has closed both
                    // streams.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(file.getAbsolutePath());
                            listener.onStop();
                        }
                    });
                } catch (Exception e) {
                    // Any exception in the fetch or the write ends with onStop alone, without
                    // onResult.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStop();
                        }
                    });
                }
            }
        }).start();
    }
}
