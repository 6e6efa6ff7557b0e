/*
 * Maps UserEntity objects to IM_USER rows, one per peerId, for greenDAO's AbstractDao, which runs
 * the statements and cursors and calls into this class. bindValues sends the eleven fields to
 * parameters 1 to 11, and readEntity takes them from columns offset to offset+10 in the Properties
 * order. A new field therefore needs a matching property, column, bind index and cursor index.
 * Inserts write SQLite's row id back into the entity.
 */
package com.melrovan.edu.im.DB.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.im.DB.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IM_USER".
 */
public class UserDao extends AbstractDao<UserEntity, Long> {

    public static final String TABLENAME = "IM_USER";

    public static class Properties {
        /**
         * Ordinals follow the table's column order. NickName through Phone are the only String
         * properties and map to nullable TEXT columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PeerId = new Property(1, int.class, "peerId", false, "PEER_ID");
        public final static Property Gender = new Property(2, int.class, "gender", false, "GENDER");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property RealName = new Property(4, String.class, "realName", false, "REAL_NAME");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property SignInfo = new Property(6, String.class, "signInfo", false, "SIGN_INFO");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property IsFriend = new Property(8, int.class, "isFriend", false, "IS_FRIEND");
        public final static Property Created = new Property(9, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(10, int.class, "updated", false, "UPDATED");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PEER_ID is NOT NULL UNIQUE, so inserting a second row for the same peerId fails with a
        // constraint error. A lookup by peerId therefore finds at most one row.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PEER_ID\" INTEGER NOT NULL UNIQUE," + // 1: peerId
                "\"GENDER\" INTEGER NOT NULL," + // 2: gender
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"REAL_NAME\" TEXT," + // 4: realName
                "\"AVATAR\" TEXT," + // 5: avatar
                "\"SIGN_INFO\" TEXT," + // 6: signInfo
                "\"PHONE\" TEXT," + // 7: phone
                "\"IS_FRIEND\" INTEGER NOT NULL," + // 8: isFriend
                "\"CREATED\" INTEGER NOT NULL," + // 9: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 10: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // Resets all parameters to NULL. Every null string below is left unbound, so without this
        // reset it would keep the value bound for the previous user.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id the _id parameter stays NULL, and SQLite allocates the AUTOINCREMENT row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is the ordinal plus one: peerId, ordinal 1, binds to 2.
        stmt.bindLong(2, entity.getPeerId());
        stmt.bindLong(3, entity.getGender());
        String nickName = entity.getNickName();
        // Each of the five text fields is bound only when non-null. A user with only a nickname
        // stores NULL in REAL_NAME, AVATAR, SIGN_INFO and PHONE.
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(5, realName);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
        String signInfo = entity.getSignInfo();
        if (signInfo != null) {
            stmt.bindString(7, signInfo);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
        // The last three ints have NOT NULL columns and are always bound.
        stmt.bindLong(9, entity.getIsFriend());
        stmt.bindLong(10, entity.getCreated());
        stmt.bindLong(11, entity.getUpdated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is _id, the entity's first column, read at offset; NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // offset is the index of this user's first column in the cursor row. With offset 0,
        // nickName comes from column 3, and a NULL there becomes a null field.
        return new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // peerId
            cursor.getInt(offset + 2), // gender
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // realName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // signInfo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.getInt(offset + 8), // isFriend
            cursor.getInt(offset + 9), // created
            cursor.getInt(offset + 10) // updated
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Overwrites every field of an existing object from the row, in the same column order as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPeerId(cursor.getInt(offset + 1));
        entity.setGender(cursor.getInt(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSignInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFriend(cursor.getInt(offset + 8));
        entity.setCreated(cursor.getInt(offset + 9));
        entity.setUpdated(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Stores the insert's row id in the entity so a later update or delete of the same object
        // reaches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserEntity entity) {
        // Returns null for a null entity; otherwise the id, which is null until the first insert.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // No id means the user has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, consistent with the setters used by updateKeyAfterInsert
        // and the three-argument readEntity.
        return true;
    }
}
