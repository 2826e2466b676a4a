/*
 * Static helpers that turn durations, paces, dates, numbers and lists into the strings the app
 * shows, and parse such strings back. Time strings are checked by isTimeString or
 * isServerTimeString, cut into parts by splitTimes and summed into seconds by parseTime or
 * parseFullTime. Seconds are turned back into text by getTimeString, getPaceString,
 * orgnizeTimeString and secondToHumanUse. Most methods catch any exception, pass it to
 * ExceptionHandler and return a fallback such as null, 0, an empty string or the input. The only
 * shared state is the public, non-final static pattern fields, which any caller could reassign.
 */
package com.hp.run.activity.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.NameValuePair;
import com.hp.run.activity.engine.exception.ExceptionHandler;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class StringUtil {
    /**
     * Optional sign followed by zero or more digits, so a lone "+" or "-" also matches; getInt
     * relies on its parse failing for those.
     */
    public static String INT_PATTERN_FILTER = "^[+-]?\\d*$";
    /**
     * Compiled once and reused by isInt, whereas isPace and the time-string checks compile their
     * patterns on every call.
     */
    public static Pattern INT_PATTERN = Pattern.compile(INT_PATTERN_FILTER);
    /**
     * One or two digits, any one character, one or two digits, then any two characters; for
     * example "5'30''" matches as "5", "'", "30", "''".
     */
    public static String INT_PATTERN_PACE = "^\\d{1,2}.{1}\\d{1,2}.{2}$";

    /**
     * Appends key=value pairs joined by "&" after a single "?". Pairs whose key or value is null
     * or blank are skipped. A "?" is added only if at least one pair survives. Example: "host/p"
     * with (a,1), (b," "), (c,3) gives "host/p?a=1&c=3". A null or blank url is returned
     * unchanged.
     */
    public static String buildUrl(String url, List<? extends NameValuePair> params) {
        try {
            StringBuilder sbUrl  = new StringBuilder();
            StringBuilder sbParams = new StringBuilder();

            if (isEmpty(url)) {
                return url;
            }

            sbUrl.append(url);

            if (params != null && params.size() > 0) {
                for (NameValuePair valuePair : params) {
                    if (isEmpty(valuePair.getmKey()) || isEmpty(valuePair.getmValue())) {
                        continue;
                    }

                    // An empty builder means no pair has been written yet, so no "&" goes before
                    // the first pair.
                    String temp = sbParams.toString();
                    if (!isEmpty(temp)) {
                        sbParams.append("&");
                    }

                    sbParams.append(valuePair.getmKey());
                    sbParams.append("=");
                    sbParams.append(valuePair.getmValue());
                }

                String temp = sbParams.toString();
                if (!isEmpty(temp)) {
                    sbUrl.append("?");
                    sbUrl.append(temp);
                }
                return sbUrl.toString();
            }
            return sbUrl.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the ids with "!" in list order, so ["a","b","c"] gives "a!b!c". A null or empty list
     * gives null rather than an empty string.
     */
    public static String buildDailyId(List<String> daily_id) {
        try {
            StringBuilder sb = new StringBuilder();
            if (daily_id == null || daily_id.size() <= 0) {
                return null;
            } else {
                for (int i = 0; i < daily_id.size(); ++i) {
                    if (i > 0) {
                        sb.append("!");
                    }
                    sb.append(daily_id.get(i));
                }

                return sb.toString();
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    // format seconds to 18:05:03, or 05:03 when less than 1 hour
    public static String getShortTimeString(int second) {
        return getTimeString(second, false);
    }

    // format seconds to 18:05:03 or 00:05:03
    public static String getTimeString(int second) {
        return getTimeString(second, true);
    }

    // change integer type second to "xx:xx:xx" string format.
    // if hourSwitch is false and time less than 1 hour, then the format is xx:xx
    protected static String getTimeString(int second, boolean hourSwitch) {
        // Splits the seconds into hours, minutes and seconds with integer division and remainder.
        // Example: 3723 gives "01:02:03"; 303 gives "05:03" when hourSwitch is false and
        // "00:05:03" when it is true. Negative input returns null.
        try {
            StringBuilder sb = new StringBuilder();
            if (second < 0) {
                return null;
            }

            int sec = second % 60;
            int minute = second / 60 % 60;
            int hour = second / 60 / 60;

            // The hour part is written when there is at least one hour or the caller asked for it.
            // Minutes and seconds are always written because both are 0 to 59.
            if (hour > 0 || hourSwitch) {
                String strHour = getTimeUnitString(hour);
                if (!isEmpty(strHour)) {
                    sb.append(strHour);
                    sb.append(":");
                }
            }

            String strMinute = getTimeUnitString(minute);
            if (!isEmpty(strMinute)) {
                sb.append(strMinute);
                sb.append(":");
            }

            String strSec = getTimeUnitString(sec);
            if (!isEmpty(strSec)) {
                sb.append(strSec);
            }

            return sb.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    // change integer to string and fill with '0' if less than 10
    // eg. 18 -> "18", 6 -> "06"
    public static String getTimeUnitString(int number) {
        // Values 60 or above become "00", values 10 to 59 are written as they are, 0 to 9 get a
        // leading zero, and negative values give an empty string. Callers check for the empty
        // result with isEmpty before appending.
        try {
            StringBuilder sb = new StringBuilder();

            if (number >= 60) {
                sb.append(0);
                sb.append(0);
            } else if (number >= 10) {
                sb.append(number);
            } else if (number >= 0) {
                sb.append(0);
                sb.append(number);
            }

            return sb.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    @Deprecated
    public static long parseFullTime(String strTime) {
        // Accepts only three-part strings such as "01:02:03", which gives 3723. A two-part string
        // like "05:03" passes isTimeString but fails the length check and returns 0.
        try {
            if (!isTimeString(strTime)) {
                return 0;
            }

            String[] times = splitTimes(strTime);
            if (times.length != 3) {
                return 0;
            }

            long second = 0;

            double doubleSecond;
            for (int i = 0; i < times.length; i++) {
                doubleSecond = second;
                // Part i is weighted by 60^(2-i): hours by 3600, minutes by 60, seconds by 1.
                doubleSecond = doubleSecond + Integer.parseInt(times[i]) * Math.pow(60, 2 - i);

                second = (long) doubleSecond;
            }

            return second;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return 0;
    }

    /**
     * Works for two or three parts by weighting from the right. "05:03" gives 5*60+3 = 303 and
     * "01:02:03" gives 3723. Blank or malformed input returns 0, so callers cannot tell it apart
     * from a zero duration.
     */
    public static int parseTime(String strTime) {
        try {
            if (TextUtils.isEmpty(strTime)) {
                return 0;
            }

            if (!isTimeString(strTime)) {
                return 0;
            }

            String[] times = splitTimes(strTime);
            if (times == null) {
                return 0;
            }

            if (times.length > 3 || times.length <= 0) {
                return 0;
            }

            int second = 0;
            for (int i = 0; i < times.length; i++) {
                double doubleSecond = second;
                // The exponent counts down to 0 at the last part, so the final part is always read
                // as seconds whatever the number of parts.
                doubleSecond = doubleSecond + Integer.parseInt(times[i]) * Math.pow(60, times.length - i - 1);
                second = (int) doubleSecond;
            }

            return second;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return 0;
    }

    /**
     * Goes through parseFullTime, so only three-part strings are counted. "00:02:05" gives 125
     * seconds, written as 2 with the minute suffix and 5 with the second suffix; an exact minute
     * such as 120 drops the seconds. Two-part input parses to 0 and gives "0" with the second
     * suffix.
     */
    public static String formatTime(String strTime) {
        try {
            if (TextUtils.isEmpty(strTime)) {
                return "";
            }

            long time = parseFullTime(strTime);
            String result = "";
            if (time >= 60) {
                if (time % 60 == 0) {
                    result = time / 60 + "分钟";
                } else {
                    result = (int) Math.floor(time / 60) + "分钟" + (time % 60) + "秒";
                }
            } else {
                result = time + "秒";
            }
            return result;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return "";
    }

    /**
     * Drops a leading "00:" so "00:05:03" becomes "05:03". Any other string, valid or not, comes
     * back unchanged.
     */
    public static String formatTimeString(String strTime) {
        try {
            if (TextUtils.isEmpty(strTime)) {
                return strTime;
            }

            if (!isServerTimeString(strTime)) {
                return strTime;
            }

            if (strTime.startsWith("00:")) {
                return strTime.substring(3);
            }

            return strTime;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return strTime;
    }

    /**
     * Parses a "yyyy-MM-dd" date as midnight in the default time zone and counts whole days from
     * now. Long division truncates toward zero, so an end date less than a day ahead, or less than
     * a day past, gives 0, and dates further in the past give negative numbers.
     */
    public static int getResidueDays(String endTime) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = dateFormat.parse(endTime);
            long endLong;

            if (date == null) {
                return 0;
            } else {
                endLong = date.getTime();
            }

            long startLong = System.currentTimeMillis();
            long residue = (endLong - startLong) / 1000;
            long minute = residue / 60;
            long hour = minute / 60;
            long days = hour / 24;

            return (int) days;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return 0;

    }

    /**
     * Formats epoch milliseconds in the device's default time zone.
     */
    public static String getDateTime(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(time);
            return sdf.format(date);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    /**
     * Same as getDateTime with milliseconds appended after a space.
     */
    public static String getAccurateDateTime(long time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            Date date = new Date(time);
            return sdf.format(date);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    // split a time string to a array
    // eg. "18:23:13" -> {"18", "23", "13"}
    public static String[] splitTimes(String strTime) {
        // Returns null rather than an array for input that fails isTimeString, so callers must
        // check for null before indexing.
        try {
            if (!isTimeString(strTime)) {
                return null;
            }

            String[] times = strTime.split(":");

            return times;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return null;
    }

    /**
     * Only null is rejected. Anything else is split on "-", so "2020-01-02" gives three parts and
     * a string with no dash gives a one-element array.
     */
    public static String[] splitDate(String date) {
        try {
            if (date == null) {
                return null;
            }

            String[] times = date.split("-");

            return times;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return null;
    }

    // keep the first two parts of a time string.
    // eg. "18:23:13" -> "18:23"
    public static String hour_Minute (String pace) {
        // Input that fails splitTimes gives an empty string, not null.
        try {
            StringBuilder sb = new StringBuilder();
            String[] temp = splitTimes(pace);
            if (temp != null) {
                sb.append(temp[0]);
                sb.append(":");
                sb.append(temp[1]);
            }
            return sb.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    /**
     * Needs a non-blank string that matches INT_PATTERN_PACE as a whole.
     */
    public static boolean isPace(String strNumber) {
        try {
            if (TextUtils.isEmpty(strNumber)) {
                return false;
            }

            Pattern pattern = Pattern.compile(INT_PATTERN_PACE);
            Matcher matcher = pattern.matcher(strNumber);
            return matcher.matches();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return false;
    }

    /**
     * Splits on the apostrophe. Java's split drops trailing empty pieces, so "5'30''" yields
     * ["5","30"], and 5*60 + 30 gives 330. Non-numeric pieces make parseInt throw, which is caught
     * and gives 0.
     */
    public static int paceToSeconds(String pace) {
        try {
            if (pace == null) {
                return 0;
            }

            String[] times = pace.split("'");
            int second = 0;
            for (int i = 0; i < times.length; i++) {
                double inl = second;
                inl = inl + Integer.parseInt(times[i]) * Math.pow(60, 1 - i);
                second = (int) inl;
            }

            return (int) second;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return 0;
    }

    /**
     * Turns an "HH:mm:ss" string into minutes' seconds" with hours folded into minutes. For
     * example "00:05:07" gives 5'07", "01:02:00" gives 62', "00:00:45" gives 45", and all zeros
     * give the placeholder _'_". Input without exactly three colon-separated parts gives an empty
     * string.
     */
    public static String formatPace(String strPace) {
        String result = "";
        try {
            if (TextUtils.isEmpty(strPace)) {
                return result;
            }

            if (!strPace.contains(":")) {
                return result;
            }

            String[] sourcePace = strPace.split(":");
            if (sourcePace == null || sourcePace.length == 0 || 3 != sourcePace.length) {
                return result;
            }

            String sHour = sourcePace[0];
            String sMinute = sourcePace[1];
            String sSeconds = sourcePace[2];
            int minute = 0;
            int seconds = 0;

            if (!TextUtils.isEmpty(sHour)) {
                minute = Integer.parseInt(sHour) * 60;
            }

            if (!TextUtils.isEmpty(sMinute)) {
                minute = minute + Integer.parseInt(sMinute);
            }

            if (!TextUtils.isEmpty(sSeconds)) {
                seconds = Integer.parseInt(sSeconds);
            }

            if (minute == 0 && seconds == 0) {
                result = "_'_\"";
            } else if (minute != 0 && seconds != 0) {
                if (seconds < 10) {
                    result = minute + "'0" + seconds + "\"";
                } else {
                    result = minute + "'" + seconds + "\"";
                }
            } else if (minute != 0 && seconds == 0) {
                result = minute + "'";
            } else if (minute == 0 && seconds != 0) {
                if (seconds < 10) {
                    result = "0" + seconds + "\"";
                } else {
                    result = seconds + "\"";
                }
            }
            return result;
        } catch (Exception e) {
		    ExceptionHandler.onException(e);
        }
        return result;
    }

    //change second to pace
    //eg. 702 -> 11'42''
    public static String getPaceString(int second) {
        // Example: 702 seconds gives 11'42'', and 65 gives 1'05''. Above 60 minutes the result is
        // the fixed 0'00'', so 3660 gives 0'00'' while 3600 still gives 60'00''.
        if (second < 0) {
            return null;
        }

        try {
            int minute = second / 60;
            int sec = second % 60;

            if (minute > 60) {
                return "0'00''";
            }

            StringBuilder sb = new StringBuilder();
            sb.append(minute);
            sb.append("'");
            if (sec < 10) {
                sb.append(0);
            }
            sb.append(sec);
            sb.append("''");

            return sb.toString();
        } catch (Exception e) {
        	ExceptionHandler.onException(e);
        }
        return null;
    }

    /**
     * Validates with isServerTimeString, converts with parseTime and renders with getPaceString,
     * so "00:11:42" gives 11'42''.
     */
    public static String formatServerPace(String strPace) {
        try {
            if (TextUtils.isEmpty(strPace)) {
                return null;
            }

            if (!isServerTimeString(strPace)) {
                return null;
            }

            int second = parseTime(strPace);
            return getPaceString(second);
        } catch (Exception e) {
		    ExceptionHandler.onException(e);
        }

        return null;
    }
        
    /**
     * Writes each non-zero unit followed by its short unit string from resources. For example
     * "01:02:03" gives 1, hour unit, 2, minute unit, 3, second unit. Zero units are left out, so
     * "00:00:00" gives an empty string. A null context or invalid input gives null.
     */
    public static String orgnizeTimeString(String strTime, Context context) { //对"16:38:05"这样的进行格式化
        if (context == null) {
            return null;
        }

        try {
            if (TextUtils.isEmpty(strTime)) {
                return null;
            }

            if (!isTimeString(strTime)) {
                return null;
            }

            int totalSeconds = parseTime(strTime);
            int hour = totalSeconds / (60 * 60);
            int temp = totalSeconds % (60 * 60);
            int minute = temp / 60;
            int seconds = temp % 60;
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                sb.append(hour);
                sb.append(context.getResources().getString(R.string.app_common_hour_short));
            }
            if (minute > 0) {
                sb.append(minute);
                sb.append(context.getResources().getString(R.string.app_common_minute_short));
            }
            if (seconds > 0) {
                sb.append(seconds);
                sb.append(context.getResources().getString(R.string.app_common_second_short));
            }
            return sb.toString();
        } catch (Exception e) {
        	ExceptionHandler.onException(e);
        }
        return null;
    }

    /**
     * Same layout as the string overload, but it starts from a second count and does no
     * validation. Negative input makes every unit non-positive, so nothing is written and the
     * result is empty.
     */
    public static String orgnizeTimeString(int totalSeconds, Context context) {

        if (context == null) {
            return null;
        }

        try {

            int hour = totalSeconds / (60 * 60);
            int temp = totalSeconds % (60 * 60);
            int minute = temp / 60;
            int seconds = temp % 60;
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                sb.append(hour);
                sb.append(context.getResources().getString(R.string.app_common_hour_short));
            }
            if (minute > 0) {
                sb.append(minute);
                sb.append(context.getResources().getString(R.string.app_common_minute_short));
            }
            if (seconds > 0) {
                sb.append(seconds);
                sb.append(context.getResources().getString(R.string.app_common_second_short));
            }
            return sb.toString();
        } catch (Exception e) {
        	ExceptionHandler.onException(e);
        }
        return null;
    }

    /**
     * 设置进度条的显示进度
     * @param running_time 跑步时间
     * @param totalTieme 总时间
     * @return 百分比
     */
    public static double setPropration(double running_time, double totalTieme) {
        // Returns a percentage, so (30, 120) gives 25.0. With a total of 0 the double division
        // gives Infinity or NaN rather than throwing.
        return 100 * (running_time / totalTieme);
    }
    
    /**
     * Rounds to exactly two decimals with DecimalFormat's default half-even rounding, so 3.14159
     * gives "3.14". Negative distances give null.
     */
    public static String getDistanceString(float distance){
    	if(distance < 0)
    		return null;
    	try {
        	DecimalFormat decimalFormat = new DecimalFormat("0.00");
        	return decimalFormat.format(distance);
		} catch (Exception e) {
			ExceptionHandler.onException(e);
		}
		return null;
    }
    
    /**
     * Like getDistanceString, but any exception, including one from a null argument, returns null
     * without being passed to ExceptionHandler.
     */
    public static String parseDouble(Double s){
    	try {
			DecimalFormat df = new DecimalFormat("#0.00");
			return df.format(s);
		} catch (Exception e) {
			return null;
		}
    }
    
    public static int getInt(String strNumber) {
        try {
            return getInt(strNumber, 0);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return 0;
    }

    /**
     * Blank strings and strings that fail isInt return the default. Strings that pass isInt but
     * cannot be parsed, such as a lone "-" or a value beyond int range, make parseInt throw, and
     * the catch also returns the default.
     */
    public static int getInt(String strNumber, int defaultValue) {
        try {
            if (isEmpty(strNumber)) {
                return defaultValue;
            }

            if (!isInt(strNumber)) {
                return defaultValue;
            }

            return Integer.parseInt(strNumber);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return defaultValue;
    }
    
    /**
     * Trims before checking, so a whitespace-only string counts as empty here, while
     * TextUtils.isEmpty, used elsewhere in this class, treats it as non-empty.
     */
    public static boolean isEmpty(String str) {
        try {
            if(null != str && str.trim().length() > 0){
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // eg. number 1,2,10 or -1,-2,-10
    public static boolean isInt(String strNumber)
    {
        // Uses the shared INT_PATTERN, so "+12" and "-3" pass but "1.5" and "12a" do not.
        try {
            if (isEmpty(strNumber)) {
                return false;
            }

            Matcher match;
            Pattern pattern;

            pattern = INT_PATTERN;
            match = pattern.matcher(strNumber);
            return match.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // eg. "00:00", "00:00:00"
    public static boolean isTimeString(String str) {
        // Accepts two or three colon-separated groups of one or two digits, such as "5:03" or
        // "01:02:03". It checks the shape only, so "99:99" also passes.
        try {
            if (TextUtils.isEmpty(str)) {
                return false;
            }

            Pattern pattern = Pattern.compile("^\\d{1,2}(:\\d{1,2}){1,2}$");
            Matcher matcher = pattern.matcher(str);
            return matcher.matches();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return false;
    }

    public static boolean isServerTimeString(String str) {
	    try {
		    if (TextUtils.isEmpty(str)) {
			    return false;
		    }
        
		    // Same pattern as isTimeString. The two checks are kept as separate methods, and
		    // callers use either one.
		    Pattern pattern = Pattern.compile("^\\d{1,2}(:\\d{1,2}){1,2}$");
		    Matcher matcher = pattern.matcher(str);
		    if (matcher == null) {
			    return false;
		    }
		    
		    return matcher.matches();
	    } catch (Exception e) {
	    	ExceptionHandler.onException(e);
        }
        
	    return false;
    }

    
    //change second to string and fill with '0' if less than 10
    // eg. 18 -> "18", 6 -> "06"
    public static String getSecondString(int second) {
        // Keeps only the seconds within the minute, zero-padded, so 125 gives "05". Negative input
        // gives null.
        try {
            StringBuilder sb = new StringBuilder();
            if (second < 0) {
                return null;
            }

            int sec = second % 60;

            String strSec = getTimeUnitString(sec);
            if (!isEmpty(strSec)) {
                sb.append(strSec);
            }

            return sb.toString();
        } catch (Exception e) {
        	ExceptionHandler.onException(e);
        }
        return null;
    }

    //判断是否是数字字符
    public static boolean isNumeric(String str){ 
    	// The pattern allows zero digits, so an empty string counts as numeric. Null is not caught
    	// here and throws.
    	Pattern pattern = Pattern.compile("[0-9]*"); 
    	Matcher isNum = pattern.matcher(str);
    	if( !isNum.matches() ){
    		return false; 
    	}
    	return true; 
    }
    
    //获得字符串中数字部分的最后一位的索引，用于字号设置
    public static int getStringNumberLastIndex(String text){
    	int index = 0;
    	try {
    		if(TextUtils.isEmpty(text)){
        		return index;
        	}
        	
        	for (int i = 0; i < text.length(); i++) {
    			if(isNumeric(text.charAt(i) + "")){
    				index = i;
    				continue;
    			}
    			
    			break;
    		}
		} catch (Exception e) {
			ExceptionHandler.onException(e);
		}
    	
    	return index;
    }
    
    /**
     * Enlarges the leading digits to 46 pixels. The end index is exclusive, hence the +1, so
     * "12km" enlarges "12". Because a text without leading digits also gives index 0, its first
     * character is enlarged as well.
     */
    public static SpannableString getSpanString(String text){
    	SpannableString spannableString = null;
    	try {
    		spannableString = new SpannableString(text);
        	int begin = 0;
        	int end = getStringNumberLastIndex(text) + 1;
    		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(46);
            spannableString.setSpan(sizeSpan, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			ExceptionHandler.onException(e);
		}
    	return spannableString;
    }
    
    /**
     * 返回用户练跑状态
     * @param time 上次训练时间
     * @return 状态文字
     */
    public static String getTrainStatus(Long time){
    	String result = "未训练";
    	try {
    		if(time <= 0){
        		result = "未训练";
        	}else{
        		Long now = System.currentTimeMillis();
        		Long second = now - time;
        		if(second < (60 * 60 * 24 * 1000)){
        			result = "刚刚练过";
        		}else{
        			int day = (int) (second / (60 * 60 * 24 * 1000));
        			if(day > 99)
        				day = 99;
        			result = day + "天前训练过";
        		}
        	}
		} catch (Exception e) {
			ExceptionHandler.onException(e);
		}
    	
    	return result;
    }
    
    /**
     * Despite the name, returns epoch milliseconds parsed from a "yyyy/MM/dd HH:mm:ss" string in
     * the default time zone. Blank or unparseable input gives 0.
     */
    public static long getTimeMinute(String timeStr){
    	long time = 0;
    	try {
			if(TextUtils.isEmpty(timeStr)){
				return time;
			}
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = sdf.parse(timeStr);
			time = date.getTime();
		} catch (Exception e) {
			ExceptionHandler.onException(e);
		}
    	
    	return time;
    }
    
    /**
     * Parses a JSON array and numbers each string entry by its position, so ["a","b"] gives "1.a"
     * and "2.b" on separate lines. Non-string entries are skipped but still use up a number, so
     * gaps can appear. Invalid JSON gives null.
     */
    public static String contentString(String string) {

        try {
            JSONArray jsonArray = new JSONArray(string);

            StringBuilder stringBuilder = new StringBuilder();

            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);

                if (object != null && object instanceof String) {
                    stringBuilder.append(i + 1);
                    stringBuilder.append(".");
                    stringBuilder.append((String) object);

                    // The newline depends on the array index, not on what is written, so a skipped
                    // last entry leaves a trailing newline.
                    if (i < (jsonArray.length() - 1)) {
                        stringBuilder.append("\n");
                    }
                }
            }

            return stringBuilder.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
        return null;
    }

    /**
     * 转换秒数-》用户可读格式
     * @param second 秒数
     * @return 分秒文字
     */
    public static String secondToHumanUse(Context context, int second) {

        if (context == null) {
            return null;
        }

        try {
            int minute = second / 60;
            int s = second % 60;

            Resources resources = context.getResources();
            String strMinUnit = resources.getString(R.string.app_common_minute_short);
            String strSecUnit = resources.getString(R.string.app_common_second_short);
            if (resources == null) {
                return null;
            }

            String timeInfo = minute + strMinUnit + s + strSecUnit;

            return timeInfo;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return null;
    }

    /**
     * 转换时间-》用户可读格式
     * @param timeStr 时间字符串
     * @return 分秒文字
     */
    public static String timetoHumanUse(Context context, String timeStr) {
        try {
            int totalSecond = parseTime(timeStr);
            String timeToHumanUse = secondToHumanUse(context, totalSecond);

            return timeToHumanUse;
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return null;
    }

    /**
     * 按 | 拆分字符串，每段占一行
     * @param string 原字符串
     * @return 换行拼接后的字符串
     */
    public static String getStringSplit(String string) {
        if (string ==null) {
            return null;
        }

        try {
            String[] unitString = string.split("\\|");
            StringBuilder stringBuilder = new StringBuilder();
            for (String strings  : unitString) {
                stringBuilder.append(strings);
                // Compares references to stop after the final split element, so no newline follows
                // the last segment.
                if (strings == unitString[unitString.length - 1 ]) {
                    break;
                }
                stringBuilder.append("\n");
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }

        return null;
    }
}
