/*
 * Extracts a theme zip in the background into the theme's directory, then reports on the UI thread
 * through a ThemeApplyCallback. doInBackground returns an empty string on success or an error
 * message, and notifyCallback maps that to errCode 0 or -1. Before extracting it clears the
 * current-theme path, then writes each non-empty entry after checking that the entry resolves
 * inside the theme directory. The first bad entry or file stops the loop and leaves the files
 * already written in place.
 */
package cc.pelbedor.kview.theme;

import android.os.AsyncTask;
import android.text.TextUtils;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kvs.storage.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xutils.common.util.IOUtil;

public class ThemeApplyTask extends AsyncTask<Void, Void, String> {

    private String themeId;
    private final String zipPath;
    private final ThemeManager.ThemeApplyCallback callback;

    public static ThemeApplyTask New(String themeId, String zipPath, ThemeManager.ThemeApplyCallback callback) {
        return new ThemeApplyTask(themeId, zipPath, callback);
    }

    private ThemeApplyTask(String themeId, String zipPath, ThemeManager.ThemeApplyCallback callback) {
        this.themeId = themeId;
        this.zipPath = zipPath;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        String msg = "";
        ZipFile zipFile = null;
        InputStream fInput = null;
        OutputStream fOutput = null;
        LogUtil.d(zipPath);
        try {
            try {
                zipFile = new ZipFile(zipPath);
            } catch (IOException e) {
                // 没有回调时按皮肤包不存在处理
                if (callback != null) {
                    // The message becomes a non-empty result, so the callback receives errCode -1.
                    return e.getMessage();
                }
            }
            //解压
            if (zipFile != null) {
                LogUtil.d("theme_id:" + themeId);
                File themeDirecotry = FileUtils.getThemeDirectory(themeId);
                if (themeDirecotry != null) {
                    LogUtil.d("themeDirectory:" + themeDirecotry.getPath());
                    // Runs before the loop, so a failure at a later entry leaves the previous
                    // theme removed and the new one only partly written.
                    IOUtil.deleteFileOrDir(FileUtils.getCurrentThemePath(""));
                    Enumeration emu = zipFile.entries();
                    while (emu.hasMoreElements()) {
                        File file = null;
                        ZipEntry zipEntry = (ZipEntry) emu.nextElement();
                        // getSize() is 0 for directory entries and empty files and -1 when the
                        // size is unknown; all of these are skipped, and parent directories are
                        // made by prepareFile.
                        if (zipEntry.getSize() <= 0) {
                            continue;
                        }
                        // Backslashes become slashes so that Windows-style entry names still map
                        // to subdirectories.
                        file = new File(themeDirecotry, zipEntry.getName().replace("\\", "/"));
                        // Stops entries such as "../x" from being written outside the theme
                        // directory.
                        if (!isInsideDirectory(themeDirecotry, file)) {
                            msg = "皮肤包不存在或者格式错误。";
                            LogUtil.d(msg + zipEntry.getName());
                            break;
                        }
                        if (!prepareFile(file)) {
                            msg = "创建文件失败：" + file.getPath();
                            LogUtil.d(msg);
                            break;
                        }
                        fInput = zipFile.getInputStream(zipEntry);
                        fOutput = new FileOutputStream(file);
                        IOUtil.copy(fInput, fOutput);
                        // Closed for each entry so handles don't pile up across a large archive;
                        // the finally block closes whichever pair was still open when an exception
                        // was thrown.
                        IOUtil.closeQuietly(fInput);
                        IOUtil.closeQuietly(fOutput);
                    }
                } else {
                    msg = "获取皮肤目录失败。";
                }
            } else {
                msg = "皮肤包不存在或者格式错误。";
                LogUtil.d("皮肤包不存在或者格式错误。");
            }
        } catch (IOException e) {
            msg = e.getMessage();
            LogUtil.d(msg);
        } finally {
            IOUtil.closeQuietly(fInput);
            IOUtil.closeQuietly(fOutput);
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return msg;
    }

    @Override
    protected void onPostExecute(String message) {
        notifyCallback(message);
    }

    protected void notifyCallback(String msg) {
        if (callback != null) {
            callback.onThemeApplyComplated(themeId,
                    (TextUtils.isEmpty(msg) ? 0 : -1), msg);
        }
    }

    /**
     * Makes sure the parent directory exists, removes anything already at the path and creates an
     * empty file; false means this entry must not be written.
     */
    private boolean prepareFile(File file) {
        boolean result = false;
        File directory = new File(file.getParent());
        boolean exist = ensureDirectory(directory);
        if (!exist) {
            return false;
        }
        try {
            if (file.exists()) {
                // A failed delete is only logged; the exists() check below is what rejects the
                // file.
                if (file.exists() && !IOUtil.deleteFileOrDir(file)) {
                    LogUtil.d("删除失败:" + file.getPath());
                }
            }
            if (file.exists()) {
                LogUtil.d("没删除彻底:" + file.getPath());
                return false;
            }
            if (!file.createNewFile()) {
                LogUtil.d("创建文件失败：" + file.getPath());
            } else {
                result = true;
            }
        } catch (IOException e) {
            LogUtil.d("创建文件失败：" + file.getPath());
            LogUtil.d("创建文件失败：" + e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * so a sibling sharing the prefix fails: with base "/t/theme_1", "/t/theme_10/a" doesn't start
     * with "/t/theme_1/" and is rejected, while "/t/theme_1/a" passes.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    private boolean ensureDirectory(File file) {
        // A plain file sitting where a directory is needed is deleted first so that mkdirs can
        // succeed.
        if (file.exists() && !file.isDirectory()) {
            if (!file.delete()) {
                LogUtil.d("删除文件：" + file.getPath() + " 失败。");
                return false;
            }
        }

        if (!file.exists()) {
            if (!file.mkdirs()) {
                LogUtil.d("创建文件夹失败：" + file.getPath());
                return false;
            }
        }
        return true;
    }
}
