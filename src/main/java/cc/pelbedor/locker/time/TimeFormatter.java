/*
 * Turns a past timestamp in milliseconds into a localized relative age, such as just now or N
 * minutes, hours or days, by filling string resources with an integer. getTimeString floors the
 * elapsed time by unit, while getStandardDate rounds each unit up and uses the largest one above
 * one.
 */
package cc.pelbedor.locker.time;

import android.content.Context;

import cc.pelbedor.LogUtil;
import cc.pelbedor.locker.R;

public class TimeFormatter {

	/**
	 * 获取锁屏时间
	 */
	public static String getTimeString(Context context,long time) {

		String str = "";
		// A future timestamp gives a negative value, which reads as just now.
		long time2 = System.currentTimeMillis() - time;
		LogUtil.i("getTimeString() -- time:"+time+",time2:"+time2);

		if (time2 < getGangGang()) {
			str = context.getString(R.string.time_gangang);
		} else if (time2 >= getMinute() && time2 < getHour()) {
			String minute = context.getString(R.string.time_minute);
			// Integer division floors, so 150,000 ms gives 2 minutes.
			long result = time2 / getMinute();
			str = String.format(minute, (int) result);
		} else if (time2 >= getHour() && time2 < getDay()) {
			String hour = context.getString(R.string.time_hour);
			long result = time2 / getHour();
			str = String.format(hour, (int) result);
		} else {
			String day = context.getString(R.string.time_day);
			long result = time2 / getDay();
			LogUtil.i("getTimeString() -- result:"+result+",getDay():"+getDay());
			str = String.format(day, (int) result);
		}

		return str;
	}
	
	/**
	 * 获取刚刚的时间量
	 */
	public static long getGangGang(){
		// 60,000 ms, the same as getMinute. getHour is 60 minutes, 3,600,000 ms, and getDay 24
		// hours, 86,400,000 ms.
		return 1 * 1 * 1 * 60 * 1000;
	}
	
	public static long getMinute(){
		return getGangGang();
	}
	
	
	public static long getHour(){
		return 60 * getMinute();
	}
	
	public static long getDay(){
		return 24 * getHour();
	}
	
	
	public static String getStandardDate(Context context,long timestamp) { 

        StringBuffer sb = new StringBuffer(); 
       
        long t = System.currentTimeMillis()-timestamp; 

        long seconds = (long)Math.ceil(t/1000); //秒前
        // Float division lets ceil round up: 90,000 ms gives 2 minutes and 30,000 ms gives 1.
        long minutes = (long)Math.ceil(t/60/1000.0f); //分钟前
        long hours = (long)Math.ceil(t/60/60/1000.0f); //小时
        long days = (long)Math.ceil(t/24/60/60/1000.0f); //天前
        
        // Each test asks whether the rounded-up count exceeds one, so a count of exactly one falls
        // through to the next smaller unit.
        if(days-1 > 0){
            sb.append(getDaysText(context,(int)days)); 
        }else if(hours-1 > 0){
            // Exactly 24 hours gives days of 1, so it reaches this branch and is shown as one day.
            if(hours >= 24) 
                sb.append(getDaysText(context,1));
            else 
             	sb.append(getHoursText(context,(int)hours));
        }else if(minutes-1 > 0){
            // Exactly 3,600,000 ms gives minutes of 60 and hours of 1, so it is shown as one hour.
            if(minutes == 60) 
                sb.append(getHoursText(context,1));
            else 
                sb.append(getMinutesText(context,(int)minutes));
        }else if(seconds-1 > 0){
        	// Both arms append one minute, so any time from 2 to 59 whole seconds reads as one
        	// minute.
        	if(seconds == 60) sb.append(getMinutesText(context,1));
            else 
            	sb.append(getMinutesText(context,1));
        }else {
        	// Under 2,000 ms, or a future timestamp, ends here.
        	sb.append(getJustNowText(context));
        } 
       
        return sb.toString(); 
    }
	
    private static String getJustNowText(Context context){
    	return context.getString(R.string.time_gangang);
    }

    private static String getMinutesText(Context context,int num) {
		return String.format(context.getString(R.string.time_minute), num);
    }

    private static String getHoursText(Context context,int num) {
		return String.format(context.getString(R.string.time_hour), num);
    }
    
    private static String getDaysText(Context context,int num) {
		return String.format(context.getString(R.string.time_day), num);
    }
}
