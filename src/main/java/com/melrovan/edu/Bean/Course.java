/*
 * Holds one course's data as mutable fields: identity, display text, teacher, scores, counts,
 * subscription state and unread flags. Nearly every value is kept as a string, even counts, prices
 * and scores, so readers parse them and must handle null. The three-argument constructor builds
 * placeholder list rows that fill only name, id and groupId. All fields are String, int or
 * boolean, so a whole course can go through Java serialization.
 */
package com.melrovan.edu.Bean;

import java.io.Serializable;

public class Course implements Serializable {

    /**
     * Fixed at 1L so that serialized courses stay readable for as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and courseId are separate fields; nothing here keeps them in step, so one may be set
     * while the other is null.
     */
    private String id;
    private String courseId;
    private String name;
    /**
     * pic and image are likewise two independent picture fields.
     */
    private String pic;
    private String image;
    private String intro;
    private String groupId;
    /**
     * An int, so an unset jump type reads as 0.
     */
    private int jumpType;
    /**
     * teacher and teacherName are stored separately; neither is derived from the other.
     */
    private String teacher;
    private String teacherName;
    private String teacherId;
    private String type;
    private String createAt;
    /**
     * The grade and score fields are text exactly as stored; no arithmetic or range check happens
     * here.
     */
    private String grade;
    private String regularScore;
    private String discussionScore;
    private String examScore;
    private String period;
    private String showScore;
    private String price;
    /**
     * subCount and subscribeCount are two separate count fields, both text.
     */
    private String subCount;
    private String subscribeCount;
    private String isDiscuss;
    private String studyCount;
    private String totalTime;
    private String subStatus;
    private String hadSubscribe;
    /**
     * suggestStatus and warning are ints, so unset values read as 0.
     */
    private int suggestStatus;
    private int warning;
    /**
     * The unread flags start false and change only through their setters.
     */
    private boolean hasUnreadMsg;
    private boolean hasUnreadAtMsg;

    /**
     * Leaves every field at its default: null for strings, 0 for ints, false for flags.
     */
    public Course() {
    }

    /**
     * A list row that is not a real course: a group's header (name) or footer (groupId).
     */
    public Course(String name, String id, String groupId) {
        // Only these three fields are set; counts, scores and flags keep their defaults, so such a
        // row carries no course data beyond them.
        this.name = name;
        this.id = id;
        this.groupId = groupId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRegularScore() {
        return regularScore;
    }

    public void setRegularScore(String regularScore) {
        this.regularScore = regularScore;
    }

    public String getDiscussionScore() {
        return discussionScore;
    }

    public void setDiscussionScore(String discussionScore) {
        this.discussionScore = discussionScore;
    }

    public String getExamScore() {
        return examScore;
    }

    public void setExamScore(String examScore) {
        this.examScore = examScore;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getShowScore() {
        return showScore;
    }

    public void setShowScore(String showScore) {
        this.showScore = showScore;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubCount() {
        return subCount;
    }

    public void setSubCount(String subCount) {
        this.subCount = subCount;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public String getIsDiscuss() {
        return isDiscuss;
    }

    public void setIsDiscuss(String isDiscuss) {
        this.isDiscuss = isDiscuss;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getHadSubscribe() {
        return hadSubscribe;
    }

    public void setHadSubscribe(String hadSubscribe) {
        this.hadSubscribe = hadSubscribe;
    }

    public int getSuggestStatus() {
        return suggestStatus;
    }

    public void setSuggestStatus(int suggestStatus) {
        this.suggestStatus = suggestStatus;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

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
