/*
 * Describes one lesson of a course, both as a stored row and as the server sends it. The
 * thirty-argument constructor sets every stored field in declaration order and leaves the last
 * five fields at their defaults, so viewuri and isFinish are null, withTrial is 0 and both unread
 * flags are false until a caller copies them in. Three nested holder classes turn the int flags
 * isNew, isForce and isChat into booleans, each true only when the flag is exactly 1.
 * Serializable, so a Lesson can be written whole by Java serialization.
 */
package com.melrovan.edu.Bean.lesson;

import java.io.Serializable;

/**
 * A lesson of a course (greenDAO entity of table LESSON, see LessonDao). The last five
 * fields come from the server only and are not stored.
 */
public class Lesson implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts earlier saved Lessons as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from the String id below; nothing in this class ties the two together, and this
     * one is null until set.
     */
    private Long pk_lesson;
    private String id;
    private String courseId;
    private String courseName;
    private String title;
    private String intro;
    private String duration;
    private String video;
    private String content;
    private String createAt;
    private String chatId;
    private String chatSubject;
    private String chatName;
    /**
     * These eight ints read 0 when never set, so an empty Lesson is not new, not forced and cannot
     * chat according to the helpers below.
     */
    private int time;
    private int lock;
    private int type;
    private int watchLock;
    private int isNew;
    private int isChat;
    private int isForce;
    private int withChat;
    /**
     * The only long field, so it holds values beyond the int range; 0 until set.
     */
    private long mediaProgress;
    /**
     * The eight x3 fields are all Strings, null until set, and sit inside the constructor, so they
     * are stored with the row; any numeric reading needs parsing first.
     */
    private String x3ExamProp;
    private String x3RepeatExam;
    private String x3RepeatCount;
    private String x3PaperId;
    private String x3Confidence;
    private String x3ShowScore;
    private String x3RecordHighestScore;
    private String x3PaperName;
    /**
     * First of the five fields the constructor does not take; a Lesson rebuilt through it has
     * these at null, 0 or false.
     */
    private String viewuri;
    private String isFinish;
    private int withTrial;
    private boolean hasUnreadMsg;
    private boolean hasUnreadAtMsg;

    /**
     * Leaves all thirty-five fields at their defaults: null Strings and Long, 0 ints and long,
     * false booleans.
     */
    public Lesson() {
    }

    /**
     * Eight int arguments in a row (time through withChat) can be swapped without a compile error:
     * passing isForce in the isChat slot, for example, makes canChat report the force flag. Keep
     * the order exactly as declared.
     */
    public Lesson(Long pk_lesson, String id, String courseId, String courseName, String title,
            String intro, String duration, String video, String content, String createAt,
            String chatId, String chatSubject, String chatName, int time, int lock, int type,
            int watchLock, int isNew, int isChat, int isForce, int withChat, long mediaProgress,
            String x3ExamProp, String x3RepeatExam, String x3RepeatCount, String x3PaperId,
            String x3Confidence, String x3ShowScore, String x3RecordHighestScore,
            String x3PaperName) {
        this.pk_lesson = pk_lesson;
        this.id = id;
        this.courseId = courseId;
        this.courseName = courseName;
        this.title = title;
        this.intro = intro;
        this.duration = duration;
        this.video = video;
        this.content = content;
        this.createAt = createAt;
        this.chatId = chatId;
        this.chatSubject = chatSubject;
        this.chatName = chatName;
        this.time = time;
        this.lock = lock;
        this.type = type;
        this.watchLock = watchLock;
        this.isNew = isNew;
        this.isChat = isChat;
        this.isForce = isForce;
        this.withChat = withChat;
        this.mediaProgress = mediaProgress;
        this.x3ExamProp = x3ExamProp;
        this.x3RepeatExam = x3RepeatExam;
        this.x3RepeatCount = x3RepeatCount;
        this.x3PaperId = x3PaperId;
        this.x3Confidence = x3Confidence;
        this.x3ShowScore = x3ShowScore;
        this.x3RecordHighestScore = x3RecordHighestScore;
        this.x3PaperName = x3PaperName;
    }

    /**
     * A holder for a static test only, never instantiated here.
     */
    public static class IsNew {
        /**
         * A lesson the user has not started yet.
         */
        public static boolean isNewLesson(Lesson lesson) {
            // Only exactly 1 counts: 0, 2 or -1 all give false. The lesson must be non-null, or
            // the call throws NullPointerException.
            return lesson.getIsNew() == 1;
        }
    }

    public static class IsForce {
        /**
         * A compulsory lesson, studied against the clock.
         */
        public static boolean isForceLearning(Lesson lesson) {
            // Same rule as isNewLesson, applied to isForce: only 1 gives true.
            return lesson.getIsForce() == 1;
        }
    }

    public static class IsChat {
        /**
         * Reads isChat, not withChat, so withChat can hold any value without changing this result;
         * only 1 gives true.
         */
        public static boolean canChat(Lesson lesson) {
            return lesson.getIsChat() == 1;
        }
    }

    public Long getPk_lesson() {
        return pk_lesson;
    }

    public void setPk_lesson(Long pk_lesson) {
        this.pk_lesson = pk_lesson;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatSubject() {
        return chatSubject;
    }

    public void setChatSubject(String chatSubject) {
        this.chatSubject = chatSubject;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWatchLock() {
        return watchLock;
    }

    public void setWatchLock(int watchLock) {
        this.watchLock = watchLock;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsChat() {
        return isChat;
    }

    public void setIsChat(int isChat) {
        this.isChat = isChat;
    }

    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getWithChat() {
        return withChat;
    }

    public void setWithChat(int withChat) {
        this.withChat = withChat;
    }

    /**
     * Returns 0 for a lesson whose progress was never set or passed in.
     */
    public long getMediaProgress() {
        return mediaProgress;
    }

    public void setMediaProgress(long mediaProgress) {
        this.mediaProgress = mediaProgress;
    }

    public String getX3ExamProp() {
        return x3ExamProp;
    }

    public void setX3ExamProp(String x3ExamProp) {
        this.x3ExamProp = x3ExamProp;
    }

    public String getX3RepeatExam() {
        return x3RepeatExam;
    }

    public void setX3RepeatExam(String x3RepeatExam) {
        this.x3RepeatExam = x3RepeatExam;
    }

    public String getX3RepeatCount() {
        return x3RepeatCount;
    }

    public void setX3RepeatCount(String x3RepeatCount) {
        this.x3RepeatCount = x3RepeatCount;
    }

    public String getX3PaperId() {
        return x3PaperId;
    }

    public void setX3PaperId(String x3PaperId) {
        this.x3PaperId = x3PaperId;
    }

    public String getX3Confidence() {
        return x3Confidence;
    }

    public void setX3Confidence(String x3Confidence) {
        this.x3Confidence = x3Confidence;
    }

    public String getX3ShowScore() {
        return x3ShowScore;
    }

    public void setX3ShowScore(String x3ShowScore) {
        this.x3ShowScore = x3ShowScore;
    }

    public String getX3RecordHighestScore() {
        return x3RecordHighestScore;
    }

    public void setX3RecordHighestScore(String x3RecordHighestScore) {
        this.x3RecordHighestScore = x3RecordHighestScore;
    }

    public String getX3PaperName() {
        return x3PaperName;
    }

    public void setX3PaperName(String x3PaperName) {
        this.x3PaperName = x3PaperName;
    }

    public String getViewuri() {
        return viewuri;
    }

    public void setViewuri(String viewuri) {
        this.viewuri = viewuri;
    }

    /**
     * Text rather than a boolean, and null on any Lesson built through the constructor, so check
     * for null before comparing.
     */
    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Always 0 on a Lesson built through the constructor until a caller sets it.
     */
    public int getWithTrial() {
        return withTrial;
    }

    public void setWithTrial(int withTrial) {
        this.withTrial = withTrial;
    }

    /**
     * A constructor-built Lesson returns false here until a caller sets the flag.
     */
    public boolean isHasUnreadMsg() {
        return hasUnreadMsg;
    }

    public void setHasUnreadMsg(boolean hasUnreadMsg) {
        this.hasUnreadMsg = hasUnreadMsg;
    }

    public boolean isHasUnreadAtMsg() {
        return hasUnreadAtMsg;
    }

    public void setHasUnreadAtMsg(boolean hasUnreadAtMsg) {
        this.hasUnreadAtMsg = hasUnreadAtMsg;
    }
}
