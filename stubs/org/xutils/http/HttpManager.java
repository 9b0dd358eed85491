/*
 * Stands in for xUtils (x.http()): downloads a request to its file on a thread of its own and
 * reports to the callback on the main thread: onWaiting, onStarted, onLoading(total, current,
 * true), then onSuccess(File), onError or onCancelled, then onFinished.
 */
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.common.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpManager {
    public static final HttpManager INSTANCE = new HttpManager();

    public <T> Callback.Cancelable request(HttpMethod method, RequestParams params,
                                           Callback.CommonCallback<T> callback) {
        Task task = new Task(params, callback);
        task.post(() -> {
            if (task.progress != null) {
                task.progress.onWaiting();
            }
        });
        Thread thread = new Thread(task, "x.http");
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    private static class Task implements Callback.Cancelable, Runnable {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final RequestParams params;
        private final Callback.CommonCallback<Object> callback;
        final Callback.ProgressCallback<Object> progress;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        @SuppressWarnings("unchecked")
        Task(RequestParams params, Callback.CommonCallback<?> callback) {
            this.params = params;
            this.callback = (Callback.CommonCallback<Object>) callback;
            this.progress = callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<Object>) callback : null;
        }

        void post(Runnable r) {
            main.post(r);
        }

        @Override
        public void cancel() {
            cancelled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public void run() {
            try {
                if (progress != null) {
                    post(progress::onStarted);
                }
                final File result = download();
                post(() -> {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable ex) {
                        callback.onError(ex, true);
                    }
                });
            } catch (final Throwable ex) {
                if (cancelled) {
                    post(() -> callback.onCancelled(new Callback.CancelledException("cancelled by user")));
                } else {
                    post(() -> callback.onError(ex, false));
                }
            }
            post(callback::onFinished);
        }

        private File download() throws IOException {
            File target = new File(params.saveFilePath);
            File temp = new File(params.saveFilePath + ".tmp");
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long start = params.autoResume && temp.exists() ? temp.length() : 0;

            HttpURLConnection conn = (HttpURLConnection) new URL(params.uri).openConnection();
            connection = conn;
            InputStream in = null;
            OutputStream out = null;
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (start > 0) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                }
                if (cancelled) {
                    throw new Callback.CancelledException("cancelled by user");
                }
                int code = conn.getResponseCode();
                if (code == 416) {
                    // The partial file does not fit the server's file: start over next time.
                    temp.delete();
                }
                if (code >= 300) {
                    throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    start = 0;
                }
                long length = conn.getContentLengthLong();
                final long total = length < 0 ? -1 : start + length;
                long current = start;
                long lastReport = 0;

                in = conn.getInputStream();
                out = new FileOutputStream(temp, start > 0);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new Callback.CancelledException("cancelled by user");
                    }
                    out.write(buffer, 0, len);
                    current += len;
                    if (System.currentTimeMillis() - lastReport >= 300) {
                        lastReport = System.currentTimeMillis();
                        loading(total, current);
                    }
                }
                out.flush();
                loading(total, current);

                if (params.autoRename) {
                    Matcher m = Pattern.compile("filename=\"?([^\";]+)")
                            .matcher(String.valueOf(conn.getHeaderField("Content-Disposition")));
                    if (m.find()) {
                        target = new File(dir, new File(m.group(1)).getName());
                    }
                }
            } finally {
                IOUtil.closeQuietly(in);
                IOUtil.closeQuietly(out);
                conn.disconnect();
            }
            target.delete();
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            return target;
        }

        private void loading(final long total, final long current) {
            if (progress != null) {
                post(() -> progress.onLoading(total, current, true));
            }
        }
    }
}
