/*
 * Stores Tag rows keyed by scenes id through ScenesDBDao using one lazily created instance.
 * insertScenes updates the name and image of an existing row, or inserts a new row whose primary
 * key is the highest current id plus one. Lookups return the first match or null, and
 * getAllScenesListes returns null instead of an empty list when the table has no rows.
 */
package com.altato.jinniunote.db;

import com.altato.sqlite.dao.ScenesDBDao;
import com.altato.sqlite.entity.Tag;

import java.util.List;

public class ScenesDBOperator {
    public static final int SUCCESS = 1;
    private final String TAG = ScenesDBOperator.class.getSimpleName();
    private static ScenesDBOperator mInstance;

    private ScenesDBOperator() {
    }

    public static ScenesDBOperator getInstance() {
        if (mInstance == null) {
            synchronized (ScenesDBOperator.class) {
                mInstance = new ScenesDBOperator();
            }
        }
        return mInstance;
    }

    /**
     * If several rows share a scenes id, only the first one returned is used.
     */
    public synchronized Tag getScenes(int scenesId) {
        List<Tag> scenesList = DbManager.getInstance().getmDaoSession().getScenesDBDao().queryBuilder().where(ScenesDBDao.Properties.Scenes_id.eq(scenesId)).list();
        if (scenesList != null && scenesList.size() != 0)
            return scenesList.get(0);
        else
            return null;
    }

    /**
     * Synchronized, so the lookup, the id read and the insert run together for calls through this
     * instance; the nested call to the synchronized getScenes re-enters the same lock.
     */
    public synchronized void insertScenes(int scenesId, String scenesName, String scenesImage) {
        Tag scenes = getScenes(scenesId);
        if (scenes == null) {
            // For example, a highest id of 4 gives the new row id 5, and an empty table gives 1.
            long id = getLastId();
            id++;
            Tag s = new Tag(id, scenesId, scenesImage, scenesName);
            DbManager.getInstance().getmDaoSession().getScenesDBDao().insert(s);
        } else {
            scenes.setScenesName(scenesName);
            scenes.setScenesImg(scenesImage);
            DbManager.getInstance().getmDaoSession().getScenesDBDao().update(scenes);
        }
    }

    private long getLastId() {
        List<Tag> scenesList = DbManager.getInstance().getmDaoSession().getScenesDBDao().queryBuilder().orderDesc(ScenesDBDao.Properties.Id).limit(1).list();
        if (null != scenesList && scenesList.size() != 0) {
            return scenesList.get(0).getId();
        } else {
            return 0;
        }
    }

    /**
     * Callers get null, not an empty list, when the table has no rows.
     */
    public List<Tag> getAllScenesListes() {
        List<Tag> allScenesList = DbManager.getInstance().getmDaoSession().getScenesDBDao().queryBuilder().list();
        if (allScenesList == null || allScenesList.size() == 0) {
            return null;
        } else {
            return allScenesList;
        }

    }
}
