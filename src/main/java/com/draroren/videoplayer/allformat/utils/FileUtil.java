package com.draroren.videoplayer.allformat.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class FileUtil {

    /**
     * A duration in milliseconds as the row shows it: 65000 gives "01:05", 3725000 gives
     * "01:02:05".
     */
    public static String getDuration(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Renames the file within its folder to newName, keeping its extension. Returns whether it
     * was renamed.
     */
    public static boolean renameDir(File file, String newName, Context context, boolean isFolder) {
        String path = file.getAbsolutePath();
        File to = new File(file.getParent(), newName + path.substring(path.lastIndexOf(".")));
        return file.renameTo(to);
    }
}
