/*
 * Holds one offline activity with its schedule and the user's state in it. Only sign and qnaire
 * have setters, so those two values can be updated in place, while every other field is read-only
 * here.
 */
package com.melrovan.edu.Bean.OfflineActivity;

/**
 * An offline activity with the user's state in it. Times are epoch seconds. sign: "2" awaiting
 * sign-up, "0" awaiting sign-in, "1" signed in; qnaire "1" = questionnaire filled; invited "1".
 */
public class OfflineActivityMainListItem {

    private String name;
    private String orgName;
    private String teacherName;
    private String coverImage;
    /**
     * Five separate timestamps; nothing here checks their order, such as signupEndTime falling
     * before beginTime. Being seconds, they need multiplying by 1000 before comparison with a
     * millisecond clock: 1700000000 becomes 1700000000000.
     */
    private long beginTime;
    private long endTime;
    private long signupEndTime;
    private long signinBeginTime;
    private long signinEndTime;
    private String invited;
    private String sign;
    private String qnaire;
    private String questionnaireId;
    private String conclusion;

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getSignupEndTime() {
        return signupEndTime;
    }

    public long getSigninBeginTime() {
        return signinBeginTime;
    }

    public long getSigninEndTime() {
        return signinEndTime;
    }

    public String getInvited() {
        return invited;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Stores the new state string as given; the codes are not checked, so any string is accepted.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getQnaire() {
        return qnaire;
    }

    public void setQnaire(String qnaire) {
        this.qnaire = qnaire;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getConclusion() {
        return conclusion;
    }
}
