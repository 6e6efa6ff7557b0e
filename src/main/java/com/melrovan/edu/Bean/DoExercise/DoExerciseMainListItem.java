package com.melrovan.edu.Bean.DoExercise;

/**
 * An exercise category. reincarnationType is "day", "week" or "none" (how often its sets come round).
 */
public class DoExerciseMainListItem {
    private String id;
    private String name;
    private String reincarnationType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReincarnationType() {
        return reincarnationType;
    }
}
