/*
 * Writes log messages to Android's Log, optionally boxed in borders and tagged with the calling
 * class, method and source line. Each public level method maps to a number and passes through
 * printLog to printLogLines. printLogLines reads LogUtil.instance for the enabled state, minimum
 * level, border setting and tag prefix. Messages longer than LogConfig.MAX_STRING_LENGTH are split
 * into chunks inside one border. Objects become text through ObjectFormatter, and json
 * pretty-prints JSON before logging it.
 */
package cc.pelbedor.logs;

import android.text.TextUtils;
import android.util.Log;

import cc.pelbedor.LogUtil;
import cc.pelbedor.logs.format.LogFormatter;
import cc.pelbedor.logs.format.ObjectFormatter;

import java.util.List;
import java.util.MissingFormatArgumentException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogPrinter implements Logger{

    /**
     * Each new printer registers the default parser classes from LogConfig with LogUtil.instance.
     */
    public LogPrinter(){
        LogUtil.instance.addParserClass(LogConfig.PARSER_CLASSES);
    }

    private void printLog(int logLevel, String msg, Object... args){
        printLogLines(logLevel, msg, false, args);
    }

    /**
     * @param isChunk  是否是长字符串分块后的数据
     */
    private void printLogLines(int logLevel, String msg, boolean isChunk, Object... args){

        // Levels use this printer's own scale, from 1 for verbose up to 6 for wtf, not
        // android.util.Log's constants. A message is dropped when logging is off or when its level
        // is below the configured one.
        if(!LogUtil.instance.isEnable() || logLevel < LogUtil.instance.getLogLevel())return;

        String tag = getTag();

        if(msg.length() > LogConfig.MAX_STRING_LENGTH){

            if(LogUtil.instance.isShowBorder()){
                writeLog(logLevel, tag, LogFormatter.printDividingLine(1));
                writeLog(logLevel, tag, LogFormatter.printDividingLine(3) + getCallerTag());
                writeLog(logLevel, tag, LogFormatter.printDividingLine(4));
            }

            // Each chunk recurses with isChunk true and the same args, so the border header and
            // footer are written once around all of the chunks.
            List<String> stringList = LogFormatter.largeStringToList(msg);
            for(String part : stringList){
                printLogLines(logLevel, part, true, args);
            }

            if(LogUtil.instance.isShowBorder()){
                writeLog(logLevel, tag, LogFormatter.printDividingLine(2));
            }
        }else{

            if(args.length > 0){
                try{
                    // Only a missing argument is swallowed, which leaves msg as given; other
                    // format errors propagate.
                    msg = String.format(msg, args);
                }catch(MissingFormatArgumentException e){
                    //ignore
                }
            }

            if(LogUtil.instance.isShowBorder()){
                // Chunks get only side-bordered lines, because the outer call writes the header
                // and footer.
                if(isChunk){

                    String[] lines = msg.split(LogConfig.LINE_SEPARATOR);
                    for(String line : lines){
                        writeLog(logLevel, tag, LogFormatter.printDividingLine(3) + line);
                    }

                }else{
                    writeLog(logLevel, tag, LogFormatter.printDividingLine(1));
                    writeLog(logLevel, tag, LogFormatter.printDividingLine(3) + getCallerTag());
                    writeLog(logLevel, tag, LogFormatter.printDividingLine(4));

                    // Lines are split on the platform line separator so that each line gets its
                    // own border prefix.
                    String[] lines = msg.split(LogConfig.LINE_SEPARATOR);
                    for(String line : lines){
                        writeLog(logLevel, tag, LogFormatter.printDividingLine(3) + line);
                    }

                    writeLog(logLevel, tag, LogFormatter.printDividingLine(2));
                }
            }else{
                // Without borders, the whole message goes out as one entry and the caller appears
                // in the tag instead.
                writeLog(logLevel, tag, msg);
            }
        }
    }

    private void printObject(int logLevel, Object obj){
        printLog(logLevel, ObjectFormatter.objectToString(obj));
    }

    /**
     * With borders, the caller appears in the header line, so the tag is just the prefix;
     * otherwise the tag is prefix/caller.
     */
    private String getTag(){
        return LogUtil.instance.isShowBorder() ? LogUtil.instance.getTagPrefix() : LogUtil.instance.getTagPrefix() + "/" + getCallerTag();
    }

    private String getCallerTag(){
        String callerTag = null;

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int index = findCallerIndex(elements);

        if(index != -1){

            StackTraceElement caller = elements[index];

            callerTag = caller.toString();
            // For example, a frame printed as cc.pelbedor.Foo.bar(Foo.java:42) keeps
            // (Foo.java:42), the class name shrinks to Foo, and the tag becomes
            // Foo.bar(Foo.java:42).
            callerTag = callerTag.substring(callerTag.lastIndexOf('('), callerTag.length());

            String callerClazzName = caller.getClassName();
            callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);


            callerTag = String.format("%s.%s%s", callerClazzName, caller.getMethodName(), callerTag);
        }
        // Null when no LogUtil frame is found.
        return callerTag;
    }

    // The caller is the frame right after the first LogUtil frame
    private int findCallerIndex(StackTraceElement[] elements){
        int index = -1;

        for(int i = LogConfig.STACK_DEPTH; i < elements.length; i++){

            StackTraceElement st = elements[i];
            String className = st.getClassName();

            if(className.equals(LogUtil.class.getName())){
                index = i;
                index++;
                break;
            }
        }
        return index;
    }

    @Override public void d(String msg, Object... args){
        printLog(LogConfig.DEBUG_LEVEL, msg, args);
    }

    @Override public void d(Object obj){
        printObject(LogConfig.DEBUG_LEVEL, obj);
    }

    @Override public void e(String msg, Object... args){
        printLog(5, msg, args);
    }

    @Override public void e(Object obj){
        printObject(5, obj);
    }

    @Override public void w(String msg, Object... args){
        printLog(4, msg, args);
    }

    @Override public void w(Object obj){
        printObject(4, obj);
    }

    @Override public void i(String msg, Object... args){
        printLog(3, msg, args);
    }

    @Override public void i(Object obj){
        printObject(3, obj);
    }

    @Override public void v(String msg, Object... args){
        printLog(1, msg, args);
    }

    @Override public void v(Object obj){
        printObject(1, obj);
    }

    @Override public void wtf(String msg, Object... args){
        printLog(6, msg, args);
    }

    @Override public void wtf(Object obj){

        printObject(6, obj);

    }

    @Override public void json(String json){

        // Null or empty text is reported at debug level instead.
        if(TextUtils.isEmpty(json)){
            d("JSON{json is null}");
            return;
        }

        try{
            if(json.startsWith("{")){
                JSONObject jsonObject = new JSONObject(json);
                json = jsonObject.toString(4);
                // Java picks the non-varargs d(Object) overload for a single String, so the
                // pretty-printed text goes through ObjectFormatter; the same applies to the other
                // d and e calls in this method.
                d(json);
                return;
            }
            // Text that starts with neither { nor [ falls through and logs nothing.
            if(json.startsWith("[")){
                JSONArray jsonArray = new JSONArray(json);
                json = jsonArray.toString(4);
                d(json);
                return;
            }
        }catch(JSONException e){
            // A parse error is logged at the error level in place of the JSON.
            e(e);
        }
    }

    private void writeLog(int logLevel, String tag, String msg){
        // Maps the numeric level to the matching android.util.Log call; any other value writes
        // nothing.
        switch(logLevel){
            case 1:
                Log.v(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
        }
    }
}
