/*
 * Robolectric tests of the two weather screens against the test server. Values that come from
 * weather data are checked loosely, by pattern or range, and values derived from the date are
 * checked exactly. day() and lunarToday() work out the expected weekday and lunar date from the
 * device clock, so the tests hold on any day they run.
 */
package yiwu.activity.weather;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.util.ChineseDateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

	/**
	 * Indexed by day(): index 0 is Sunday through 6 for Saturday.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void todaysWeatherShowsTheForecastTheLiveConditionsAndTheLunarDate() {
		MainPageActivity home = Screens.open(MainPageActivity.class, Screens.tab(0));
		home.findViewById(R.id.weatherButton).performClick();
		WeatherDayActivity weather = Screens.next(home, WeatherDayActivity.class);
		TestServer.waitFor(() -> Screens.text(weather, R.id.todayWeatherText).length() > 0);

		assertEquals("义乌天气预报", Screens.text(weather, R.id.titleView));
		// Splitting "high℃~low℃" on "℃~" or "℃" gives [high, low], and split drops the trailing
		// empty string; for example "30℃~22℃" gives ["30", "22"], so range[0] is the upper bound.
		String[] range = Screens.text(weather, R.id.weahter1Temp).split("℃~|℃");
		int now = Integer.parseInt(Screens.text(weather, R.id.temperatureText).replace("°", ""));
		assertTrue(now + " in " + Screens.text(weather, R.id.weahter1Temp),
				Integer.parseInt(range[1]) <= now && now <= Integer.parseInt(range[0]));
		assertTrue(Screens.text(weather, R.id.shiduText).matches("湿度\\d+%"));
		assertTrue(Screens.text(weather, R.id.timeText).matches("\\d\\d:00发布"));
		assertEquals("今天", Screens.text(weather, R.id.weahter1Day));
		assertEquals("星期" + WEEK[day(1)], Screens.text(weather, R.id.weahter2Day));
		assertEquals("农历" + lunarToday(), Screens.text(weather, R.id.dateNongliText));
		// today's icon is the one the server serves, with no default drawn over it
		int served = Screens.centreOf(new BitmapDrawable(BitmapFactory.decodeFile("stubs/server/placeholder.png")));
		ImageView icon = (ImageView) weather.findViewById(R.id.todayWeatherImg);
		TestServer.waitFor(() -> Screens.centreOf(icon.getBackground()) == served);
		// The served icon is set as the background, and the image itself stays empty.
		assertNull(icon.getDrawable());
	}

	@Test
	public void theWeatherPageShowsItsCitysFourDays() {
		WeatherActivity weather = Screens.open(WeatherActivity.class, new Intent());
		TestServer.waitFor(() -> Screens.text(weather, R.id.tv_weather).length() > 0);

		assertEquals(Screens.text(weather, R.id.tv_weather), Screens.text(weather, R.id.tv_weather1));
		assertTrue(Screens.text(weather, R.id.tv_humidity).matches("湿度\\d+%"));
		assertTrue(Screens.text(weather, R.id.tv_temp4).matches("-?\\d+℃~-?\\d+℃"));
		assertEquals("星期" + WEEK[day(2)], Screens.text(weather, R.id.tv_day3));
		// The lunar month and day end tv_chinesedate, after two spaces.
		assertTrue(Screens.text(weather, R.id.tv_chinesedate).endsWith("  " + lunarToday()));
	}

	/** The day of the week (0 Sunday) in the given number of days. */
	private static int day(int later) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, later);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Today's Chinese month and day as the weather page works it out, e.g. 八月十五. */
	private static String lunarToday() {
		Calendar c = Calendar.getInstance();
		ChineseDateUtil lunar = new ChineseDateUtil();
		// Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month passed to setGregorian;
		// computeChineseFields runs before the getters read the result.
		lunar.setGregorian(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		lunar.computeChineseFields();
		return lunar.getChineseMonth() + lunar.getChineseDate();
	}
}
