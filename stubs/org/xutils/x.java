/*
 * Stands in for xUtils (org.xutils.x), which no registry serves: the entry points the app calls.
 */
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;
import org.xutils.image.ImageManager;

import java.util.HashMap;
import java.util.Map;

public final class x {
    private static final Map<String, DbManager> DBS = new HashMap<>();

    private x() {
    }

    /** The Application last given to Ext.init. */
    public static Application app() {
        return Ext.app;
    }

    public static ViewInjector view() {
        return ViewInjector.INSTANCE;
    }

    public static HttpManager http() {
        return HttpManager.INSTANCE;
    }

    public static ImageManager image() {
        return ImageManager.INSTANCE;
    }

    /** One manager per database file. */
    public static synchronized DbManager getDb(DbManager.DaoConfig config) {
        String key = config.dbDir + "/" + config.dbName;
        DbManager db = DBS.get(key);
        if (db == null) {
            db = new DbManager(config);
            DBS.put(key, db);
        }
        return db;
    }

    public static class Ext {
        static volatile Application app;
        static boolean debug;

        public static void init(Application app) {
            Ext.app = app;
        }

        public static void setDebug(boolean debug) {
            Ext.debug = debug;
        }
    }
}
