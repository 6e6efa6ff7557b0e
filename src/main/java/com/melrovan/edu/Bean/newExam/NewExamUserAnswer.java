package com.melrovan.edu.Bean.newExam;

import com.melrovan.edu.Bean.DoExercise.DoExerciseUserAnswer;

/**
 * The user's answer to one exam question; userAnswer is "" until the question is answered.
 */
public class NewExamUserAnswer extends DoExerciseUserAnswer {

    private String realUserAnswer;

    public NewExamUserAnswer() {
        setUserAnswer("");
    }

    public String getRealUserAnswer() {
        return realUserAnswer;
    }

    public void setRealUserAnswer(String realUserAnswer) {
        this.realUserAnswer = realUserAnswer;
    }
}
