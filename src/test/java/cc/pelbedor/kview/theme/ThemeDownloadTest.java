package cc.pelbedor.kview.theme;

import android.os.Looper;

import com.google.gson.js;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cc.pelbedor.kview.data.themes.ThemeItemInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadTest {
    private static final String ID = "41";
    private final List<String> ranges = new ArrayList<>();
    private byte[] kvs;
    private volatile int served;
    private HttpServer server;
    private File file;

    /** A loopback server for /41.kvs that honours "Range: bytes=N-". */
    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            byte[] image = new byte[60000];
            new Random(7).nextBytes(image);
            out.putNextEntry(new ZipEntry("window.json"));
            out.write("{}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("bg.png"));
            out.write(image);
        }
        kvs = zip.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            synchronized (ranges) {
                ranges.add(range);
            }
            if (!exchange.getRequestURI().getPath().equals("/" + ID + ".kvs")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (kvs.length - 1) + "/" + kvs.length);
            }
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, kvs.length - from);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(kvs, from, kvs.length - from);
            }
            served += kvs.length - from;
        });
        server.start();
        file = ThemeManager.getThemeFile(ID);
        file.delete();
        new File(file.getPath() + ".tmp").delete();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ThemeDao.deleteThemeById(ID);
        file.delete();
        new File(file.getPath() + ".tmp").delete();
    }

    @Test
    public void downloadSkinSavesTheKvsAndReportsProgressOnTheMainThread() throws Exception {
        Result result = download("/" + ID + ".kvs");

        assertEquals(0, result.errCode);
        assertEquals("SUCCESS", result.msg);
        assertEquals(file, result.file);
        assertArrayEquals(kvs, Files.readAllBytes(file.toPath()));
        assertFalse(new File(file.getPath() + ".tmp").exists());
        assertTrue(result.progress.size() > 0);
        assertArrayEquals(new long[]{kvs.length, kvs.length}, result.progress.get(result.progress.size() - 1));
        assertTrue(result.onMainThread);
        // the listener records the downloaded theme
        assertNotNull(ThemeManager.getLocalThemeById(ID));
    }

    @Test
    public void downloadSkinResumesAPartialFile() throws Exception {
        File temp = new File(file.getPath() + ".tmp");
        temp.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(temp)) {
            out.write(kvs, 0, 1000);
        }

        Result result = download("/" + ID + ".kvs");

        assertEquals("SUCCESS", result.msg);
        // asks only for what follows the part on disk (xUtils re-reads a few bytes to check it)
        assertTrue(ranges.get(0), ranges.get(0).matches("bytes=\\d+-"));
        assertTrue(served < kvs.length);
        assertArrayEquals(kvs, Files.readAllBytes(file.toPath()));
        assertEquals(kvs.length, result.progress.get(0)[1]);
    }

    @Test
    public void downloadSkinReportsAnHttpErrorAndSavesNothing() throws Exception {
        Result result = download("/missing.kvs");

        assertEquals(-1, result.errCode);
        assertNull(result.file);
        assertFalse(file.exists());
        assertNull(ThemeManager.getLocalThemeById(ID));
    }

    private Result download(String path) throws InterruptedException {
        ThemeItemInfo theme = js.decode("{\"Id\":" + ID + ",\"Name\":\"Green\",\"DownLoadUrl\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + path + "\"}", ThemeItemInfo.class);
        Result result = new Result();
        ThemeManager.downloadSkin(theme, result);
        long end = System.currentTimeMillis() + 10000;
        while (result.msg == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("download did not end", result.msg);
        return result;
    }

    private static class Result implements ThemeManager.ThemeDownloadCallback {
        final List<long[]> progress = new ArrayList<>();
        boolean onMainThread = true;
        int errCode;
        String msg;
        File file;

        @Override
        public void onThemeDownloading(ThemeItemInfo theme, long sofar, long total) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            progress.add(new long[]{sofar, total});
        }

        @Override
        public void onThemeDownloadComplated(int errCode, String msg, ThemeItemInfo theme, File file) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            this.errCode = errCode;
            this.msg = msg;
            this.file = file;
        }
    }
}
