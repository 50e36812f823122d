package com.altato.jinniunote.util;

import android.content.Context;

import com.altato.jinniunote.R;
import com.altato.jinniunote.db.BillCategoreDaoOperator;
import com.altato.jinniunote.db.BookDBOperator;
import com.altato.jinniunote.db.DbManager;
import com.altato.jinniunote.db.MemberBookOperator;
import com.altato.sqlite.entity.BillCategore;

/**
 * Seeds what the app needs before its first screen: the signed-in (or local) user's default book
 * 0, "日常账本", and, on a device that has none yet, the default bill categories of scene 0, so
 * that bills can be kept offline.
 */
public class DataInitializer {
    private static final String[] EXPENSE = {"餐饮", "交通", "购物", "居家"};
    private static final String[] INCOME = {"工资", "奖金"};

    public static void initData(Context context) {
        int userId = UserSession.getUserId();
        if (BookDBOperator.newInstance().getBookFromData(0, userId) == null) {
            long time = System.currentTimeMillis() / 1000;
            long budget = (long) SpUtils.get(context, "buget_num", 3000L);
            int style = ConfigUtils.getInstance().getBookType(userId + "");
            // As UserBookActivity.ensureDefaultBook makes it: the book and its owner's member row.
            BookDBOperator.newInstance().addBook(0, userId, "日常账本", 0, time, time, false, style, budget);
            MemberBookOperator.getInstance().insertIntoDB(userId, 0, 1, time, time, time, 1, null, null);
        }
        if (DbManager.getInstance().getmDaoSession().getBillCategoreDao().count() == 0) {
            String normal = "android.resource://" + context.getPackageName() + "/" + R.drawable.category_normal;
            String selected = "android.resource://" + context.getPackageName() + "/" + R.drawable.category_selected;
            long id = 1;
            for (String name : EXPENSE) {
                BillCategoreDaoOperator.newInstance().insert(new BillCategore(id++, 1, normal, normal, selected, name, 2, 0, -1));
            }
            for (String name : INCOME) {
                BillCategoreDaoOperator.newInstance().insert(new BillCategore(id++, 1, normal, normal, selected, name, 1, 0, -1));
            }
        }
    }
}
