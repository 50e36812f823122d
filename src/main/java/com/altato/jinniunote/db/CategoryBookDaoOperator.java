package com.altato.jinniunote.db;

import com.altato.sqlite.dao.CategoryDBDao;
import com.altato.sqlite.entity.Ledger;

import java.util.List;

/**
 * The bill records of the local books (table CATEGORY_DB, entity Ledger).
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

    /**
     * The highest local id of a bill record, 0 for an empty table.
     */
    public int getLastID() {
        List<Ledger> list = dao().queryBuilder().orderDesc(CategoryDBDao.Properties.Id).limit(1).list();
        return list.isEmpty() ? 0 : list.get(0).getId().intValue();
    }
}
