/*
 * Maps GroupEntity to the nine-column IM_GROUP table for greenDAO, which runs createTable and
 * dropTable through DaoMaster, bindValues when writing a group and the readEntity methods when
 * reading rows. Each Property's ordinal is the column's place in the CREATE statement and its
 * cursor offset, and its bind position is that ordinal plus one. The peer id is unique per row,
 * while _id is the local auto-increment key that updateKeyAfterInsert copies back into the entity
 * after an insert.
 */
package com.melrovan.edu.im.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.im.DB.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IM_GROUP".
 */
public class GroupDao extends AbstractDao<GroupEntity, Long> {

    public static final String TABLENAME = "IM_GROUP";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int, so never null; the column is NOT NULL UNIQUE, and DBInterface reuses the old row's
         * id when a group with the same peer id is stored again.
         */
        public final static Property PeerId = new Property(1, int.class, "peerId", false, "PEER_ID");
        public final static Property MainName = new Property(2, String.class, "mainName", false, "MAIN_NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property CreatorId = new Property(4, int.class, "creatorId", false, "CREATOR_ID");
        /**
         * The member list is held as one text value; this class does not split or check it.
         */
        public final static Property UserList = new Property(5, String.class, "userList", false, "USER_LIST");
        public final static Property Subject = new Property(6, String.class, "subject", false, "SUBJECT");
        public final static Property Created = new Property(7, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(8, int.class, "updated", false, "UPDATED");
    }

    public GroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite assign ids larger than any used before, so a deleted group's
        // id is never given to another; PEER_ID UNIQUE rejects a second row with the same peer id
        // unless the insert replaces.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PEER_ID\" INTEGER NOT NULL UNIQUE," + // 1: peerId
                "\"MAIN_NAME\" TEXT," + // 2: mainName
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"CREATOR_ID\" INTEGER NOT NULL," + // 4: creatorId
                "\"USER_LIST\" TEXT," + // 5: userList
                "\"SUBJECT\" TEXT," + // 6: subject
                "\"CREATED\" INTEGER NOT NULL," + // 7: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 8: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_GROUP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // Clearing leaves every skipped null field bound as NULL; a null id leaves position 1
        // unbound so SQLite assigns the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive fields peerId, creatorId, created and updated are bound unconditionally,
        // matching their NOT NULL columns.
        stmt.bindLong(2, entity.getPeerId());
        String mainName = entity.getMainName();
        if (mainName != null) {
            stmt.bindString(3, mainName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        stmt.bindLong(5, entity.getCreatorId());
        String userList = entity.getUserList();
        if (userList != null) {
            stmt.bindString(6, userList);
        }
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(7, subject);
        }
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // Wraps the Android statement in greenDAO's StandardDatabaseStatement so both overloads
        // share the one binding body above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column 0 at offset, where this table's columns start in the cursor row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the GroupEntity constructor order and the Property ordinals; only the
        // id and TEXT columns are null-checked because the INTEGER ones are NOT NULL, e.g.
        // creatorId is read from offset + 4 with getInt.
        return new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // peerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mainName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.getInt(offset + 4), // creatorId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subject
            cursor.getInt(offset + 7), // created
            cursor.getInt(offset + 8) // updated
        );
    }

    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Refills an existing instance field by field, in the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeerId(cursor.getInt(offset + 1));
        entity.setMainName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatorId(cursor.getInt(offset + 4));
        entity.setUserList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.getInt(offset + 7));
        entity.setUpdated(cursor.getInt(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // rowId is the key SQLite assigned; storing it makes hasKey true and lets later updates
        // address the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        // A null id means the group has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update stored groups in place.
        return true;
    }
}
