/*
 * Maps Discuss objects to the DISCUSS table, which has ten columns from _id to OPER_DATE. Writing
 * goes through bindValues, which binds each field at its property index plus one and leaves null
 * Strings unbound so they are stored as NULL. Reading goes through readEntity, which takes the
 * same fields from cursor offset plus index. content and picUrl are the nullable text columns; the
 * seven int columns are NOT NULL and are read with getInt. The two bindValues overloads and both
 * readEntity methods repeat one mapping and must change together.
 */
package com.melrovan.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.Bean.discuss.Discuss;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DISCUSS".
*/
public class DiscussDao extends AbstractDao<Discuss, Long> {

    public static final String TABLENAME = "DISCUSS";

    /**
     * Properties of entity Discuss.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * picUrl is a single String here, stored as TEXT, while DiscussItem carries it as a List,
         * so the two forms differ.
         */
        public final static Property PicUrl = new Property(2, String.class, "picUrl", false, "PIC_URL");
        public final static Property Author = new Property(3, int.class, "author", false, "AUTHOR");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property OrgId = new Property(5, int.class, "orgId", false, "ORG_ID");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property AuditStatus = new Property(7, int.class, "auditStatus", false, "AUDIT_STATUS");
        public final static Property CreateAt = new Property(8, int.class, "createAt", false, "CREATE_AT");
        /**
         * Property indexes 0 to 9 match the column order in CREATE. For example, OperDate at index
         * 9 binds at 10 and is read at offset + 9.
         */
        public final static Property OperDate = new Property(9, int.class, "operDate", false, "OPER_DATE");
    }

    public DiscussDao(DaoConfig config) {
        super(config);
    }

    public DiscussDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a second create into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column here has a foreign key or an index other than the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"DISCUSS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"PIC_URL\" TEXT," + // 2: picUrl
                "\"AUTHOR\" INTEGER NOT NULL ," + // 3: author
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"ORG_ID\" INTEGER NOT NULL ," + // 5: orgId
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"AUDIT_STATUS\" INTEGER NOT NULL ," + // 7: auditStatus
                "\"CREATE_AT\" INTEGER NOT NULL ," + // 8: createAt
                "\"OPER_DATE\" INTEGER NOT NULL);"); // 9: operDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DISCUSS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Discuss entity) {
        // Cleared so that a null content or picUrl leaves its slot empty instead of holding the
        // last row's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        // content and picUrl are checked separately, so either one can be null on its own.
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
        // author through operDate are ints and are always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getAuthor());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getOrgId());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getAuditStatus());
        stmt.bindLong(9, entity.getCreateAt());
        stmt.bindLong(10, entity.getOperDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Discuss entity) {
        // Same mapping for SQLiteStatement; indexes 1 to 10 must stay identical to the overload
        // above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(3, picUrl);
        }
        stmt.bindLong(4, entity.getAuthor());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getOrgId());
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getAuditStatus());
        stmt.bindLong(9, entity.getCreateAt());
        stmt.bindLong(10, entity.getOperDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column; a NULL value gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Discuss readEntity(Cursor cursor, int offset) {
        // The arguments must follow the parameter order of the Discuss constructor, which here
        // matches column order 0 to 9.
        Discuss entity = new Discuss( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picUrl
            cursor.getInt(offset + 3), // author
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // orgId
            cursor.getInt(offset + 6), // status
            cursor.getInt(offset + 7), // auditStatus
            cursor.getInt(offset + 8), // createAt
            cursor.getInt(offset + 9) // operDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Discuss entity, int offset) {
        // Applies the same offsets as the constructor path to an object that already exists.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setOrgId(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setAuditStatus(cursor.getInt(offset + 7));
        entity.setCreateAt(cursor.getInt(offset + 8));
        entity.setOperDate(cursor.getInt(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Discuss entity, long rowId) {
        // rowId is the value SQLite returned for the insert. Storing it gives the entity a key, so
        // hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Discuss entity) {
        // Returns null for a null entity or for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Discuss entity) {
        // Throws on a null entity, and returns false while the id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO update calls on Discuss rows.
        return true;
    }

}
