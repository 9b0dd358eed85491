/*
 * Clock settings bound by Gson, with each time and date part kept as a string and a background
 * under the "bg" key.
 */
package cc.pelbedor.kvs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClockConfig {
    @SerializedName("hour")@Expose/*小时*/ public String hour;
    @SerializedName("minute")@Expose/*分钟*/ public String minute;
    @SerializedName("second")@Expose/*秒*/ public String second;
    @SerializedName("month")@Expose/*月份*/ public String month;
    @SerializedName("day")@Expose/*日期*/ public String day;
    @SerializedName("week")@Expose/*星期*/ public String week;
    @SerializedName("bg")@Expose public String background;
    /**
     * Stays false when the "h12" key is absent, because Gson builds the object through the no-arg
     * constructor and keeps this initializer.
     */
    @SerializedName("h12")@Expose public boolean use12Hour = false;

}
