package com.melrovan.edu.Bean.newExam;

import java.util.List;

/**
 * A question of an exam paper; the review adds the user's answer.
 */
public class NewExamQuestion {

    private String id;
    private String name;
    private String type;
    private String option;
    private String originOption;
    private List<String> optionsList;
    private String answer;
    private String answerAnalysis;
    private double score;
    private String mediaType;
    private String mediaUrl;
    private String rightAnswer;
    private String userAnswer;
    private String isRight;
    private String confidence;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOption() {
        return option;
    }

    public String getOriginOption() {
        return originOption;
    }

    public List<String> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<String> optionsList) {
        this.optionsList = optionsList;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerAnalysis() {
        return answerAnalysis;
    }

    public void setAnswerAnalysis(String answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    public double getScore() {
        return score;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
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
