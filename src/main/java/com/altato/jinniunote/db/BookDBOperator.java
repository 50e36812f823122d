/*
 * Keeps the locally stored books, held as Bill rows in the book table, through greenDAO and turns
 * them into BookJson objects for callers. Book id 0 is treated specially: lookups for it also
 * require the creator id to equal UserSession's current user id, while any other id is matched on
 * book id alone and the first hit is used. The row's account field holds the budget. New rows get
 * an internal primary key one above the highest existing key, kept apart from the book id.
 */
package com.altato.jinniunote.db;

import com.altato.jinniunote.util.UserSession;
import com.altato.jinniunote.json.BookJson;
import com.altato.sqlite.entity.Bill;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.dao.BookDBDao;

import java.util.ArrayList;
import java.util.List;

public class BookDBOperator {
    public final static int SUCCESS = 1;
    private final String TAG = "BookDBOperator";
    /**
     * Built by newInstance whenever it finds this field null, then reused.
     */
    private static BookDBOperator mInstance;

    private BookDBOperator() {
    }

    public static BookDBOperator newInstance() {
        if (mInstance == null) {
            synchronized (BookDBOperator.class) {
                mInstance = new BookDBOperator();
            }
        }
        return mInstance;
    }

    /**
     * Budgets whose book id has no stored book are skipped, so the result can be shorter than
     * the input. A null input gives an empty list.
     */
    public ArrayList<BookJson> getBookJson(ArrayList<Budget> lists) {
        ArrayList<BookJson> jsonArrayList = new ArrayList<>();
        if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                BookJson book = new BookJson();
                // getBookDb applies the id-0 rule, so a shared id 0 resolves to the current user's
                // own book.
                Bill bookFromData = getBookDb(lists.get(i).getBookId());
                if (bookFromData!= null){
                    // The creator id becomes the user id.
                    book.setId(bookFromData.getBookId());
                    book.setName(bookFromData.getName());
                    book.setUser_id(bookFromData.getCreateId());
                    book.setShare(bookFromData.isShare());
                    book.setDataInDB(true);
                    // The JSON style is filled from the row's num, while the JSON num comes from
                    // MemberBookOperator's count for this book id, not from the row.
                    book.setStyle(bookFromData.getNum());
                    book.setNum(MemberBookOperator.getInstance().getBookNumWithOutDelete(bookFromData.getBookId()));
                    jsonArrayList.add(book);
                }
            }
        }
        return jsonArrayList;
    }


    /**
     * Matches book id only and returns the first row found, or null when none exists.
     */
    public Bill getBookFromData(int bookId) {
        BookDBDao bookDBDao = DbManager.getInstance().getmDaoSession().getBookDBDao();
        List<Bill> list = bookDBDao.queryBuilder().where(
                BookDBDao.Properties.Book_id.eq(bookId)
        ).list();

        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    /**
     * Both conditions must hold, so a book id stored under another creator gives null.
     */
    public Bill getBookFromData(int bookId, int createId) {
        BookDBDao bookDBDao = DbManager.getInstance().getmDaoSession().getBookDBDao();
        List<Bill> list = bookDBDao.queryBuilder().where(
                BookDBDao.Properties.Book_id.eq(bookId),
                BookDBDao.Properties.Create_id.eq(createId)
        ).list();

        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }


    /**
     * Acts as an upsert keyed on book id: an existing row, found through getBookDb, gets only its
     * name, num, update time and account replaced, keeping its other stored fields; otherwise a
     * new row is built from all the arguments.
     */
    public void addBook(int bookId, int createId, String name, int num, long style, long main, boolean isShare, int perLimit, long account) {
        Bill book = getBookDb(bookId);

        if (book != null) {
            book.setName(name);
            book.setNum(num);
            book.setUpdateTime(main);
            book.setAccount(account);
            DbManager.getInstance().getmDaoSession().getBookDBDao().updateInTx(book);
        } else {
            // The primary key is one above the highest existing key, e.g. a table whose largest
            // key is 5 gives the new row 6.
            Long id = getLastId() + 1;
            Bill bill = new Bill(id, bookId, createId, num, style, main, name, isShare, perLimit, account);
            DbManager.getInstance().getmDaoSession().getBookDBDao().insertOrReplaceInTx(bill);
        }


    }

    public long getBudget(int bookId) {
        // Returned unchanged when no matching book row exists.
        long budget = 3000;
        // Same lookup rule as getBookDb: id 0 must also match the current user.
        if (bookId == 0) {

            Bill book = getBookFromData(bookId, UserSession.getUserId());

            if (book != null) {
                budget = book.getAccount();
            }
        } else {
            Bill book = getBookFromData(bookId);
            if (book != null) {
                budget = book.getAccount();
            }
        }
        return budget;
    }

    /**
     * The budget is written into the account field; an unknown book id changes nothing.
     */
    public void setBudget(int bookId, long budget) {
        Bill book = getBookDb(bookId);

        if (book != null) {
            book.setAccount(budget);
            DbManager.getInstance().getmDaoSession().getBookDBDao().updateInTx(book);
        }
    }

    // Book id 0 is matched together with the current user's creator id.
    public Bill getBookDb(int bookId) {
        Bill bookFromData;
        if (bookId == 0) {
            bookFromData = getBookFromData(bookId, UserSession.getUserId());
        } else {
            bookFromData = getBookFromData(bookId);
        }
        return bookFromData;
    }


    /**
     * The max data id is kept in the row's perLimit field.
     */
    public void setMaxDataIdForBook(int bookId, int max_data_id) {
        Bill book;
        // Same id-0 rule as getBookDb; nothing is written if no row matches.
        if (bookId == 0) {
            book = getBookFromData(bookId, UserSession.getUserId());
        } else {
            book = getBookFromData(bookId);
        }

        if (book != null) {
            book.setPerLimit(max_data_id);
            DbManager.getInstance().getmDaoSession().getBookDBDao().update(book);
        }
    }

    /**
     * Reads back the value setMaxDataIdForBook stores, with the same id-0 rule; a missing book
     * gives 0.
     */
    public int getMaxDataId(int bookId) {
        List<Bill> list = null;

        if (bookId == 0) {
            BookDBDao bookDBDao = DbManager.getInstance().getmDaoSession().getBookDBDao();
            list = bookDBDao.queryBuilder().where(
                    BookDBDao.Properties.Book_id.eq(bookId),
                    BookDBDao.Properties.Create_id.eq(UserSession.getUserId())
            ).list();
        } else {
            BookDBDao bookDBDao = DbManager.getInstance().getmDaoSession().getBookDBDao();
            list = bookDBDao.queryBuilder().where(
                    BookDBDao.Properties.Book_id.eq(bookId)
            ).list();
        }

        if (list == null || list.size() == 0) {
            return 0;
        } else {
            return list.get(0).getPerLimit();
        }
    }

    /**
     * Largest primary key in the book table, 0 when empty; in this class it is only used by
     * addBook to number new rows.
     */
    private long getLastId() {
        BookDBDao bookDBDao = DbManager.getInstance().getmDaoSession().getBookDBDao();
        long id = 0;
        List<Bill> list = bookDBDao.queryBuilder().orderDesc(BookDBDao.Properties.Id).limit(1).list();
        if (list != null && list.size() != 0) {
            id = list.get(0).getId();
        }
        return id;
    }

    /**
     * Here the caller chooses whether the current user's creator id must also match, whatever the
     * book id; the style argument is stored as the update time.
     */
    public void updataBook(int bookId, String name, int num, long style, boolean forCurrentUser) {
        Bill book;
        if (forCurrentUser) {
            book = getBookFromData(bookId, UserSession.getUserId());
        } else {
            book = getBookFromData(bookId);
        }

        if (book != null) {
            book.setName(name);
            book.setNum(num);
            book.setUpdateTime(style);
            DbManager.getInstance().getmDaoSession().getBookDBDao().update(book);
        }
    }

    /**
     * Looks up by book id alone, even for id 0, and deletes only the first match; nothing happens
     * when none exists.
     */
    public void deleteBook(int bookId) {

        Bill book = getBookFromData(bookId);

        if (book != null) {
            DbManager.getInstance().getmDaoSession().getBookDBDao().delete(book);
        }
    }

}
