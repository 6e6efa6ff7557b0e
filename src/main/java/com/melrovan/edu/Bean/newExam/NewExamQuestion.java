package com.melrovan.edu.Bean.newExam;

import com.melrovan.edu.Bean.DoExercise.DoExerciseQuestion;

/**
 * A question of an exam paper: an exercise question with its score; the review adds the user's answer.
 */
public class NewExamQuestion extends DoExerciseQuestion {

    private String originOption;
    private double score;
    private String rightAnswer;
    private String userAnswer;
    private String isRight;
    private String confidence;

    public String getOriginOption() {
        return originOption;
    }

    public double getScore() {
        return score;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public String getIsRight() {
        return isRight;
    }

    public String getConfidence() {
        return confidence;
    }
}
