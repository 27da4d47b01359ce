/*
 * Holds a single lazily created EnvUtil whose URL-debug flag starts out as whether a file
 * hero.sdk/urldebug exists under external storage. setUrlDebug can later override that flag.
 */
package com.dramevex.gamesdk.utils;

import android.os.Environment;

import java.io.File;

public class EnvUtil {
    private static EnvUtil sEnvUtil;
    private boolean isUrlDebug;

    public static EnvUtil getInstance() {
        // The instance is created on the first call, and the storage file check runs at that
        // point.
        if (sEnvUtil == null) {
            sEnvUtil = new EnvUtil();
        }
        return sEnvUtil;
    }

    private EnvUtil() {
        isUrlDebug = checkDebug();
    }

    public static boolean isUrlDebug() {
        return getInstance().isUrlDebug;
    }

    public void setUrlDebug(boolean urlDebug) {
        isUrlDebug = urlDebug;
    }

    private boolean checkDebug() {
        try {
            File sdcardDir = Environment.getExternalStorageDirectory();
            File sfDir = new File(sdcardDir, "hero.sdk");
            File urldebug = new File(sfDir, "urldebug");
            return urldebug.exists();
        } catch (Exception e) {
            // keep silence
        }
        // Any exception thrown while resolving or checking the file, such as a storage permission
        // failure, gives false.
        return false;
    }
}
