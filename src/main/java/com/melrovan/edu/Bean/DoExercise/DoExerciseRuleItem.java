package com.melrovan.edu.Bean.DoExercise;

import java.io.Serializable;

/**
 * An exercise set (rule) of a category. Times are epoch seconds; complete is "1" once done in the
 * current period ymw; confidence "1" asks for a confidence level with each answer.
 */
public class DoExerciseRuleItem implements Serializable {
    private String id;
    private String name;
    private long startTime;
    private long endTime;
    private String confidence;
    private String ymw;
    private String complete;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getConfidence() {
        return confidence;
    }

    public String getYmw() {
        return ymw;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }
}
