package com.melrovan.edu.Record;

/**
 * A way of recording a voice message to a file, driven by RecordButton.
 */
public interface RecordStrategy {

    /** Prepares a new output file. */
    void ready();

    void start();

    void stop();

    /** Drops the file of the last recording. */
    void deleteOldFile();

    String getFilePath();

    /** The loudest level since the last call. */
    double getAmplitude();
}
