package com.melrovan.edu.Bean;

import java.io.Serializable;

/**
 * One option of a choice question: its code (A, B ...) and its text.
 */
public class ExamQuestionOption implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order;
    private String option;

    public ExamQuestionOption(String order, String option) {
        this.order = order;
        this.option = option;
    }

    public String getOrder() {
        return order;
    }

    public String getOption() {
        return option;
    }
}
