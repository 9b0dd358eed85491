/*
 * Formats an Intent as its toString, a line break, and then "Extras: " followed by the extras
 * rendered through ObjectFormatter. An intent without extras shows the null-object text.
 */
package cc.pelbedor.logs.parser;

import android.content.Intent;

import cc.pelbedor.logs.ObjectParser;
import cc.pelbedor.logs.format.ObjectFormatter;

public class IntentParser implements ObjectParser<Intent> {

    @Override
    public String parseString(Intent intent) {
        return intent.toString() + LINE_SEPARATOR + "Extras: " + ObjectFormatter.objectToString(intent.getExtras());
    }

    @Override
    public Class<Intent> parseClassType() {
        return Intent.class;
    }
}
