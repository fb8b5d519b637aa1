/*
 * Parses, formats and compares dates, counts whole calendar days, and reads a server's clock. Day
 * counts go through dayNumber, which shifts each instant by the default time zone's offset before
 * dividing by a day, so two instants on the same local day get the same number whatever their
 * hours. getTime is the only method that uses the network.
 */
package yiwu.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import com.dalnovio.util.Config;

/**
 * Date helpers for the date pickers, the booking dates and the list rows. Day counts are taken
 * between calendar days in the device's time zone.
 */
public class DateUtil {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/** Forms tried by toDate, longest first. */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
			"yyyy-MM-dd" };

	/** Indexed by Calendar.DAY_OF_WEEK (1 = Sunday). */
	private static final String[] WEEK_DAYS = { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** Server whose clock getTime reads. */
	private static final String TIME_URL = Config.server("http://203.0.113.10:10130/");

	private static final int TIME_TIMEOUT = 5000;

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when none fits.
	 */
	public static Date toDate(String str) {
		if (str == null) {
			return null;
		}
		for (String pattern : PATTERNS) {
			try {
				// A new SimpleDateFormat on each try, since instances are not thread-safe. It is
				// lenient by default, so a field out of range, such as month 13, rolls over
				// instead of failing.
				return new SimpleDateFormat(pattern).parse(str);
			} catch (ParseException e) {
				// try the next form
			}
		}
		return null;
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getDateTime(String pattern, Date date) {
		return format(date, pattern);
	}

	/** True when the current time is at or after time, i.e. time is not in the future. */
	public static boolean greaterThanOrEqualDateTime(long time) {
		return System.currentTimeMillis() >= time;
	}

	/** True when first is at or after second. */
	public static boolean greaterThanOrEqualDateTime(Date first, Date second) {
		return first.getTime() >= second.getTime();
	}

	/** True when time is still in the future. */
	public static boolean lessThanDateTime(long time) {
		return System.currentTimeMillis() < time;
	}

	/** Calendar days from first to second, e.g. 2013-05-01 to 2013-05-03 gives 2. */
	public static int getIntervalDays(Date first, Date second) {
		// Negative when second falls on an earlier day than first.
		return (int) (dayNumber(second) - dayNumber(first));
	}

	/** Calendar days from start to end (nights of a stay). */
	public static long getBetweenDay(Date start, Date end) {
		return dayNumber(end) - dayNumber(start);
	}

	/**
	 * Calendar days between two "yyyy-MM-dd" dates; 0 when either does not parse.
	 */
	public static long getQuot(String start, String end) {
		// parse reads only the leading date, so any time after it in either string is ignored.
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return getBetweenDay(ft.parse(start), ft.parse(end));
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Now plus one day. */
	public static Calendar getNextDay() {
		return getNextDay(new Date());
	}

	/** date plus one day. */
	public static Calendar getNextDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Rolls over month and year ends, e.g. 31 January becomes 1 February, and keeps the time
		// of day.
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c;
	}

	/** "周日" to "周六" for Calendar.SUNDAY to Calendar.SATURDAY; "" for anything else. */
	public static String getWeekDayString(int dayOfWeek) {
		if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) {
			return "";
		}
		return WEEK_DAYS[dayOfWeek];
	}

	/**
	 * The server's current time in milliseconds, from the Date header of its answer, or 0 when
	 * it cannot be reached. Blocks for up to a few seconds: call it off the main thread.
	 */
	public static long getTime() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(TIME_URL).openConnection();
			conn.setConnectTimeout(TIME_TIMEOUT);
			conn.setReadTimeout(TIME_TIMEOUT);
			conn.connect();
			// getDate gives 0 when the answer has no Date header, the same value returned on
			// failure.
			return conn.getDate();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Days since the epoch of the local calendar day that date falls on. */
	private static long dayNumber(Date date) {
		long t = date.getTime();
		// getOffset(t) includes daylight saving at that instant; e.g. at UTC+8, 00:30 on 1 May
		// local is 16:30 UTC on 30 April, and adding 8 hours puts it back on 1 May.
		long local = t + TimeZone.getDefault().getOffset(t);
		// floor rather than a cast, so instants before 1970 still round down to the day they fall
		// on.
		return (long) Math.floor((double) local / DAY_MILLIS);
	}
}
