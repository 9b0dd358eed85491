/*
 * Application entry point that sets up xUtils, logging, the API base URL, crash handling and
 * statistics/push, all driven by AppConfig.DEBUG.
 */
package cc.pelbedor.kview;

import android.app.Application;
import android.content.Context;

import cc.pelbedor.LogUtil;
import cc.pelbedor.PushHelper;
import cc.pelbedor.StatHelper;
import cc.pelbedor.net.ApiClient;

import org.xutils.x;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run first, because later code reaches the application context through x.app().
        x.Ext.init(this);
        x.Ext.setDebug(AppConfig.DEBUG);

        LogUtil.instance.configShowBorders(AppConfig.DEBUG);
        LogUtil.instance.configTagPrefix("hao");

        ApiClient.setApi(AppConfig.API_URL);
        CrashHandler.init(this);

        StatPushInit(this);
    }

    public static void StatPushInit(Context context) {
        // Lets callers pass any Context, such as an Activity, while the helpers receive the
        // application context.
        Context appContext = context.getApplicationContext();

        StatHelper.init(appContext, AppConfig.DEBUG);
        PushHelper.init(appContext, AppConfig.DEBUG);
    }
}
