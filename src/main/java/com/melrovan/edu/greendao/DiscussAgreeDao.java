/*
 * Maps DiscussAgree objects to the DISCUSS_AGREE table, which has a nullable Long discussId and
 * four int columns. greenDAO calls bindValues to write a row and readEntity to build one from a
 * cursor. Both follow the column order of the CREATE statement, with each bind index one above its
 * property index. Only id and discussId may be null; the int columns are NOT NULL.
 */
package com.melrovan.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.Bean.discuss.DiscussAgree;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCUSS_AGREE".
*/
public class DiscussAgreeDao extends AbstractDao<DiscussAgree, Long> {

    public static final String TABLENAME = "DISCUSS_AGREE";

    /**
     * Properties of entity DiscussAgree.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A Long rather than an int, so a row can be stored without a discussId. The column
         * carries no foreign key to DISCUSS, so nothing checks the value.
         */
        public final static Property DiscussId = new Property(1, Long.class, "discussId", false, "DISCUSS_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property CreateAt = new Property(3, int.class, "createAt", false, "CREATE_AT");
        public final static Property OperDate = new Property(4, int.class, "operDate", false, "OPER_DATE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
    }

    public DiscussAgreeDao(DaoConfig config) {
        super(config);
    }

    public DiscussAgreeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without ifNotExists, creating over an existing table fails. DaoMaster's onCreate passes
        // false because it runs only on a new file.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSS_AGREE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DISCUSS_ID\" INTEGER ," + // 1: discussId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 3: createAt
                "\"OPER_DATE\" INTEGER NOT NULL ," + // 4: operDate
                "\"STATUS\" INTEGER NOT NULL);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails. DevOpenHelper's upgrade passes
        // true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSS_AGREE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiscussAgree entity) {
        // Clearing first matters because the statement is reused. Without it, a null discussId
        // below would keep the previous row's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long discussId = entity.getDiscussId();
        if (discussId != null) {
            // Binds at index 2 for property index 1; the int fields follow at indexes 3 to 6.
            stmt.bindLong(2, discussId);
        }
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getCreateAt());
        stmt.bindLong(5, entity.getOperDate());
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiscussAgree entity) {
        // Mirrors the DatabaseStatement overload for the framework's SQLiteStatement type.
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
        stmt.bindLong(4, entity.getCreateAt());
        stmt.bindLong(5, entity.getOperDate());
        stmt.bindLong(6, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscussAgree readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow cursor offsets 0 to 5. A NULL id or discussId is
        // checked with isNull and passed as null.
        DiscussAgree entity = new DiscussAgree( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // discussId
            cursor.getInt(offset + 2), // userId
            cursor.getInt(offset + 3), // createAt
            cursor.getInt(offset + 4), // operDate
            cursor.getInt(offset + 5) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscussAgree entity, int offset) {
        // Overwrites every field of an existing entity, including its id, using the same offsets
        // as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiscussId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setCreateAt(cursor.getInt(offset + 3));
        entity.setOperDate(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DiscussAgree entity, long rowId) {
        // The inserted row's id becomes the entity's key, so later update and delete calls find
        // the row by it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscussAgree entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiscussAgree entity) {
        // A null id marks an entity that has no key. Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update calls on these entities.
        return true;
    }

}
