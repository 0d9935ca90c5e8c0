/*
 * File helpers for logging and copying. createFileIfAbsent returns a File, creating parent
 * directories and the file when needed, and appendToFile then appends to it when external storage
 * is mounted writable. copyStreamToFile copies a stream into a file, overwriting it, and closes
 * both streams. Failures are printed, not thrown, so callers learn of them only through a null or
 * false result, or through nothing being written.
 */
package cn.gardario.ime.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
    private static final String logTag;
    
    static {
        logTag = FileUtils.class.getSimpleName();
    }
    
    /**
     * Returns null for a null or empty path, or when the file still does not exist after the
     * creation attempt; otherwise it returns the File.
     */
    public static File createFileIfAbsent(String filePath) {
        File file = null;
        if (!TextUtils.isEmpty(filePath)) {
            File candidate = new File(filePath);
            if (candidate.exists()) {
                file = candidate;
            }
            else {
                // The path must include a parent directory, since getParentFile() returns null for
                // a bare file name.
                candidate.getParentFile().mkdirs();
                try {
                    candidate.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    Log.w(logTag, String.valueOf(filePath) + "   " + e.toString());
                }
                // Existence is checked again instead of using createNewFile's result, so a file
                // created elsewhere in between is also accepted.
                if (candidate.exists()) {
                    file = candidate;
                }
            }
        }
        return file;
    }
    
    public static void appendToFile(File logFile, String content) {
        // Only the MEDIA_MOUNTED state allows writing; read-only or absent storage skips the write
        // without any error.
        String state = Environment.getExternalStorageState();
        boolean canWrite;
        boolean canRead;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            canWrite = true;
            canRead = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            canWrite = false;
            canRead = true;
        }
        else {
            canWrite = false;
            canRead = false;
        }
        // A null file, which createFileIfAbsent returns on failure, is ignored.
        if (canRead && canWrite && logFile != null) {
            try {
                // Passing true to FileWriter opens the file in append mode, so each call adds to
                // the existing content.
                final BufferedWriter bw = new BufferedWriter(new FileWriter(logFile, true), 8192);
                try {
                    bw.write(content);
                    bw.flush();
                } finally {
                    bw.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns true only when the whole stream was read and both streams closed without error. A
     * null source returns false before anything is opened.
     */
    public static boolean copyStreamToFile(final InputStream src, final File dst) {
        if (src == null) {
            return false;
        }
        FileOutputStream out = null;
        boolean ret = false;
        try {
            // Passing false truncates any existing content of dst.
            out = new FileOutputStream(dst, false);
            final byte[] buffer = new byte[8192];
            int n;
            // Reading stops at end of stream (-1), and also on a read that returns 0.
            while ((n = src.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            ret = true;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // A failure while closing also counts as a failed copy
            try {
                // The nested finally closes src even if flushing or closing out throws.
                try {
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } finally {
                    src.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }
}
