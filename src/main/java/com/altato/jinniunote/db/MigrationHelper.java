/*
 * Upgrades the greenDAO schema while keeping existing rows. For each DAO class passed in, it
 * copies the columns shared by the old table and the entity into a NAME_TEMP table, then drops and
 * recreates the tables through DaoMaster, and finally copies those columns back and drops the temp
 * table. Column lists are read from a one-row SELECT * cursor, and temp-table column types come
 * from the Java types of the entity properties. Rows are carried over only for the tables of the
 * classes passed in.
 */
package com.altato.jinniunote.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.altato.sqlite.dao.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationHelper {

    /**
     * Created lazily without locking.
     */
    private static MigrationHelper instance;
    /**
     * Message prefix for the exception thrown by getTypeByClass on an unmapped property type.
     */
    private static final String CONVERSION_CLASS_NOT_FOUND_EXCEPTION = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * The order of steps is required: the temp copies must exist before the tables are dropped,
     * and restoreData needs the recreated tables. The listener is notified only after the restore
     * has run.
     */
    public void migrate(Database db, OnUpdataListener onUpdataListener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        // true means drop only if the table exists, so a table that was never created does not
        // raise an error; createAllTables with false issues a plain CREATE TABLE.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        restoreData(db, daoClasses);
        if (onUpdataListener != null) {
            onUpdataListener.onUpDataComplete();
        }
    }

    /**
     * Same sequence as the listener overload, but with no completion callback.
     */
    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        restoreData(db, daoClasses);
    }

    private void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

            String divider = "";
            String tableName = daoConfig.tablename;
            // For example, a table BOOK is copied into BOOK_TEMP.
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();

            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");

            boolean tableExists = false;
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;

                // The old table's columns are queried again for every property. Only columns that
                // are in both the old table and the entity are kept; for example, an entity with
                // A, B, C over an old table with A, B gives a temp table with A, B.
                if (getColumns(db, tableName).contains(columnName)) {
                    tableExists = true;
                    properties.add(columnName);

                    String type = null;

                    // A failed type lookup is printed and does not stop the loop over properties.
                    try {
                        type = getTypeByClass(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

                    if (daoConfig.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                    }

                    // The divider starts empty, so the first column gets no leading comma.
                    divider = ",";
                }
            }
            createTableStringBuilder.append(");");

            // If the old table is missing or shares no columns with the entity, getColumns yields
            // nothing, and no temp table is created or filled.
            if (tableExists) {
                db.execSQL(createTableStringBuilder.toString());

                StringBuilder insertTableStringBuilder = new StringBuilder();

                // Builds, for example, INSERT INTO BOOK_TEMP (A,B) SELECT A,B FROM BOOK;
                insertTableStringBuilder.append("INSERT INTO ").append(tempTableName).append(" (");
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(") SELECT ");
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(" FROM ").append(tableName).append(";");

                db.execSQL(insertTableStringBuilder.toString());
            }
        }
    }

    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");

            ArrayList<String> properties = new ArrayList<>();

            boolean isExist = false;

            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                // Columns are matched against the temp table, so columns new to the entity take
                // the new schema's defaults, and columns the entity no longer has are not copied
                // back.
                if (getColumns(db, tempTableName).contains(columnName)) {
                    isExist = true;
                    properties.add(columnName);
                }
            }
            if (isExist) {
                StringBuilder insertTableStringBuilder = new StringBuilder();

                insertTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(") SELECT ");
                insertTableStringBuilder.append(TextUtils.join(",", properties));
                insertTableStringBuilder.append(" FROM ").append(tempTableName).append(";");

                StringBuilder dropTableStringBuilder = new StringBuilder();

                dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);

                // Insert and drop errors are logged and swallowed, so the migration continues; if
                // the insert fails, the drop is skipped and the temp table remains.
                try {
                    Log.e("数据库创建表", insertTableStringBuilder.toString());
                    db.execSQL(insertTableStringBuilder.toString());
                    db.execSQL(dropTableStringBuilder.toString());
                } catch (Exception exception) {
                    Log.e("创建新表失败", "失败");
                }
            }
        }
    }

    /**
     * Maps Java property types to SQLite type names; any other type throws.
     */
    private String getTypeByClass(Class<?> type) throws Exception {
        if (type.equals(String.class)) {
            return "TEXT";
        }
        if (type.equals(Long.class) || type.equals(long.class) || type.equals(Integer.class) || type.equals(int.class) || type.equals(byte.class) || type.equals(Byte.class) || type.equals(short.class) || type
            .equals(Short.class)) {
            return "INTEGER";
        }
        if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            return "BOOLEAN";
        }
        if (type.equals(Double.class) || type.equals(double.class) || type.equals(float.class) || type.equals(Float.class)) {
            return "REAL";
        }
        if (type.equals(byte[].class)) {
            return "BLOB";
        }
        Exception exception = new Exception(CONVERSION_CLASS_NOT_FOUND_EXCEPTION.concat(" - Class: ").concat(type.toString()));
        exception.printStackTrace();
        throw exception;
    }

    /**
     * Reads column names from a query limited to one row; any error, such as a missing table,
     * yields an empty list, and the cursor is closed in the finally block either way.
     */
    private List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (null != cursor) columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (null != cursor) cursor.close();
        }
        return columns;
    }

    /**
     * Called by the listener overload of migrate once the data has been restored.
     */
    public interface OnUpdataListener {
        void onUpDataComplete();

    }
}
