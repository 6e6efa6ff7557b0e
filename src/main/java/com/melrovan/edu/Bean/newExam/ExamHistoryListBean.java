/*
 * Holds one exam attempt with every value kept as text. Only examStatus has a setter; the other
 * fields have no setter or constructor, so they can be filled only by reflection, as a JSON mapper
 * does, and stay fixed afterwards.
 */
package com.melrovan.edu.Bean.newExam;

/**
 * One attempt of an exam; times in epoch seconds, an empty endTime means not handed in.
 */
public class ExamHistoryListBean {

    private String id;
    private String examId;
    private String examProp;
    private String examStatus;
    /**
     * Parse as a long and multiply by 1000 before using it as Java milliseconds: "60" becomes
     * 60000.
     */
    private String startTime;
    /**
     * Check for empty before parsing: Long.parseLong("") throws NumberFormatException.
     */
    private String endTime;
    private String rightCount;
    private String errorCount;
    private String unanswerCount;
    private String totalScore;
    private String showScore;
    private String showConfidence;

    public String getId() {
        return id;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamProp() {
        return examProp;
    }

    public String getExamStatus() {
        return examStatus;
    }

    /**
     * The one mutable field, so a caller can change an attempt's status locally without rebuilding
     * the bean.
     */
    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRightCount() {
        return rightCount;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public String getUnanswerCount() {
        return unanswerCount;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getShowScore() {
        return showScore;
    }

    public String getShowConfidence() {
        return showConfidence;
    }
}
