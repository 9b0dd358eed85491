/*
 * Downloads a URL into a target file on a shared pool of three threads, resuming from a partial
 * temp file through an HTTP Range request. A caller chains New, setDownloadUri, saveTo and
 * setCall, then calls download; setDownloadUri must come first, because its MD5 key names the temp
 * file. doDownload streams into the temp file, copies it to the target on success, and posts
 * progress and the result to a main-looper Handler that all instances share.
 */
package cc.pelbedor.net;

import android.os.Handler;

import cc.pelbedor.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.common.util.IOUtil;
import org.xutils.x;

/**
 * <p/>
 * 按Url获取文件下载到指定目录
 * <p/>
 * 支持Http断点续传,下载临时文件缓存在AppCache目录(downloadTmp)中
 */
public class FileDownloader {

    public final static int CODE_OK = 0;
    public final static int CODE_ERROR_FILE = -10;
    public final static int CODE_ERROR_IO = -20;
    public final static int CODE_ERROR_TIMEOUT = -30;
    public final static int CODE_ERROR_LOCAL = -40;

    /**
     * Both are static: the first constructor call creates the handler, and download recreates the
     * pool when it is missing or shut down.
     */
    private static Handler mainHandler;
    private static ExecutorService executor;

    private String uri;
    private String uriKey;

    private int connectTimeout = 5 * 1000;
    private int readTimeout = 5 * 1000;

    File targetFile;// 目标文件
    DownloadCallback callback;// 下载线程回调

    private boolean cancelled = false;

    public static FileDownloader New() {
        return new FileDownloader();
    }

    private FileDownloader() {
        if (mainHandler == null) {
            mainHandler = new Handler(x.app().getMainLooper());
        }
    }

    public FileDownloader setDownloadUri(String uri) {
        this.uri = uri;
        // The key depends only on the URI, so a later download of the same URI finds and resumes
        // the same temp file.
        this.uriKey = Md5Util.makeKey(uri);
        return this;
    }

    public FileDownloader saveTo(File file) {
        targetFile = file;
        return this;
    }

    public FileDownloader setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public FileDownloader setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public FileDownloader setCall(DownloadCallback call) {
        callback = call;
        return this;
    }

    public void download() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(3);
        }
        executor.execute(new DownloadRunnable(this));
    }

    void notifyProgress(long totalSize, long loadedSize) {
        mainHandler.post(new ProgressRunnable(this, totalSize, loadedSize));
    }

    void notifyMessage(String msg) {
        mainHandler.post(new MessageRunnable(this, msg));
    }

    void notifyComplete(final int code, final File file) {
        mainHandler.post(new CompleteRunnable(this, code, file));
    }

    private static class TempInfo {
        private File tempFile;
        private long downloadedLength;
        private String url;
    }

    private TempInfo prepareTempInfo() {
        File cacheDir = x.app().getExternalCacheDir();
        File downloadTmpDir = new File(cacheDir, "downloadTmp");
        // Returns null, which doDownload turns into CODE_ERROR_LOCAL, when downloadTmp under the
        // external cache directory can neither be found nor created.
        if (!(downloadTmpDir.exists() || downloadTmpDir.mkdirs())) {
            return null;
        }
        TempInfo tmp = new TempInfo();
        tmp.tempFile = new File(downloadTmpDir, uriKey + ".kdtmp");
        tmp.downloadedLength = tmp.tempFile.exists() ? tmp.tempFile.length() : 0;
        tmp.url = uri;

        // An existing empty temp file holds nothing to resume, so it is removed; if the delete
        // fails, null is returned.
        if (tmp.tempFile.exists() && tmp.downloadedLength == 0) {
            if (!tmp.tempFile.delete()) {
                return null;
            }
        }
        return tmp;
    }

    final int doDownload() {
        int result;
        TempInfo tmp = prepareTempInfo();
        if (tmp == null) {
            return CODE_ERROR_LOCAL;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            // Asks only for the bytes after those already saved, for example "bytes=1000-" when
            // 1000 bytes are on disk.
            if (tmp.downloadedLength > 0) {
                final String props = "bytes=" + tmp.downloadedLength + "-";
                conn.setRequestProperty("RANGE", props);
            }

            int statusCode = conn.getResponseCode();
            LogUtil.d("statusCode:" + statusCode);
            if (statusCode != HttpURLConnection.HTTP_PARTIAL) {
                // 服务器未按范围返回, 从头写入
                tmp.downloadedLength = 0;
            }

            String content_length = conn.getHeaderField("Content-Length");
            LogUtil.d("content_length:" + content_length);
            // In a 206 reply, Content-Length counts only the remaining bytes, so 1000 saved plus
            // 4000 sent gives 5000; after any other reply the saved count is 0, and a missing
            // header gives -1.
            long fileSize = content_length == null ? -1 : tmp.downloadedLength + Long.parseLong(content_length);

            long loadedSize = tmp.downloadedLength;
            notifyProgress(fileSize, loadedSize);

            is = conn.getInputStream();

            RandomAccessFile file = null;
            try {
                if (tmp.tempFile.exists() || tmp.tempFile.createNewFile()) {
                    file = new RandomAccessFile(tmp.tempFile, "rw");
                } else {
                    return CODE_ERROR_LOCAL;
                }

                // Writing starts at the saved length: it appends after a 206 reply and starts at
                // offset 0 after any other status.
                file.seek(tmp.downloadedLength);
                byte[] buffer = new byte[10 * 1024];
                int count;
                while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                    file.write(buffer, 0, count);
                    loadedSize += count;
                    notifyProgress(fileSize, loadedSize);
                    // The flag is checked only after a write, so at most one more 10 KB buffer
                    // reaches the temp file; returning here skips the copy and keeps the temp
                    // file.
                    if(cancelled){
                        // 下载已取消
                        return CODE_ERROR_FILE;
                    }
                }
                // Closing here, and not only in finally, lets a failed close raise an IOException
                // and fail the download.
                file.close();
            } catch (IOException e) {
                // 读写出错: 记录日志后按错误返回, 临时文件留作续传
                LogUtil.v(e.getMessage());
                // The rethrown exception keeps its runtime type, so a read timeout still reaches
                // the SocketTimeoutException catch and gives CODE_ERROR_TIMEOUT.
                throw e;
            } finally {
                IOUtil.closeQuietly(file);
            }

            // The temp file is deleted only after the copy succeeds; after a failed copy it stays.
            if (copyFile(tmp.tempFile, targetFile)) {
                tmp.tempFile.delete();
                result = CODE_OK;
            } else {
                result = CODE_ERROR_LOCAL;
            }
        } catch (SocketTimeoutException e) {
            result = CODE_ERROR_TIMEOUT;
        } catch (IOException e) {
            result = CODE_ERROR_IO;
        } finally {
            // This runs on every exit, including the early returns, so the stream is closed and
            // the connection released.
            IOUtil.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Any IOException becomes false, and both streams are closed either way.
     */
    private static boolean copyFile(File srcFile, File desFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(desFile);
            IOUtil.copy(fis, fos);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtil.closeQuietly(fis);
            IOUtil.closeQuietly(fos);
        }
    }

    public void cancel(){
        cancelled = true;
    }

}
