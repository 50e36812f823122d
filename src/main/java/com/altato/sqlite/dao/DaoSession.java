/*
 * Gives one unit of work its own DAO instances for the nine DAO classes that DaoMaster registers.
 * The constructor takes each shared DaoConfig from the map built by DaoMaster and clones it. It
 * then attaches an identity scope of the requested type to the clone and builds the DAO on it with
 * this session. Finally it registers each DAO against an entity class, so the base session can
 * route entity-based calls. clear empties every one of those scopes, and the getters hand out the
 * DAOs built once in the constructor.
 */
package com.altato.sqlite.dao;

import com.altato.sqlite.entity.AlarmDB;
import com.altato.sqlite.entity.BillCategore;
import com.altato.sqlite.entity.Bill;
import com.altato.sqlite.entity.Ledger;
import com.altato.sqlite.entity.Color2;
import com.altato.sqlite.entity.Budget;
import com.altato.sqlite.entity.Tag;
import com.altato.sqlite.entity.Note;
import com.altato.sqlite.entity.Reminder;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each one carries the identity scope that clear
     * empties.
     */
    private final DaoConfig billCategoreDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig categoryDaoConfig;
    private final DaoConfig scenesDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig testDaoConfig;
    private final DaoConfig memberBookDaoConfig;
    private final DaoConfig deleteCategoryDaoConfig;

    /**
     * Built once in the constructor and reused by every call made through this session.
     */
    private final BillCategoreDBDao billCategoreDao;
    private final BookDBDao bookDao;
    private final AlarmDBDao alarmDao;
    private final CategoryDBDao categoryDao;
    private final ScenesDBDao scenesDao;
    private final UserDBDao userDao;
    private final TestDao testDao;
    private final MemberBookDBDao memberBookDao;
    private final DeleteCategoryDBDao deleteCategoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope on a copy, so sessions made from the same DaoMaster
        // never share cached entities. If DaoMaster had not registered the class, get returns null
        // and the clone call throws NullPointerException.
        billCategoreDaoConfig = daoConfigMap.get(BillCategoreDBDao.class).clone();
        billCategoreDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDBDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        alarmDaoConfig = daoConfigMap.get(AlarmDBDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        categoryDaoConfig = daoConfigMap.get(CategoryDBDao.class).clone();
        categoryDaoConfig.initIdentityScope(type);

        scenesDaoConfig = daoConfigMap.get(ScenesDBDao.class).clone();
        scenesDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDBDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        testDaoConfig = daoConfigMap.get(TestDao.class).clone();
        testDaoConfig.initIdentityScope(type);

        memberBookDaoConfig = daoConfigMap.get(MemberBookDBDao.class).clone();
        memberBookDaoConfig.initIdentityScope(type);

        deleteCategoryDaoConfig = daoConfigMap.get(DeleteCategoryDBDao.class).clone();
        deleteCategoryDaoConfig.initIdentityScope(type);

        // Each DAO takes its own cloned config, already given its scope above, and this session as
        // owner.
        billCategoreDao = new BillCategoreDBDao(billCategoreDaoConfig, this);
        bookDao = new BookDBDao(bookDaoConfig, this);
        alarmDao = new AlarmDBDao(alarmDaoConfig, this);
        categoryDao = new CategoryDBDao(categoryDaoConfig, this);
        scenesDao = new ScenesDBDao(scenesDaoConfig, this);
        userDao = new UserDBDao(userDaoConfig, this);
        testDao = new TestDao(testDaoConfig, this);
        memberBookDao = new MemberBookDBDao(memberBookDaoConfig, this);
        deleteCategoryDao = new DeleteCategoryDBDao(deleteCategoryDaoConfig, this);

        // The base session picks a DAO by entity class, not by DAO name. For example, a Bill
        // object is routed to bookDao and a Note object to testDao, so each pairing here must
        // match the entity type that DAO handles.
        registerDao(BillCategore.class, billCategoreDao);
        registerDao(Bill.class, bookDao);
        registerDao(AlarmDB.class, alarmDao);
        registerDao(Ledger.class, categoryDao);
        registerDao(Tag.class, scenesDao);
        registerDao(Reminder.class, userDao);
        registerDao(Note.class, testDao);
        registerDao(Budget.class, memberBookDao);
        registerDao(Color2.class, deleteCategoryDao);
    }
    
    /**
     * Empties only the per-session caches, so later loads read from the database again; rows
     * already stored are untouched.
     */
    public void clear() {
        billCategoreDaoConfig.clearIdentityScope();
        bookDaoConfig.clearIdentityScope();
        alarmDaoConfig.clearIdentityScope();
        categoryDaoConfig.clearIdentityScope();
        scenesDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        testDaoConfig.clearIdentityScope();
        memberBookDaoConfig.clearIdentityScope();
        deleteCategoryDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance built in the constructor; no new DAO is created per call, and the same
     * holds for every getter below.
     */
    public BillCategoreDBDao getBillCategoreDao() {
        return billCategoreDao;
    }

    public BookDBDao getBookDBDao() {
        return bookDao;
    }

    public AlarmDBDao getAlarmDBDao() {
        return alarmDao;
    }

    public CategoryDBDao getCategoryDBDao() {
        return categoryDao;
    }

    public ScenesDBDao getScenesDBDao() {
        return scenesDao;
    }

    public UserDBDao getUserDao() {
        return userDao;
    }

    public TestDao getTestDao() {
        return testDao;
    }

    public MemberBookDBDao getMemberBookDBDao() {
        return memberBookDao;
    }

    public DeleteCategoryDBDao getDeleteCategoryDao() {
        return deleteCategoryDao;
    }

}
