/*
 * Holds one exam question: its id, lesson id, title, type code, a multiType code with multiUrl,
 * its answer list and its option list. Answers are a list of strings, so one question can carry
 * several, and each option is an ExamQuestionOption pairing a code with its text. Every field
 * starts null and is set through its setter.
 */
package com.melrovan.edu.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of a lesson exam paper; type 0 single, 1 multiple choice, 2 true/false, 3 Q&A.
 */
public class ExamQuestion implements Serializable {

    /**
     * Fixed at 1L so that serialized questions stay readable for as long as this value is left
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String lessonId;
    private String title;
    private String type;
    private String multiType;
    private String multiUrl;
    /**
     * A List, so one question can hold more than one answer entry; it starts null.
     */
    private List<String> answer;
    /**
     * Declared as ArrayList, so callers must pass that concrete type; the getter returns the
     * stored list itself.
     */
    private ArrayList<ExamQuestionOption> optionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMultiType() {
        return multiType;
    }

    public void setMultiType(String multiType) {
        this.multiType = multiType;
    }

    public String getMultiUrl() {
        return multiUrl;
    }

    public void setMultiUrl(String multiUrl) {
        this.multiUrl = multiUrl;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public ArrayList<ExamQuestionOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<ExamQuestionOption> optionList) {
        this.optionList = optionList;
    }
}
