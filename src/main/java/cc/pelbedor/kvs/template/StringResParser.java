/*
 * Turns {string:name} tags into localized text for three fixed names, each looked up by resource
 * name in the app's string resources.
 */
package cc.pelbedor.kvs.template;

import org.xutils.x;

public class StringResParser extends TagParser {
    public StringResParser() {
        super("(\\{string:([^\\}]+)\\})");
    }

    @Override
    protected String replacement(String[] groups) {
        String e = "";
        // Any other name yields empty text. The resource id comes from getIdentifier on each call,
        // not from a generated constant.
        switch (groups[2]) {
            case "clear":
                e = x.app().getString(x.app().getResources().getIdentifier("theme_string_clear", "string", x.app().getPackageName()));
                break;
            case "openconver":
                e = x.app().getString(x.app().getResources().getIdentifier("theme_string_openconver", "string", x.app().getPackageName()));
                break;
            case "newinformation":
                e = x.app().getString(x.app().getResources().getIdentifier("theme_string_newinformation", "string", x.app().getPackageName()));
                break;
        }
        return e;
    }
}
