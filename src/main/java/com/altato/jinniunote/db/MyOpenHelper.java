/*
 * Opens the greenDAO database and, when the schema version rises, rebuilds it through
 * MigrationHelper, carrying over rows only for the BillCategoreDBDao and UserDBDao tables.
 */
package com.altato.jinniunote.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.altato.sqlite.dao.BillCategoreDBDao;
import com.altato.sqlite.dao.DaoMaster;
import com.altato.sqlite.dao.UserDBDao;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper{
    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Only an increase in version triggers the migration; any other call does nothing.
        if (oldVersion < newVersion) {
            MigrationHelper.getInstance().migrate(db,
                    BillCategoreDBDao.class,
                    UserDBDao.class);
        }
    }
}
