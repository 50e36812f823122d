/*
 * Reads and writes the rows that link users to books (entity type Budget, through MemberBookDBDao)
 * using one lazily created instance. Queries filter on book id, user id and status. The list
 * readers copy nickname, avatar and user id into MemberJson objects and attach the source row as
 * the tag. insertIntoDB upserts on (userId, bookId), and a new row's primary key is the highest
 * existing id plus one from getLastId. A book id of 0 is handled apart: both counts return 1
 * without querying, and deleteMemberBook does nothing.
 */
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

    /**
     * Status value that marks an effective member; getMemberListsForInBook and
     * getBookNumWithOutDelete keep only rows with this status.
     */
    public static final int SUCCESS = 1;
    private final String TAG = MemberBookOperator.class.getSimpleName();
    private static MemberBookOperator mInstance;

    private MemberBookOperator() {
    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both passed the first check from each creating an instance.
     */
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
     * @param bookId
     * @return
     */
    public ArrayList<MemberJson> getMemberLists(int bookId) {
        // Matches every row of the book whatever its status.
        List<Budget> members = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId)).list();
        ArrayList<MemberJson> list = new ArrayList<>();
        // Returns an empty list, never null, when the book has no rows.
        if (members == null || members.size() == 0) {
            return list;
        } else {
            for (int i = 0; i < members.size(); i++) {
                MemberJson json = new MemberJson();
                Budget memberBook = members.get(i);
                json.setName(memberBook.getNickname());
                json.setAvatar(memberBook.getAvatar());
                json.setUser_id(memberBook.getUserId());
                // The tag carries the full Budget row, so callers can reach fields that are not
                // copied into the MemberJson.
                json.setTag(members.get(i));
                list.add(json);
            }
        }
        return list;
    }

    /**
     * 此账本的所有有效成员
     *
     * @param bookId
     * @return
     */
    public ArrayList<MemberJson> getMemberListsForInBook(int bookId) {
        // Same mapping as getMemberLists, but rows whose status is not SUCCESS are excluded; for
        // example, a row with status 0 is left out.
        List<Budget> members = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId), MemberBookDBDao.Properties.Status.eq(SUCCESS)).list();
        ArrayList<MemberJson> list = new ArrayList<>();
        if (members == null || members.size() == 0) {
            return list;
        } else {
            for (int i = 0; i < members.size(); i++) {
                MemberJson json = new MemberJson();
                Budget memberBook = members.get(i);
                json.setName(memberBook.getNickname());
                json.setAvatar(memberBook.getAvatar());
                json.setUser_id(memberBook.getUserId());
                json.setTag(members.get(i));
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
    public Budget getMember(int userId, int bookId) {
        // If several rows share the same (userId, bookId), only the first one returned is used.
        List<Budget> members = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId), MemberBookDBDao.Properties.User_id.eq(userId)).list();
        if (members == null || members.size() == 0) {
            return null;
        } else {
            return members.get(0);
        }
    }

    /**
     * 此账本的某个成员成员
     *
     * @param bookId
     * @return
     */
    public ArrayList<Budget> getMemberLists(int userId, int bookId) {
        // Unlike the MemberJson list readers, this returns null rather than an empty list when
        // nothing matches, so callers must check for null.
        List<Budget> members = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId), MemberBookDBDao.Properties.User_id.eq(userId)).list();
        if (members == null || members.size() == 0) {
            return null;
        } else {
            return (ArrayList<Budget>) members;
        }
    }

    /**
     * Upsert keyed on (userId, bookId). It is synchronized so that reading the highest id and
     * inserting id + 1 happen together for calls through this instance.
     */
    public synchronized void insertIntoDB(int userId, int bookId, int status, long createdAt, long updatedAt, long deletedAt, int isOwner, String nickname, String avatarUrl) {
        // The id is read before the lookup but is used only on the insert path; for example, a
        // highest id of 7 gives the new row id 8, and an empty table gives 0 + 1 = 1.
        long id = getLastId();
        Budget memberBook = getMember(userId, bookId);
        // An existing row keeps its primary key and has all other fields overwritten with the
        // arguments.
        if (memberBook != null) {
            memberBook.setStatus(status);
            memberBook.setNickname(nickname);
            memberBook.setAvatar(avatarUrl);
            memberBook.setBookId(bookId);
            memberBook.setIsOwner(isOwner);
            memberBook.setCreatedAt(createdAt);
            memberBook.setDeletedAt(deletedAt);
            memberBook.setUpdatedAt(updatedAt);
            memberBook.setUserId(userId);
            // updateInTx runs the single update inside a transaction.
            DbManager.getInstance().getmDaoSession().getMemberBookDBDao().updateInTx(memberBook);
        } else {
            // Constructor argument order is id, userId, bookId, isOwner, status, createdAt,
            // updatedAt, deletedAt, nickname, avatar; swapping same-typed arguments would not fail
            // to compile.
            Budget member = new Budget(id + 1, userId, bookId, isOwner, status, createdAt, updatedAt, deletedAt, nickname, avatarUrl);
            DbManager.getInstance().getmDaoSession().getMemberBookDBDao().insertOrReplace(member);
        }

    }

    /**
     * Same query as getMember; updata and changeName use it to find the row they modify.
     */
    private Budget getMemberDB(int userId, int bookId) {
        List<Budget> members = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId), MemberBookDBDao.Properties.User_id.eq(userId)).list();
        if (members == null || members.size() == 0) {
            return null;
        } else {
            return members.get(0);
        }
    }

    /**
     * Changes only the status field; if no row matches (userId, bookId), nothing is written.
     */
    public void updata(int status, int userId, int bookId) {
        Budget memberBook = getMemberDB(userId, bookId);
        if (memberBook != null) {
            memberBook.setStatus(status);
            DbManager.getInstance().getmDaoSession().getMemberBookDBDao().update(memberBook);
        }
    }

    /**
     * Sorts ids in descending order and takes one row to find the highest id, or returns 0 when
     * the table is empty.
     */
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
     * @param bookId
     * @param name
     */
    public void changeName(int userId, int bookId, String name) {
        // Does nothing when no row matches (userId, bookId).
        Budget memberBook = getMemberDB(userId, bookId);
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
        // Returns rows of every status for the user.
        return DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.User_id.eq(userId)).list();
    }

    /**
     * 此账本的成员数
     *
     * @param bookId 当前账本的bookId
     * @return
     */
    public int getBookNum(int bookId) {
        // A book id of 0 reports one member without touching the database.
        if (bookId == 0) {
            return 1;
        } else {
            // Counts rows of every status, unlike getBookNumWithOutDelete.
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
        // Only rows with status SUCCESS are counted; a book id of 0 skips the query and falls
        // through to return 1.
        if (bookId != 0) {
            List<Budget> list = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId), MemberBookDBDao.Properties.Status.eq(SUCCESS)).list();
            return list.size();
        }
        return 1;
    }

    /**
     * Deletes each matching row one at a time; a book id of 0, or a book with no rows, leaves the
     * table unchanged.
     */
    public void deleteMemberBook(int bookId) {
        if (bookId != 0) {
            List<Budget> members = DbManager.getInstance().getmDaoSession().getMemberBookDBDao().queryBuilder().where(MemberBookDBDao.Properties.Book_id.eq(bookId)).list();
            if (members != null && members.size() != 0) {
                MemberBookDBDao dao = DbManager.getInstance().getmDaoSession().getMemberBookDBDao();
                for (Budget member : members) {
                    dao.delete(member);
                }
            }
        }
    }
}
