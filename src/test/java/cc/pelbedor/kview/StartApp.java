/*
 * Runs the app headless and reports what it shows. The start.entry property picks the path: a
 * value containing .ACTION_ starts KViewService with that action and takes the most recently added
 * window, anything else is launched as a launcher activity, following up to five activities that
 * finish and start another. The chosen screen's visible texts are printed as an indented tree and
 * drawn to target/screenshot.png, a showing dialog's texts are printed too, and the ApiServer is
 * stopped in finally.
 */
package cc.pelbedor.kview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import apiserver.ApiServer;
import cc.pelbedor.services.KViewService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the stand-in API server, then the app under Robolectric
 * the way a phone would (App first, then the launcher activity), follows the activities it starts,
 * prints the texts on screen and writes target/screenshot.png.
 * -Dstart.entry names another entry: an activity class, or an action for KViewService such as
 * cc.pelbedor.kview.ACTION_COVER_START.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer api = ApiServer.start(0).useAsProxy();
        try {
            String entry = System.getProperty("start.entry", "cc.pelbedor.kview.ui.MainActivity");
            Application app = RuntimeEnvironment.getApplication();
            View screen;
            // An action such as cc.pelbedor.kview.ACTION_COVER_START is told apart from an
            // activity class only by containing .ACTION_.
            if (entry.contains(".ACTION_")) {
                Robolectric.buildService(KViewService.class, new Intent(app, KViewService.class).setAction(entry))
                        .create().startCommand(0, 1);
                // Lets work the service posted on creation run before its windows are read.
                ShadowLooper.idleMainLooper();
                List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(app.WINDOW_SERVICE))).getViews();
                System.out.println("== " + entry + ": " + windows.size() + " window(s)");
                // The most recently added window is taken; with none, screen stays null and no
                // texts or screenshot are produced.
                screen = windows.isEmpty() ? null : windows.get(windows.size() - 1);
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app, entry);
                Activity activity = null;
                // Follows activities that finish and start the next, capped at five hops so a
                // cycle of such activities ends.
                for (int hops = 0; intent != null && hops < 5; hops++) {
                    activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).setup().get();
                    ShadowLooper.idleMainLooper();
                    // Only a finishing activity hands over to the next started one; otherwise the
                    // current activity is the screen.
                    intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
                }
                System.out.println("== " + activity.getClass().getName());
                screen = activity.getWindow().getDecorView();
            }
            if (screen != null) {
                printTexts(screen, "");
                screenshot(screen, new File("target/screenshot.png"));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView(), "");
            }
        } finally {
            api.stop();
        }
    }

    private static void printTexts(View view, String indent) {
        // Hidden or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View view, File file) throws Exception {
        // A view never laid out has width 0, so it is laid out at 480x800 to give the bitmap a
        // size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target if needed; the relative path resolves against the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getAbsolutePath());
    }
}
