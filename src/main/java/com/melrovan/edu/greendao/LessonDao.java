/*
 * Maps Lesson objects to and from rows of the LESSON SQLite table through greenDAO's AbstractDao,
 * keyed by a Long stored in the _id column. Properties gives each of the 30 fields a 0-based
 * ordinal and a column name, and createTable declares the columns in that same order. Both
 * bindValues methods write an entity into a statement at parameter position ordinal + 1. Both
 * readEntity methods read cursor column offset + ordinal back into a Lesson. The key methods read
 * the _id value, and updateKeyAfterInsert stores the new row id in the entity after an insert. The
 * field order in Properties, createTable, both bindValues and both readEntity must stay in step,
 * or values land in the wrong columns or fields.
 */
package com.melrovan.edu.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrovan.edu.Bean.lesson.Lesson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LESSON".
*/
public class LessonDao extends AbstractDao<Lesson, Long> {

    /**
     * Table name exposed for callers and the base class; createTable and dropTable spell "LESSON"
     * out literally, so a rename has to touch those strings too.
     */
    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     * <p/>
     * WARNING: Something might not accurate! This might not reflect all DB constraints (e.g. constraints introduced by custom SQL modifications)
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key, mapped to the "_id" column. Its Long type
         * lets it be null before the first insert so SQLite can assign the value.
         */
        public final static Property Pk_lesson = new Property(0, Long.class, "pk_lesson", true, "_id");
        /**
         * Id is a separate text column that createTable declares UNIQUE. Inserting a second Lesson
         * with the same non-null id raises a constraint error, while SQLite allows any number of
         * rows with a NULL id.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property CourseId = new Property(2, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Intro = new Property(5, String.class, "intro", false, "INTRO");
        public final static Property Duration = new Property(6, String.class, "duration", false, "DURATION");
        public final static Property Video = new Property(7, String.class, "video", false, "VIDEO");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property CreateAt = new Property(9, String.class, "createAt", false, "CREATE_AT");
        public final static Property ChatId = new Property(10, String.class, "chatId", false, "CHAT_ID");
        public final static Property ChatSubject = new Property(11, String.class, "chatSubject", false, "CHAT_SUBJECT");
        public final static Property ChatName = new Property(12, String.class, "chatName", false, "CHAT_NAME");
        /**
         * Time through WithChat use primitive int, so their columns are INTEGER NOT NULL and they
         * are bound and read without null checks.
         */
        public final static Property Time = new Property(13, int.class, "time", false, "TIME");
        public final static Property Lock = new Property(14, int.class, "lock", false, "LOCK");
        public final static Property Type = new Property(15, int.class, "type", false, "TYPE");
        public final static Property WatchLock = new Property(16, int.class, "watchLock", false, "WATCH_LOCK");
        public final static Property IsNew = new Property(17, int.class, "isNew", false, "IS_NEW");
        public final static Property IsChat = new Property(18, int.class, "isChat", false, "IS_CHAT");
        public final static Property IsForce = new Property(19, int.class, "isForce", false, "IS_FORCE");
        public final static Property WithChat = new Property(20, int.class, "withChat", false, "WITH_CHAT");
        /**
         * MediaProgress is a primitive long, stored in an INTEGER NOT NULL column and read with
         * getLong, so it never comes back null.
         */
        public final static Property MediaProgress = new Property(21, long.class, "mediaProgress", false, "MEDIA_PROGRESS");
        /**
         * The X3 fields are plain nullable TEXT columns handled like the other String fields.
         * Their ordinals 22 to 29 map to statement parameters 23 to 30.
         */
        public final static Property X3ExamProp = new Property(22, String.class, "x3ExamProp", false, "X3_EXAM_PROP");
        public final static Property X3RepeatExam = new Property(23, String.class, "x3RepeatExam", false, "X3_REPEAT_EXAM");
        public final static Property X3RepeatCount = new Property(24, String.class, "x3RepeatCount", false, "X3_REPEAT_COUNT");
        public final static Property X3PaperId = new Property(25, String.class, "x3PaperId", false, "X3_PAPER_ID");
        public final static Property X3Confidence = new Property(26, String.class, "x3Confidence", false, "X3_CONFIDENCE");
        public final static Property X3ShowScore = new Property(27, String.class, "x3ShowScore", false, "X3_SHOW_SCORE");
        public final static Property X3RecordHighestScore = new Property(28, String.class, "x3RecordHighestScore", false, "X3_RECORD_HIGHEST_SCORE");
        public final static Property X3PaperName = new Property(29, String.class, "x3PaperName", false, "X3_PAPER_NAME");
    }

    /**
     * Builds the DAO from table metadata alone, without a session.
     */
    public LessonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also passes the owning DaoSession to the base class.
     */
    public LessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts "CREATE TABLE IF NOT EXISTS "LESSON" (", so
        // repeated calls do nothing. With false, a second call fails because the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow the Properties ordinals exactly. "_id INTEGER PRIMARY KEY" makes _id
        // SQLite's rowid, so a NULL key on insert gets a fresh value. The primitive-backed columns
        // are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: pk_lesson
                "\"ID\" TEXT UNIQUE ," + // 1: id
                "\"COURSE_ID\" TEXT," + // 2: courseId
                "\"COURSE_NAME\" TEXT," + // 3: courseName
                "\"TITLE\" TEXT," + // 4: title
                "\"INTRO\" TEXT," + // 5: intro
                "\"DURATION\" TEXT," + // 6: duration
                "\"VIDEO\" TEXT," + // 7: video
                "\"CONTENT\" TEXT," + // 8: content
                "\"CREATE_AT\" TEXT," + // 9: createAt
                "\"CHAT_ID\" TEXT," + // 10: chatId
                "\"CHAT_SUBJECT\" TEXT," + // 11: chatSubject
                "\"CHAT_NAME\" TEXT," + // 12: chatName
                "\"TIME\" INTEGER NOT NULL ," + // 13: time
                "\"LOCK\" INTEGER NOT NULL ," + // 14: lock
                "\"TYPE\" INTEGER NOT NULL ," + // 15: type
                "\"WATCH_LOCK\" INTEGER NOT NULL ," + // 16: watchLock
                "\"IS_NEW\" INTEGER NOT NULL ," + // 17: isNew
                "\"IS_CHAT\" INTEGER NOT NULL ," + // 18: isChat
                "\"IS_FORCE\" INTEGER NOT NULL ," + // 19: isForce
                "\"WITH_CHAT\" INTEGER NOT NULL ," + // 20: withChat
                "\"MEDIA_PROGRESS\" INTEGER NOT NULL ," + // 21: mediaProgress
                "\"X3_EXAM_PROP\" TEXT," + // 22: x3ExamProp
                "\"X3_REPEAT_EXAM\" TEXT," + // 23: x3RepeatExam
                "\"X3_REPEAT_COUNT\" TEXT," + // 24: x3RepeatCount
                "\"X3_PAPER_ID\" TEXT," + // 25: x3PaperId
                "\"X3_CONFIDENCE\" TEXT," + // 26: x3Confidence
                "\"X3_SHOW_SCORE\" TEXT," + // 27: x3ShowScore
                "\"X3_RECORD_HIGHEST_SCORE\" TEXT," + // 28: x3RecordHighestScore
                "\"X3_PAPER_NAME\" TEXT);"); // 29: x3PaperName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this becomes "DROP TABLE "LESSON"", which raises an error when the
        // table is absent. With true, a missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lesson entity) {
        // Statements can be reused across entities, so all old bindings are cleared first. Without
        // this, a null field skipped below would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // When the key is null, parameter 1 stays unbound (NULL), so an INSERT lets SQLite choose
        // the _id.
        Long pk_lesson = entity.getPk_lesson();
        if (pk_lesson != null) {
            stmt.bindLong(1, pk_lesson);
        }
 
        String id = entity.getId();
        if (id != null) {
            // Parameter positions are 1-based, one more than the Properties ordinal: Id has
            // ordinal 1, so it binds at position 2.
            stmt.bindString(2, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(8, video);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindString(10, createAt);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(11, chatId);
        }
 
        String chatSubject = entity.getChatSubject();
        if (chatSubject != null) {
            stmt.bindString(12, chatSubject);
        }
 
        String chatName = entity.getChatName();
        if (chatName != null) {
            stmt.bindString(13, chatName);
        }
        // The getters from here to MediaProgress return primitives, so they are always bound.
        // bindLong widens each int to long, and the value lands in a NOT NULL column.
        stmt.bindLong(14, entity.getTime());
        stmt.bindLong(15, entity.getLock());
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getWatchLock());
        stmt.bindLong(18, entity.getIsNew());
        stmt.bindLong(19, entity.getIsChat());
        stmt.bindLong(20, entity.getIsForce());
        stmt.bindLong(21, entity.getWithChat());
        // MediaProgress has ordinal 21, so it binds at position 22; the string fields resume at
        // 23.
        stmt.bindLong(22, entity.getMediaProgress());
 
        String x3ExamProp = entity.getX3ExamProp();
        if (x3ExamProp != null) {
            stmt.bindString(23, x3ExamProp);
        }
 
        String x3RepeatExam = entity.getX3RepeatExam();
        if (x3RepeatExam != null) {
            stmt.bindString(24, x3RepeatExam);
        }
 
        String x3RepeatCount = entity.getX3RepeatCount();
        if (x3RepeatCount != null) {
            stmt.bindString(25, x3RepeatCount);
        }
 
        String x3PaperId = entity.getX3PaperId();
        if (x3PaperId != null) {
            stmt.bindString(26, x3PaperId);
        }
 
        String x3Confidence = entity.getX3Confidence();
        if (x3Confidence != null) {
            stmt.bindString(27, x3Confidence);
        }
 
        String x3ShowScore = entity.getX3ShowScore();
        if (x3ShowScore != null) {
            stmt.bindString(28, x3ShowScore);
        }
 
        String x3RecordHighestScore = entity.getX3RecordHighestScore();
        if (x3RecordHighestScore != null) {
            stmt.bindString(29, x3RecordHighestScore);
        }
 
        String x3PaperName = entity.getX3PaperName();
        if (x3PaperName != null) {
            // X3PaperName has ordinal 29 and binds at position 30, the last parameter the
            // statement expects.
            stmt.bindString(30, x3PaperName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lesson entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
        // change to positions or fields must be made in both methods.
        stmt.clearBindings();
 
        Long pk_lesson = entity.getPk_lesson();
        if (pk_lesson != null) {
            stmt.bindLong(1, pk_lesson);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(6, intro);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(7, duration);
        }
 
        String video = entity.getVideo();
        if (video != null) {
            stmt.bindString(8, video);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String createAt = entity.getCreateAt();
        if (createAt != null) {
            stmt.bindString(10, createAt);
        }
 
        String chatId = entity.getChatId();
        if (chatId != null) {
            stmt.bindString(11, chatId);
        }
 
        String chatSubject = entity.getChatSubject();
        if (chatSubject != null) {
            stmt.bindString(12, chatSubject);
        }
 
        String chatName = entity.getChatName();
        if (chatName != null) {
            stmt.bindString(13, chatName);
        }
        stmt.bindLong(14, entity.getTime());
        stmt.bindLong(15, entity.getLock());
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getWatchLock());
        stmt.bindLong(18, entity.getIsNew());
        stmt.bindLong(19, entity.getIsChat());
        stmt.bindLong(20, entity.getIsForce());
        stmt.bindLong(21, entity.getWithChat());
        stmt.bindLong(22, entity.getMediaProgress());
 
        String x3ExamProp = entity.getX3ExamProp();
        if (x3ExamProp != null) {
            stmt.bindString(23, x3ExamProp);
        }
 
        String x3RepeatExam = entity.getX3RepeatExam();
        if (x3RepeatExam != null) {
            stmt.bindString(24, x3RepeatExam);
        }
 
        String x3RepeatCount = entity.getX3RepeatCount();
        if (x3RepeatCount != null) {
            stmt.bindString(25, x3RepeatCount);
        }
 
        String x3PaperId = entity.getX3PaperId();
        if (x3PaperId != null) {
            stmt.bindString(26, x3PaperId);
        }
 
        String x3Confidence = entity.getX3Confidence();
        if (x3Confidence != null) {
            stmt.bindString(27, x3Confidence);
        }
 
        String x3ShowScore = entity.getX3ShowScore();
        if (x3ShowScore != null) {
            stmt.bindString(28, x3ShowScore);
        }
 
        String x3RecordHighestScore = entity.getX3RecordHighestScore();
        if (x3RecordHighestScore != null) {
            stmt.bindString(29, x3RecordHighestScore);
        }
 
        String x3PaperName = entity.getX3PaperName();
        if (x3PaperName != null) {
            stmt.bindString(30, x3PaperName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0. A NULL _id gives null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        // Arguments must follow the Lesson constructor's parameter order, which matches the
        // ordinals. Nullable columns are tested with isNull so a NULL becomes null rather than a
        // driver-specific value or 0. The NOT NULL int and long columns are read directly. For
        // example, with offset 0 and a NULL TITLE, column 4 gives null for title.
        Lesson entity = new Lesson( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pk_lesson
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // intro
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // video
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createAt
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chatId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // chatSubject
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // chatName
            cursor.getInt(offset + 13), // time
            cursor.getInt(offset + 14), // lock
            cursor.getInt(offset + 15), // type
            cursor.getInt(offset + 16), // watchLock
            cursor.getInt(offset + 17), // isNew
            cursor.getInt(offset + 18), // isChat
            cursor.getInt(offset + 19), // isForce
            cursor.getInt(offset + 20), // withChat
            cursor.getLong(offset + 21), // mediaProgress
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // x3ExamProp
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // x3RepeatExam
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // x3RepeatCount
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // x3PaperId
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // x3Confidence
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // x3ShowScore
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // x3RecordHighestScore
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // x3PaperName
        );
        // Returns a new instance filled from the current cursor row; the cursor position is not
        // changed.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // Overwrites every field of an existing Lesson from the cursor instead of creating a new
        // one, using the same offset + ordinal positions and null handling as the
        // constructor-based readEntity.
        entity.setPk_lesson(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIntro(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreateAt(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChatId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChatSubject(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChatName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // The NOT NULL integer columns 13 to 20 are read straight into the int setters, with no
        // null check.
        entity.setTime(cursor.getInt(offset + 13));
        entity.setLock(cursor.getInt(offset + 14));
        entity.setType(cursor.getInt(offset + 15));
        entity.setWatchLock(cursor.getInt(offset + 16));
        entity.setIsNew(cursor.getInt(offset + 17));
        entity.setIsChat(cursor.getInt(offset + 18));
        entity.setIsForce(cursor.getInt(offset + 19));
        entity.setWithChat(cursor.getInt(offset + 20));
        // Column 21 is read with getLong to match the long field and INTEGER NOT NULL column.
        // Using getInt here would truncate large values.
        entity.setMediaProgress(cursor.getLong(offset + 21));
        // From here, the nullable text columns resume at ordinal 22, up to 29 for X3PaperName.
        entity.setX3ExamProp(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setX3RepeatExam(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setX3RepeatCount(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setX3PaperId(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setX3Confidence(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setX3ShowScore(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setX3RecordHighestScore(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setX3PaperName(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Lesson entity, long rowId) {
        // Because _id is the rowid alias, the row id returned by the insert equals the stored key.
        // Copying it back keeps the entity in step with its row: inserting with a null key that
        // SQLite assigns as 5 leaves getPk_lesson() returning 5.
        entity.setPk_lesson(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Lesson entity) {
        // A null entity yields a null key rather than a call on null.
        if(entity != null) {
            return entity.getPk_lesson();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Lesson entity) {
        // True only once the key field is set, either by the caller or by updateKeyAfterInsert
        // after an insert. A new Lesson with a null pk reports false.
        return entity.getPk_lesson() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write changes to stored Lesson rows back through its
        // update methods.
        return true;
    }

}
