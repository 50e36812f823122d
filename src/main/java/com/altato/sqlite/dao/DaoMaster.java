/*
 * Registers nine greenDAO DAO classes under schema version 4 and creates or drops their tables in
 * one fixed order. OpenHelper builds every table when the database file is first created.
 * DevOpenHelper handles a version change by dropping every table, which discards stored rows, and
 * then recreating them. The constructor collects each DAO's config into daoConfigMap, and
 * newSession hands that map to a DaoSession. The same set of DAO classes must therefore stay in
 * step across createAllTables, dropAllTables, the constructor and DaoSession.
 */
package com.altato.sqlite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster; raising it sends an existing
     * database through onUpgrade, which for DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BillCategoreDBDao.createTable(db, ifNotExists);
        BookDBDao.createTable(db, ifNotExists);
        AlarmDBDao.createTable(db, ifNotExists);
        CategoryDBDao.createTable(db, ifNotExists);
        ScenesDBDao.createTable(db, ifNotExists);
        UserDBDao.createTable(db, ifNotExists);
        TestDao.createTable(db, ifNotExists);
        MemberBookDBDao.createTable(db, ifNotExists);
        DeleteCategoryDBDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BillCategoreDBDao.dropTable(db, ifExists);
        BookDBDao.dropTable(db, ifExists);
        AlarmDBDao.dropTable(db, ifExists);
        CategoryDBDao.dropTable(db, ifExists);
        ScenesDBDao.dropTable(db, ifExists);
        UserDBDao.dropTable(db, ifExists);
        TestDao.dropTable(db, ifExists);
        MemberBookDBDao.dropTable(db, ifExists);
        DeleteCategoryDBDao.dropTable(db, ifExists);
    }

    /** Opens the database through {@link DevOpenHelper} and returns a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before returning,
        // so the session always works on a version 4 schema.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }
    
    /**
     * Fixes the schema version and builds every table on first creation; subclasses still have to
     * supply onUpgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False because onCreate only runs for a newly created database, which holds none of
            // these tables yet.
            createAllTables(db, false);
        }
    }
    /** WARNING: Drops all table on Upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the older schema does not stop the
            // drop; onCreate then rebuilds all nine tables empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Wraps a raw Android SQLiteDatabase in StandardDatabase so both constructors share one path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration puts the DAO class's config into daoConfigMap. DaoSession looks up
        // each of these nine classes in that map and calls clone on the result, so removing a
        // class here makes that lookup fail there.
        registerDaoClass(BillCategoreDBDao.class);
        registerDaoClass(BookDBDao.class);
        registerDaoClass(AlarmDBDao.class);
        registerDaoClass(CategoryDBDao.class);
        registerDaoClass(ScenesDBDao.class);
        registerDaoClass(UserDBDao.class);
        registerDaoClass(TestDao.class);
        registerDaoClass(MemberBookDBDao.class);
        registerDaoClass(DeleteCategoryDBDao.class);
    }
    
    public DaoSession newSession() {
        // The default scope is IdentityScopeType.Session, so entities loaded by key are cached for
        // the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
