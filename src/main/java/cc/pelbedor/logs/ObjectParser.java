package cc.pelbedor.logs;

/**
 * Turns values of one class into log text and reports that class.
 */
public interface ObjectParser<T> {

    String LINE_SEPARATOR = LogConfig.LINE_SEPARATOR;

    String parseString(T data);

    Class<T> parseClassType();
}
