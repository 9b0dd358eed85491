/*
 * Exercises SettingsActivity's rows for the cover, flip unlock and lock screen; no server is
 * started here. row finds a row by its exact title and returns the LinearLayout two levels above
 * the title. checked reads the CheckBox that is the row's last child. toggle clicks a row, runs
 * the started service intent through a real KViewService and returns its action, so the saved
 * settings reflect the change. The lock-screen test also runs LockKeyBoardActivty and hands its
 * result back to the settings activity.
 */
package cc.pelbedor.kview.ui.about;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.lock.LockKeyBoardActivty;
import cc.pelbedor.locker.Keys;
import cc.pelbedor.locker.LockerHelper;
import cc.pelbedor.services.KViewLauncher;
import cc.pelbedor.services.KViewService;

import java.util.ArrayList;

import v.NumericKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings pages: the cover, flip-unlock and lock-screen toggles.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings row whose title is exactly the given text (a group header may bear it too). */
    private static LinearLayout row(Activity activity, int title) {
        String text = activity.getString(title);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches by case-insensitive containment, so the loop below keeps
        // only a view whose text equals the title exactly.
        activity.findViewById(R.id.fragment_container).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Both conditions must hold; the first view that meets them wins, and if none does the
            // method throws AssertionError.
            if (((TextView) view).getText().toString().equals(text)
                    && view.getParent().getParent() instanceof LinearLayout) {
                return (LinearLayout) view.getParent().getParent();
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean checked(LinearLayout row) {
        // Relies on the CheckBox being the row's last child; any other last child makes the cast
        // throw.
        return ((CheckBox) row.getChildAt(row.getChildCount() - 1)).isChecked();
    }

    /** Clicks the row, hands the started service intent to the real service and returns its action. */
    private String toggle(LinearLayout row) {
        row.performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the intent is handed to a built
        // KViewService by hand, with flags 0 and start id 1.
        Robolectric.buildService(KViewService.class, intent).create().startCommand(0, 1);
        return intent.getAction();
    }

    @Test
    public void coverToggleStopsAndStartsTheCover() {
        // Cover on before the activity is built, so the cover row starts checked and flip unlock
        // enabled.
        KViewLauncher.AppSettings.coverEnabled(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LinearLayout cover = row(settings, R.string.setting_item_service_status);
        LinearLayout flipUnlock = row(settings, R.string.setting_flip_unlock);
        assertTrue(checked(cover));

        assertEquals(KViewLauncher.ACTION_COVER_STOP, toggle(cover));
        assertFalse(KViewLauncher.AppSettings.coverEnabled());
        assertFalse(checked(cover));
        // Flip unlock follows the cover: its row is disabled while the cover is stopped and
        // enabled again after the restart.
        assertFalse(flipUnlock.isEnabled());

        assertEquals(KViewLauncher.ACTION_COVER_START, toggle(cover));
        assertTrue(KViewLauncher.AppSettings.coverEnabled());
        assertTrue(checked(cover));
        assertTrue(flipUnlock.isEnabled());
    }

    @Test
    public void flipUnlockTogglesAndLockScreenOffAsksForTheNumberCodeThenStops() {
        KViewLauncher.AppSettings.coverEnabled(true);
        // Stored type 20 with code 0148; the keyboard intent below is expected to carry type 110
        // with the same code.
        LockerHelper.Settings.setPasswordType(20);
        LockerHelper.Settings.setPassword("0148");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        LinearLayout flipUnlock = row(settings, R.string.setting_flip_unlock);
        assertTrue(checked(flipUnlock));
        flipUnlock.performClick();
        assertFalse(KViewLauncher.AppSettings.isFlipUnlock());
        assertFalse(checked(flipUnlock));

        LinearLayout lockScreen = row(settings, R.string.setting_lock_screen);
        // Cleared so that the null check below shows the lock-screen click and dialog started no
        // service.
        shadowOf(app).clearStartedServices();
        lockScreen.performClick();
        // Confirming the dialog leads to the keyboard started for a result, not to a stop.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult keyboard = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LockKeyBoardActivty.class.getName(), keyboard.intent.getComponent().getClassName());
        Keys keys = keyboard.intent.getParcelableExtra("key");
        assertEquals(110, keys.type);
        assertEquals("0148", keys.password);
        // Nothing is stopped before the code is given.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(KViewLauncher.AppSettings.lockerEnabled());
        assertTrue(checked(lockScreen));

        // The code given, the locker stops and the code-lock row is disabled with it.
        Activity pad = Robolectric.buildActivity(LockKeyBoardActivty.class, keyboard.intent).setup().get();
        NumericKeyboard digits = pad.findViewById(R.id.nk);
        for (char c : "0148".toCharArray()) {
            // Each key of the NumericKeyboard is tagged with its digit as an Integer, so "0148"
            // clicks the tags 0, 1, 4 and 8.
            digits.findViewWithTag(c - '0').performClick();
        }
        // The pad's recorded result code and intent are passed to the settings activity by hand,
        // as if the pad had returned.
        shadowOf(settings).receiveResult(keyboard.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // The locker stop is started only after the result arrives, as the earlier null check
        // shows.
        assertEquals(KViewLauncher.ACTION_LOCKER_STOP, shadowOf(app).getNextStartedService().getAction());
        assertFalse(checked(lockScreen));
        assertFalse(row(settings, R.string.setting_code_lock).isEnabled());
    }
}
