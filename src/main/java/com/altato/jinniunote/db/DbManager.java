package com.altato.jinniunote.db;

import com.altato.jinniunote.MyApplication;
import com.altato.sqlite.dao.DaoMaster;
import com.altato.sqlite.dao.DaoSession;

/**
 * Opens the local database once, through MyOpenHelper so that a schema upgrade migrates the
 * tables instead of dropping them, and hands out its one DaoSession.
 */
public class DbManager {
    private static final String DB_NAME = "jinniu_note.db";
    private static DbManager mInstance;
    private final DaoSession mDaoSession;

    private DbManager() {
        MyOpenHelper helper = new MyOpenHelper(MyApplication.getContext(), DB_NAME, null);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DbManager getInstance() {
        if (mInstance == null) {
            mInstance = new DbManager();
        }
        return mInstance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
