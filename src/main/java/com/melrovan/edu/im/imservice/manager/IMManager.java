package com.melrovan.edu.im.imservice.manager;

import android.content.Context;

/**
 * Base of the IM managers: started once by the IM service, reset on logout.
 */
public abstract class IMManager {

    protected Context ctx;

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
        doOnStart();
    }

    public abstract void doOnStart();

    public abstract void reset();
}
