/*
 * Adds saved playback position for media lessons. getProgressRecord reads the last position for
 * the lesson from the local database, or returns 0 when there is no lesson. updateProgressRecord
 * writes a new position to both the lesson object and the database.
 */
package com.melrovan.edu.noobieUI.activity.base;

import com.melrovan.edu.greendao.dao.DBInterfaceDao;
import com.melrovan.edu.utils.LogUtil;

/**
 * 播放器类课程基类
 */
public abstract class MediaLessonBaseActivity extends LearningLessonBaseActivity {

    /**
     * 获取课程播放进度记录
     * 如果没有课程 则从头开始 startProgress = 0
     */
    protected long getProgressRecord(){
        long startProgress = 0;
        if(lesson != null){
            long lastProgress = DBInterfaceDao.queryLastMediaProgress(activity,lesson);
            LogUtil.i(TAG,"#getProgressRecord -> lastProgress = "+lastProgress);
            return lastProgress;
        }
        return startProgress;
    }

    /**
     * 更新播放进度记录
     */
    protected void updateProgressRecord(long newRecord){
        LogUtil.i(TAG,"#updateProgressRecord -> newProgress = "+newRecord);
        if(lesson != null){
            // Updating the in-memory lesson as well keeps later reads of it in step with the
            // stored value.
            lesson.setMediaProgress(newRecord);
            DBInterfaceDao.updateMediaProgress(activity, lesson, newRecord);
        }
    }
}
