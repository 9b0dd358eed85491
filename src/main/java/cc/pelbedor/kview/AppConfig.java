/*
 * Build-time constants. DEBUG=false turns off xUtils debug mode, log borders and the debug flag
 * for statistics/push in App, and API_URL becomes the ApiClient base.
 */
package cc.pelbedor.kview;

public final class AppConfig {
    public static final String APPLICATION_ID = "cc.pelbedor.kview";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 16060809;
    public static final String VERSION_NAME = "3.0.0.16060809";
    public static final boolean DEBUG = false;
    public static final String API_URL = "http://api.appservice.example/v3/";
}
