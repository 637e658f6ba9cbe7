/*
 * Builds app-specific directory paths, preferring external files storage when it is mounted and
 * otherwise using internal files storage. getDirPath only builds the path; ensureDir creates the
 * directory when it is absent.
 */
package sylanix.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static String getDirPath(String dirName, Context context) {
        File baseDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            baseDir = context.getExternalFilesDir(null);
        } else {
            baseDir = null;
        }
        // getExternalFilesDir can return null even when storage is mounted, and that case also
        // falls back to internal storage.
        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }
        File targetDir;
        targetDir = new File(baseDir, dirName);
        return targetDir.getAbsolutePath();
    }

    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
