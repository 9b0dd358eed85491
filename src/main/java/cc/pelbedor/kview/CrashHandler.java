/*
 * Installs a process-wide uncaught-exception handler that writes the stack trace, followed by each
 * cause's trace, to a timestamped file in the external cache "crash" directory, then kills the
 * process. init must be called with a context; it keeps the handler that was installed before.
 * handleException returns false only for a null throwable, so for any real crash the earlier
 * handler is not invoked and the process exits after the write attempt.
 */
package cc.pelbedor.kview;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.x;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getSimpleName();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Created eagerly, so init only fills in its fields.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler() {
    }

    public static void init(Context context) {
        INSTANCE.context = context;
        // Read before this instance is installed; reading it afterwards would return this handler
        // itself.
        INSTANCE.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(INSTANCE);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        if (!handleException(throwable) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            //退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        saveCrashLog(throwable);
        return true;
    }

    // 保存崩溃的log
    private String saveCrashLog(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
        String result = writer.toString();
        builder.append(result);
        String fileName = null;
        try {
            long timestamp = System.currentTimeMillis();
            String date = dateFormat.format(new Date());
            // Gives a name such as crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond
            // suffix keeps two crashes in the same second apart.
            fileName = "crash-" + date + "-" + timestamp + ".log";
            // When external storage is not mounted, nothing is written, but the file name is still
            // returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File dir = new File(x.app().getExternalCacheDir(), "crash");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                try {
                    fos.write(builder.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "an error occured while writing file...", ex);
            // A null return signals that no log was saved; handleException ignores the value
            // either way.
            fileName = null;
        }
        return fileName;
    }
}
