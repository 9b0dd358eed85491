/*
 * Holds constants shared by the logging code: the message length above which LogPrinter splits
 * output, the numeric debug level, the frame index where the caller search starts, separators, the
 * null-object text, and the parser classes LogPrinter registers when it is created.
 */
package cc.pelbedor.logs;

import cc.pelbedor.logs.parser.ArrayParser;
import cc.pelbedor.logs.parser.BundleParser;
import cc.pelbedor.logs.parser.CollectionParser;
import cc.pelbedor.logs.parser.IntentParser;
import cc.pelbedor.logs.parser.ReferenceParser;
import cc.pelbedor.logs.parser.ThrowableParser;

import java.util.List;

public class LogConfig {

    public static final int MAX_STRING_LENGTH = 3072;
    public static final int DEBUG_LEVEL = 2;
    public static final int STACK_DEPTH = 5;

    public static final String TAB = "\t";
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String NULL_OBJECT_TEXT = "Object[object is null]";

    public static final Class<? extends ObjectParser>[] PARSER_CLASSES = new Class[]{
        BundleParser.class,
        CollectionParser.class,
        ArrayParser.class,
        IntentParser.class,
        ThrowableParser.class,
        ReferenceParser.class,
    };

    /**
     * Reads the live parser list from LogManager's single instance.
     */
    public static List<ObjectParser> getParsers(){
        return LogManager.getInstance().getParseList();
    }
}
