package com.altato.jinniunote.db;

import com.altato.jinniunote.MyApplication;
import com.altato.jinniunote.util.SpUtils;
import com.altato.sqlite.dao.BillCategoreDBDao;
import com.altato.sqlite.entity.BillCategore;

import java.util.List;

/**
 * The bill categories kept on the device (table BILL_CATEGORE_DB), per scene and type (1 income,
 * 2 expense).
 */
public class BillCategoreDaoOperator {
    /** category_type of a category the user made himself. */
    private static final int CUSTOM_CATEGORY = 2;
    private static BillCategoreDaoOperator mInstance;

    private BillCategoreDaoOperator() {
    }

    public static synchronized BillCategoreDaoOperator newInstance() {
        if (mInstance == null) {
            mInstance = new BillCategoreDaoOperator();
        }
        return mInstance;
    }

    private BillCategoreDBDao dao() {
        return DbManager.getInstance().getmDaoSession().getBillCategoreDao();
    }

    /** Adds the category, or replaces the one with its id. */
    public void insert(BillCategore category) {
        dao().insertOrReplace(category);
    }

    public void insertCustormCategory(long id, int iconId, String name, int type, int scenesId) {
        String icon = String.valueOf(iconId);
        insert(new BillCategore(id, CUSTOM_CATEGORY, icon, icon, icon, name, type, scenesId, -1));
    }

    /** The categories of one type in the current scene (pref scenes_id). */
    public List<BillCategore> getType(int type) {
        int scenesId = (int) SpUtils.get(MyApplication.getContext(), "scenes_id", 0);
        return getType(scenesId, type);
    }

    /** The categories of one type in one scene. */
    public List<BillCategore> getType(int scenesId, int type) {
        return dao().queryBuilder().where(BillCategoreDBDao.Properties.Scenes_id.eq(scenesId),
                BillCategoreDBDao.Properties.Type.eq(type)).orderAsc(BillCategoreDBDao.Properties.Id).list();
    }

    /** The category with this id, or null. */
    public BillCategore getCategoreDataById(long id) {
        return dao().load(id);
    }

    /** The detail icon of the category with this id, or null. */
    public String getDetaillIconUrlById(int id) {
        BillCategore category = getCategoreDataById(id);
        return category == null ? null : category.getDetailIcon();
    }
}
