/*
 * Callback base for AudioPlayer whose methods are all empty, so a subclass overrides only the
 * events it needs.
 */
package com.melrovan.edu.player;

public abstract class AudioStatusListener {

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Receives the duration cached when preparation finished, in milliseconds.
     */
    public void onComplete(int duration) {
    }

    public void onError() {
    }

    public void onPositionUpdate(int position) {
    }

    public void onGetDuration(int duration) {
    }
}
