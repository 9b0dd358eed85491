package cc.pelbedor.logs.format;

import cc.pelbedor.logs.LogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The box drawn around a bordered message, and the split of an oversized message into chunks.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    /**
     * 1 top line, 2 bottom line, 3 prefix of a body line, 4 separator under the caller.
     */
    public static String printDividingLine(int kind) {
        switch (kind) {
            case 1:
                return "╔═══════════════════════════════════════════════════════════════════════";
            case 2:
                return "╚═══════════════════════════════════════════════════════════════════════";
            case 3:
                return "║ ";
            case 4:
                return "╟───────────────────────────────────────────────────────────────────────";
            default:
                return "";
        }
    }

    public static List<String> largeStringToList(String msg) {
        List<String> list = new ArrayList<>();
        for (int start = 0; start < msg.length(); start += LogConfig.MAX_STRING_LENGTH) {
            list.add(msg.substring(start, Math.min(msg.length(), start + LogConfig.MAX_STRING_LENGTH)));
        }
        return list;
    }
}
