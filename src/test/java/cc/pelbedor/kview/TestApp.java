package cc.pelbedor.kview;

import org.xutils.x;

import java.lang.reflect.Field;

/**
 * The app as each test starts it. xUtils keeps the first Application it is given for the whole
 * JVM, while Robolectric makes a new one per test: hand it the current one before App starts.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field app = x.Ext.class.getDeclaredField("app");
            app.setAccessible(true);
            app.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
