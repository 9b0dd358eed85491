/*
 * Downloads a theme that the local ApiServer has no entry for and checks that the failure reaches
 * the callback with error code -1 and no file. It also checks that nothing for theme 41 is left on
 * disk or in the local theme list. The Result callback keeps only the fields of the completion
 * call. The test polls it while idling the main looper, so callbacks posted there can run.
 */
package cc.pelbedor.kview.theme;

import android.os.Looper;

import apiserver.ApiServer;
import com.google.gson.js;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cc.pelbedor.kview.data.themes.ThemeItemInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    private static final String ID = "41";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so each test talks to its own server.
        api = ApiServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void downloadSkinReportsAnHttpErrorAndSavesNothing() throws Exception {
        // The stand-in server's catalogue has no theme 41: its download answers 404.
        ThemeItemInfo theme = js.decode("{\"Id\":" + ID + ",\"Name\":\"Green\",\"DownLoadUrl\":"
                + "\"http://api.appservice.example/v3/theme/download/" + ID + ".kvs\"}", ThemeItemInfo.class);
        Result result = new Result();
        ThemeManager.downloadSkin(theme, result);
        // Polls for up to 10 s. msg stays null until onThemeDownloadComplated sets it, so a
        // non-null msg ends the loop whether the download failed or not.
        long end = System.currentTimeMillis() + 10000;
        while (result.msg == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("download did not end", result.msg);

        assertEquals(-1, result.errCode);
        assertNull(result.file);
        // The file path and the local lookup both use ID 41, so a partial file or entry left by
        // the failed download would show up in these two checks.
        assertFalse(ThemeManager.getThemeFile(ID).exists());
        assertNull(ThemeManager.getLocalThemeById(ID));
    }

    /**
     * Records the arguments of the completion call for the asserts; progress calls are ignored.
     */
    private static class Result implements ThemeManager.ThemeDownloadCallback {
        int errCode;
        String msg;
        File file;

        @Override
        public void onThemeDownloading(ThemeItemInfo theme, long sofar, long total) {
        }

        @Override
        public void onThemeDownloadComplated(int errCode, String msg, ThemeItemInfo theme, File file) {
            this.errCode = errCode;
            this.msg = msg;
            this.file = file;
        }
    }
}
