package com.melrovan.edu.Bean.newExam;

/**
 * A handed-in attempt listed before giving up the retakes; its fields are not read.
 */
public class ExamRecordBean {
}
