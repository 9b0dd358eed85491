/*
 * Walks the first-run guide. On a fresh start MainActivity opens WelcomeActivity, whose permission
 * dialog is answered by granting all of PermissionHelper's permissions. The tests then choose
 * whether a phone shell is used. The shell path runs through StyleChooseFragment and
 * GuidSetFragment's settings steps. Each step opens a settings screen with ShowPermissionActivity
 * over it, before MainActivity shows the chosen style's theme category.
 * GuidSetAdapter.selectedStates is static and is cleared after each test, so ticked steps do not
 * carry over.
 */
package cc.pelbedor.kview.ui.guide;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.MainActivity;
import cc.pelbedor.kview.ui.WelcomeActivity;
import cc.pelbedor.kview.ui.permission.PermissionHelper;
import cc.pelbedor.kview.ui.themes.ThemeCategoryFragment;
import cc.pelbedor.kview.ui.themes.ThemeMainPage;
import cc.pelbedor.permission.ShowPermissionActivity;
import cc.pelbedor.services.KViewLauncher;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide from a fresh start to the main screen, answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideWalkTest {
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = ApiServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        api.stop();
        GuidSetFragment.GuidSetAdapter.selectedStates.clear();
    }

    /**
     * Same polling as AboutActivityTest.await: idle the main looper, sleep 10 ms, and fail after
     * 15 s.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Fragment page(FragmentActivity activity) {
        // The fragment shown in page_content, used by both WelcomeActivity and MainActivity to
        // tell which page is up.
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_content);
    }

    /** A fresh start goes to the welcome screen, which asks for the missing permissions. */
    private ActivityController<WelcomeActivity> startFresh() {
        // Only create is run: the welcome intent MainActivity starts during create is read next
        // and built as a real activity.
        Robolectric.buildActivity(MainActivity.class).create();
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_permission_request).performClick();
        // assertArrayEquals also checks order, so the request must name exactly ALL_PERMISSIONS in
        // the same order.
        assertArrayEquals(PermissionHelper.PermissionNames.ALL_PERMISSIONS,
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        // Granted after the request is checked, so the next click proceeds as if the user had
        // accepted.
        shadowOf(app).grantPermissions(PermissionHelper.PermissionNames.ALL_PERMISSIONS);
        controller.get().findViewById(R.id.slapsh_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private MainActivity startMain() {
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void shellYesStyleThreeAndStepsEndOnThemeThreeCategory() throws Exception {
        // The Xiaomi brand is what leads to the MIUI steps checked below.
        ShadowBuild.setBrand("Xiaomi");
        ActivityController<WelcomeActivity> controller = startFresh();
        final WelcomeActivity welcome = controller.get();
        welcome.findViewById(R.id.phone_shell_use).performClick();
        await(() -> page(welcome) instanceof StyleChooseFragment);

        // A single ACTION_DOWN at (0,0) on the side style chooses it, after which the selected
        // window type is 3.
        welcome.findViewById(R.id.style_choose_side).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(welcome) instanceof GuidSetFragment);
        assertEquals(3, GuideSettings.getWindowTypeSeleted());

        // The MIUI steps for this SDK: autostart, pop-up window, notification access.
        ListView list = welcome.findViewById(R.id.guid_set_list);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Next stays disabled until every step has been clicked, so it is checked at the start
            // of each pass.
            assertFalse(welcome.findViewById(R.id.guid_set_next).isEnabled());
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // The step's screen, then the mask over it (the latest start comes first).
            Intent maskIntent = shadowOf(app).getNextStartedActivity();
            Intent settings = shadowOf(app).getNextStartedActivity();
            assertEquals(ShowPermissionActivity.class.getName(), maskIntent.getComponent().getClassName());
            ShowPermissionActivity mask = Robolectric.buildActivity(ShowPermissionActivity.class, maskIntent).setup().get();
            if (i == 0) {
                assertEquals("com.miui.securitycenter", settings.getComponent().getPackageName());
                assertTrue(((TextView) mask.findViewById(R.id.tv_set_step)).getText().toString().contains("Autostart"));
                // Home closes the mask.
                app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // Steps 2 and 3 close the mask with a click on it instead.
                mask.findViewById(R.id.show_guid_setting_layout).performClick();
            }
            assertTrue(mask.isFinishing());
            // Pausing and resuming the welcome screen stands for returning to it from the step's
            // settings screen.
            controller.pause().resume();
        }
        assertTrue(welcome.findViewById(R.id.guid_set_next).isEnabled());
        welcome.findViewById(R.id.guid_set_next).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(GuideSettings.finished());

        final MainActivity main = startMain();
        // The wait ends once theme_3 is the theme in use, which happens while MainActivity starts
        // after a style 3 choice.
        await(() -> "theme_3".equals(KViewLauncher.AppSettings.getUsingThemeId()));
        Fragment category = page(main);
        assertTrue(category instanceof ThemeCategoryFragment);
        assertEquals(3, category.getArguments().getInt(ThemeCategoryFragment.KEY_WINDOW_TYPE));
    }

    @Test
    public void shellNoWithEmptyGuideGoesStraightToMainScreen() throws Exception {
        final WelcomeActivity welcome = startFresh().get();
        welcome.findViewById(R.id.phone_shell_not_use).performClick();
        // With no shell, the guide served is empty, so the welcome screen finishes without showing
        // steps.
        await(welcome::isFinishing);
        assertTrue(GuideSettings.finished());
        assertFalse(GuideSettings.getPhoneShellSelector());
        MainActivity main = startMain();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main) instanceof ThemeMainPage);
    }

    @Test
    public void shellNoThenLeavingBeforeTheEmptyGuideArrivesStillFinishesIt() throws Exception {
        ActivityController<WelcomeActivity> controller = startFresh();
        controller.get().findViewById(R.id.phone_shell_not_use).performClick();
        // The welcome screen is destroyed right after the choice, and the guide must still end up
        // finished.
        controller.pause().stop().destroy();
        await(GuideSettings::finished);
    }

    @Test
    public void unreachableServerStillLeadsOnToStyleChoice() throws Exception {
        // Binds a free port and closes it at once, so http.proxyPort points at a port with nothing
        // listening and requests fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        final WelcomeActivity welcome = startFresh().get();
        welcome.findViewById(R.id.phone_shell_use).performClick();
        // Even with the server unreachable, the style page still appears.
        await(() -> page(welcome) instanceof StyleChooseFragment);
    }
}
