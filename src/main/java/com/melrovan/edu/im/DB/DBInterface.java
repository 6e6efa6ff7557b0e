/*
 * Keeps the instant-messaging data of the logged-in user in a greenDAO database of its own,
 * reached through the single instance returned by instance(). initDbHelp must run before any store
 * or load: until then, and after close, each method checks isOpen and skips the write or returns
 * an empty list, null or 0. Users and groups are upserted by their peer id, sessions and messages
 * by whatever key they carry. The message reads share one private query method that limits rows to
 * a session and a highest message number and orders them oldest first.
 */
package com.melrovan.edu.im.DB;

import android.content.Context;

import com.melrovan.edu.im.DB.dao.DaoMaster;
import com.melrovan.edu.im.DB.dao.DaoSession;
import com.melrovan.edu.im.DB.dao.GroupDao;
import com.melrovan.edu.im.DB.dao.MessageDao;
import com.melrovan.edu.im.DB.dao.SessionDao;
import com.melrovan.edu.im.DB.dao.UserDao;
import com.melrovan.edu.im.DB.entity.GroupEntity;
import com.melrovan.edu.im.DB.entity.MessageEntity;
import com.melrovan.edu.im.DB.entity.SessionEntity;
import com.melrovan.edu.im.DB.entity.UserEntity;
import com.melrovan.edu.im.config.DBConstant;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IM store: one greenDAO database per login user, opened by initDbHelp at the IM login.
 * Before that the writes are dropped and the reads answer empty.
 */
public class DBInterface {

    /**
     * Created when the class loads, so instance() never returns null.
     */
    private static DBInterface inst = new DBInterface();

    public static DBInterface instance() {
        return inst;
    }

    /**
     * Both fields are set together by initDbHelp and cleared together by close; a non-null
     * daoSession is the only test of an open store.
     */
    private DaoMaster.DevOpenHelper openHelper;
    private DaoSession daoSession;

    public synchronized void initDbHelp(Context ctx, int loginId) {
        // Closing first releases the database of any previous login; for loginId 42 the new file
        // is im_42.db, so each account keeps its own history.
        close();
        openHelper = new DaoMaster.DevOpenHelper(ctx.getApplicationContext(), "im_" + loginId + ".db");
        // getWritableDb opens or creates the file, letting DevOpenHelper create the tables on
        // first use; newSession() uses no identity scope, so each load returns fresh objects.
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    /**
     * Only initDbHelp and close are synchronized on this instance; the data methods read
     * daoSession without taking the lock.
     */
    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        daoSession = null;
    }

    private boolean isOpen() {
        return daoSession != null;
    }

    /* -------------------------------- users -------------------------------- */

    public void insertOrUpdateUser(UserEntity user) {
        if (isOpen()) {
            // Looks up a stored row with the same peer id and copies its local id onto the
            // incoming entity, so insertOrReplace overwrites that row instead of adding a second
            // one; with no match the id becomes null and a new id is assigned.
            UserEntity old = daoSession.getUserDao().queryBuilder().where(UserDao.Properties.PeerId.eq(user.getPeerId())).unique();
            user.setId(old == null ? null : old.getId());
            daoSession.getUserDao().insertOrReplace(user);
        }
    }

    public void batchInsertOrUpdateUser(List<UserEntity> users) {
        // Each user is upserted separately, with its own lookup, not in one transaction.
        for (UserEntity user : users) {
            insertOrUpdateUser(user);
        }
    }

    public List<UserEntity> loadAllUser() {
        return isOpen() ? daoSession.getUserDao().loadAll() : new ArrayList<UserEntity>();
    }

    /* -------------------------------- groups -------------------------------- */

    public void insertOrUpdateGroup(GroupEntity group) {
        if (isOpen()) {
            // Same peer-id upsert as for users; IM_GROUP declares PEER_ID UNIQUE, and reusing the
            // old id keeps the row's local id stable across updates.
            GroupEntity old = daoSession.getGroupDao().queryBuilder().where(GroupDao.Properties.PeerId.eq(group.getPeerId())).unique();
            group.setId(old == null ? null : old.getId());
            daoSession.getGroupDao().insertOrReplace(group);
        }
    }

    public List<GroupEntity> loadAllGroup() {
        return isOpen() ? daoSession.getGroupDao().loadAll() : new ArrayList<GroupEntity>();
    }

    public List<GroupEntity> loadGroupsByIds(List<Integer> ids) {
        // An empty id list also returns early, so no IN clause without values is built.
        if (!isOpen() || ids.isEmpty()) {
            return new ArrayList<>();
        }
        return daoSession.getGroupDao().queryBuilder().where(GroupDao.Properties.PeerId.in(ids)).list();
    }

    /* -------------------------------- sessions -------------------------------- */

    public void insertOrUpdateSession(SessionEntity session) {
        if (isOpen()) {
            daoSession.getSessionDao().insertOrReplace(session);
        }
    }

    public List<SessionEntity> loadAllSession() {
        // Most recently updated session first.
        return isOpen() ? daoSession.getSessionDao().queryBuilder().orderDesc(SessionDao.Properties.Updated).list()
                : new ArrayList<SessionEntity>();
    }

    /* -------------------------------- messages -------------------------------- */

    public void insertOrUpdateMessage(MessageEntity msg) {
        if (isOpen()) {
            daoSession.getMessageDao().insertOrReplace(msg);
        }
    }

