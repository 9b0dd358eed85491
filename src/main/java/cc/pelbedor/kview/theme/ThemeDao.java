/*
 * Stores metadata about downloaded themes in an xUtils SQLite database named "themes", kept in the
 * app's external files "database" directory. Each method catches DbException and returns a
 * fallback instead of throwing: an empty list, null, or -1. getAllThemes and saveTheme also show
 * the error message as a toast.
 */
package cc.pelbedor.kview.theme;

import cc.pelbedor.LogUtil;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

class ThemeDao {
    private static final DbManager.DaoConfig DAO_CONFIG = new DbManager.DaoConfig()
            .setDbName("themes")
            .setDbDir(x.app().getExternalFilesDir("database"))
            .setDbVersion(1);

    /**
     * Opened when the class is first used, which needs x.Ext.init to have run already.
     */
    private static final DbManager DB = x.getDb(DAO_CONFIG);

    static List<ThemeItemInfo> getAllThemes() {
        List<ThemeItemInfo> all;
        try {
            // The true flag asks for descending order, so the most recently saved theme comes
            // first.
            all = DB.selector(ThemeItemInfo.class)
                    .orderBy("downloadTime", true)
                    .findAll();
        } catch (DbException e) {
            all = new ArrayList<>();
            LogUtil.d(e.getMessage());
            ToastUtils.show(e.getMessage());
        }
        return all;
    }

    static void saveTheme(ThemeItemInfo theme) {
        try {
            // Marks the downloaded version as the local one and stamps the save time that
            // getAllThemes sorts by.
            theme.LocalVersion = theme.version;
            theme.downloadTime = System.currentTimeMillis();
            if (theme.getPreviewImgList() != null && theme.getPreviewImgList().size() > 0) {
                // Joins the preview list with commas: ["a","b"] builds ",a,b", and substring(1)
                // drops the leading comma to give "a,b". A null or empty list leaves the stored
                // string as it was.
                theme.stringPreviewImgList = "";
                for (String s : theme.getPreviewImgList()) {
                    theme.stringPreviewImgList += "," + s;
                }
                theme.stringPreviewImgList = theme.stringPreviewImgList.substring(1, theme.stringPreviewImgList.length());
            }
            // Inserts the entity or updates the existing row with the same key.
            DB.saveOrUpdate(theme);
        } catch (DbException e) {
            LogUtil.d(e.getMessage());
            ToastUtils.show(e.getMessage());
        }
    }

    static ThemeItemInfo findThemeById(String id) {
        ThemeItemInfo theme = null;
        try {
            theme = DB.selector(ThemeItemInfo.class).where("id", "=", id).findFirst();
        } catch (DbException e) {
            LogUtil.v(e.getMessage());
        }
        return theme;
    }

    static int deleteThemeById(String id) {
        // Stays -1 when the delete throws; otherwise it holds the number of rows deleted.
        int result = -1;
        try {
            result = DB.delete(ThemeItemInfo.class, WhereBuilder.b().and("id", "=", id));
        } catch (DbException e) {
            LogUtil.v(e.getMessage());
        }

        return result;
    }
}
