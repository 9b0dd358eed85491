/*
 * Replaces {date:pattern} tags with the current time formatted by SimpleDateFormat in the default
 * locale; the name am.pm gives the Calendar AM_PM field instead, which is 0 or 1.
 */
package cc.pelbedor.kvs.template;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateParser extends TagParser {

    public DateParser() {
        super("(\\{date:([^\\}]+)\\})");
    }

    @Override
    protected String replacement(String[] groups) {
        if ("am.pm".equals(groups[2])) {
            return String.valueOf(Calendar.getInstance().get(Calendar.AM_PM));
        }
        return new SimpleDateFormat(groups[2]
                , Locale.getDefault()).format(Calendar.getInstance().getTime());
    }
}
