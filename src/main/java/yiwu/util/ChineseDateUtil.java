/*
 * Converts a Gregorian day into Chinese calendar month and day text, and estimates the days of the
 * month's solar terms. setGregorian stores the day. computeChineseFields fills the Chinese fields
 * from ICU's ChineseCalendar and must run before getChineseMonth and getChineseDate, which index
 * the name tables with those fields. computeSolarTerms works the two term days out of the year and
 * month with a closed formula.
 */
package yiwu.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Chinese (lunar) calendar date of a Gregorian day, for the weather page: set the day with
 * setGregorian, then computeChineseFields and read getChineseMonth() + getChineseDate(), e.g.
 * "正月" + "初一" on Chinese New Year. computeSolarTerms finds the two solar terms of the
 * Gregorian month.
 */
public class ChineseDateUtil {

	private static final String[] MONTH_NAMES = { "正月", "二月", "三月", "四月", "五月", "六月", "七月",
			"八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * The 24 terms from 小寒 (about 6 January) to 冬至, two per Gregorian month, as the constant
	 * C of the day formula floor(Y * 0.2422 + C) - leap days, valid for 2000 to 2099.
	 */
	private static final double[] TERM_C = { 5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81,
			20.1, 5.52, 21.04, 5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318,
			23.438, 7.438, 22.36, 7.18, 21.94 };

	private int gregorianYear;
	/** 1 to 12. */
	private int gregorianMonth;
	private int gregorianDate;

	/** 1 to 12. */
	private int chineseMonth;
	private boolean leapMonth;
	/** 1 to 30. */
	private int chineseDate;

	/** Day of the month of the first solar term (节) of the Gregorian month. */
	private int sectionalTerm;
	/** Day of the month of the second solar term (中气) of the Gregorian month. */
	private int principleTerm;

	/**
	 * @param month 1 to 12
	 */
	public void setGregorian(int year, int month, int date) {
		gregorianYear = year;
		gregorianMonth = month;
		gregorianDate = date;
	}

	/** Works out the Chinese month and day of the Gregorian day set last. */
	public void computeChineseFields() {
		// Noon keeps the instant well inside the day when ChineseCalendar reads it; month - 1 is
		// needed because GregorianCalendar counts months from 0.
		GregorianCalendar g = new GregorianCalendar(gregorianYear, gregorianMonth - 1,
				gregorianDate, 12, 0);
		ChineseCalendar c = new ChineseCalendar(g.getTime());
		// ICU counts months from 0, so + 1 gives 1 to 12; a leap month has the same MONTH value as
		// the month before it and sets IS_LEAP_MONTH.
		chineseMonth = c.get(ChineseCalendar.MONTH) + 1;
		leapMonth = c.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		chineseDate = c.get(ChineseCalendar.DAY_OF_MONTH);
	}

	/**
	 * Works out the days of the two solar terms of the Gregorian month set last (2000 to 2099;
	 * a day off now and then, as the formula is an approximation).
	 */
	public void computeSolarTerms() {
		int y = gregorianYear % 100;
		// Two terms per month, so month m starts at index 2(m − 1); e.g. March uses terms 4 and 5.
		int first = (gregorianMonth - 1) * 2;
		sectionalTerm = termDay(y, first);
		principleTerm = termDay(y, first + 1);
	}

	/** "正月" to "腊月", with "闰" before a leap month. */
	public String getChineseMonth() {
		return (leapMonth ? "闰" : "") + MONTH_NAMES[chineseMonth - 1];
	}

	/** "初一" to "三十". */
	public String getChineseDate() {
		if (chineseDate == 10) {
			return "初十";
		}
		if (chineseDate == 20) {
			return "二十";
		}
		if (chineseDate == 30) {
			return "三十";
		}
		// The tens digit picks the prefix and the units digit the numeral; e.g. 23 gives 廿 + 三 and
		// 5 gives 初 + 五. Multiples of 10 are handled above because their units digit would index
		// -1.
		return DAY_TENS[chineseDate / 10] + DIGITS[chineseDate % 10 - 1];
	}

	private static int termDay(int y, int term) {
		// January and February terms count the leap days before this year only.
		int leapDays = term < 4 ? (y - 1) / 4 : y / 4;
		// E.g. 2024, term 0: floor(24 × 0.2422 + 5.4055) = floor(11.2183) = 11, minus (24 − 1) / 4
		// = 5 leap days, gives 6 January.
		return (int) Math.floor(y * 0.2422 + TERM_C[term]) - leapDays;
	}
}
