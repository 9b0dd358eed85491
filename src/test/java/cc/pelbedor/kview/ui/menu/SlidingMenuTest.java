/*
 * Opens MainActivity past the guide and clicks three side menu entries, checking the intent each
 * one fires or the page it shows. main() sets both guide flags before building the activity, so it
 * opens on its main page with the menu. The two intent tests clear the recorded started activities
 * first, so the next one read is the one the click fired.
 */
package cc.pelbedor.kview.ui.menu;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.MainActivity;
import cc.pelbedor.kview.ui.guide.ChoosePhoneShellFragment;
import cc.pelbedor.kview.ui.guide.GuideSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The side menu's entries: share goes to Android's share chooser, rate us to the store, the setup
 * wizard to the guide's first page.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
    /**
     * The application's shadow records every activity the app starts, whichever context started
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main page past the guide, with the side menu. */
    private static MainActivity main() {
        // Both flags are set before the build, since the activity reads them while it is set up.
        GuideSettings.finished(true);
        GuideSettings.loaded(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void shareStartsAChooserHoldingTheText() {
        MainActivity main = main();
        // Drops anything started during setup, so getNextStartedActivity returns the click's own
        // intent.
        shadowOf(app).clearNextStartedActivities();

        main.findViewById(R.id.leftmenu_share_friends).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the start of the shared text is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("支持视窗保护套的锁屏软件"));
    }

    @Test
    public void rateUsOpensTheAppsPageInTheStore() {
        MainActivity main = main();
        shadowOf(app).clearNextStartedActivities();

        main.findViewById(R.id.leftmenu_rate_us).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package id.
        assertEquals("market://details?id=cc.pelbedor.kview", store.getDataString());
    }

    @Test
    public void setupWizardShowsThePhoneShellChoiceWithoutTheBar() {
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_bar).getVisibility());

        main.findViewById(R.id.leftmenu_setup_wizard).performClick();
        // The page swap is posted, so the looper must run before the fragment can be found.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.page_content)
                instanceof ChoosePhoneShellFragment);
        // The activity bar, visible on the main page, is hidden while the guide's page is shown.
        assertEquals(View.GONE, main.findViewById(R.id.activity_bar).getVisibility());
    }
}
