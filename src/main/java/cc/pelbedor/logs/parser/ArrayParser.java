/*
 * Formats object arrays as the array type's simple name followed by Arrays.deepToString, so nested
 * arrays show their contents too.
 */
package cc.pelbedor.logs.parser;

import cc.pelbedor.logs.ObjectParser;

import java.util.Arrays;

public class ArrayParser implements ObjectParser<Object[]> {

    @Override
    public String parseString(Object[] array) {
        return array.getClass().getSimpleName() + " " + Arrays.deepToString(array);
    }

    @Override
    public Class<Object[]> parseClassType() {
        return Object[].class;
    }
}
