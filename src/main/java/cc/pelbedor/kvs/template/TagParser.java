/*
 * Expands template text by running it through a fixed chain of tag parsers, each of which rewrites
 * its own brace tags with the value its replacement returns. parse feeds the output of one parser
 * into the next in registration order, then strips the braces from any tag that is left.
 */
package cc.pelbedor.kvs.template;

import android.text.TextUtils;

import cc.pelbedor.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class TagParser {

    /**
     * Filled once in the static block; the order decides which parser sees the text first.
     */
    private static final List<TagParser> parsers = new LinkedList<>();
    protected Pattern pattern;

    static {
        parsers.add(new WeatherParser());
        parsers.add(new BatteryParser());
        parsers.add(new PhoneParser());
        parsers.add(new DateParser());
        parsers.add(new SignalParser());
        parsers.add(new StringResParser());
    }

    public TagParser(String regex) {
        try {
            pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            LogUtil.v(e.getMessage());
        }
    }

    public static String parse(String value) {
        if (TextUtils.isEmpty(value)) return "";
        for (TagParser parser : parsers) value = parser.applyPattern(value);
        // unresolved tags lose their braces
        return value.replaceAll("(\\{([^\\}]*)\\})", "$2");
    }

    protected static String orEmpty(String v) {
        return TextUtils.isEmpty(v) ? "" : v;
    }

    private String applyPattern(String v) {
        if (TextUtils.isEmpty(v)) return "";
        if (pattern == null) {
            LogUtil.d(getClass().getSimpleName() + "：pattern is null");
            return orEmpty(v);
        }
        Matcher m = pattern.matcher(v);
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            // groups[0] is the whole tag and the later slots hold the capture groups, so groups[2]
            // is the tag name in every subclass pattern.
            String[] groups = new String[m.groupCount() + 1];
            groups[0] = m.group();
            for (int i = 1; i <= m.groupCount(); i++) {
                groups[i] = m.group(i);
            }
            // each tag gets its own value, taken literally; no value (an idle call's number) is empty
            m.appendReplacement(result, Matcher.quoteReplacement(orEmpty(replacement(groups))));
        }
        m.appendTail(result);
        return result.toString();
    }

    protected abstract String replacement(String[] groups);
}
