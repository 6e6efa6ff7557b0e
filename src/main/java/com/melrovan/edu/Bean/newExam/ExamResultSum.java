/*
 * Carries the counts and score of one hand-in as plain ints. totalCount and totalScore have
 * setters but no getter here, so nothing in this class reads them back.
 */
package com.melrovan.edu.Bean.newExam;

/**
 * Counts and score of one hand-in.
 */
public class ExamResultSum {

    /**
     * Nothing checks that right, wrong and undone add up to totalCount, for example 7, 2 and 1 for
     * 10; callers keep them consistent.
     */
    private int rightCount;
    private int wrongCount;
    private int undoCount;
    private int totalCount;
    /**
     * An int, unlike the double score of NewExamQuestion, so a fractional total must be rounded
     * before it is set.
     */
    private int userScore;
    private int totalScore;

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public void setUndoCount(int undoCount) {
        this.undoCount = undoCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
