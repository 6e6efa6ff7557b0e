package com.melrovan.edu.Bean.newExam;

/**
 * One row of my exams: the exam and its course.
 */
public class ExamHistoryBean {

    private String courseName;
    private String examName;
    private String examProp;

    public String getCourseName() {
        return courseName;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamProp() {
        return examProp;
    }
}
