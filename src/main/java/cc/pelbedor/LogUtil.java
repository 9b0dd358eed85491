package cc.pelbedor;

import cc.pelbedor.logs.LogManager;
import cc.pelbedor.logs.LogPrinter;
import cc.pelbedor.logs.Logger;

/**
 * Static front of the log printer. `instance` configures it (borders, tag prefix, level, parsers).
 * Each method calls the printer directly, so the printer finds the caller one frame after this
 * class on the stack. A message without arguments is printed as an object, so null prints too.
 */
public final class LogUtil {

    public static final LogManager instance = LogManager.getInstance();

    private static final Logger printer = new LogPrinter();

    private LogUtil() {
    }

    public static void d(String msg, Object... args) {
        if (args.length > 0) printer.d(msg, args); else printer.d((Object) msg);
    }

    public static void v(String msg, Object... args) {
        if (args.length > 0) printer.v(msg, args); else printer.v((Object) msg);
    }

    public static void i(String msg, Object... args) {
        if (args.length > 0) printer.i(msg, args); else printer.i((Object) msg);
    }

    public static void w(String msg, Object... args) {
        if (args.length > 0) printer.w(msg, args); else printer.w((Object) msg);
    }

    public static void e(String msg, Object... args) {
        if (args.length > 0) printer.e(msg, args); else printer.e((Object) msg);
    }

    public static void log(String msg) {
        printer.d((Object) msg);
    }
}
