/*
 * Keeps the latest weather in two places: a static field and a local xUtils SQLite database under
 * the app's external files directory. Each save prunes rows older than seven days, and reads go to
 * the database only while the in-memory copy is still null.
 */
package cc.pelbedor.weather;

import cc.pelbedor.LogUtil;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class WeatherCache {
    final static DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            .setDbDir(x.app().getExternalFilesDir("database"))
            .setDbName("weather")
            .setDbVersion(1);

    /**
     * Shared in-memory copy, set by every save and by the first successful load, so later loads
     * skip the database.
     */
    private static Weather lastWeather = null;

    /**
     * 保存一个天气结果到本地。
     */
    static void saveWeather(Weather weather) {
        // Assigned before the database work, so the memory copy is updated even when the delete or
        // the save throws.
        lastWeather = weather;
        weather.UpdateTime = System.currentTimeMillis();

        try {
            // 只保存最后7天的记录。
            long last7Days = weather.UpdateTime - 604800000L;
            // 604800000 ms is 7 × 24 × 3600 × 1000, and rows stamped at or before that point are
            // removed before the new one is stored.
            x.getDb(daoConfig).delete(
                    Weather.class,
                    WhereBuilder.b().and(Weather.COL_UPDATETIME, "<=", last7Days));

            x.getDb(daoConfig).saveOrUpdate(weather);
        } catch (DbException e) {
            LogUtil.v(e.getMessage());
        }
    }

    /**
     * 同步读取最后一次的天气信息。
     *
     * @return 可能为 null。
     */
    public static Weather loadLastWeather() {
        if (lastWeather == null) {
            try {
                // Ordered by UpdateTime descending, so findFirst returns the newest row, or null
                // when the table is empty.
                lastWeather = x.getDb(daoConfig)
                        .selector(Weather.class)
                        .orderBy(Weather.COL_UPDATETIME, true)
                        .findFirst();
            } catch (DbException e) {
                LogUtil.v(e.getMessage());
            }
        }
        // Null when nothing is stored or the query failed; in that case the next call tries the
        // database again.
        return lastWeather;
    }
}
