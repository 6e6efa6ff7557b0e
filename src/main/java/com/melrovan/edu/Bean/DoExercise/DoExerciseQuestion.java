/*
 * Holds one exercise question as received, with its choices both as raw option text and as a
 * separate list.
 */
package com.melrovan.edu.Bean.DoExercise;

import java.util.List;

/**
 * An exercise question. type: "0" single, "1" multiple, "2" true-false, "3" essay, "4" fill-in;
 * option is a JSON object text of the choices; mediaType: "0" none, "1" image, "2" video, "3" audio.
 */
public class DoExerciseQuestion {
    private String id;
    private String name;
    private String type;
    /**
     * Raw choice text; it is not parsed here, so optionsList stays null until setOptionsList is
     * called.
     */
    private String option;
    private List<String> optionsList;
    /**
     * A single string for every question type; this class does not split it.
     */
    private String answer;
    private String answerAnalysis;
    private String mediaType;
    private String mediaUrl;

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

    /**
     * answerAnalysis and optionsList are the only fields with setters; every other field is
     * read-only here.
     */
    public void setAnswerAnalysis(String answerAnalysis) {
        this.answerAnalysis = answerAnalysis;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }
}
