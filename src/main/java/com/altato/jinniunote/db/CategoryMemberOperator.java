/*
 * Reads ledger rows from the local database, with every query built on getQuilderforMember. That
 * builder limits rows to Status 0, the book_id stored in preferences and the user_id fixed at
 * construction. Methods return rows for a year, month or day, optionally narrowed by type and by a
 * category id, where -1 means every category. Others find rows by exact category name or by a demo
 * substring, and compute the earliest and latest dates by narrowing year, then month, then day.
 * getOutAndIn sums one month's rows into out and in totals, while getMonthData(year, month) sums
 * through CategoryBookDaoOperator and formats the totals.
 */
package com.altato.jinniunote.db;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.json.BillJsonList;
import com.altato.jinniunote.util.AmountTextUtils;
import com.altato.jinniunote.util.SpUtils;
import com.altato.sqlite.dao.CategoryDBDao;
import com.altato.sqlite.entity.Ledger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 流水操作数据库
 * <p>
 * 查询数据
 */

public class CategoryMemberOperator {

    private final String TAG = "CategoryDaoOperator";
    /**
     * Passed to onSuccess once a date range has been built.
     */
    public static final int SUCCESS = 1;
    private static CategoryMemberOperator mInstance;
    /**
     * Set once by the constructor and added to every query by getQuilderforMember.
     */
    private int user_id;

