/*
 * Formats a Bundle as its class name, then one "'key' => value" line per key, then a closing
 * bracket. Each value goes through ObjectFormatter, so values of registered types use their own
 * parsers.
 */
package cc.pelbedor.logs.parser;

import android.os.Bundle;

import cc.pelbedor.logs.ObjectParser;
import cc.pelbedor.logs.format.ObjectFormatter;

public class BundleParser implements ObjectParser<Bundle> {

    @Override
    public String parseString(Bundle bundle) {
        StringBuilder builder = new StringBuilder(bundle.getClass().getName() + " [" + LINE_SEPARATOR);
        for (String key : bundle.keySet()) {
            builder.append(String.format("'%s' => %s", key, ObjectFormatter.objectToString(bundle.get(key))))
                    .append(LINE_SEPARATOR);
        }
        return builder.append("]").toString();
    }

    @Override
    public Class<Bundle> parseClassType() {
        return Bundle.class;
    }
}
