/*
 * Maps DiscussReply objects to the DISCUSS_REPLY table, which has nine columns. Four fields may be
 * null: id, discussId, replyId and content; the five int fields are NOT NULL. bindValues walks
 * them in column order, so nullable and required bindings alternate, and readEntity reads the same
 * order from offset plus index. The id-named fields differ in type: id and discussId are Long,
 * userId and replyUserId are int, and replyId is a String stored as TEXT.
 */
package com.melrovan.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.Bean.discuss.DiscussReply;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCUSS_REPLY".
*/
public class DiscussReplyDao extends AbstractDao<DiscussReply, Long> {

    public static final String TABLENAME = "DISCUSS_REPLY";

    /**
     * Properties of entity DiscussReply.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiscussId = new Property(1, Long.class, "discussId", false, "DISCUSS_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property ReplyUserId = new Property(3, int.class, "replyUserId", false, "REPLY_USER_ID");
        /**
         * A String here, while the other id-named fields are numbers, so queries on this column
         * compare text.
         */
        public final static Property ReplyId = new Property(4, String.class, "replyId", false, "REPLY_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property CreateAt = new Property(6, int.class, "createAt", false, "CREATE_AT");
        public final static Property OperDate = new Property(7, int.class, "operDate", false, "OPER_DATE");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }

    public DiscussReplyDao(DaoConfig config) {
        super(config);
    }

    public DiscussReplyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // After _id and DISCUSS_ID, REPLY_ID and CONTENT are the only nullable columns. The schema
        // has no foreign key tying DISCUSS_ID or REPLY_ID to another table.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSS_REPLY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISCUSS_ID\" INTEGER ," + // 1: discussId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"REPLY_USER_ID\" INTEGER NOT NULL ," + // 3: replyUserId
                "\"REPLY_ID\" TEXT," + // 4: replyId
                "\"CONTENT\" TEXT," + // 5: content
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 6: createAt
                "\"OPER_DATE\" INTEGER NOT NULL ," + // 7: operDate
                "\"STATUS\" INTEGER NOT NULL);"); // 8: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Called by DaoMaster.dropAllTables, which DevOpenHelper runs with ifExists true during an
        // upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSS_REPLY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscussReply entity) {
        // Clearing is needed because up to four values below may be skipped. Without it, a skipped
        // slot would keep the last row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long discussId = entity.getDiscussId();
        if (discussId != null) {
            stmt.bindLong(2, discussId);
        }
        // userId and replyUserId are required ints at indexes 3 and 4, and they are bound even
        // when they are 0.
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getReplyUserId());
 
        String replyId = entity.getReplyId();
        if (replyId != null) {
            // replyId at index 5 and content at index 6 are skipped when null, which leaves NULL
            // in the row.
            stmt.bindString(5, replyId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        // The last three ints fill indexes 7 to 9, one above their property indexes 6 to 8.
        stmt.bindLong(7, entity.getCreateAt());
        stmt.bindLong(8, entity.getOperDate());
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscussReply entity) {
        // Same order for the platform SQLiteStatement; an edit to one overload must also be made
        // in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long discussId = entity.getDiscussId();
        if (discussId != null) {
            stmt.bindLong(2, discussId);
        }
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getReplyUserId());
 
        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(5, replyId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
        stmt.bindLong(7, entity.getCreateAt());
        stmt.bindLong(8, entity.getOperDate());
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscussReply readEntity(Cursor cursor, int offset) {
        // Nine arguments in column order. The nullable ones check isNull first and pass null.
        DiscussReply entity = new DiscussReply( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // discussId
            cursor.getInt(offset + 2), // userId
            cursor.getInt(offset + 3), // replyUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // replyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.getInt(offset + 6), // createAt
            cursor.getInt(offset + 7), // operDate
            cursor.getInt(offset + 8) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscussReply entity, int offset) {
        // Refreshes a live entity field by field at the same offsets, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscussId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setReplyUserId(cursor.getInt(offset + 3));
        entity.setReplyId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateAt(cursor.getInt(offset + 6));
        entity.setOperDate(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscussReply entity, long rowId) {
        // Gives the entity the id SQLite assigned, so later update and delete calls find the row
        // by it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscussReply entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscussReply entity) {
        // Requires a non-null entity; only a non-null id counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to run update on reply rows.
        return true;
    }

}
