/*
 * Maps SessionEntity objects to IM_SESSION rows, one row per session key, for greenDAO's
 * AbstractDao, which drives the statements and cursors and calls back here. bindValues fills
 * parameters 1 to 11 and readEntity reads columns offset to offset+10, both in the Properties
 * order, so the table, the bind indexes and the cursor indexes move together. SQLite's new row id
 * is written back to the entity after an insert.
 */
package com.melrovan.edu.im.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.im.DB.entity.SessionEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IM_SESSION".
 */
public class SessionDao extends AbstractDao<SessionEntity, Long> {

    public static final String TABLENAME = "IM_SESSION";

    public static class Properties {
        /**
         * The ordinal is the column position used by readEntity and one less than the bind index.
         * Id is the only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionKey = new Property(1, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property PeerId = new Property(2, int.class, "peerId", false, "PEER_ID");
        public final static Property PeerType = new Property(3, int.class, "peerType", false, "PEER_TYPE");
        public final static Property LatestMsgType = new Property(4, int.class, "latestMsgType", false, "LATEST_MSG_TYPE");
        public final static Property LatestMsgId = new Property(5, int.class, "latestMsgId", false, "LATEST_MSG_ID");
        public final static Property LatestMsgData = new Property(6, String.class, "latestMsgData", false, "LATEST_MSG_DATA");
        public final static Property TalkId = new Property(7, int.class, "talkId", false, "TALK_ID");
        public final static Property UnreadCnt = new Property(8, int.class, "unreadCnt", false, "UNREAD_CNT");
        public final static Property Created = new Property(9, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, int.class, "updated", false, "UPDATED");
    }

    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SESSION_KEY is UNIQUE, so inserting a second row with an existing key fails with a
        // constraint error, while several NULL keys may coexist as SQLite allows. SESSION_KEY and
        // LATEST_MSG_DATA are the only nullable data columns.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"SESSION_KEY\" TEXT UNIQUE," + // 1: sessionKey
                "\"PEER_ID\" INTEGER NOT NULL," + // 2: peerId
                "\"PEER_TYPE\" INTEGER NOT NULL," + // 3: peerType
                "\"LATEST_MSG_TYPE\" INTEGER NOT NULL," + // 4: latestMsgType
                "\"LATEST_MSG_ID\" INTEGER NOT NULL," + // 5: latestMsgId
                "\"LATEST_MSG_DATA\" TEXT," + // 6: latestMsgData
                "\"TALK_ID\" INTEGER NOT NULL," + // 7: talkId
                "\"UNREAD_CNT\" INTEGER NOT NULL," + // 8: unreadCnt
                "\"CREATED\" INTEGER NOT NULL," + // 9: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 10: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_SESSION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionEntity entity) {
        // Clears the parameters left from the statement's previous use, so fields skipped below
        // are written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then assigns the AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String sessionKey = entity.getSessionKey();
        if (sessionKey != null) {
            // sessionKey has ordinal 1, so it binds to parameter 2; a null key stays NULL.
            stmt.bindString(2, sessionKey);
        }
        // peerId and peerType are stored as the entity holds them, not recomputed from the session
        // key here.
        stmt.bindLong(3, entity.getPeerId());
        stmt.bindLong(4, entity.getPeerType());
        stmt.bindLong(5, entity.getLatestMsgType());
        stmt.bindLong(6, entity.getLatestMsgId());
        // latestMsgData is nullable text and is bound only when present.
        String latestMsgData = entity.getLatestMsgData();
        if (latestMsgData != null) {
            stmt.bindString(7, latestMsgData);
        }
        stmt.bindLong(8, entity.getTalkId());
        stmt.bindLong(9, entity.getUnreadCnt());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first of the entity's columns, so the key sits at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SessionEntity readEntity(Cursor cursor, int offset) {
        // The constructor assigns peerId and peerType straight from their columns without going
        // through setSessionKey. With offset 0, UNREAD_CNT is column 8.
        return new SessionEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionKey
            cursor.getInt(offset + 2), // peerId
            cursor.getInt(offset + 3), // peerType
            cursor.getInt(offset + 4), // latestMsgType
            cursor.getInt(offset + 5), // latestMsgId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // latestMsgData
            cursor.getInt(offset + 7), // talkId
            cursor.getInt(offset + 8), // unreadCnt
            cursor.getInt(offset + 9), // created
            cursor.getInt(offset + 10) // updated
        );
    }

    @Override
    public void readEntity(Cursor cursor, SessionEntity entity, int offset) {
        // setSessionKey recomputes peerId and peerType from the key, so it must run before the two
        // setters below. The stored PEER_ID and PEER_TYPE columns then overwrite the derived
        // values; swapping the order would let the key's values win.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPeerId(cursor.getInt(offset + 2));
        entity.setPeerType(cursor.getInt(offset + 3));
        entity.setLatestMsgType(cursor.getInt(offset + 4));
        entity.setLatestMsgId(cursor.getInt(offset + 5));
        entity.setLatestMsgData(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTalkId(cursor.getInt(offset + 7));
        entity.setUnreadCnt(cursor.getInt(offset + 8));
        entity.setCreated(cursor.getInt(offset + 9));
        entity.setUpdated(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(SessionEntity entity, long rowId) {
        // Puts the insert's row id into the entity so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SessionEntity entity) {
        // Returns null for a null entity, otherwise the id, which is null before the first insert.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SessionEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks the entity as mutable, in line with the setters called by updateKeyAfterInsert and
        // the in-place readEntity.
        return true;
    }
}
