/*
 * Lazily created singleton that pulls new records for the book id stored under "book_id". It reads
 * the book's highest known data id and asks the server for records after it. Each live record is
 * converted by toBean and inserted, and then the server's max_id is stored as the new mark. The
 * listener gets onStart, then onResult with whether any insert reported a change, then onStop, on
 * success and on error alike.
 */
package com.altato.jinniunote.util;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.api.ApiClient;
import com.altato.jinniunote.api.BaseObserver;
import com.altato.jinniunote.api.ExceptionHandle;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.CategoryBookDaoOperator;
import com.altato.jinniunote.db.CategoryDBbean;
import com.altato.jinniunote.json.BaseJson;
import com.altato.jinniunote.json.UpJson;
import com.altato.jinniunote.json.UploadBeanJson;
import com.altato.jinniunote.listener.StateListener;

import java.util.Calendar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the current book's records that are newer than the highest data id the book has seen
 * (kept by BookDBOperator), into the local database.
 */
public class UpdateChecker {
    private static UpdateChecker mInstance;

    public static synchronized UpdateChecker getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateChecker();
        }
        return mInstance;
    }

    public void checkForUpdates(final StateListener listener) {
        listener.onStart();
        // The Integer default 0 makes SpUtils return an Integer, which the cast unboxes; with no
        // stored book the request is made for book 0.
        final int bookId = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        int maxId = BookDBOperator.newInstance().getMaxDataId(bookId);
        ApiClient.getApiService().downData(maxId, bookId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseJson<UploadBeanJson>>() {
                    @Override
                    public void onSuccess(BaseJson<UploadBeanJson> json) {
                        boolean changed = false;
                        if (json.getCode() == 0 && json.getData() != null && json.getData().getData() != null) {
                            for (UpJson record : json.getData().getData()) {
                                // Only live records ("0") are kept.
                                if ("0".equals(record.getStatus())) {
                                    // The non-short-circuit |= still runs every insert after the
                                    // first change; changed ends true if any insert returned true.
                                    changed |= CategoryBookDaoOperator.newInstance().insert(toBean(record), true);
                                }
                            }
                            // The mark advances whenever the reply is accepted, even if no record
                            // was live, so skipped records are not asked for again; a refused
                            // reply leaves it unchanged and reports false.
                            BookDBOperator.newInstance().setMaxDataIdForBook(bookId, json.getData().getMax_id());
                        }
                        listener.onResult(changed);
                        listener.onStop();
                    }

                    @Override
                    public void onError(ExceptionHandle.ResponeThrowable e) {
                        listener.onResult(false);
                        listener.onStop();
                    }
                });
    }

    /** The server's times are unix seconds; the local ones milliseconds. */
    private static CategoryDBbean toBean(UpJson record) {
        CategoryDBbean bean = new CategoryDBbean();
        // Seconds become milliseconds, so "1500000000" gives 1500000000000; non-numeric text makes
        // parseLong throw NumberFormatException.
        long time = Long.parseLong(record.getTime()) * 1000;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        bean.setYear(calendar.get(Calendar.YEAR));
        // Calendar months start at 0, so January is stored as 1; the split into year, month and
        // day uses the device's default time zone.
        bean.setMonth(calendar.get(Calendar.MONTH) + 1);
        bean.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        bean.setTime(time);
        bean.setType(Integer.parseInt(record.getType()));
        bean.setCategory_id(Integer.parseInt(record.getCategory_id()));
        bean.setAccount(Double.parseDouble(record.getAccount()));
        bean.setDemo(record.getDemo());
        bean.setName(record.getIdentification());
        bean.setUser_id(record.getUser_id());
        bean.setCreateTime(Long.parseLong(record.getCreated_at()) * 1000);
        bean.setUpdateTime(Long.parseLong(record.getUpdated_at()) * 1000);
        return bean;
    }
}
