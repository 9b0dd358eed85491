/*
 * Builds a toggle element of ring type from JSON through FileUtils.getView and checks that its
 * view shows an image once the default skin is in use. The order matters: the default skin is
 * applied, FileUtils is pointed at the theme in use, and only then is the widget built and
 * attached to an activity.
 */
package cc.pelbedor.kvs.storage;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import cc.pelbedor.kview.theme.ThemeManager;
import cc.pelbedor.kvs.model.Element;
import cc.pelbedor.services.KViewLauncher;

import com.google.gson.js;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemToggleWidgetTest {

    @Test
    public void ringToggleShowsTheImageOfTheNormalRingerMode() {
        // AsyncTasks run inline on the calling thread, so applying the default skin is done before
        // the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ThemeManager.applyDefaultSkin(1);
        shadowOf(Looper.getMainLooper()).idle();
        // FileUtils is pointed at the theme now in use, so the toggle's image paths are read from
        // that theme.
        FileUtils.setThemeId(KViewLauncher.AppSettings.getUsingThemeId());
        Element toggle = js.decode("{\"type\": \"toggle\", \"state.type\": \"ring\", \"images\": ["
                + "{\"state\": \"silent\", \"src\": \"phone/hangup.png\"},"
                + "{\"state\": \"normal\", \"src\": \"phone/answer.png\"}]}", Element.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        BaseView widget = FileUtils.getView(activity, toggle);
        activity.setContentView(widget.getView());
        // Running the looper lets the widget load its image after it is attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) widget.getView()).getDrawable());
    }
}
