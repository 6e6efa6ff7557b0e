/*
 * One unit of work over the database. For each table, the constructor clones the config from
 * DaoMaster's map, gives the clone an identity scope of the requested type, builds the DAO on it
 * and registers the DAO under its entity class. The getters hand out those DAOs, and clear empties
 * every identity cache at once.
 */
package com.melrovan.edu.greendao;

import java.util.Map;

import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.Bean.User;
import com.melrovan.edu.Bean.discuss.DataSynch;
import com.melrovan.edu.Bean.discuss.Discuss;
import com.melrovan.edu.Bean.discuss.DiscussAgree;
import com.melrovan.edu.Bean.discuss.DiscussReply;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig lessonDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig dataSynchDaoConfig;
    private final DaoConfig discussDaoConfig;
    private final DaoConfig discussAgreeDaoConfig;
    private final DaoConfig discussReplyDaoConfig;

    private final LessonDao lessonDao;
    private final UserDao userDao;
    private final DataSynchDao dataSynchDao;
    private final DiscussDao discussDao;
    private final DiscussAgreeDao discussAgreeDao;
    private final DiscussReplyDao discussReplyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone gives this session its own config, so the scope set on the next line is not
        // shared with other sessions built from the same map.
        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        dataSynchDaoConfig = daoConfigMap.get(DataSynchDao.class).clone();
        dataSynchDaoConfig.initIdentityScope(type);

        discussDaoConfig = daoConfigMap.get(DiscussDao.class).clone();
        discussDaoConfig.initIdentityScope(type);

        discussAgreeDaoConfig = daoConfigMap.get(DiscussAgreeDao.class).clone();
        discussAgreeDaoConfig.initIdentityScope(type);

        discussReplyDaoConfig = daoConfigMap.get(DiscussReplyDao.class).clone();
        discussReplyDaoConfig.initIdentityScope(type);

        // The DAOs are built after the scopes are set because each DAO takes its identity scope
        // from its config when it is constructed.
        lessonDao = new LessonDao(lessonDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        dataSynchDao = new DataSynchDao(dataSynchDaoConfig, this);
        discussDao = new DiscussDao(discussDaoConfig, this);
        discussAgreeDao = new DiscussAgreeDao(discussAgreeDaoConfig, this);
        discussReplyDao = new DiscussReplyDao(discussReplyDaoConfig, this);

        // Mapping each entity class to its DAO lets the inherited generic methods, such as
        // insert(entity), route to the right table.
        registerDao(Lesson.class, lessonDao);
        registerDao(User.class, userDao);
        registerDao(DataSynch.class, dataSynchDao);
        registerDao(Discuss.class, discussDao);
        registerDao(DiscussAgree.class, discussAgreeDao);
        registerDao(DiscussReply.class, discussReplyDao);
    }

    /**
     * Drops every cached entity from all six scopes, so the next load of a key reads the row again
     * instead of returning the earlier object. Objects already handed out keep their values.
     */
    public void clear() {
        lessonDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        dataSynchDaoConfig.clearIdentityScope();
        discussDaoConfig.clearIdentityScope();
        discussAgreeDaoConfig.clearIdentityScope();
        discussReplyDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of this session.
     */
    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public DataSynchDao getDataSynchDao() {
        return dataSynchDao;
    }

    public DiscussDao getDiscussDao() {
        return discussDao;
    }

    public DiscussAgreeDao getDiscussAgreeDao() {
        return discussAgreeDao;
    }

    public DiscussReplyDao getDiscussReplyDao() {
        return discussReplyDao;
    }
}