    private CategoryMemberOperator(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Builds a new object on every call and stores it in mInstance, so each call gets its own
     * user_id.
     */
    public static CategoryMemberOperator newInstance(int user_id) {
        mInstance = new CategoryMemberOperator(user_id);
        return mInstance;
    }

    private void start() {
    }

    private void onSuccess(long rowId) {
    }

    /**
     * 查询该账本下，下下流水中的最早和最晚的时间
     *
     * @param type     收支类型
     * @param category 分类id，-1时查询所有分类
     */
    public synchronized HashMap<String, Integer> getMaxAndMinTime(int type, int category) {
        start();
        DbManager.getInstance().getmDaoSession().getCategoryDBDao();
        int startY;
        int endY;
        int startM;
        int endM;
        int startD;
        int endD;
        List<Ledger> list;
        // Narrows the range from year to month to day, with one query per step. startY and endY
        // come from getYear() of the first and last rows in Year order. startM comes from
        // getMonth() of the first row in startY ordered by Month, and endM from the last row
        // in endY. startD and endD come from getDay() of the first and last rows by Day in those
        // two months. Suppose matching rows fall at Year/Month/Day (Y,11,3), (Y,12,20) and
        // (Y+1,2,5). The month queries then pick month 11 of Y and month 2 of Y+1, and the day
        // queries pick day 3 and day 5.
        if (category != -1) {
            // Each step of the narrowing repeats these filters; category -1 leaves Category_id
            // out, and any other value must match exactly.
            list = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type), CategoryDBDao.Properties.Category_id.eq(category)).orderAsc(CategoryDBDao.Properties.Year).list();
        } else {
            list = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type)).orderAsc(CategoryDBDao.Properties.Year).list();
        }
        // Stays null when no row matches, so callers get null rather than an empty map.
        HashMap<String, Integer> result = null;
        if (null != list && list.size() != 0) {
            result = new HashMap<>();
            startY = list.get(0).getYear();
            endY = list.get(list.size() - 1).getYear();

            List<Ledger> list1;

            // With a single year, one query ordered by Month gives both ends: the first row gives
            // startM and the last gives endM.
            if (startY == endY) {
                if (category != -1) {
                    list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type),
                            CategoryDBDao.Properties.Year.eq(startY), CategoryDBDao.Properties.Category_id.eq(category)).orderAsc(CategoryDBDao.Properties.Month).list();
                } else {
                    list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type), CategoryDBDao.Properties.Year.eq(startY)).orderAsc(CategoryDBDao.Properties.Month).list();
                }
                // list1 cannot be empty, since startY was read from a row that satisfies the same
                // filters.
                startM = list1.get(0).getMonth();
                endM = list1.get(list1.size() - 1).getMonth();
            } else {
                if (category != -1) {
                    list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type), CategoryDBDao.Properties.Year.eq(startY),
                            CategoryDBDao.Properties.Category_id.eq(category)).orderAsc(CategoryDBDao.Properties.Month).list();
                } else {
                    list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type), CategoryDBDao.Properties.Year.eq(startY)).orderAsc(CategoryDBDao.Properties.Month).list();
                }
                // Across years, startM is the smallest month in startY and endM the largest month
                // in endY, each from its own query.
                startM = list1.get(0).getMonth();

                if (category != -1) {
                    list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type), CategoryDBDao.Properties.Year.eq(endY),
                            CategoryDBDao.Properties.Category_id.eq(category)).orderAsc(CategoryDBDao.Properties.Month).list();
                } else {
                    list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type), CategoryDBDao.Properties.Year.eq(endY)).orderAsc(CategoryDBDao.Properties.Month).list();
                }
                endM = list1.get(list1.size() - 1).getMonth();
            }

            List<Ledger> list2;
            // Day bounds come from two more queries: the first Day in startY/startM and the last
            // Day in endY/endM. When both are the same month, both queries still run and read
            // opposite ends of the same ordering.
            if (category != -1) {
                list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type),
                        CategoryDBDao.Properties.Year.eq(startY),
                        CategoryDBDao.Properties.Month.eq(startM),
                        CategoryDBDao.Properties.Category_id.eq(category)).orderAsc(CategoryDBDao.Properties.Day).list();
            } else {
                list1 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type),
                        CategoryDBDao.Properties.Year.eq(startY),
                        CategoryDBDao.Properties.Month.eq(startM)).orderAsc(CategoryDBDao.Properties.Day).list();
            }
            startD = list1.get(0).getDay();

            if (category != -1) {
                list2 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type),
                        CategoryDBDao.Properties.Year.eq(endY), CategoryDBDao.Properties.Month.eq(endM),
                        CategoryDBDao.Properties.Category_id.eq(category)).orderAsc(CategoryDBDao.Properties.Day).list();
            } else {
                list2 = getQuilderforMember().where(CategoryDBDao.Properties.Type.eq(type),
                        CategoryDBDao.Properties.Year.eq(endY), CategoryDBDao.Properties.Month.eq(endM)).orderAsc(CategoryDBDao.Properties.Day).list();
            }
            endD = list2.get(list2.size() - 1).getDay();

            result.put("startYear", startY);
            result.put("endYear", endY);
            result.put("startMonth", startM);
            result.put("endMonth", endM);
            result.put("startDay", startD);
            result.put("endDay", endD);
            onSuccess(SUCCESS);
        }
        return result;
    }

    /**
     * Same year, month and day narrowing as getMaxAndMinTime, but over every type and category;
     * rows are limited to the current book and the user_id given at construction.
     */
    public synchronized HashMap<String, Integer> getMaxAndMinTimeForUserId(int userID) {
        start();
        int startY;
        int endY;
        int startM;
        int endM;
        int startD;
        int endD;
        List<Ledger> list;
        // Rows are ordered by Year only, so just the first and last years are read from this list;
        // months and days need the later queries.
        list = getQuilderforMember().orderAsc(CategoryDBDao.Properties.Year).list();
        HashMap<String, Integer> result = null;
        if (null != list && list.size() != 0) {
            result = new HashMap<>();
            startY = list.get(0).getYear();
            endY = list.get(list.size() - 1).getYear();

            List<Ledger> list1;

            // As above, each later query uses the year or month just found, so every list read
            // here holds at least one row.
            if (startY == endY) {
                list1 = getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(startY)).orderAsc(CategoryDBDao.Properties.Month).list();
                startM = list1.get(0).getMonth();
                endM = list1.get(list1.size() - 1).getMonth();
            } else {
                list1 = getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(startY)).orderAsc(CategoryDBDao.Properties.Month).list();
                startM = list1.get(0).getMonth();

                list1 = getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(endY)).orderAsc(CategoryDBDao.Properties.Month).list();
                endM = list1.get(list1.size() - 1).getMonth();
            }

            List<Ledger> list2;
            // Example: rows at Month 2 Day 5 and Month 9 Day 14 of one year give startM 2, endM 9,
            // startD 5 and endD 14.
            list1 = getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(startY),
                    CategoryDBDao.Properties.Month.eq(startM)).orderAsc(CategoryDBDao.Properties.Day).list();
            startD = list1.get(0).getDay();

            list2 = getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(endY), CategoryDBDao.Properties.Month.eq(endM)).orderAsc(CategoryDBDao.Properties.Day).list();
            endD = list2.get(list2.size() - 1).getDay();

            result.put("startYear", startY);
            result.put("endYear", endY);
            result.put("startMonth", startM);
            result.put("endMonth", endM);
            result.put("startDay", startD);
            result.put("endDay", endD);
            onSuccess(SUCCESS);
        }
        return result;
    }

    /**
     * 查询某个时间下的所以数据 week
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @param type  收支类型
     * @return 符合条件的流水
     */
    public ArrayList<Ledger> getWeekData(int year, int month, int day, int type, int category) {
        // Returns the rows of a single day for one type, largest Account first; category -1 drops
        // the category filter.
        if (category != -1) {
            return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Month.eq(month),
                    CategoryDBDao.Properties.Day.eq(day),
                    CategoryDBDao.Properties.Category_id.eq(category),
                    CategoryDBDao.Properties.Type.eq(type)).orderDesc(CategoryDBDao.Properties.Account).list();
        } else {
            return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Month.eq(month),
                    CategoryDBDao.Properties.Day.eq(day),
                    CategoryDBDao.Properties.Type.eq(type)).orderDesc(CategoryDBDao.Properties.Account).list();
        }
    }

    /**
     * 查询某个月下所以数据
     *
     * @param year  year
     * @param month month
     * @param type  收支类型
     * @return 符合条件的流水
     */
    public ArrayList<Ledger> getMonthData(int year, int month, int type) {
        // An exception from the query is swallowed and null returned, so callers must handle null
        // as well as an empty list; no ordering is applied.
        ArrayList<Ledger> list = null;
        try {
            list = (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Month.eq(month),
                    CategoryDBDao.Properties.Type.eq(type)).list();
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * 查询某个月下所以数据
     *
     * @param year     year
     * @param month    month
     * @param type     收支类型
     * @param category 当-1的时候，查询所有分类
     * @return 符合条件的流水
     */
    public ArrayList<Ledger> getMonthData(int year, int month, int type, int category) {
        // Unlike the three-argument overload, this one sorts by Account descending and does not
        // catch exceptions.
        if (category != -1) {
            return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Month.eq(month),
                    CategoryDBDao.Properties.Category_id.eq(category),
                    CategoryDBDao.Properties.Type.eq(type)).orderDesc(CategoryDBDao.Properties.Account).list();
        } else {
            return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Month.eq(month),
                    CategoryDBDao.Properties.Type.eq(type)).orderDesc(CategoryDBDao.Properties.Account).list();
        }
    }

    /**
     * 获取整月的数据
     *
     * @param year  year
     * @param month month
     * @return BillJsonList
     */
    public BillJsonList getMonthData(int year, int month) {
        // Totals come from CategoryBookDaoOperator, not from this object's queries, so this
        // object's user_id plays no part. Type 1 rows add to income and type 2 rows to pay. For
        // example, income 120.5 and pay 80 give a balance of 40.5 before AmountTextUtils formats
        // all three, and the month is passed on as a string such as "3".
        double month_income = 0d;
        double month_pay = 0d;
        CategoryBookDaoOperator operator = CategoryBookDaoOperator.newInstance();
        ArrayList<Ledger> list2 = operator.getMonthData(year, month, 1);
        for (int i = 0; i < list2.size(); i++) {
            double add = list2.get(i).getAccount();
            month_income += add;
        }

        list2 = operator.getMonthData(year, month, 2);
        for (int i = 0; i < list2.size(); i++) {
            double add = list2.get(i).getAccount();
            month_pay += add;
        }

        String income = AmountTextUtils.format(month_income);
        String pay = AmountTextUtils.format(month_pay);
        String balance = AmountTextUtils.format(month_income - month_pay);
        return new BillJsonList(income, pay, balance, month + "");
    }


    /**
     * 按年查询数据库
     *
     * @param type 收支类型
     * @return 符合条件的流水
     */
    public ArrayList<Ledger> getYearData(int year, int type) {
        // Like the monthly overload, any query exception yields null, and no ordering is applied.
        ArrayList<Ledger> list = null;
        try {
            list = (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Type.eq(type)).list();
        } catch (Exception e) {
        }
        return list;
    }

    public ArrayList<Ledger> getYearData(int year, int type, int category) {
        // Category -1 drops the category filter; rows are sorted by Account descending.
        if (category != -1) {
            return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Category_id.eq(category),
                    CategoryDBDao.Properties.Type.eq(type)).orderDesc(CategoryDBDao.Properties.Account).list();
        } else {
            return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                    CategoryDBDao.Properties.Type.eq(type)).orderDesc(CategoryDBDao.Properties.Account).list();
        }
    }

    /**
     * 按年查询数据库
     *
     * @return 流水
     */
    public synchronized ArrayList<Ledger> getYearData(int year) {
        // Every type and category for the year, with no ordering applied.
        return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year)).list();
    }

    /**
     * 查询某个时间下的所以数据
     *
     * @param year  year
     * @param month month
     * @param day   day
     * @return 符合条件的流水
     */
    public synchronized ArrayList<Ledger> getYMDData(int year, int month, int day) {
        // Matches the day exactly for every type and category, with no ordering applied.
        return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                CategoryDBDao.Properties.Month.eq(month),
                CategoryDBDao.Properties.Day.eq(day)).list();
    }

    /**
     * 按照年月查询
     *
     * @param year  year
     * @param month month
     * @return 流水
     */
    public synchronized ArrayList<Ledger> getYMData(int year, int month) {
        // All rows of the month across types and categories; getOutAndIn totals this list.
        return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Year.eq(year),
                CategoryDBDao.Properties.Month.eq(month)).list();
    }

    /**
     * 按名称查询流水
     *
     * @param name 名字
     * @return 对应的数据库对象
     */
    public synchronized ArrayList<Ledger> getTypeName(String name) {
        // Exact match on the category name, not a pattern.
        return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Category_name.eq(name)).list();
    }

    /**
     * 根据demo查询数据
     *
     * @param demo demo
     * @return 流水
     */
    public synchronized ArrayList<Ledger> getDemoName(String demo) {
        // The text is wrapped in % so it matches anywhere in Demo: "taxi" finds "airport taxi
        // fare". Any % or _ inside demo also acts as a LIKE wildcard.
        return (ArrayList<Ledger>) getQuilderforMember().where(CategoryDBDao.Properties.Demo.like("%" + demo + "%")).list();
    }

    /**
     * 查询某一天的所以流水
     *
     * @param mYear  year
     * @param mMonth month
     * @param mDay   day
     * @return 流水
     */
    public ArrayList<Ledger> getCategoryForDay(int mYear, int mMonth, int mDay) {
        // Same rows as getYMDData, but ordered by UpdateTime with the smallest first.
        return (ArrayList<Ledger>) getQuilderforMember().where(
                CategoryDBDao.Properties.Year.eq(mYear),
                CategoryDBDao.Properties.Month.eq(mMonth),
                CategoryDBDao.Properties.Day.eq(mDay)
        ).orderAsc(CategoryDBDao.Properties.UpdateTime).list();
    }


    /**
     * book_id is reread from preferences on every call, defaulting to 0, so switching books
     * changes later queries without a new instance; rows whose Status is not 0 are never returned
     * by any method here.
     */
    private QueryBuilder<Ledger> getQuilderforMember() {
        int book_id = (int) SpUtils.get(MyApplication.getContext(), "book_id", 0);
        return DbManager.getInstance().getmDaoSession().getCategoryDBDao().queryBuilder().where(CategoryDBDao.Properties.Status.eq(0),
                CategoryDBDao.Properties.Book_id.eq(book_id),
                CategoryDBDao.Properties.User_id.eq(user_id));
    }

    public HashMap<String, Double> getOutAndIn(int year, int month) {
        double out = 0;
        double in = 0;
        // Example: rows of type 2 for 30 and 20 and a row of type 1 for 100 give out 50 and in
        // 100.
        ArrayList<Ledger> list = getYMData(year, month);
        if (null != list && list.size() != 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Ledger BDJson = (Ledger) iterator.next();
                // Only type 2 counts as out. Every other value adds to in. The map always
                // holds both keys, each 0 when the month has no rows.
                if (BDJson.getType() == 2) {
                    out += BDJson.getAccount();
                } else {
                    in += BDJson.getAccount();
                }
            }
        }
        HashMap<String, Double> result = new HashMap<>();
        result.put("out", out);
        result.put("in", in);
        return result;
    }
}
