package cc.pelbedor.logs;

/**
 * Fluent logging settings; each method returns the configurator, so calls can be chained.
 */
public interface LogConfigurator{
    LogConfigurator configAllowLog(boolean allowLog);

    LogConfigurator configShowBorders(boolean showBorders);
    
    LogConfigurator configTagPrefix(String tag);

    LogConfigurator configLevel(int level);
    
    LogConfigurator addParserClass(Class<? extends ObjectParser>... clses);

}
