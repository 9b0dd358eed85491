/*
 * Formats any Collection as its class name and size, then one "[index]:value" line per element,
 * then a closing bracket. Each element is rendered through ObjectFormatter.
 */
package cc.pelbedor.logs.parser;

import cc.pelbedor.logs.ObjectParser;
import cc.pelbedor.logs.format.ObjectFormatter;

import java.util.Collection;

public class CollectionParser implements ObjectParser<Collection> {

    @Override
    public String parseString(Collection collection) {
        StringBuilder builder = new StringBuilder(String.format("%s size = %d [", collection.getClass().getName(),
                collection.size()) + LINE_SEPARATOR);
        // The index counts iteration order. For an unordered set, the numbers only reflect the
        // iterator's order.
        int index = 0;
        for (Object item : collection) {
            builder.append(String.format("[%d]:%s", index++, ObjectFormatter.objectToString(item)))
                    .append(LINE_SEPARATOR);
        }
        return builder.append("]").toString();
    }

    @Override
    public Class<Collection> parseClassType() {
        return Collection.class;
    }
}
