/*
 * Wraps greenDAO access to the stored alarm rows behind one lazily created shared instance, and
 * every method fetches the alarm DAO from DbManager's session, so that session must be ready
 * before any call. Inserts pick their own id by reading the current highest id through getLastId
 * and adding one. Switch changes, edits and deletes each first look up a single row by id and do
 * nothing when no row matches.
 */
package com.altato.jinniunote.db;

import com.altato.sqlite.entity.AlarmDB;
import com.altato.sqlite.dao.AlarmDBDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class AlarmOperator {
    public final static int SUCCESS = 1;
    private final String TAG = "AlarmOperator";
    /**
     * Set once by getInstance, then returned to every later caller.
     */
    private static AlarmOperator mInstance;

    private AlarmOperator() {
    }

    public static AlarmOperator getInstance() {
        if (mInstance == null) {
            synchronized (AlarmOperator.class) {
                if (mInstance == null) {
                    mInstance = new AlarmOperator();
                }
            }
        }
        return mInstance;
    }

    public synchronized void insertIntoDB(String alarm_name, String alarm_tag, int alarm_time_hour,
                                          boolean alarm_switch, int alarm_remind_type, int alarm_time_minute, long alarm_date) {

        // The new id is one above the highest stored id, so an empty table gives id 1, and rows
        // with ids 3 and 7 lead to a new row with id 8; the method lock keeps two inserts through
        // this object from reading the same last id.
        long id = getLastId();
        AlarmDB entity = new AlarmDB(id + 1, alarm_name, alarm_tag, alarm_name, alarm_time_hour,
                alarm_switch, alarm_remind_type, alarm_time_minute, alarm_date);
        DbManager.getInstance().getmDaoSession().getAlarmDBDao().insert(entity);
    }

    public List<AlarmDB> getLists() {
        QueryBuilder<AlarmDB> queryBuilder = DbManager.getInstance().getmDaoSession().getAlarmDBDao().queryBuilder();
        List<AlarmDB> list = queryBuilder.list();
        return list;
    }

    /**
     * Changes only the switch flag; an id with no row leaves the table as it was.
     */
    public synchronized void updateDBSwitch(Long id, boolean switchStatus) {
        AlarmDBDao dao = DbManager.getInstance().getmDaoSession().getAlarmDBDao();
        List<AlarmDB> list = dao.queryBuilder().where(
                AlarmDBDao.Properties.Id.eq(id)
        ).limit(1).list();

        if (list != null && list.size() != 0) {
            AlarmDB entity = list.get(0);
            entity.setAlarmSwitch(switchStatus);
            dao.update(entity);
        }
    }

    /**
     * Returns the updated row, or null when no row has this id.
     */
    public synchronized AlarmDB upDataDB(Long id, String alarm_name, String alarm_tag, int alarm_time_hour,
                                         boolean alarm_switch, int alarm_remind_type, int alarm_time_minute, long alarm_date) {
        AlarmDB entity = null;

        AlarmDBDao dao = DbManager.getInstance().getmDaoSession().getAlarmDBDao();
        List<AlarmDB> list = dao.queryBuilder().where(
                AlarmDBDao.Properties.Id.eq(id)
        ).limit(1).list();

        // Every editable field is overwritten, so callers must pass the current values for fields
        // they do not mean to change.
        if (list != null && list.size() != 0) {
            entity = list.get(0);
            entity.setName(alarm_name);
            entity.setAlarmSwitch(alarm_switch);
            entity.setAlarmTag(alarm_tag);
            entity.setAlarmRemindType(alarm_remind_type);
            entity.setAlarmTimeMinute(alarm_time_minute);
            entity.setAlarmDate(alarm_date);
            entity.setAlarmTimeHour(alarm_time_hour);
            dao.update(entity);
        }
        return entity;
    }

    /**
     * An id with no matching row is ignored rather than reported.
     */
    public synchronized void delete(Long id) {
        AlarmDBDao dao = DbManager.getInstance().getmDaoSession().getAlarmDBDao();
        List<AlarmDB> list = dao.queryBuilder().where(
                AlarmDBDao.Properties.Id.eq(id)
        ).limit(1).list();

        if (list != null && list.size() != 0) {
            AlarmDB entity = list.get(0);
            dao.delete(entity);
        }
    }

    public long getLastId() {
        QueryBuilder queryBuilder = DbManager.getInstance().getmDaoSession().getAlarmDBDao()
                .queryBuilder();

        long id = 0;
        // Sorting by id descending and keeping one row yields the largest id, or 0 when the table
        // is empty.
        List<AlarmDB> list = queryBuilder.orderDesc(AlarmDBDao.Properties.Id).limit(1).list();

        if (list != null && list.size() != 0) {
            AlarmDB entity = list.get(0);
            id = entity.getId();
        }
        return id;
    }
}
