/*
 * Maps DataSynch objects to the DATA_SYNCH table for greenDAO. Each property's index is both its
 * column position in the CREATE statement and its cursor offset, and it is one below its bind
 * index, so bindValues and both readEntity methods must keep the same order. Only id and modelName
 * may be null; the four int fields are stored NOT NULL. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity.
 */
package com.melrovan.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.Bean.discuss.DataSynch;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DATA_SYNCH".
*/
public class DataSynchDao extends AbstractDao<DataSynch, Long> {

    public static final String TABLENAME = "DATA_SYNCH";

    /**
     * Properties of entity DataSynch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are the property index, the entity field name, the primary-key flag and
         * the column name. Queries built from these properties use the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ModelName = new Property(1, String.class, "modelName", false, "MODEL_NAME");
        public final static Property CompOrgId = new Property(2, int.class, "compOrgId", false, "COMP_ORG_ID");
        public final static Property LastUpdated = new Property(3, int.class, "lastUpdated", false, "LAST_UPDATED");
        public final static Property PreviousUpdate = new Property(4, int.class, "previousUpdate", false, "PREVIOUS_UPDATE");
        public final static Property IsPreviousFinish = new Property(5, int.class, "isPreviousFinish", false, "IS_PREVIOUS_FINISH");
    }

    public DataSynchDao(DaoConfig config) {
        super(config);
    }

    public DataSynchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value
        // when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_SYNCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MODEL_NAME\" TEXT," + // 1: modelName
                "\"COMP_ORG_ID\" INTEGER NOT NULL ," + // 2: compOrgId
                "\"LAST_UPDATED\" INTEGER NOT NULL ," + // 3: lastUpdated
                "\"PREVIOUS_UPDATE\" INTEGER NOT NULL ," + // 4: previousUpdate
                "\"IS_PREVIOUS_FINISH\" INTEGER NOT NULL);"); // 5: isPreviousFinish
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_SYNCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataSynch entity) {
        // Statements are reused across rows, so old bindings are cleared first. A value skipped
        // below because it is null then stays unbound and is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(2, modelName);
        }
        // The int fields are widened to long. Each bind index is the property index plus one; for
        // example, compOrgId at index 2 binds to 3.
        stmt.bindLong(3, entity.getCompOrgId());
        stmt.bindLong(4, entity.getLastUpdated());
        stmt.bindLong(5, entity.getPreviousUpdate());
        stmt.bindLong(6, entity.getIsPreviousFinish());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataSynch entity) {
        // Same binding for the platform SQLiteStatement; keep it in step with the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String modelName = entity.getModelName();
        if (modelName != null) {
            stmt.bindString(2, modelName);
        }
        stmt.bindLong(3, entity.getCompOrgId());
        stmt.bindLong(4, entity.getLastUpdated());
        stmt.bindLong(5, entity.getPreviousUpdate());
        stmt.bindLong(6, entity.getIsPreviousFinish());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. It is not 0 when the cursor also
        // carries columns of another entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DataSynch readEntity(Cursor cursor, int offset) {
        DataSynch entity = new DataSynch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // modelName
            cursor.getInt(offset + 2), // compOrgId
            cursor.getInt(offset + 3), // lastUpdated
            cursor.getInt(offset + 4), // previousUpdate
            cursor.getInt(offset + 5) // isPreviousFinish
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataSynch entity, int offset) {
        // Fills an existing object in place, so the same instance stays in use after a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModelName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompOrgId(cursor.getInt(offset + 2));
        entity.setLastUpdated(cursor.getInt(offset + 3));
        entity.setPreviousUpdate(cursor.getInt(offset + 4));
        entity.setIsPreviousFinish(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DataSynch entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes can
        // find the row. Because _id is the rowid, the two values are the same.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataSynch entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DataSynch entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws. A null id counts
        // as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
