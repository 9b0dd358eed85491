/*
 * Weather record that serves two roles: it is the Gson model of the weather query response, with
 * short JSON keys, and it is a row of the WeatherHistory table through the xUtils column
 * annotations. UpdateTime and Id have no JSON mapping, because WeatherCache stamps the time and
 * the database generates the id.
 */
package cc.pelbedor.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.js;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WeatherHistory")
public class Weather {
    /**
     * Column name shared with WeatherCache, which uses it to prune old rows and to order rows by
     * update time.
     */
    public static final String COL_UPDATETIME = "UpdateTime";

    @Expose
    @SerializedName("c")
    @Column(name = "City")
    public String City;	//城市

    @Expose
    @SerializedName("f")
    @Column(name = "From")
    public String From;	//来源

    /**
     * Keeps "00" when the response has no w key.
     */
    @Expose
    @SerializedName("w")
    @Column(name = "Weather")
    public String Weather = "00";	//天气标志

    @Expose
    @SerializedName("t")
    @Column(name = "NowTp")
    public float NowTp;		//现在的温度

    @Expose
    @SerializedName("ta")
    @Column(name = "MaxTp")
    public float MaxTp;		//最高温度

    @Expose
    @SerializedName("ti")
    @Column(name = "MinTp")
    public float MinTp; 		//最低温度

    /**
     * Not exposed to Gson. It is set when the record is saved, and it is used to find the newest
     * row and to expire rows older than seven days.
     */
    @Column(name = COL_UPDATETIME)
    public long UpdateTime;

    @Column(name = "Id", isId = true, autoGen = true)
    public int Id;

    @Expose
    @SerializedName("lat")
    @Column(name = "Lat")
    public float Lat;

    @Expose
    @SerializedName("lon")
    @Column(name = "Lon")
    public float Lon;

    @Expose
    @SerializedName("aqi")
    @Column(name = "AQI")
    public int AQI;	// 空气质量指数。

    /**
     * Maps AQI to a band from 0 to 5: up to 50 gives 0, 51 to 100 gives 1, 101 to 150 gives 2, 151
     * to 200 gives 3, 201 to 300 gives 4, and anything higher gives 5. For example, 120 gives 2,
     * and negative values fall in band 0.
     */
    public int aqi_level() {
        return AQI <= 50 ? 0 :
                (AQI > 50 && AQI <= 100 ? 1 :
                        (AQI > 100 && AQI <= 150 ? 2 :
                                (AQI > 150 && AQI <= 200 ? 3 :
                                        (AQI > 200 && AQI <= 300 ? 4 : 5)
                                )
                        )
                );
    }

    @Override
    public String toString() {
        return js.encode(this);
    }
}
