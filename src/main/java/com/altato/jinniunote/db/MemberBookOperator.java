package com.altato.jinniunote.db;

import com.altato.jinniunote.json.MemberJson;
import com.altato.sqlite.dao.MemberBookDBDao;
import com.altato.sqlite.entity.Budget;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限,哪个账本是谁的
 */
public class MemberBookOperator {

    public static final int SUCCESS = 1;
    private final String TAG = MemberBookOperator.class.getSimpleName();
    private static MemberBookOperator mInstance;

    private MemberBookOperator() {
    }

    public static MemberBookOperator getInstance() {
        if (mInstance == null) {
            synchronized (MemberBookOperator.class) {
                if (mInstance == null) {
                    mInstance = new MemberBookOperator();
                }
            }
        }
        return mInstance;
    }

    /**
     * 此账本的所有成员
     *
     * @param tagId
     * @return
     */
    public ArrayList<MemberJson> getMemberLists(int tagId) {
        // Returns every row for the book whatever its status. An empty result gives an empty list,
        // never null.
        List<Budget> MemberBook = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(tagId)).list();
        ArrayList<MemberJson> list = new ArrayList<>();
        if (MemberBook == null || MemberBook.size() == 0) {
            return list;
        } else {
            for (int i = 0; i < MemberBook.size(); i++) {
                MemberJson json = new MemberJson();
                Budget memberBook = MemberBook.get(i);
                json.setName(memberBook.getNickname());
                json.setAvatar(memberBook.getAvatar());
                json.setUser_id(memberBook.getUserId());
                // The whole row rides along as the tag, so callers can read fields that are not
                // copied into the JSON.
                json.setTag(MemberBook.get(i));
                list.add(json);
            }
        }
        return list;
    }

    /**
     * 此账本的所有有效成员
     *
     * @param tagId
     * @return
     */
    public ArrayList<MemberJson> getMemberListsForInBook(int tagId) {
        // The literal 1 here is the same value as SUCCESS, the status that getBookNumWithOutDelete
        // counts as active.
        List<Budget> MemberBook = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(tagId), MemberBookDBDao.Properties.Status.eq(1)).list();
        ArrayList<MemberJson> list = new ArrayList<>();
        if (MemberBook == null || MemberBook.size() == 0) {
            return list;
        } else {
            for (int i = 0; i < MemberBook.size(); i++) {
                MemberJson json = new MemberJson();
                Budget memberBook = MemberBook.get(i);
                json.setName(memberBook.getNickname());
                json.setAvatar(memberBook.getAvatar());
                json.setUser_id(memberBook.getUserId());
                json.setTag(MemberBook.get(i));
                list.add(json);
            }
        }
        return list;
    }

    /**
     * 此账本的某个成员
     *
     * @return
     */
    public Budget getMember(int userId, int tagId) {
        // Only the first row is returned if several share this user and book. The result is null
        // when there are none.
        List<Budget> MemberBook = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(tagId), MemberBookDBDao.Properties.User_id.eq(userId)).list();
        if (MemberBook == null || MemberBook.size() == 0) {
            return null;
        } else {
            return MemberBook.get(0);
        }
    }

    /**
     * 此账本的某个成员成员
     *
     * @param tagId
     * @return
     */
    public ArrayList<Budget> getMemberLists(int userId, int tagId) {
        // Unlike the one-argument overload, this returns null rather than an empty list. The
        // result is the query list cast, not copied.
        List<Budget> MemberBook = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(tagId), MemberBookDBDao.Properties.User_id.eq(userId)).list();
        if (MemberBook == null || MemberBook.size() == 0) {
            return null;
        } else {
            return (ArrayList<Budget>) MemberBook;
        }
    }

    /**
     * Upsert keyed on (userId, tagId). It is synchronized so that reading the highest id and
     * inserting id + 1 happen together for calls through this instance.
     */
    public synchronized void insertIntoDB(int userId, int tagId, int status, long craedtedAt, long updataAt, long deleteAt, int syncStatus, String remark, String avatarUrl) {
        // Computed before the lookup but only used by the insert branch. An empty table gives 0,
        // so the first row gets id 1.
        long id = getLastId();
        Budget memberBook = getMember(userId, tagId);
        if (memberBook != null) {
            memberBook.setStatus(status);
            // The parameter named remark is stored as the member's nickname.
            memberBook.setNickname(remark);
            memberBook.setAvatar(avatarUrl);
            memberBook.setBookId(tagId);
            memberBook.setIsOwner(syncStatus);
            memberBook.setCreatedAt(craedtedAt);
            memberBook.setDeletedAt(deleteAt);
            memberBook.setUpdatedAt(updataAt);
            memberBook.setUserId(userId);
            DbManager.getInstance().getmDaoSession().getMemberBookDBDao().updateInTx(memberBook);
        } else {
            Budget member = new Budget(id + 1, userId, tagId, syncStatus, status, craedtedAt, updataAt, deleteAt, remark, avatarUrl);
            // insertOrReplace overwrites any existing row that already has id + 1.
            DbManager.getInstance().getmDaoSession().getMemberBookDBDao().insertOrReplace(member);
        }

    }

    private Budget getMemberDB(int userId, int tagId) {
        List<Budget> MemberBook = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(tagId), MemberBookDBDao.Properties.User_id.eq(userId)).list();
        if (MemberBook == null || MemberBook.size() == 0) {
            return null;
        } else {
            return MemberBook.get(0);
        }
    }

    /**
     * Changes only the status. This does nothing if the user has no row for the book.
     */
    public void updata(int status, int userId, int tagId) {
        Budget memberBook = getMemberDB(userId, tagId);
        if (memberBook != null) {
            memberBook.setStatus(status);
            DbManager.getInstance().getmDaoSession().getMemberBookDBDao().update(memberBook);
        }
    }

    private long getLastId() {
        List<Budget> member = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().orderDesc(MemberBookDBDao.Properties.Id).limit(1).list();
        if (null != member && member.size() != 0) {
            return member.get(0).getId();
        } else {
            return 0;
        }
    }

    /**
     * 更改字段
     *
     * @param userId
     * @param tagId
     * @param name
     */
    public void changeName(int userId, int tagId, String name) {
        // Changes only the name. This does nothing if the user has no row for the book.
        Budget memberBook = getMemberDB(userId, tagId);
        if (memberBook != null) {
            memberBook.setNickname(name);
            DbManager.getInstance().getmDaoSession().getMemberBookDBDao().update(memberBook);
        }
    }

    /**
     * 某用户的所有账本
     *
     * @param userId
     * @return
     */
    public List<Budget> getAllBookForUser(int userId) {
        // Returns rows of every status. An empty result gives an empty list.
        return DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.User_id.eq(userId)).list();
    }

    /**
     * 此账本的成员数
     *
     * @param bookId 当前账本的bookId
     * @return
     */
    public int getBookNum(int bookId) {
        // Book id 0 is counted as one member without querying.
        if (bookId == 0) {
            return 1;
        } else {
            List<Budget> list = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId)).list();
            return list.size();
        }
    }

    /**
     * 此账本的有效成员数
     *
     * @param bookId 当前账本的bookId
     * @return
     */
    public int getBookNumWithOutDelete(int bookId) {
        // Book id 0 is counted as one member. Otherwise only rows with status SUCCESS are counted.
        if (bookId != 0) {
            List<Budget> list = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId), MemberBookDBDao.Properties.Status.eq(SUCCESS)).list();
            return list.size();
        }
        return 1;
    }

    public void deleteMemberBook(int bookId) {
        // Book id 0 is never deleted from. The rows are removed one at a time, with no transaction
        // around the loop.
        if (bookId != 0) {
            List<Budget> scenesList = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId)).list();
            if (scenesList != null && scenesList.size() != 0) {
                MemberBookDBDao dao = DbManager.getInstance().getmDaoSession().getMemberBookDBDao();
                for (Budget member : scenesList) {
                    dao.delete(member);
                }
            }
        }
    }
}
