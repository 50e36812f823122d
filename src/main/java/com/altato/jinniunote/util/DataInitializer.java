package com.altato.jinniunote.util;

import android.content.Context;

import com.altato.jinniunote.db.DbManager;
import com.altato.sqlite.dao.BookDBDao;
import com.altato.sqlite.entity.Bill;

/**
 * Seeds what the app needs before its first screen: the local default book (book id 0,
 * "日常账本") of the signed-out user, when the book table has none.
 */
public class DataInitializer {
    private static final long DEFAULT_BUDGET = 3000L;

    public static void initData(Context context) {
        BookDBDao dao = DbManager.getInstance().getmDaoSession().getBookDBDao();
        long count = dao.queryBuilder().where(BookDBDao.Properties.Book_id.eq(0)).count();
        if (count == 0) {
            long time = System.currentTimeMillis() / 1000;
            dao.insert(new Bill(null, 0, 0, 0, time, time, "日常账本", false, 0, DEFAULT_BUDGET));
        }
    }
}
