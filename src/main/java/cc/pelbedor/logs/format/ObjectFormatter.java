package cc.pelbedor.logs.format;

import cc.pelbedor.logs.LogConfig;
import cc.pelbedor.logs.ObjectParser;

/**
 * Renders an object for the log: a String as itself, a type that a registered parser takes through
 * that parser, anything else through toString.
 */
public final class ObjectFormatter {

    private ObjectFormatter() {
    }

    @SuppressWarnings("unchecked")
    public static String objectToString(Object obj) {
        if (obj == null) {
            return LogConfig.NULL_OBJECT_TEXT;
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        for (ObjectParser parser : LogConfig.getParsers()) {
            if (parser.parseClassType().isInstance(obj)) {
                return parser.parseString(obj);
            }
        }
        return obj.toString();
    }
}
