/*
 * Shows a weather screen filled from a Weather object that arrives asynchronously. onCreate starts
 * a WeatherLoadTask that is given the activity's handler. When the handler receives a message with
 * what equal to 1 and a non-null Weather, it stores the object in mWeather and calls updateUI.
 * updateUI fills the bottom forecast row, the centre advice texts and the header with today's
 * conditions and a Gregorian plus Chinese date. Every fill method reads mWeather, so each one
 * depends on the handler having stored it first.
 */
package yiwu.activity.weather;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import yiwu.activity.R;
import yiwu.datastruct.weather.Weather;
import yiwu.task.net.weather.WeatherLoadTask;
import yiwu.util.ChineseDateUtil;

public class WeatherActivity extends Activity {

	/**
	 * Latest forecast received; stays null until the first accepted message, and only updateUI's
	 * helpers read it.
	 */
	private Weather mWeather;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages tagged 1 are handled; a null payload is dropped, so the screen keeps
			// whatever it showed before.
			if (1 == msg.what) {
				Weather w = (Weather) msg.obj;
				if (w != null) {
					mWeather = w;
					updateUI();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		WeatherLoadTask n = new WeatherLoadTask(handler);
		n.execute((Void[]) null);
	}

	protected void updateUI() {
		setBottomDataInfo();

		setCenterDataInfo();

		setHeadDataInfo();

	}

	private void setHeadDataInfo() {
		TextView tvTemp = (TextView) findViewById(R.id.tv_temp);
		TextView tvWind = (TextView) findViewById(R.id.tv_wind);
		TextView tvHumidity = (TextView) findViewById(R.id.tv_humidity);
		TextView tvWeather = (TextView) findViewById(R.id.tv_weather);
		TextView tvChineseDate = (TextView) findViewById(R.id.tv_chinesedate);

		tvWeather.setText(mWeather.getWeather1());
		tvWind.setText(mWeather.getWind1());
		tvHumidity.setText(mWeather.getHumidity());
		tvTemp.setText(mWeather.getTemp());

		Date today = new Date();

		Calendar calendar = Calendar.getInstance(Locale.CHINESE);

		ChineseDateUtil c = new ChineseDateUtil();
		int y = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so a MONTH field of 0 becomes m = 1 for both the displayed
		// text and setGregorian.
		int m = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// The Gregorian date must be set before the Chinese fields are computed, because
		// getChineseMonth and getChineseDate read those results.
		c.setGregorian(y, m, day);
		c.computeChineseFields();
		c.computeSolarTerms();

		String nongliString = y + "/" + m + "/" + day + "  "
				+ c.getChineseMonth() + c.getChineseDate();

		tvChineseDate.setText(nongliString);

	}

	private void setCenterDataInfo() {

		TextView tvAdvice = (TextView) findViewById(R.id.tv_advice);
		TextView tvTr = (TextView) findViewById(R.id.tv_tr);
		tvTr.setText(mWeather.getIndex_tr());

		tvAdvice.setText(mWeather.getAdivise());
	}

	private void setBottomDataInfo() {
		TextView tvTemp1 = (TextView) findViewById(R.id.tv_temp1);
		TextView tvTemp2 = (TextView) findViewById(R.id.tv_temp2);
		TextView tvTemp3 = (TextView) findViewById(R.id.tv_temp3);
		TextView tvTemp4 = (TextView) findViewById(R.id.tv_temp4);

		TextView tvWeather1 = (TextView) findViewById(R.id.tv_weather1);
		TextView tvWeather2 = (TextView) findViewById(R.id.tv_weather2);
		TextView tvWeather3 = (TextView) findViewById(R.id.tv_weather3);
		TextView tvWeather4 = (TextView) findViewById(R.id.tv_weather4);

		tvTemp1.setText(mWeather.getTemp1());
		tvTemp2.setText(mWeather.getTemp2());
		tvTemp3.setText(mWeather.getTemp3());
		tvTemp4.setText(mWeather.getTemp4());

		tvWeather1.setText(mWeather.getWeather1());
		tvWeather2.setText(mWeather.getWeather2());
		tvWeather3.setText(mWeather.getWeather3());
		tvWeather4.setText(mWeather.getWeather4());

		TextView tvday3 = (TextView) findViewById(R.id.tv_day3);
		TextView tvday4 = (TextView) findViewById(R.id.tv_day4);

		Calendar cal = Calendar.getInstance();

		Date today = new Date();
		cal.setTime(today);

		// The additions accumulate on the same calendar, so the first lands two days ahead and the
		// second three; if today's DAY_OF_WEEK is 6, the labels get 1 and then 2.
		cal.add(Calendar.DATE, 2);
		tvday3.setText(getWeekStr(cal.get(Calendar.DAY_OF_WEEK)));
		cal.add(Calendar.DATE, 1);
		tvday4.setText(getWeekStr(cal.get(Calendar.DAY_OF_WEEK)));
	}

	/**
	 * Maps Calendar's DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday) onto Chinese weekday names;
	 * any value outside that range returns null.
	 */
	private String getWeekStr(int dayOfWeek) {
		if (1 <= dayOfWeek && dayOfWeek <= 7) {

			switch (dayOfWeek) {
			case 1:
				return "星期日";

			case 2:
				return "星期一";

			case 3:
				return "星期二";

			case 4:
				return "星期三";

			case 5:
				return "星期四";

			case 6:
				return "星期五";

			case 7:
				return "星期六";

			default:
				break;
			}

		}
		return null;
	}

}
