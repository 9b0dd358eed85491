/*
 * Formats any Throwable as the full stack trace text that Log.getStackTraceString produces.
 */
package cc.pelbedor.logs.parser;

import android.util.Log;

import cc.pelbedor.logs.ObjectParser;

public class ThrowableParser implements ObjectParser<Throwable> {

    @Override
    public String parseString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    @Override
    public Class<Throwable> parseClassType() {
        return Throwable.class;
    }
}
