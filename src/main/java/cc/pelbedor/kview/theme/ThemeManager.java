/*
 * Public entry point for theme packages. Each theme id maps to "<id>.kvs" in the app's external
 * files "themes" directory; downloadSkin saves the package there, and applySkin or
 * applyDefaultSkin extract it through ThemeApplyTask. ThemeDownloadListener records downloads in
 * ThemeDao, and a successful apply stores the id in AppSettings, which using() compares against.
 */
package cc.pelbedor.kview.theme;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.services.KViewLauncher.AppSettings;

import java.io.File;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.IOUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ThemeManager {
    /**
     * Resolved when the class loads, so x.Ext.init must already have run.
     */
    public static final File THEMES_DIR = x.app().getExternalFilesDir("themes");

    public static File getThemeFile(String id) {
        return new File(THEMES_DIR, id + ".kvs");
    }

    public interface ThemeDownloadCallback {
        void onThemeDownloading(ThemeItemInfo theme, long sofar, long total);

        void onThemeDownloadComplated(int errCode, String msg, ThemeItemInfo theme, File file);
    }

    public interface ThemeApplyCallback {
        void onThemeApplyComplated(String themeId, int errCode, String msg);
    }

    public static Callback.Cancelable downloadSkin(ThemeItemInfo theme, ThemeDownloadCallback download) {
        RequestParams params = new RequestParams(theme.getDownLoadUrl());
        // Resume continues a partial file on the next request, and turning off renaming keeps the
        // exact path that getThemeFile expects.
        params.setAutoRename(false);
        params.setAutoResume(true);
        params.setSaveFilePath(new File(THEMES_DIR, theme.getId() + ".kvs").getPath());

        return x.http().request(HttpMethod.GET, params, new ThemeDownloadListener(download, theme));
    }

    public static void applySkin(String themeId, ThemeApplyCallback applyCallback) {
        File themeFile = getThemeFile(themeId);
        // Wrapped so that the in-use id is stored before the caller's callback runs.
        ThemeApplyTask task = ThemeApplyTask.New(themeId, themeFile.getPath(), new UsingThemeCallback(applyCallback));
        task.execute();
    }

    public static void applyDefaultSkin(int skinId) {
        // For example, skinId 2 gives "theme_2", and the asset "theme_2.kvs" is copied to
        // THEMES_DIR/theme_2.kvs before extraction.
        String themeId = "theme_" + skinId;
        String zipPath = getThemeFile(themeId).getPath();

        LogUtil.d("apply :" + zipPath);
        cc.pelbedor.utils.FileUtils.copy(x.app().getAssets(), themeId + ".kvs", zipPath);

        ThemeApplyTask.New(themeId, zipPath, new DefaultThemeCallback()).execute();
    }

    public static boolean deleteSkin(String themeId) {
        if (!(ThemeDao.deleteThemeById(themeId) > 0)) {
            return true;
        }

        //删除皮肤文件
        IOUtil.deleteFileOrDir(FileUtils.getThemeDirectory(themeId));
        //删除皮肤包
        return getThemeFile(themeId).delete();
    }

    public static List<ThemeItemInfo> getDownloadedThemes() {
        return ThemeDao.getAllThemes();
    }

    public static boolean using(ThemeItemInfo theme) {
        // String.valueOf makes the comparison work on the text form of the id.
        return theme != null && String.valueOf(theme.getId()).equals(AppSettings.getUsingThemeId());
    }

    public static ThemeItemInfo getLocalThemeById(String id) {
        return ThemeDao.findThemeById(id);
    }
}
