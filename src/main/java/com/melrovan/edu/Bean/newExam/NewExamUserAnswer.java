package com.melrovan.edu.Bean.newExam;

/**
 * The user's answer to one exam question; userAnswer is "" until the question is answered.
 */
public class NewExamUserAnswer {

    private String qid;
    private String questionType;
    private String userAnswer = "";
    private String realUserAnswer;
    private String rightAnswer;
    private String isRight;
    private String confidence;
    private boolean hasDone;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getRealUserAnswer() {
        return realUserAnswer;
    }

    public void setRealUserAnswer(String realUserAnswer) {
        this.realUserAnswer = realUserAnswer;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getIsRight() {
        return isRight;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public String getConfidence() {
        return confidence;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }
}
