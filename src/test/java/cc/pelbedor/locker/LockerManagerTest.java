/*
 * Runs the lock screen through KViewService and checks unlocking by number code, by pattern and by
 * slide alone, and how phone calls hide and restore the lock. lockOnScreenOff stores the password
 * and its type, starts the service with ACTION_LOCKER_START and sends screen off. lockWindow finds
 * the lock among the window manager's views by its pager, so null means unlocked.
 * slideToSecondPage, enter and draw imitate a finger; the types used are 10 with no password, 20
 * for a number code and 30 for a pattern.
 */
package cc.pelbedor.locker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cc.pelbedor.monitor.device.CallInfo;
import cc.pelbedor.monitor.device.PhoneStatus;
import cc.pelbedor.services.KViewLauncher;
import cc.pelbedor.services.KViewService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

import v.LocusPassWordView;
import v.NumericKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The lock screen as the service runs it: KViewService started with ACTION_LOCKER_START locks on
 * screen off through LockerController and LockerManager; the pager's second page unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class LockerManagerTest {
    private Application app;
    private ServiceController<KViewService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts from a fresh CallInfo, and tearDown resets it again, so call state does
        // not carry over between tests.
        PhoneStatus.callInfo = new CallInfo();
    }

    @After
    public void tearDown() {
        if (service != null) {
            // The service started by a test is destroyed after it.
            service.destroy();
        }
        PhoneStatus.callInfo = new CallInfo();
    }

    private View lockOnScreenOff(String password, int type) {
        LockerHelper.Settings.setPassword(password);
        LockerHelper.Settings.setPasswordType(type);
        service = Robolectric.buildService(KViewService.class, new Intent(app, KViewService.class)
                .setAction(KViewLauncher.ACTION_LOCKER_START)).create().startCommand(0, 1);
        // The service alone shows no lock; only screen off does.
        assertNull(lockWindow());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 100 ms of looper time lets the screen off handling, including any delayed step,
        // complete.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View window = lockWindow();
        assertNotNull("screen off shows the lock window", window);
        return window;
    }

    private View lockWindow() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : wm.getViews()) {
            // The lock window is told apart from other added views by holding R.id.viewPager.
            if (view.findViewById(R.id.viewPager) != null) {
                return view;
            }
        }
        return null;
    }

    /** Drags the pager one page on, as a finger would. */
    private ViewPager slideToSecondPage(View window) {
        ViewPager pager = (ViewPager) window.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten steps of a fifteenth of the width drag the pager two thirds of a page to the
            // left: at width 480, 32 px a step and 320 px in all, past half a page, so it settles
            // on page 1.
            pager.fakeDragBy(-pager.getWidth() / 15f);
            // Each step lets 16 ms pass, about one frame, so the drag has a pace.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        pager.endFakeDrag();
        // One second lets the pager finish settling after the drag ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return pager;
    }

    private void enter(View window, String code) {
        NumericKeyboard keyboard = (NumericKeyboard) window.findViewById(R.id.nk);
        for (char c : code.toCharArray()) {
            // Keys are found by their digit as an Integer tag, as in the settings keyboard.
            keyboard.findViewWithTag(c - '0').performClick();
        }
    }

    /** Drags a finger over the dots (numbered 1 to 9 row by row) and lifts it. */
    private void draw(LocusPassWordView view, String pattern) {
        long t = SystemClock.uptimeMillis();
        // The dots are taken as a 3 by 3 grid of equal cells, fitted to the shorter side and
        // centred in the view.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        for (int i = 0; i < pattern.length(); i++) {
            // Dot '6' gives index 5, column 2 and row 1, so the touch lands at the centre of that
            // cell: offset plus 2.5 cells across and 1.5 cells down.
            int dot = pattern.charAt(i) - '1';
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (dot % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (dot / 3 + 0.5f);
            // The first dot gets a down event and the others move events; the up event comes one
            // millisecond after the last one, at the same point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void numberCodeUnlocksOnlyWithTheRightCode() {
        View window = lockOnScreenOff("1234", 20);
        View keyboard = window.findViewById(R.id.nk);
        // On the first page the keyboard is not on screen.
        assertFalse(keyboard.getGlobalVisibleRect(new Rect()));
        assertEquals(1, slideToSecondPage(window).getCurrentItem());
        assertTrue("the second page shows the keyboard", keyboard.getGlobalVisibleRect(new Rect()));

        enter(window, "1111");
        assertNotNull("a wrong code keeps the lock", lockWindow());
        // A wrong code leaves the lock in place and shows the error text.
        assertEquals(app.getString(R.string.lock_keyboard_number_error),
                ((TextView) window.findViewById(R.id.tv_info)).getText().toString());

        enter(window, "1234");
        assertNull("the right code removes the lock", lockWindow());
    }

    @Test
    public void patternUnlocksOnlyWithTheRightPattern() {
        View window = lockOnScreenOff("1235", 30);
        assertEquals(1, slideToSecondPage(window).getCurrentItem());
        LocusPassWordView pattern = (LocusPassWordView) window.findViewById(R.id.mPassWordView);
        assertTrue(pattern.getGlobalVisibleRect(new Rect()));

        draw(pattern, "1236");
        assertNotNull("a wrong pattern keeps the lock", lockWindow());
        // A wrong pattern shows the same error string as a wrong code, in its own hint view.
        assertEquals(app.getString(R.string.lock_keyboard_number_error),
                ((TextView) window.findViewById(R.id.multi_tv_token_time_hint)).getText().toString());

        draw(pattern, "1235");
        assertNull("the right pattern removes the lock", lockWindow());
    }

    @Test
    public void withoutPasswordTheSlideUnlocks() {
        // With no password, sliding to the second page alone removes the lock.
        View window = lockOnScreenOff("", 10);
        slideToSecondPage(window);
        assertNull(lockWindow());
    }

    @Test
    public void ringingCallHidesTheLockAndIdleShowsItAgain() {
        lockOnScreenOff("1234", 20);
        ShadowTelephonyManager phone = Shadow.extract(app.getSystemService(Context.TELEPHONY_SERVICE));
        // A ringing call hides the lock once the looper runs.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        ShadowLooper.idleMainLooper();
        assertNull("a ringing call hides the lock", lockWindow());

        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ShadowLooper.idleMainLooper();
        assertNotNull("the lock is back once the call is over", lockWindow());
    }

    @Test
    public void callEndsLockedOnlyIfTheLockWasShownWhenItRang() {
        View window = lockOnScreenOff("1234", 20);
        ShadowTelephonyManager phone = Shadow.extract(app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // All three call states are set before the looper runs, so the lock must end up shown only
        // because it was shown when the call rang.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ShadowLooper.idleMainLooper();
        assertNotNull("a call answered on the lock screen ends locked", lockWindow());

        // Unlocking before the second call means the lock was not shown when it rang, so the call
        // ends with the phone unlocked.
        slideToSecondPage(window);
        enter(window, "1234");
        assertNull(lockWindow());
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        ShadowLooper.idleMainLooper();
        assertNull("a call taken after unlocking leaves the phone unlocked", lockWindow());
    }
}
