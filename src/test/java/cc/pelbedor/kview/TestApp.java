package cc.pelbedor.kview;

import org.xutils.x;

import java.lang.reflect.Field;

/**
 * The app as each test starts it. xUtils keeps the first Application it is given for the whole
 * JVM, while Robolectric makes a new one per test: hand it the current one before App starts.
 * Its @Event clicks also drop any click within 300 ms of the last one, a time that would carry
 * over from the test before: each test starts with no last click.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
            Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
