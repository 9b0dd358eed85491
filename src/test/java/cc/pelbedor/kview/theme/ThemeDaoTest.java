package cc.pelbedor.kview.theme;

import com.google.gson.js;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cc.pelbedor.kview.data.themes.ThemeItemInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ThemeDaoTest {

    @Test
    public void savesFindsListsAndDeletesATheme() {
        ThemeItemInfo theme = js.decode("{\"Id\":31,\"Name\":\"Blue \\\"night\\\"\",\"Size\":2048,"
                + "\"Version\":3,\"PreviewImgList\":[\"a.jpg\",\"b.jpg\"]}", ThemeItemInfo.class);
        ThemeDao.saveTheme(theme);
        // saving again replaces the row of the same id
        ThemeDao.saveTheme(theme);

        ThemeItemInfo found = ThemeDao.findThemeById("31");
        assertNotNull(found);
        assertEquals("Blue \"night\"", found.getName());
        assertEquals(2048, found.getSize());
        assertEquals(3, found.LocalVersion);
        assertEquals(theme.downloadTime, found.downloadTime);
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), found.getPreviewImgList());
        assertNull(ThemeDao.findThemeById("32"));

        List<ThemeItemInfo> all = ThemeDao.getAllThemes();
        assertEquals(1, all.size());
        assertEquals(31, all.get(0).getId());

        assertEquals(1, ThemeDao.deleteThemeById("31"));
        assertEquals(0, ThemeDao.deleteThemeById("31"));
        assertNull(ThemeDao.findThemeById("31"));
        assertEquals(0, ThemeDao.getAllThemes().size());
    }
}
