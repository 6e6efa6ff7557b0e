package com.melrovan.edu.Bean.DoExercise;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One done exercise set. count is how often its wrong questions were redone; listQId holds the
 * wrong questions' ids and qidMap maps a question id to its answer record id.
 */
public class DoExerciseHistoryItem implements Serializable {
    private String id;
    private String name;
    private long startTime;
    private long endTime;
    private long createTime;
    private int rightCount;
    private int errorCount;
    private long count;
    private String confidence;
    private List<String> listQId;
    private Map<String, String> qidMap;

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

    public long getCreateTime() {
        return createTime;
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public long getCount() {
        return count;
    }

    public String getConfidence() {
        return confidence;
    }

    public List<String> getListQId() {
        return listQId;
    }

    public Map<String, String> getQidMap() {
        return qidMap;
    }
}
