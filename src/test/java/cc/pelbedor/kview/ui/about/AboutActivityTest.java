/*
 * Checks the About screen's version check against the local ApiServer, which is set up to answer
 * from an about/version.properties file. That file sits under the folder named by the
 * apiserver.data system property. serveNewest writes the file with a version code relative to the
 * installed one, and only then starts the server. checkVersion opens AboutActivity, clicks the
 * check-version row and waits for any dialog. One test expects an update dialog whose button opens
 * the link; the other expects the no-update message.
 */
package cc.pelbedor.kview.ui.about;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;
import cc.pelbedor.kview.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * About → check version, answered by the stand-in server from a version setting file.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private ApiServer api;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // api is null if a test failed before serveNewest started it. The property is cleared so a
        // later test does not start its server with this test's folder.
        if (api != null) api.stop();
        System.clearProperty("apiserver.data");
    }

    /**
     * Also used by FeedbackActivityTest. It idles the main looper, then sleeps 10 ms, so work done
     * on other threads can post back. This repeats until done holds, and fails after 15 s.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Serves a newest version that is `ahead` versions past the installed one. */
    private void serveNewest(int ahead) throws Exception {
        // Example: installed code 5 with ahead 1 serves code 6, an update; ahead 0 serves 5, no
        // update.
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        Properties version = new Properties();
        version.setProperty("code", String.valueOf(installed + ahead));
        version.setProperty("title", "New version");
        version.setProperty("summary", "Faster covers");
        version.setProperty("type", "1");
        version.setProperty("link", "http://download.app.example/kview.apk");
        File dir = data.newFolder("about");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "version.properties"))) {
            version.store(out, null);
        }
        // Set before ApiServer.start, so the server is started with this folder in place.
        System.setProperty("apiserver.data", data.getRoot().getPath());
        api = ApiServer.start(0).useAsProxy();
    }

    private AboutActivity checkVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.check_version_layout).performClick();
        // Any dialog ends the wait, so the same helper serves both the update and the no-update
        // outcome.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return about;
    }

    @Test
    public void newerVersionShowsTheUpdateDialogWhoseButtonOpensTheLink() throws Exception {
        serveNewest(1);
        AboutActivity about = checkVersion();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        // The summary is compared after trimming, so only leading or trailing whitespace in the
        // shown message may differ.
        assertEquals("Faster covers", shadowOf(dialog).getMessage().toString().trim());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an ACTION_VIEW intent for the link from the activity, read
        // here from the activity's started list.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://download.app.example/kview.apk", web.getDataString());
    }

    @Test
    public void sameVersionSaysThereIsNoUpdate() throws Exception {
        serveNewest(0);
        checkVersion();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.updater_no_update), shadowOf(dialog).getMessage().toString());
    }
}
