/*
 * Bridges one xUtils file download to a ThemeDownloadCallback for a single theme. Progress is
 * forwarded as it arrives. On success the file is first opened as a zip to check it, and only a
 * readable archive is saved through ThemeDao and reported with code 0. An unreadable file is
 * reported with -1 along with the file, an error with -1 and no file, and a cancellation with -2.
 */
package cc.pelbedor.kview.theme;

import cc.pelbedor.kview.data.themes.ThemeItemInfo;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import org.xutils.common.Callback;

final class ThemeDownloadListener implements Callback.ProgressCallback<File> {
    final ThemeManager.ThemeDownloadCallback callback;
    final ThemeItemInfo themeInfo;

    ThemeDownloadListener(ThemeManager.ThemeDownloadCallback callback, ThemeItemInfo themeInfo) {
        this.callback = callback;
        this.themeInfo = themeInfo;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (callback != null) {
            // The library passes total before current, while the callback takes current before
            // total.
            callback.onThemeDownloading(themeInfo, current, total);
        }
    }

    @Override
    public void onSuccess(File result) {
        //校验压缩包
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(result);
        } catch (IOException e) {
            //压缩包无法打开
            //通知回调
            if (callback != null) {
                callback.onThemeDownloadComplated(-1, "Fail." + e.getMessage(), themeInfo, result);
            }
            return;
        } finally {
            // The zip is opened only to check it, so it is closed straight away on both paths.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ThemeDao.saveTheme(themeInfo);

        //通知回调
        if (callback != null) {
            callback.onThemeDownloadComplated(0, "SUCCESS", themeInfo, result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (callback != null) {
            callback.onThemeDownloadComplated(-1, ex.getMessage(), themeInfo, null);
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (callback != null) {
            callback.onThemeDownloadComplated(-2, cex.getMessage(), themeInfo, null);
        }
    }

    @Override
    public void onFinished() {
    }
}
