/*
 * Records one question's answer as mutable fields: the question id and type, the given and right
 * answers, the grading result, a confidence value and a done flag. Nothing links the fields to
 * each other, so each has to be set on its own.
 */
package com.melrovan.edu.Bean.DoExercise;

/**
 * The user's answer to one question; isRight is "1" or "0" once graded.
 */
public class DoExerciseUserAnswer {
    private String qid;
    private String questionType;
    private String userAnswer;
    private String rightAnswer;
    /**
     * Stays null before grading, so a check must treat null as neither right nor wrong.
     */
    private String isRight;
    /**
     * Text as given; no range or format is checked here.
     */
    private String confidence;
    /**
     * Starts false and is kept apart from userAnswer, so the answer text and the done flag can
     * disagree unless both are set together.
     */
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
