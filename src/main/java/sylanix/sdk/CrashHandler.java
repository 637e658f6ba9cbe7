/*
 * Installs a process-wide uncaught-exception handler that logs the stack trace, writes a crash
 * report and then kills the process. init must run first, because it stores the Context that
 * collectDeviceInfo later reads and registers the singleton as the default handler. On a crash,
 * uncaughtException passes package and Build details, plus the trace of each cause, to
 * writeCrashLog. writeCrashLog saves them under a crash folder on external storage when that
 * storage is mounted.
 */
package sylanix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private CrashHandler() {
    }


    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Lazily creates the single shared handler; the method is synchronized so that concurrent
     * first calls still yield one instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    private Context context = null;

    public void init(Context context) {
        this.context = context;
        // Becomes the handler for every thread that has no handler of its own; the previous
        // default is not stored, so it is never called.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter pw = new PrintWriter(result);
        e.printStackTrace(pw);
        Log.e("okhttputils", "运行时异常：" + result.toString());
        handleException(e);
        // The report is written synchronously before this call, so the file is complete before the
        // process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private boolean handleException(Throwable e) {
        if (e == null) {
            return false;
        }
        Map<String, String> infos = collectDeviceInfo(context);
        writeCrashLog(infos, e);
        return false;
    }

    public Map<String, String> collectDeviceInfo(Context ctx) {
        Map<String, String> infos = new HashMap<>();
        try {
            PackageManager pm = ctx.getPackageManager();
            // The version name and code are added only if the package lookup succeeds; otherwise
            // the failure is logged and the map holds only Build fields.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                infos.put("versionName", versionName);
                infos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        }
        // Each static field of Build is copied by reflection as name=value. A field whose value is
        // null or unreadable throws inside the loop and is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        return infos;
    }

    private String writeCrashLog(Map<String, String> infos, Throwable e) {

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // Each cause in the chain is printed again on its own after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // Names combine the formatted local time and the epoch millis, e.g.
            // crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, so two crashes within the same second
            // still get different names.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // Nothing is written when external storage is not mounted. The name is returned in
            // both cases, and null comes back only when writing throws.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = getSdcardDir() + "/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            return fileName;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return null;
    }

    public static String getSdcardDir() {
        File sdcardDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : null;
        return sdcardDir.toString();
    }
}
