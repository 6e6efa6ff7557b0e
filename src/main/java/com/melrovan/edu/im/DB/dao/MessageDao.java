/*
 * Maps MessageEntity objects to IM_MESSAGE rows for greenDAO's AbstractDao, which owns the
 * statements and cursors and calls back into this class. bindValues writes the eleven fields to
 * parameters 1 to 11, and readEntity reads them from columns offset to offset+10 in the same
 * order. The Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor
 * indexes must therefore change together. After an insert, updateKeyAfterInsert stores SQLite's
 * new row id in the entity.
 */
package com.melrovan.edu.im.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.im.DB.entity.MessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IM_MESSAGE".
 */
public class MessageDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "IM_MESSAGE";

    /**
     * Column descriptors for queries. Each ordinal is the column's position in the table and in
     * readEntity, and one less than its bind index.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, int.class, "msgId", false, "MSG_ID");
        public final static Property FromId = new Property(2, int.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(3, int.class, "toId", false, "TO_ID");
        public final static Property SessionKey = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property MsgType = new Property(6, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property AudioLength = new Property(8, int.class, "audioLength", false, "AUDIO_LENGTH");
        public final static Property Created = new Property(9, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, int.class, "updated", false, "UPDATED");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, SESSION_KEY and CONTENT accept NULL; an _id inserted as NULL gets a value from
        // SQLite. Each int field has a NOT NULL column, since a primitive int is never null.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MSG_ID\" INTEGER NOT NULL," + // 1: msgId
                "\"FROM_ID\" INTEGER NOT NULL," + // 2: fromId
                "\"TO_ID\" INTEGER NOT NULL," + // 3: toId
                "\"SESSION_KEY\" TEXT," + // 4: sessionKey
                "\"CONTENT\" TEXT," + // 5: content
                "\"MSG_TYPE\" INTEGER NOT NULL," + // 6: msgType
                "\"STATUS\" INTEGER NOT NULL," + // 7: status
                "\"AUDIO_LENGTH\" INTEGER NOT NULL," + // 8: audioLength
                "\"CREATED\" INTEGER NOT NULL," + // 9: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 10: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_MESSAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        // Statements are compiled once and reused, so clearing first resets every parameter to
        // NULL. Without it, a null string field would keep the previous message's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A new entity has a null id, which leaves parameter 1 NULL so SQLite picks the next
        // AUTOINCREMENT value for _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one: msgId has ordinal 1 and goes to parameter 2. Int
        // values widen to long.
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getFromId());
        stmt.bindLong(4, entity.getToId());
        String sessionKey = entity.getSessionKey();
        // A null sessionKey or content is simply not bound and stays NULL from clearBindings.
        if (sessionKey != null) {
            stmt.bindString(5, sessionKey);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getMsgType());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getAudioLength());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is _id, the first of the entity's columns, so it is read at offset itself; a
        // NULL _id yields null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. With offset 11, msgId
        // comes from cursor column 12. Only the id and text columns are checked for NULL.
        return new MessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgId
            cursor.getInt(offset + 2), // fromId
            cursor.getInt(offset + 3), // toId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sessionKey
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // msgType
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8), // audioLength
            cursor.getInt(offset + 9), // created
            cursor.getInt(offset + 10) // updated
        );
    }

    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Refills an existing object from the row, using the same column layout as the constructor
        // path and overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getInt(offset + 1));
        entity.setFromId(cursor.getInt(offset + 2));
        entity.setToId(cursor.getInt(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgType(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setAudioLength(cursor.getInt(offset + 8));
        entity.setCreated(cursor.getInt(offset + 9));
        entity.setUpdated(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Writes the insert's row id back into the entity, so a later update or delete of the same
        // object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageEntity entity) {
        // An entity with no id counts as not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as mutable, matching updateKeyAfterInsert and the three-argument
        // readEntity, which both set fields on an existing object.
        return true;
    }
}
