/*
 * Checks that a ScreenMonitor stopped twice in a row and started again still reacts to
 * ACTION_SCREEN_OFF, calling its ScreenCallback exactly once; the main looper is idled so the
 * broadcast is delivered before the count is read.
 */
package cc.pelbedor.screen;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

    @Test
    public void monitorStoppedTwiceAndStartedAgainStillLocksOnScreenOff() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger locks = new AtomicInteger();
        ScreenMonitor monitor = new ScreenMonitor(app);
        monitor.addCb((ScreenCallback) locks::incrementAndGet);
        monitor.start();
        monitor.stop();
        // The second stop must be harmless and must not keep the later start from registering.
        monitor.stop();
        monitor.start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locks.get());
        monitor.stop();
    }
}