    public MessageEntity getMessageById(long id) {
        return isOpen() ? daoSession.getMessageDao().load(id) : null;
    }

    /** the stored message of that server number, or null */
    public MessageEntity getMessage(String sessionKey, int msgId) {
        if (!isOpen()) {
            return null;
        }
        return daoSession.getMessageDao().queryBuilder().where(MessageDao.Properties.SessionKey.eq(sessionKey),
                MessageDao.Properties.MsgId.eq(msgId)).limit(1).unique();
    }

    /** the highest server number stored of the session, 0 when none */
    public int getSessionMaxMsgId(String sessionKey) {
        // Sorting by message number descending and taking one row yields the maximum; an empty
        // result, or a closed store, gives 0.
        List<MessageEntity> last = isOpen() ? daoSession.getMessageDao().queryBuilder()
                .where(MessageDao.Properties.SessionKey.eq(sessionKey)).orderDesc(MessageDao.Properties.MsgId)
                .limit(1).list() : new ArrayList<MessageEntity>();
        return last.isEmpty() ? 0 : last.get(0).getMsgId();
    }

    /** count messages of the session stored before the one of local id beforeId (all when null), oldest first */
    public List<MessageEntity> getHistoryMsg(String sessionKey, Long beforeId, int count) {
        if (!isOpen()) {
            return new ArrayList<>();
        }
        QueryBuilder<MessageEntity> qb = daoSession.getMessageDao().queryBuilder().where(MessageDao.Properties.SessionKey.eq(sessionKey));
        if (beforeId != null) {
            // Id is the local auto-assigned key, so lt(beforeId) selects messages stored before
            // the given one.
            qb.where(MessageDao.Properties.Id.lt(beforeId));
        }
        // Descending order with a limit keeps the newest count rows before beforeId, and reversing
        // makes them oldest first: ids 1 to 10 with beforeId 8 and count 3 give 7, 6, 5, returned
        // as 5, 6, 7.
        List<MessageEntity> list = qb.orderDesc(MessageDao.Properties.Id).limit(count).list();
        Collections.reverse(list);
        return list;
    }

    /** the session's messages up to lastMsgId and those not yet numbered, oldest first */
    public List<MessageEntity> loadMsgBySessionKey(String sessionKey, int lastMsgId) {
        return query(sessionKey, lastMsgId);
    }

    /** the member's messages */
    public List<MessageEntity> loadMemberMsg(String sessionKey, int lastMsgId, int memberId) {
        return query(sessionKey, lastMsgId, MessageDao.Properties.FromId.eq(memberId));
    }

    /** what the member and I said to each other: the member's messages that @ me and mine that @ the member */
    public List<MessageEntity> loadMemberAndMyMsg(String sessionKey, int lastMsgId, int memberId, String memberNickname,
                                                  int loginId, String loginNickname) {
        if (!isOpen()) {
            return new ArrayList<>();
        }
        // This builder only combines conditions; query builds its own builder, to which the
        // combined condition is added.
        QueryBuilder<MessageEntity> qb = daoSession.getMessageDao().queryBuilder();
        // With loginNickname "Ann" the pattern is %@Ann%, so a message of the member matches when
        // @Ann appears anywhere in its content.
        WhereCondition fromMember = qb.and(MessageDao.Properties.FromId.eq(memberId),
                MessageDao.Properties.Content.like("%@" + loginNickname + "%"));
        WhereCondition fromMe = qb.and(MessageDao.Properties.FromId.eq(loginId),
                MessageDao.Properties.Content.like("%@" + memberNickname + "%"));
        // The text-type test and the or of both directions are ANDed with the session and number
        // limits inside query.
        return query(sessionKey, lastMsgId, MessageDao.Properties.MsgType.eq(DBConstant.MSG_TYPE_TEXT),
                qb.or(fromMember, fromMe));
    }

    /** the text messages that hold every keyword */
    public List<MessageEntity> loadMsgByKeywords(String sessionKey, int lastMsgId, String[] keywords) {
        List<WhereCondition> conditions = new ArrayList<>();
        // With an empty keywords array only the text-type filter remains, so every text message of
        // the session up to lastMsgId is returned.
        conditions.add(MessageDao.Properties.MsgType.eq(DBConstant.MSG_TYPE_TEXT));
        for (String keyword : keywords) {
            // Each keyword adds its own LIKE condition and query ANDs them, so a message must
            // contain all keywords, in any order.
            conditions.add(MessageDao.Properties.Content.like("%" + keyword + "%"));
        }
        return query(sessionKey, lastMsgId, conditions.toArray(new WhereCondition[0]));
    }

    private List<MessageEntity> query(String sessionKey, int lastMsgId, WhereCondition... more) {
        if (!isOpen()) {
            return new ArrayList<>();
        }
        QueryBuilder<MessageEntity> qb = daoSession.getMessageDao().queryBuilder();
        // Every where call is ANDed with the earlier ones; le includes the message numbered
        // lastMsgId itself.
        qb.where(MessageDao.Properties.SessionKey.eq(sessionKey), MessageDao.Properties.MsgId.le(lastMsgId));
        for (WhereCondition c : more) {
            qb.where(c);
        }
        // Created sets the order; Id breaks ties between messages with the same Created value, in
        // the order they were stored.
        return qb.orderAsc(MessageDao.Properties.Created, MessageDao.Properties.Id).list();
    }
}
