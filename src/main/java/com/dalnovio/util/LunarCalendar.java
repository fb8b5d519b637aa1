/*
 * Converts a Gregorian date to a lunar month and day by counting days from a fixed start date and
 * walking the packed year table. It goes year by year first, then month by month, with the leap
 * month placed after its ordinary namesake. The constructor converts today and stores month, day
 * and leap flag, and toMyString turns these into Chinese text.
 */
package com.dalnovio.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历: the Chinese lunar date of today, worked out from the lunar-year table below
 * (lunar years 1900 to 2100).
 */
public class LunarCalendar {

	/**
	 * One entry per lunar year from 1900. Bits 15..4 (0x8000 down to 0x10): months 1 to 12,
	 * set for a long month of 30 days, clear for 29. Bits 3..0: the leap month, 0 for none.
	 * Bit 16: the leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
			0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
			0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520 }; // 2100

	/** Lunar 1900-01-01 fell on 1900-01-31. */
	private static final int BASE_YEAR = 1900;

	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七",
			"八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };

	/**
	 * month is 1 to 12 and day is 1 to 30, both set once by convert; leap marks the intercalary
	 * copy of that month.
	 */
	private int month;
	private int day;
	private boolean leap;

	/** 今天的农历日期 */
	public LunarCalendar() {
		Calendar today = Calendar.getInstance();
		// Only the local calendar's year, month and day numbers go on to convert.
		convert(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	/** 农历月日, e.g. "八月十五", "闰四月初一", "腊月廿三". */
	public String toMyString() {
		return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
	}

	/** solarMonth is 0-based, as in Calendar. */
	private void convert(int solarYear, int solarMonth, int solarDay) {
		// Both dates are taken at UTC midnight, so their difference is an exact multiple of
		// 86400000 ms, with no daylight-saving hour to round away.
		Calendar base = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		base.clear();
		base.set(1900, Calendar.JANUARY, 31);
		Calendar date = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		date.clear();
		date.set(solarYear, solarMonth, solarDay);
		int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);

		int y = BASE_YEAR;
		// Whole lunar years are subtracted while the remainder still covers one; the bound stops
		// the walk at the table's last year.
		while (y - BASE_YEAR < LUNAR_INFO.length - 1 && offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		int leapMonth = leapMonth(y);
		int m = 1;
		boolean isLeap = false;
		while (true) {
			int days = isLeap ? leapDays(y) : monthDays(y, m);
			if (offset < days) {
				break;
			}
			offset -= days;
			// The leap month follows its ordinary month: with leap month 4 the order is 4, leap 4,
			// 5, so after month 4 the flag is set and m stays put.
			if (!isLeap && m == leapMonth) {
				isLeap = true;
			} else {
				isLeap = false;
				m++;
			}
		}
		month = m;
		leap = isLeap;
		// offset now counts days into the month, so an offset of 0 is day 1.
		day = offset + 1;
	}

	private static int yearDays(int y) {
		// Every month has at least 29 days, so the base is 348 and each set month bit adds one. A
		// year with 7 long months and a 29-day leap month has 348 + 7 + 29 = 384 days.
		int sum = 29 * 12;
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[y - BASE_YEAR] & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDays(y);
	}

	private static int leapMonth(int y) {
		return LUNAR_INFO[y - BASE_YEAR] & 0xf;
	}

	private static int leapDays(int y) {
		if (leapMonth(y) == 0) {
			return 0;
		}
		return (LUNAR_INFO[y - BASE_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int y, int m) {
		// Month m uses bit 0x10000 >> m, so month 1 reads 0x8000 and month 12 reads 0x10, matching
		// the loop in yearDays.
		return (LUNAR_INFO[y - BASE_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	private static String dayName(int d) {
		if (d == 10) {
			return "初十";
		} else if (d == 20) {
			return "二十";
		} else if (d == 30) {
			return "三十";
		}
		// The name is a tens prefix plus a units digit: 15 gives 十五, 23 gives 廿三 and 1 gives 初一.
		// 10, 20 and 30 are handled above, because their units digit 0 would index DIGITS at -1.
		return DAY_TENS[d / 10] + DIGITS[d % 10 - 1];
	}
}
