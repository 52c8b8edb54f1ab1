/*
 * Checks recording ability in steps, and any of them can return false: the runtime permission, a
 * valid minimum buffer for 44100 Hz mono 16-bit input, a recorder that initializes, one that
 * enters the recording state, and a first read that returns data. The finally block stops and
 * releases the recorder on every path.
 */
package com.hhixtech.lib.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;

import com.hhixtech.lib.base.BaseApplication;

/**
 * Whether the app may record sound. Besides the runtime permission it tries the microphone for
 * real, because some systems grant the permission but still hand out no audio.
 */
public class CheckAudioPermission {

    private static final int SAMPLE_RATE = 44100;

    public static boolean isHasPermission() {
        if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the device cannot capture this
        // format.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[bufferSize];
            // read returns the byte count or a negative error code, and 0 also counts as no audio.
            int read = record.read(buffer, 0, bufferSize);
            return read > 0;
        } catch (RuntimeException e) {
            // SecurityException or IllegalStateException: the microphone is not ours.
            return false;
        } finally {
            if (record != null) {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
                // Releasing on each path, early returns included, frees the microphone for other
                // apps.
                record.release();
            }
        }
    }
}
