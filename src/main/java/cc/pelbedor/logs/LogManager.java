/*
 * Holds the shared logging settings (on or off, borders, tag prefix, level) and the list of object
 * parsers in one instance. Each config method sets one field and returns that same instance, so
 * calls can be chained. addParserClass creates each given parser class through its no-argument
 * constructor and skips any class already in the list. The getters expose the current values, and
 * getParseList hands out the live list.
 */
package cc.pelbedor.logs;

import java.util.ArrayList;
import java.util.List;

/**
 * The log settings behind LogUtil.instance, and the object parsers registered with it. A parser
 * class is registered once, however often it is added.
 */
public final class LogManager implements LogConfigurator {

    private static final LogManager INSTANCE = new LogManager();

    private boolean enable = true;
    private boolean showBorder = true;
    private String tagPrefix = "";
    private int logLevel = 1;
    private final List<ObjectParser> parseList = new ArrayList<>();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    @Override
    public LogConfigurator configAllowLog(boolean allowLog) {
        enable = allowLog;
        return this;
    }

    @Override
    public LogConfigurator configShowBorders(boolean showBorders) {
        showBorder = showBorders;
        return this;
    }

    @Override
    public LogConfigurator configTagPrefix(String tag) {
        tagPrefix = tag;
        return this;
    }

    @Override
    public LogConfigurator configLevel(int level) {
        logLevel = level;
        return this;
    }

    @Override
    public LogConfigurator addParserClass(Class<? extends ObjectParser>... clses) {
        for (Class<? extends ObjectParser> cls : clses) {
            boolean known = false;
            for (ObjectParser parser : parseList) {
                // The match is on the exact class, so a subclass of a registered parser still gets
                // its own instance.
                known |= parser.getClass() == cls;
            }
            if (!known) {
                try {
                    // This needs an accessible no-argument constructor. A failure is rethrown
                    // naming the class, and classes earlier in the same call stay registered.
                    parseList.add(cls.newInstance());
                } catch (Exception e) {
                    throw new IllegalArgumentException(cls.getName(), e);
                }
            }
        }
        return this;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public String getTagPrefix() {
        return tagPrefix;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Returns the field itself, not a copy, so any change a caller makes reaches the registry.
     */
    public List<ObjectParser> getParseList() {
        return parseList;
    }
}
