/*
 * Runs FileDownloader against a local HttpServer whose handler serves the content field, honours
 * an open-ended Range header, and can stall mid-body or answer chunked. Tests set the volatile
 * fields, which the handler reads on pool threads, then call download, which starts a transfer
 * with a 500 ms read timeout and pumps the main looper until the callback reports completion.
 */
package cc.pelbedor.net;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    /**
     * Only 'bytes=N-' matches; a closed range such as 'bytes=8-15' fails matches() and is served
     * whole with status 200.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    private HttpServer server;
    private File target;
    // What the server sends: the file, cut off after stallAfter bytes (then silence), or chunked.
    private volatile String content = "0123456789abcdefghij";
    /**
     * -1 disables the stall; 8 makes the handler send bytes 0 to 7, flush, and sleep 3 s, far past
     * the 500 ms read timeout used by download.
     */
    private volatile int stallAfter = -1;
    private volatile boolean chunked;

    @Before
    public void setUp() throws Exception {
        target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "target.bin");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // With no executor the server handles requests on its single dispatcher thread, so a
        // handler sleeping through a stall could hold up the next request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    byte[] body = content.getBytes(StandardCharsets.UTF_8);
                    int start = 0;
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    Matcher m = range == null ? null : RANGE.matcher(range);
                    if (m != null && m.matches()) {
                        start = Integer.parseInt(m.group(1));
                        exchange.getResponseHeaders().set("Content-Range",
                                "bytes " + start + "-" + (body.length - 1) + "/" + body.length);
                    }
                    // A length of 0 makes HttpServer send a chunked body with no Content-Length;
                    // otherwise the length counts from start, so 'bytes=8-' on the 20-byte body
                    // gives 206, length 12 and Content-Range 'bytes 8-19/20'.
                    exchange.sendResponseHeaders(start > 0 ? 206 : 200, chunked ? 0 : body.length - start);
                    OutputStream out = exchange.getResponseBody();
                    if (stallAfter >= 0) {
                        out.write(body, 0, stallAfter);
                        out.flush();
                        Thread.sleep(3000);
                    }
                    out.write(body, start, body.length - start);
                    exchange.close();
                } catch (Exception ignored) {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void secondDownloadOfTheSameAddressGetsTheWholeNewFile() throws Exception {
        assertEquals(FileDownloader.CODE_OK, download("/a.kvs").code);
        // The longer body at the same URL must replace the earlier file whole rather than be
        // appended to it as a resumed part.
        content = "the second, longer version";

        assertEquals(FileDownloader.CODE_OK, download("/a.kvs").code);
        assertEquals(content, read(target));
    }

    @Test
    public void droppedTransferSavesNothingAndResumesToTheWholeFile() throws Exception {
        stallAfter = 8;
        // The handler stalls after 8 bytes, so the run must end in CODE_ERROR_TIMEOUT and leave no
        // target file behind.
        assertEquals(FileDownloader.CODE_ERROR_TIMEOUT, download("/b.kvs").code);
        assertFalse(target.exists());
        stallAfter = -1;

        Result result = download("/b.kvs");
        assertEquals(FileDownloader.CODE_OK, result.code);
        assertEquals(content, read(target));
        // If the second run resumes from byte 8 it gets 206 with 12 bytes, yet total must still be
        // the full 20 characters.
        assertEquals(content.length(), result.total);
    }

    @Test
    public void chunkedDownloadCompletes() throws Exception {
        chunked = true;
        assertEquals(FileDownloader.CODE_OK, download("/c.kvs").code);
        assertEquals(content, read(target));
    }

    private Result download(String path) throws Exception {
        Result result = new Result();
        FileDownloader.New().setDownloadUri("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .saveTo(target).setReadTimeout(500).setCall(result).download();
        // Polls for up to 5 s, idling the main looper each round, since Robolectric runs nothing
        // the downloader queues there otherwise.
        long end = System.currentTimeMillis() + 5000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("download did not end", result.done);
        return result;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Keeps the last totalBytes from onDownloading and the code from onComplated, whose call also
     * sets done to end the polling loop in download.
     */
    private static class Result implements DownloadCallback {
        boolean done;
        int code;
        long total;

        @Override
        public void onDownloading(long totalBytes, long currentBytes) {
            total = totalBytes;
        }

        @Override
        public void onComplated(int resultCode, File file) {
            code = resultCode;
            done = true;
        }

        @Override
        public void onMessage(String msg) {
        }
    }
}
