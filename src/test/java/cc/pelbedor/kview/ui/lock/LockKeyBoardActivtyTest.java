/*
 * Drives the settings screen into the numeric lock keyboard and checks that a code typed twice
 * comes back to settings and is stored with its type. clickRow picks settings rows by their
 * visible title and enter taps keyboard keys by digit tag. The test chains them in a fixed order:
 * open the code lock page, choose the number type, capture the activity-for-result request, run
 * LockKeyBoardActivty on that request's intent, then hand its result back to SettingsActivity.
 */
package cc.pelbedor.kview.ui.lock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.about.SettingsActivity;
import cc.pelbedor.locker.LockerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import v.NumericKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The code lock page of the settings opens the lock keyboard with its Keys, and the code entered
 * there comes back to SettingsFragment, which stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockKeyBoardActivtyTest {

    /**
     * Looks a row up by its title text. findViewsWithText also returns partial, case-insensitive
     * matches, so only a title equal to the text counts. The click goes to the title's
     * grandparent, the view that holds the row's click handler in this layout. With no match the
     * helper fails the test.
     */
    private static void clickRow(Activity activity, int title) {
        String text = activity.getString(title);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                ((View) view.getParent().getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void enter(Activity activity, String code) {
        NumericKeyboard keyboard = (NumericKeyboard) activity.findViewById(R.id.nk);
        for (char c : code.toCharArray()) {
            // Keys carry their digit as an Integer tag: '2' - '0' gives 2, so "2580" clicks the
            // keys tagged 2, 5, 8 and 0 in that order.
            keyboard.findViewWithTag(c - '0').performClick();
        }
    }

    @Test
    public void numberCodeEnteredTwiceIsStoredWithItsType() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickRow(settings, R.string.setting_code_lock);
        // The code lock page is shown through a posted fragment change, so the looper must run
        // before its rows can be found.
        ShadowLooper.idleMainLooper();
        clickRow(settings, R.string.codelock_password_number);
        // The request is kept twice over: its intent starts the keyboard, and it is passed back
        // below so the result reaches the right caller.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();

        Activity keyboard = Robolectric.buildActivity(LockKeyBoardActivty.class, request.intent).setup().get();
        TextView info = (TextView) keyboard.findViewById(R.id.tv_info);
        assertEquals(keyboard.getString(R.string.lock_keyboard_number_confirm_label_1), info.getText().toString());
        enter(keyboard, "2580");
        assertEquals(keyboard.getString(R.string.lock_keyboard_number_confirm_label_2), info.getText().toString());
        // One entry only moves the prompt to its confirm label; the page stays open until the
        // second, matching entry.
        assertFalse(keyboard.isFinishing());
        enter(keyboard, "2580");
        assertTrue(keyboard.isFinishing());

        // The keyboard's result code and intent are handed to the settings activity by hand; the
        // code is stored only once that result arrives.
        shadowOf(settings).receiveResult(request.intent, shadowOf(keyboard).getResultCode(),
                shadowOf(keyboard).getResultIntent());
        assertEquals("2580", LockerHelper.Settings.getPassword());
        // 20 is the type the locker tests also pass for a number code.
        assertEquals(20, LockerHelper.Settings.getPasswordType());
    }
}
