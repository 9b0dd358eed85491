/*
 * Checks the app's default uncaught-exception handler: given an exception directly, it must leave
 * exactly one file whose name starts with crash- in the crash folder of the external cache dir.
 * The handler calls System.exit after writing, so a SecurityManager whose checkExit throws turns
 * that exit into a caught exception, and the previous manager is restored in finally.
 */
package cc.pelbedor.kview;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionWritesACrashLog() {
        // External storage is marked mounted so the external cache dir is there to hold the log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "crash");
        SecurityManager previous = System.getSecurityManager();
        // the handler ends the process after writing the log: keep the test JVM alive
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            // System.exit was reached after the log was written
        } finally {
            System.setSecurityManager(previous);
        }
        // Null here would mean the crash folder was never created.
        File[] logs = dir.listFiles();
        assertNotNull(logs);
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash-"));
    }
}
