/*
 * Runs the theme store end to end. A local ApiServer is started on a free port in setUp and used
 * as proxy, and the tests click through MainActivity's theme home, category pages,
 * ThemeDetailActivity, LocalThemeDetailActivity and SpaceImageDetailActivity. They check text,
 * toasts, started intents and what ThemeManager keeps on disk. Helpers build on each other: home
 * waits for the list, localPage opens the local category from home, detail waits for previews,
 * download adds wifi and a click, and use applies the downloaded theme. Loading ends off the main
 * thread, so every wait goes through await; tearDown stops the server, clears the proxy properties
 * and deletes every downloaded theme so no test sees another's files.
 */
package cc.pelbedor.kview.ui.themes;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import apiserver.ApiServer;
import com.google.gson.js;
import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kview.ui.MainActivity;
import cc.pelbedor.kview.ui.guide.GuideSettings;
import cc.pelbedor.kvs.storage.FileUtils;
import cc.pelbedor.services.KViewLauncher;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme store through the running app and the stand-in server's catalogue
 * (stubs/data/themes/catalogue.json: 14 square themes from 101 "Ocean", 3 of each other type).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    /**
     * Base of the preview image addresses the server hands out; tests compare view tags and extras
     * against it.
     */
    private static final String IMAGES = "http://api.appservice.example/v3/theme/image/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set to null by the test that stops the server itself, which is why tearDown checks for null.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        GuideSettings.finished(true);
        GuideSettings.loaded(true);
        // Port 0 lets the system choose a free port; the test that needs it reads it back through
        // api.port().
        api = ApiServer.start(0).useAsProxy();
    }

    @After
    public void tearDown() {
        if (api != null) api.stop();
        // These are cleared because noServerAnsweringShowsTheErrorText sets them by hand to a port
        // where nothing listens; left set, later tests would inherit that proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        List<ThemeItemInfo> themes = ThemeManager.getDownloadedThemes();
        // The null check lets the loop run even when no theme list exists; each theme is deleted
        // by its id as a string.
        for (int i = 0; themes != null && i < themes.size(); i++) {
            ThemeManager.deleteSkin(String.valueOf(themes.get(i).getId()));
        }
    }

    /**
     * Polls the condition, each round letting the main looper run 20 ms of its clock so posted
     * callbacks and delivered results happen, then sleeping 10 ms of real time so background work
     * can go on. A condition that turns true after three rounds costs 60 ms on the looper. After
     * 15 seconds of wall time the test fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The next activity the app started of the given class. */
    private Intent started(Class<?> cls) {
        // Reading a started intent removes it from the queue, and intents of other classes are
        // skipped for good, so a later call only sees starts that come after it.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** MainActivity on the theme home page, its rows loaded from the server. */
    private RecyclerView home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.theme_main_list);
        // More than one item means the category grid row plus at least one category row has
        // arrived; row 1 must also be laid out so callers can read its views.
        await(() -> list.getAdapter().getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /** The online detail page of a theme, started with the app's extra, its previews loaded. */
    private ThemeDetailActivity detail(int id) throws Exception {
        // The page takes the theme id from the "theme_item_id" extra, the same key the app's own
        // clicks set.
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra("theme_item_id", id)).setup().get();
        LinearLayout gallery = detail.findViewById(R.id.id_gallery);
        // Waiting also ends if the page finishes, so a page that closes itself does not run into
        // the timeout.
        await(() -> gallery.getChildCount() > 0 || detail.isFinishing());
        return detail;
    }

    /** The local page of the theme home, once its grid shows the given number of themes. */
    private GridView localPage(int themes) throws Exception {
        RecyclerView list = home();
        // Row 0 of the home list is the category grid.
        GridView categories = (GridView) list.findViewHolderForAdapterPosition(0).itemView;
        // Five children are the four server categories plus the local entry, as the home test
        // checks; position 4 is the local one.
        await(() -> categories.getChildCount() == 5);
        categories.performItemClick(categories.getChildAt(4), 4, 4);
        View root = list.getRootView();
        // The grid only exists once the local page is shown, so both its presence and its count
        // are checked.
        await(() -> root.findViewById(R.id.grid_theme_skins_download) != null
                && ((GridView) root.findViewById(R.id.grid_theme_skins_download)).getChildCount() == themes);
        return root.findViewById(R.id.grid_theme_skins_download);
    }

    private void wifi() {
        // A connected wifi network is set as active; with it the download click starts at once,
        // while refreshDuringAnUpdateKeepsItRunning shows that on mobile a dialog asks first.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Downloads a theme on its detail page over wifi; the page then offers to use it. */
    private ThemeDetailActivity download(int id) throws Exception {
        wifi();
        ThemeDetailActivity detail = detail(id);
        Button button = detail.findViewById(R.id.item_button_download_label);
        button.performClick();
        // The download has finished once the same button reads the use label.
        await(() -> app.getString(R.string.theme_detail_btn_use).equals(button.getText().toString()));
        return detail;
    }

    private void use(ThemeDetailActivity detail) throws Exception {
        // The button that downloaded the theme now applies it, and the page finishes when that is
        // done.
        detail.findViewById(R.id.item_button_download_label).performClick();
        await(detail::isFinishing);
    }

    @Test
    public void homeListsTheServersCategoriesAndTheirFirstProducts() throws Exception {
        RecyclerView list = home();
        // One row holds the category grid and each of the four categories gets a row of its own.
        assertEquals(1 + 4, list.getAdapter().getItemCount());
        GridView categories = (GridView) list.findViewHolderForAdapterPosition(0).itemView;
        await(() -> categories.getChildCount() == 4 + 1);
        assertEquals("Square", text(categories.getChildAt(0), R.id.theme_main_category_list_item_label));
        assertEquals("Fan", text(categories.getChildAt(3), R.id.theme_main_category_list_item_label));
        assertEquals(app.getString(R.string.theme_category_local),
                text(categories.getChildAt(4), R.id.theme_main_category_list_item_label));

        View square = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Square window", text(square, R.id.theme_main_list_category_title));
        assertEquals("Ocean", text(square, R.id.theme_main_list_label_0));
        assertEquals("Forest", text(square, R.id.theme_main_list_label_1));
        assertEquals("Harbor", text(square, R.id.theme_main_list_label_2));
        // A panel's tag holds the theme id of the product it shows, here 101 for "Ocean".
        assertEquals(101, square.findViewById(R.id.theme_main_list_panel_0).getTag());
    }

    @Test
    public void categoryPageListsItsThemesAndLoadsTheNextPageOnScroll() throws Exception {
        RecyclerView list = home();
        // The square row's more link opens that category's page.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_main_list_more_link).performClick();
        View root = list.getRootView();
        await(() -> root.findViewById(R.id.theme_grid) != null
                && ((GridView) root.findViewById(R.id.theme_grid)).getCount() >= 12);
        GridView grid = root.findViewById(R.id.theme_grid);
        grid.setSelection(grid.getCount() - 1);
        await(() -> grid.getCount() == 14);
        assertEquals("Ocean", ((ThemeItemInfo) grid.getAdapter().getItem(0)).getName());
        assertEquals("Willow", ((ThemeItemInfo) grid.getAdapter().getItem(13)).getName());

        await(() -> grid.getChildCount() > 0);
        // The item id argument passed is 101; the check reads the id from the extra of the intent
        // that was started.
        grid.performItemClick(grid.getChildAt(0), 0, 101);
        assertEquals(101, started(ThemeDetailActivity.class).getIntExtra("theme_item_id", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the previews for real, as the start command does
    public void productOpensItsDetailWithPreviews() throws Exception {
        RecyclerView list = home();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.theme_main_list_panel_1).performClick();
        // The detail page is built on the very intent the click started, so it gets the extra the
        // app set.
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                started(ThemeDetailActivity.class)).setup().get();
        LinearLayout gallery = detail.findViewById(R.id.id_gallery);
        await(() -> gallery.getChildCount() == 2);
        assertEquals("Square window", detail.getTitle().toString());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_theme_detail_summary).startsWith("Forest:"));
        ImageView preview = (ImageView) gallery.getChildAt(1);
        assertEquals(IMAGES + "forest_locker.png", preview.getTag());
        // With native graphics the previews are decoded for real, so a loaded image has a width
        // above zero.
        await(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() > 0);

        // A pull to refresh shows the previews once again, not twice.
        SwipeRefreshLayout swipe = detail.findViewById(R.id.theme_main_swipe);
        // The pull is imitated by setting the refreshing flag and calling onRefresh directly; the
        // flag being cleared marks the end of the reload.
        swipe.setRefreshing(true);
        detail.onRefresh();
        await(() -> !swipe.isRefreshing());
        // Two children after the reload means the old previews were replaced, not added to.
        assertEquals(2, gallery.getChildCount());
    }

    @Test
    public void downloadFillsTheBarStoresTheThemeAndTurnsTheButtonToUse() throws Exception {
        ThemeDetailActivity detail = download(102);
        ProgressBar bar = detail.findViewById(R.id.item_button_download_progressBar);
        // A finished download leaves the bar at its maximum.
        assertEquals(bar.getMax(), bar.getProgress());
        ThemeItemInfo stored = ThemeManager.getLocalThemeById("102");
        assertEquals("Forest", stored.getName());
        assertEquals(2, stored.getPreviewImgList().size());
        // The stored theme file is a zip holding window.json and home.json.
        try (ZipFile kvs = new ZipFile(ThemeManager.getThemeFile("102"))) {
            assertNotNull(kvs.getEntry("window.json"));
            assertNotNull(kvs.getEntry("home.json"));
        }
    }

    @Test
    public void onlineDetailOfADownloadedThemeDeletesItFromTheBar() throws Exception {
        // The first page is finished, so the second is a fresh page over a theme that is already
        // stored.
        download(105).finish();
        ThemeDetailActivity detail = detail(105);
        ImageView delete = detail.findViewById(R.id.bar_right);
        // The bar's right image shows a drawable only on a downloaded theme here.
        assertNotNull(delete.getDrawable());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the confirmed delete and the page's finish take place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertNull(ThemeManager.getLocalThemeById("105"));
    }

    @Test
    public void aDownloadThatIsNoZipFailsAndStoresNothing() throws Exception {
        wifi();
        ThemeDetailActivity detail = detail(104);
        // themeInfo is replaced after the detail has loaded, so the download fetches a preview
        // image, a file that is no zip.
        detail.themeInfo = js.decode("{\"Id\":104,\"DownLoadUrl\":\"" + IMAGES + "ocean_home.png\"}", ThemeItemInfo.class);
        Button button = detail.findViewById(R.id.item_button_download_label);
        button.performClick();
        await(() -> app.getString(R.string.theme_download_fail).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button goes back to its download label.
        assertEquals(app.getString(R.string.theme_detail_btn_download), button.getText().toString());
        assertNull(ThemeManager.getLocalThemeById("104"));
    }

    @Test
    public void downloadTappedBeforeTheDetailHasArrivedIsIgnored() throws Exception {
        wifi();
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra("theme_item_id", 102)).create().get();
        Button button = detail.findViewById(R.id.item_button_download_label);
        button.performClick();
        assertEquals(app.getString(R.string.theme_detail_btn_download), button.getText().toString());
    }

    @Test
    public void refreshDuringAnUpdateKeepsItRunning() throws Exception {
        // Forest kept at version 1; the server offers version 2.
        wifi();
        ThemeDetailActivity old = detail(102);
        // The replaced themeInfo sets the version the stored theme is recorded with, lower than
        // the server's.
        old.themeInfo = js.decode("{\"Id\":102,\"Version\":1,\"DownLoadUrl\":"
                + "\"http://api.appservice.example/v3/theme/download/102.kvs\"}", ThemeItemInfo.class);
        Button oldButton = old.findViewById(R.id.item_button_download_label);
        oldButton.performClick();
        await(() -> app.getString(R.string.theme_detail_btn_use).equals(oldButton.getText().toString()));
        old.finish();

        // A mobile LTE network is made active, so the update click asks for confirmation instead
        // of starting at once.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        ThemeDetailActivity detail = detail(102);
        Button button = detail.findViewById(R.id.item_button_download_label);
        // The stored version is below the server's, so the button reads update rather than use.
        assertEquals(app.getString(R.string.theme_detail_btn_update), button.getText().toString());
        button.performClick();
        // The dialog is kept so the same one can be confirmed after the refresh and compared at
        // the end.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        SwipeRefreshLayout swipe = detail.findViewById(R.id.theme_main_swipe);
        swipe.setRefreshing(true);
        detail.onRefresh();
        await(() -> !swipe.isRefreshing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only one posted task runs, so the update has started but is still running when the
        // button is tapped again.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // A second tap while the update runs starts nothing more.
        button.performClick();
        // The same latest dialog shows that the second tap opened no new one.
        assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void useUnpacksTheThemeSetsItInUseAndRestartsCoverAndLocker() throws Exception {
        // Cover is switched on so that using a theme also restarts the cover.
        KViewLauncher.AppSettings.coverEnabled(true);
        use(download(201));
        assertEquals("201", KViewLauncher.AppSettings.getUsingThemeId());
        assertTrue(new File(FileUtils.getThemeDirectory("201"), "home.json").isFile());
        assertEquals(app.getString(R.string.theme_apply_success_tip), ShadowToast.getTextOfLatestToast());
        List<String> actions = new ArrayList<>();
        // Reads the started services until the queue is empty, keeping each one's action.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            actions.add(service.getAction());
        }
        assertTrue(actions.contains(KViewLauncher.ACTION_COVER_RESTART));
        assertTrue(actions.contains(KViewLauncher.ACTION_LOCKER_RESTART));
    }

    @Test
    public void localPageListsTheDownloadedThemesAndOpensTheirDetail() throws Exception {
        download(301).finish();
        // One child is the single downloaded theme.
        GridView local = localPage(1);
        assertEquals("Mint", text(local.getChildAt(0), R.id.theme_main_category_list_item_label));

        local.performItemClick(local.getChildAt(0), 0, 301);
        LocalThemeDetailActivity detail = Robolectric.buildActivity(LocalThemeDetailActivity.class,
                started(LocalThemeDetailActivity.class)).setup().get();
        assertEquals("Mint", detail.getTitle().toString());
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_theme_detail_summary).startsWith("Mint:"));
        // The local page shows the two previews kept with the stored theme.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.id_gallery_local)).getChildCount());
    }

    @Test
    public void deleteOnTheLocalDetailKeepsTheThemeInUseAndRemovesAnother() throws Exception {
        // Using 402 after 401 leaves 402 in use while 401 stays unpacked.
        use(download(401));
        use(download(402));
        assertTrue(FileUtils.getThemeDirectory("401").isDirectory());
        GridView local = localPage(2);
        // The click below treats child 0 as 402, the theme in use.
        assertEquals("Plum", text(local.getChildAt(0), R.id.theme_main_category_list_item_label));

        // 402 is in use: its delete is refused.
        local.performItemClick(local.getChildAt(0), 0, 402);
        LocalThemeDetailActivity inUse = Robolectric.buildActivity(LocalThemeDetailActivity.class,
                started(LocalThemeDetailActivity.class)).setup().get();
        inUse.findViewById(R.id.see_online_page_delete).performClick();
        // The theme in use is only refused with a toast, and its page stays open.
        assertEquals(app.getString(R.string.theme_detail_current_no_delete), ShadowToast.getTextOfLatestToast());
        assertFalse(inUse.isFinishing());

        local.performItemClick(local.getChildAt(1), 1, 401);
        LocalThemeDetailActivity detail = Robolectric.buildActivity(LocalThemeDetailActivity.class,
                started(LocalThemeDetailActivity.class)).setup().get();
        detail.findViewById(R.id.see_online_page_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the confirmed delete and the finish take place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
        assertNull(ThemeManager.getLocalThemeById("401"));
        // Deleting removes both the unpacked directory and the stored theme file, while the theme
        // in use is kept.
        assertFalse(FileUtils.getThemeDirectory("401").exists());
        assertFalse(ThemeManager.getThemeFile("401").exists());
        assertNotNull(ThemeManager.getLocalThemeById("402"));
    }

    @Test
    public void previewOpensFullScreenOnTheTappedImageAndATapClosesIt() throws Exception {
        ThemeDetailActivity detail = detail(103);
        LinearLayout gallery = detail.findViewById(R.id.id_gallery);
        await(() -> gallery.getChildCount() == 2);
        // The second preview is tapped, so the full screen must open on it.
        gallery.getChildAt(1).performClick();
        Intent intent = started(SpaceImageDetailActivity.class);
        assertEquals(IMAGES + "ocean_locker.png", intent.getStringExtra("imgUrl"));
        SpaceImageDetailActivity full = Robolectric.buildActivity(SpaceImageDetailActivity.class, intent).setup().get();
        ViewPager pager = full.findViewById(R.id.setting_iamge_detaile_viewpager);
        // The pager holds both previews of the theme and starts on the tapped one, index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        await(() -> pager.getChildCount() > 0);
        // A tap on the shown image closes the full screen.
        pager.getChildAt(0).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void unknownProductShowsTheServiceError() throws Exception {
        // 999 is an id this test expects the server not to know; only the error toast is awaited.
        Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra("theme_item_id", 999)).setup();
        await(() -> app.getString(R.string.unable_to_provide_services).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noServerAnsweringShowsTheErrorText() throws Exception {
        // The port is read before the server stops, so the proxy below points at a port where
        // nothing listens.
        String port = String.valueOf(api.port());
        api.stop();
        api = null;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView error = main.findViewById(R.id.theme_detail_textview);
        // The error text becomes visible once the failed home request has come back.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.unable_to_provide_services), error.getText().toString());
    }
}
