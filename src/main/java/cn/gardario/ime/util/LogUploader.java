/*
 * Singleton holding the names for a personal-data upload. setUploadInfo replaces the person, app
 * and song names in its UploadRecord and then raises the pending flag. The constructor derives the
 * log and temp paths from the app's files directory.
 */
package cn.gardario.ime.util;

import cn.gardario.ime.App;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LogUploader {
    private LogUploader() {
        this.record = new UploadRecord(this);
        // App.getInstance() must already be set up before the first getInstance call.
        this.logDir = App.getInstance().getFilesDir() + "/log/";
        // tempDir is logDir with "log_temp" appended, e.g. ".../files/log/log_temp".
        this.tempDir = new StringBuilder(this.logDir).append("log_temp").toString();
        this.filePrefix = "upload_";
        this.maxFileSize = 204800;
        this.pending = new AtomicBoolean(false);
    }
    private static LogUploader instance;
    private UploadRecord record;
    private String logDir;
    private String tempDir;
    private String filePrefix;
    private int maxFileSize;
    private AtomicBoolean pending;

    public static LogUploader getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    public final void setUploadInfo(String personName, String appName, String songName) {
        // The record is reset first, so no name from an earlier call survives; the setters turn
        // null into an empty string.
        this.record.reset();
        this.record.setPersonName(personName);
        this.record.setAppName(appName);
        this.record.setSongName(songName);
        // The flag is raised only after all three names are in place.
        this.pending.set(true);
    }
}
