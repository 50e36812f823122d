package com.altato.jinniunote.db;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.util.SpUtils;
import com.altato.jinniunote.util.UserSession;
import com.altato.sqlite.dao.CategoryDBDao;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Ledger;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bill records of the local books (table CATEGORY_DB, entity Ledger). Queries see the live
 * records (Status 0) of the current book (pref book_id); in book 0, the personal book, only the
 * signed-in user's.
 */
public class CategoryBookDaoOperator {
    private static CategoryBookDaoOperator mInstance;

    private CategoryBookDaoOperator() {
    }

    public static synchronized CategoryBookDaoOperator newInstance() {
        if (mInstance == null) {
            mInstance = new CategoryBookDaoOperator();
        }
        return mInstance;
    }

    private CategoryDBDao dao() {
        return DbManager.getInstance().getmDaoSession().getCategoryDBDao();
    }

    private static int currentBook() {
        return (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
    }

    private QueryBuilder<Ledger> bookQuery(int bookId) {
        QueryBuilder<Ledger> builder = dao().queryBuilder().where(CategoryDBDao.Properties.Status.eq(0),
                CategoryDBDao.Properties.Book_id.eq(bookId));
        if (bookId == 0) {
            builder.where(CategoryDBDao.Properties.User_id.eq(UserSession.getUserId()));
        }
        return builder;
    }

    private QueryBuilder<Ledger> query() {
        return bookQuery(currentBook());
    }

    /**
     * The highest local id of a bill record, 0 for an empty table.
     */
    public int getLastID() {
        List<Ledger> list = dao().queryBuilder().orderDesc(CategoryDBDao.Properties.Id).limit(1).list();
        return list.isEmpty() ? 0 : list.get(0).getId().intValue();
    }

    /**
     * Saves a new bill in the current book. A bill from the server (fromServer) replaces the
     * record with its name in that book instead of being stored twice. True when it was stored.
     */
    public boolean insert(CategoryDBbean bean, boolean fromServer) {
        Ledger ledger = null;
        if (fromServer && bean.getName() != null) {
            ledger = query().where(CategoryDBDao.Properties.Name.eq(bean.getName())).limit(1).unique();
        }
        if (ledger == null) {
            ledger = new Ledger();
            ledger.setBookId(currentBook());
            ledger.setCreatedAt(bean.getCreateTime());
        }
        ledger.setUserId(bean.getUser_id());
        fill(ledger, bean);
        return dao().insertOrReplace(ledger) > 0;
    }

    /**
     * Writes the bean over the current book's record whose name (the bill's identification) is its
     * bill_id.
     */
    public void updateData(CategoryDBbean bean) {
        Ledger ledger = query().where(CategoryDBDao.Properties.Name.eq(bean.getBill_id())).limit(1).unique();
        if (ledger != null) {
            fill(ledger, bean);
            dao().update(ledger);
        }
    }

    private static void fill(Ledger ledger, CategoryDBbean bean) {
        ledger.setYear(bean.getYear());
        ledger.setMonth(bean.getMonth());
        ledger.setDay(bean.getDay());
        ledger.setType(bean.getType());
        ledger.setCategoryId(bean.getCategory_id());
        BillCategore category = BillCategoreDaoOperator.newInstance().getCategoreDataById(bean.getCategory_id());
        ledger.setCategoryName(category == null ? null : category.getName());
        ledger.setAccount(bean.getAccount());
        ledger.setName(bean.getName());
        ledger.setDemo(bean.getDemo());
        ledger.setTypeImagepath(bean.getType_imagepath());
        ledger.setUpdatedAt(bean.getUpdateTime());
        ledger.setTime(bean.getTime());
    }

    /** Deletes every record of the book. */
    public void deleteBookData(int bookId) {
        dao().deleteInTx(dao().queryBuilder().where(CategoryDBDao.Properties.Book_id.eq(bookId)).list());
    }

    /** Deletes the current book's records of the category. */
    public void deleteCategoryData(int categoryId) {
        dao().deleteInTx(query().where(CategoryDBDao.Properties.Category_id.eq(categoryId)).list());
    }

    /** Whether the current book has records of the category with this name. */
    public boolean checkIsHaveTypelists(String typeName) {
        return query().where(CategoryDBDao.Properties.Category_name.eq(typeName)).count() > 0;
    }

    public ArrayList<Ledger> getAllBookListForId(int bookId) {
        return new ArrayList<>(bookQuery(bookId).list());
    }

    /**
     * The first and last day holding records of the current book, under the keys startYear,
     * startMonth, startDay, endYear, endMonth and endDay; null when it has none. A userId other
     * than -1 counts only that user's records.
     */
    public HashMap<String, Integer> getMaxAndMinTimeForUserId(int userId) {
        QueryBuilder<Ledger> builder = query();
        if (userId != -1) {
            builder.where(CategoryDBDao.Properties.User_id.eq(userId));
        }
        List<Ledger> list = builder.orderAsc(CategoryDBDao.Properties.Year, CategoryDBDao.Properties.Month,
                CategoryDBDao.Properties.Day).list();
        if (list.isEmpty()) {
            return null;
        }
        Ledger first = list.get(0);
        Ledger last = list.get(list.size() - 1);
        HashMap<String, Integer> result = new HashMap<>();
        result.put("startYear", first.getYear());
        result.put("startMonth", first.getMonth());
        result.put("startDay", first.getDay());
        result.put("endYear", last.getYear());
        result.put("endMonth", last.getMonth());
        result.put("endDay", last.getDay());
        return result;
    }

    /** The month's records of one type (1 income, 2 expense). */
    public ArrayList<Ledger> getMonthData(int year, int month, int type) {
        return getMonthData(year, month, type, -1);
    }

    /** The month's records of one type, largest first; category -1 means all categories. */
    public ArrayList<Ledger> getMonthData(int year, int month, int type, int category) {
        QueryBuilder<Ledger> builder = query().where(CategoryDBDao.Properties.Year.eq(year),
                CategoryDBDao.Properties.Month.eq(month));
        return byTypeAndCategory(builder, type, category);
    }

    /** The day's records of one type, largest first; category -1 means all categories. */
    public ArrayList<Ledger> getWeekData(int year, int month, int day, int type, int category) {
        QueryBuilder<Ledger> builder = query().where(CategoryDBDao.Properties.Year.eq(year),
                CategoryDBDao.Properties.Month.eq(month), CategoryDBDao.Properties.Day.eq(day));
        return byTypeAndCategory(builder, type, category);
    }

    /** The year's records of one type, largest first; category -1 means all categories. */
    public ArrayList<Ledger> getYearData(int year, int type, int category) {
        return byTypeAndCategory(query().where(CategoryDBDao.Properties.Year.eq(year)), type, category);
    }

    private static ArrayList<Ledger> byTypeAndCategory(QueryBuilder<Ledger> builder, int type, int category) {
        builder.where(CategoryDBDao.Properties.Type.eq(type));
        if (category != -1) {
            builder.where(CategoryDBDao.Properties.Category_id.eq(category));
        }
        return new ArrayList<>(builder.orderDesc(CategoryDBDao.Properties.Account).list());
    }
}
