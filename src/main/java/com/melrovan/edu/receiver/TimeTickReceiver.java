/*
 * Passes the first received broadcast, and every fifteenth one after it, on to a listener.
 */
package com.melrovan.edu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeTickReceiver extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();

    private TimeTickListener timeTickListener;

    private int timeTickCount ;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(timeTickListener != null){
            // Counts 0, 15 and 30 fire; broadcasts that arrive with no listener are not counted,
            // and the count is not reset when the listener changes.
            if(timeTickCount%15 == 0){
                timeTickListener.onTimeTick();
            }
            timeTickCount++;
        }
    }

    public void setTimeTickListener(TimeTickListener timeTickListener) {
        this.timeTickListener = timeTickListener;
    }

    public interface TimeTickListener{
        void onTimeTick();
    }
}
