package cc.pelbedor.logs;

/**
 * Logging calls grouped by level, each taking either a format string with arguments or an object,
 * plus json for pretty-printed JSON text.
 */
public interface Logger {

    void d(String msg, Object... args);

    void d(Object obj);

    void e(String msg, Object... args);

    void e(Object obj);

    void w(String msg, Object... args);

    void w(Object obj);

    void i(String msg, Object... args);

    void i(Object obj);

    void v(String msg, Object... args);

    void v(Object obj);

    void wtf(String msg, Object... args);

    void wtf(Object obj);

    void json(String json);
}
