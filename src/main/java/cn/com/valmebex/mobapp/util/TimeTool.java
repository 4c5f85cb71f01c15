/*
 * Converts between Date values and strings in the yyyy-MM-dd HH:mm:ss pattern and turns the gap
 * between two times into a relative label. The difference methods form a chain: the Date overload
 * delegates to the millisecond overload, and the Map overload reads the day/hour/minute/second map
 * that this produces to choose the label.
 */
package cn.com.valmebex.mobapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 时间工具类，时间字符串格式统一为 yyyy-MM-dd HH:mm:ss
 */
public class TimeTool {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间格式化为字符串
     */
    public static String formatCurrentTimeToString() {
        // A new SimpleDateFormat per call avoids sharing one non-thread-safe instance; it uses the
        // device's default time zone.
        return new SimpleDateFormat(TIME_FORMAT).format(new Date());
    }

    /**
     * 把 yyyy-MM-dd HH:mm:ss 格式的字符串转换为时间；为空或格式不对时返回 new Date(0)
     */
    public static Date formatTimeToMillisecond(String time) {
        // Both null and unparsable input give the epoch, so callers cannot tell a bad string from
        // a real epoch time.
        if (time == null) {
            return new Date(0);
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT).parse(time);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * 计算两个时间的差（newDate - oldDate），key 为 day、hour、minute、second
     */
    public static Map<String, Long> calculatingTimeDifference(Date oldDate, Date newDate) {
        return calculatingTimeDifference(oldDate.getTime(), newDate.getTime());
    }

    /**
     * 计算两个毫秒时间的差（newTime - oldTime），key 为 day、hour、minute、second
     */
    public static Map<String, Long> calculatingTimeDifference(long oldTime, long newTime) {
        // Each unit is the total in that unit minus the larger units already counted: a diff of
        // 90,061,000 ms gives day 1, hour 25-24=1, minute 1501-1440-60=1, second
        // 90061-86400-3600-60=1.
        long diff = newTime - oldTime;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = diff / (60 * 60 * 1000) - day * 24;
        long minute = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
        long second = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60;
        Map<String, Long> map = new HashMap<String, Long>();
        map.put("day", day);
        map.put("hour", hour);
        map.put("minute", minute);
        map.put("second", second);
        return map;
    }

    /**
     * 时间差转换为显示用的字符串，如“3天前”“2小时前”“5分钟前”“刚刚”
     */
    public static String calculatingTimeDifference(Map<String, Long> map) {
        // Only the largest non-zero unit is shown and seconds never are, so any gap under a
        // minute, and any negative gap, reads "刚刚"; the map traced above gives "1天前".
        if (map.get("day") > 0) {
            return map.get("day") + "天前";
        } else if (map.get("hour") > 0) {
            return map.get("hour") + "小时前";
        } else if (map.get("minute") > 0) {
            return map.get("minute") + "分钟前";
        }
        return "刚刚";
    }
}
