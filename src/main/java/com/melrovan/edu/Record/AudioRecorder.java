/*
 * Implements RecordStrategy with Android's MediaRecorder. ready creates a file named after the
 * current millisecond and configures an AMR-NB microphone recorder, start prepares and starts it,
 * stop ends and releases it, and getAmplitude reads the peak level while recording. Calls must go
 * ready, start, stop: start or stop without a prior ready does nothing. Each ready switches
 * filePath to a new file, so the previous file stays on disk unless deleteOldFile runs before the
 * next ready.
 */
package com.melrovan.edu.Record;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR file under Dongle/record on the external storage.
 */
public class AudioRecorder implements RecordStrategy {

    private static final String TAG = "AudioRecorder";
    private static final String RECORD_DIR = "Dongle/record";

    private MediaRecorder recorder;
    private String filePath;
    /**
     * True only between a successful start and the next stop; it guards stop because
     * MediaRecorder.stop throws IllegalStateException on a recorder that never started.
     */
    private boolean recording;

    @Override
    public void ready() {
        File dir = new File(Environment.getExternalStorageDirectory(), RECORD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // For example, at currentTimeMillis 1234 the file is Dongle/record/1234.amr under the
        // external storage root.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        // MediaRecorder requires this order (audio source, output format, encoder, output file);
        // setting the format before the source throws IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
    }

    @Override
    public void start() {
        // Without ready there is no recorder, so start returns without doing anything.
        if (recorder == null) return;
        try {
            // prepare must come before start; both can fail, for example when the microphone is
            // unavailable.
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (IOException | RuntimeException e) {
            // On failure, recording stays false, so a later stop skips recorder.stop and only
            // releases the recorder.
            Log.e(TAG, "cannot record to " + filePath, e);
        }
    }

    @Override
    public void stop() {
        if (recorder == null) return;
        try {
            if (recording) {
                recorder.stop();
            }
        } catch (RuntimeException e) {
            // stop() fails when nothing was captured: the file is of no use then
            Log.e(TAG, "empty recording", e);
            deleteOldFile();
        }
        // Runs whether or not stop succeeded; clearing the field afterwards makes a second stop
        // return early instead of releasing twice.
        recorder.release();
        recorder = null;
        recording = false;
    }

    @Override
    public void deleteOldFile() {
        if (filePath != null) {
            new File(filePath).delete();
        }
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public double getAmplitude() {
        // Reading the field once means the null check and the call use the same object even if
        // stop clears the field between them.
        MediaRecorder r = recorder;
        // Gives 0 when idle; otherwise MediaRecorder returns the peak since the previous call as
        // an int, widened to double.
        return recording && r != null ? r.getMaxAmplitude() : 0;
    }
}
