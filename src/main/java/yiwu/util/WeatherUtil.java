/*
 * Fills a four-day weather strip in the given activity from a Weather object. The constructor
 * looks up the twelve day, icon and temperature views once. fillNearWeather then labels the first
 * slot as today and the rest with the following weekdays. It submits each icon load as a
 * SetViewImage task and sets the temperature texts. Slots 2 to 4 take the img3, img5 and img7
 * icons with temp2 to temp4.
 */
package yiwu.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;

import java.util.Calendar;

import yiwu.activity.R;
import yiwu.datastruct.weather.Weather;

public class WeatherUtil {

	private Activity activity;

	private TextView weahter1Day;
	private ImageView weahter1Image;
	private TextView weahter1Temp;

	private TextView weahter2Day;
	private ImageView weahter2Image;
	private TextView weahter2Temp;

	private TextView weahter3Day;
	private ImageView weahter3Image;
	private TextView weahter3Temp;

	private TextView weahter4Day;
	private ImageView weahter4Image;
	private TextView weahter4Temp;

	private Weather weather;

	/**
	 * A null activity leaves every view null, and fillNearWeather then does nothing.
	 */
	public WeatherUtil(Activity activity, Weather weather) {
		this.activity = activity;
		this.weather = weather;
		if (activity != null) {

			weahter1Day = (TextView) activity.findViewById(R.id.weahter1Day);
			weahter1Image = (ImageView) activity
					.findViewById(R.id.weahter1Image);
			weahter1Temp = (TextView) activity.findViewById(R.id.weahter1Temp);

			weahter2Day = (TextView) activity.findViewById(R.id.weahter2Day);
			weahter2Image = (ImageView) activity
					.findViewById(R.id.weahter2Image);
			weahter2Temp = (TextView) activity.findViewById(R.id.weahter2Temp);

			weahter3Day = (TextView) activity.findViewById(R.id.weahter3Day);
			weahter3Image = (ImageView) activity
					.findViewById(R.id.weahter3Image);
			weahter3Temp = (TextView) activity.findViewById(R.id.weahter3Temp);

			weahter4Day = (TextView) activity.findViewById(R.id.weahter4Day);
			weahter4Image = (ImageView) activity
					.findViewById(R.id.weahter4Image);
			weahter4Temp = (TextView) activity.findViewById(R.id.weahter4Temp);
		}
	}

	public void fillNearWeather() {
		// Only the first day view is tested before all twelve views and the weather object are
		// used.
		if (weahter1Day != null) {
			int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			weahter1Day.setText("今天");

			// Each icon URL is this prefix plus the icon code plus ".gif". The same code is passed
			// to setStoreImage for the stored copy.
			String imageUrlPrefix = Config.server("http://www.weather.com.cn/m2/i/icon_weather/29x20/d");
			SetViewImage setTodayWeatherImg = new SetViewImage(
					imageUrlPrefix + weather.getImg1() + ".gif", weahter1Image);
			setTodayWeatherImg.setStoreImage(true, weather.getImg1());
			setTodayWeatherImg.setImageSize(1);
			// The icon load is handed to SetViewImage.submitTask, while the temperature text below
			// is set directly.
			SetViewImage.submitTask(setTodayWeatherImg);
			weahter1Temp.setText(weather.getTemp1());

			// DAY_OF_WEEK starts at 1 (Sunday), so % 7 yields tomorrow's index for getWeek
			weekday = weekday % 7;
			weahter2Day.setText("星期" + getWeek(weekday));
			SetViewImage setWeather2WeatherImg = new SetViewImage(
					imageUrlPrefix + weather.getImg3() + ".gif", weahter2Image);
			setWeather2WeatherImg.setStoreImage(true, weather.getImg3());
			setWeather2WeatherImg.setImageSize(1);
			SetViewImage.submitTask(setWeather2WeatherImg);
			weahter2Temp.setText(weather.getTemp2());

			// Example: on Saturday DAY_OF_WEEK is 7. Slot 2 gets 0, Sunday, then slots 3 and 4 get
			// 1 and 2, Monday and Tuesday. The wrap keeps the index within 0 to 6.
			weekday = (weekday + 1) % 7;
			weahter3Day.setText("星期" + getWeek(weekday));
			SetViewImage setWeather3WeatherImg = new SetViewImage(
					imageUrlPrefix + weather.getImg5() + ".gif", weahter3Image);
			setWeather3WeatherImg.setStoreImage(true, weather.getImg5());
			setWeather3WeatherImg.setImageSize(1);
			SetViewImage.submitTask(setWeather3WeatherImg);
			weahter3Temp.setText(weather.getTemp3());

			weekday = (weekday + 1) % 7;
			weahter4Day.setText("星期" + getWeek(weekday));
			SetViewImage setWeather4WeatherImg = new SetViewImage(
					imageUrlPrefix + weather.getImg7() + ".gif", weahter4Image);
			setWeather4WeatherImg.setStoreImage(true, weather.getImg7());
			setWeather4WeatherImg.setImageSize(1);
			SetViewImage.submitTask(setWeather4WeatherImg);
			weahter4Temp.setText(weather.getTemp4());

		}
	}

	/**
	 * Maps 0 to 6 onto the weekday character, with 0 for Sunday to match the shifted DAY_OF_WEEK.
	 * Any other value returns null.
	 */
	private String getWeek(int weekDay) {
		String week = null;
		switch (weekDay) {
		case 0:
			week = "日";
			break;
		case 1:
			week = "一";
			break;
		case 2:
			week = "二";
			break;
		case 3:
			week = "三";
			break;
		case 4:
			week = "四";
			break;
		case 5:
			week = "五";
			break;
		case 6:
			week = "六";
			break;

		}
		return week;
	}
}
