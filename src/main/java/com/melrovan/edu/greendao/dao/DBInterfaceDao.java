package com.melrovan.edu.greendao.dao;

import android.app.Activity;
import android.content.Context;

import com.melrovan.edu.Bean.User;
import com.melrovan.edu.Bean.discuss.DataSynch;
import com.melrovan.edu.Bean.discuss.Discuss;
import com.melrovan.edu.Bean.discuss.DiscussAgree;
import com.melrovan.edu.Bean.discuss.DiscussReply;
import com.melrovan.edu.Bean.lesson.Lesson;
import com.melrovan.edu.greendao.DaoMaster;
import com.melrovan.edu.greendao.DaoSession;
import com.melrovan.edu.greendao.DataSynchDao;
import com.melrovan.edu.greendao.DiscussAgreeDao;
import com.melrovan.edu.greendao.DiscussDao;
import com.melrovan.edu.greendao.DiscussReplyDao;
import com.melrovan.edu.greendao.LessonDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The app's local database: lesson play progress and the friend-circle data that BackStage syncs.
 * init opens it once at start; the Context arguments are the callers' and not needed here.
 */
public class DBInterfaceDao {

    private static final String DB_NAME = "melrovan.db";
    /** auditStatus of a post shared with the whole organisation. */
    private static final int AUDIT_STATUS_SHARED = 2;
    /** status of a post, like or reply that was deleted or withdrawn: the server keeps it so the sync carries the removal. */
    private static final int STATUS_REMOVED = 1;

    private static DaoSession daoSession;

    public static void init(Context context) {
        daoSession = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
    }

    public static DataSynch queryDataSynch(Context context, DataSynch dataSynch) {
        return daoSession.getDataSynchDao().queryBuilder()
                .where(DataSynchDao.Properties.CompOrgId.eq(dataSynch.getCompOrgId()),
                        DataSynchDao.Properties.ModelName.eq(dataSynch.getModelName()))
                .limit(1).unique();
    }

    public static void insertOrUpdateDataSync(Context context, DataSynch dataSynch) {
        daoSession.getDataSynchDao().insertOrReplace(dataSynch);
    }

    public static void batchInsertOrUpdateUser(Context context, List<User> users) {
        daoSession.getUserDao().insertOrReplaceInTx(users);
    }

    public static User queryUserById(Context context, int userId) {
        return daoSession.getUserDao().load((long) userId);
    }

    public static void batchInsertOrUpdateDiscuss(Context context, List<Discuss> discusses) {
        daoSession.getDiscussDao().insertOrReplaceInTx(discusses);
    }

    public static void batchInsertOrUpdateDiscussAgree(Context context, List<DiscussAgree> agrees) {
        daoSession.getDiscussAgreeDao().insertOrReplaceInTx(agrees);
    }

    public static void batchInsertOrUpdateDiscussReply(Context context, List<DiscussReply> replies) {
        daoSession.getDiscussReplyDao().insertOrReplaceInTx(replies);
    }

    private static QueryBuilder<Discuss> sharedDiscussOfOrg(int compOrgId) {
        return daoSession.getDiscussDao().queryBuilder()
                .where(DiscussDao.Properties.OrgId.eq(compOrgId),
                        DiscussDao.Properties.AuditStatus.eq(AUDIT_STATUS_SHARED),
                        DiscussDao.Properties.Status.notEq(STATUS_REMOVED));
    }

    /**
     * Page page (from 1) of size posts shared in the organisation, newest first.
     */
    public static List<Discuss> queryDiscussPaging(Context context, int size, int page, int compOrgId) {
        return sharedDiscussOfOrg(compOrgId).orderDesc(DiscussDao.Properties.CreateAt)
                .limit(size).offset(Math.max(page - 1, 0) * size).list();
    }

    public static long queryDiscussCount(Context context, int compOrgId) {
        return sharedDiscussOfOrg(compOrgId).count();
    }

    /**
     * Page page (from 1) of size posts written by userId, shared or not, newest first.
     */
    public static List<Discuss> queryDiscussPagingByUser(Context context, int size, int page, int userId) {
        return daoSession.getDiscussDao().queryBuilder()
                .where(DiscussDao.Properties.Author.eq(userId), DiscussDao.Properties.Status.notEq(STATUS_REMOVED))
                .orderDesc(DiscussDao.Properties.CreateAt)
                .limit(size).offset(Math.max(page - 1, 0) * size).list();
    }

    /**
     * All likes of a post, oldest first.
     */
    public static List<DiscussAgree> queryDiscussAgreePaging(Context context, Long discussId) {
        return daoSession.getDiscussAgreeDao().queryBuilder()
                .where(DiscussAgreeDao.Properties.DiscussId.eq(discussId), DiscussAgreeDao.Properties.Status.notEq(STATUS_REMOVED))
                .orderAsc(DiscussAgreeDao.Properties.CreateAt).list();
    }

    /**
     * All replies to a post, oldest first.
     */
    public static List<DiscussReply> queryDiscussReplyPaging(Context context, Long discussId) {
        return daoSession.getDiscussReplyDao().queryBuilder()
                .where(DiscussReplyDao.Properties.DiscussId.eq(discussId), DiscussReplyDao.Properties.Status.notEq(STATUS_REMOVED))
                .orderAsc(DiscussReplyDao.Properties.CreateAt).list();
    }

    public static void deleteAllLesson() {
        daoSession.getLessonDao().deleteAll();
    }

    private static Lesson queryLessonById(String lessonId) {
        return daoSession.getLessonDao().queryBuilder()
                .where(LessonDao.Properties.Id.eq(lessonId)).unique();
    }

    /**
     * The stored play position of the lesson, 0 when none is stored.
     */
    public static long queryLastMediaProgress(Activity activity, Lesson lesson) {
        Lesson stored = queryLessonById(lesson.getId());
        return stored == null ? 0 : stored.getMediaProgress();
    }

    /**
     * Stores the play position of the lesson, adding the lesson's row the first time.
     */
    public static void updateMediaProgress(Activity activity, Lesson lesson, long mediaProgress) {
        Lesson stored = queryLessonById(lesson.getId());
        if (stored == null) {
            lesson.setMediaProgress(mediaProgress);
            daoSession.getLessonDao().insert(lesson);
        } else {
            stored.setMediaProgress(mediaProgress);
            daoSession.getLessonDao().update(stored);
        }
    }
}
