/*
 * Fetches two weather JSON replies on a worker thread, maps the weatherinfo object of each to
 * Weather and WeatherTwo through ProductJson, and posts both inside one WeatherAll to the caller's
 * Handler. search starts the thread, and the Handler delivers the message on the thread its Looper
 * belongs to. If either request or parse fails, the error is printed and no message goes out, so
 * the receiver never gets a partial WeatherAll.
 */
package yiwu.task.weather;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnovio.mapview.ProductJson;
import com.dalnovio.util.HttpUtil;

import org.json.JSONObject;

import yiwu.datastruct.weather.Weather;
import yiwu.datastruct.weather.WeatherAll;
import yiwu.datastruct.weather.WeatherTwo;
import com.dalnovio.util.Config;

public class WeatherTask implements Runnable {

	private String weatherUrl = Config.server("http://m.weather.com.cn/data/101210904.html");
	private String weatherUrlTwo = Config.server("http://www.weather.com.cn/data/sk/101210904.html");
	private Handler weatherHandler;
	private int handlerID;

	public WeatherTask(Handler weatherHandler, int handlerID) {
		this.weatherHandler = weatherHandler;
		this.handlerID = handlerID;
	}

	public void search() {
		Thread shopTask = new Thread(this);
		shopTask.start();
	}

	@Override
	public void run() {
		try {
			weatherHandler.getLooper();
			// Gives the worker thread a Looper; search creates a new thread on each call, so
			// prepare runs once per thread.
			Looper.prepare();

			// 获取数据
			String result = HttpUtil.queryStringForGet(weatherUrl);
			// get throws JSONException when weatherinfo is absent, which ends the run before the
			// second request is made.
			result = (new JSONObject(result)).get("weatherinfo").toString();
			// 将json转换为对象
			ProductJson<Weather> json = new ProductJson<Weather>();
			Weather weather = json.toProduct(result, Weather.class);

			// 获取数据2
			String result2 = HttpUtil.queryStringForGet(weatherUrlTwo);
			result2 = (new JSONObject(result2)).get("weatherinfo").toString();
			// 将json转换为对象
			ProductJson<WeatherTwo> json2 = new ProductJson<WeatherTwo>();
			WeatherTwo weatherTwo = json2.toProduct(result2, WeatherTwo.class);

			// 合并数据
			WeatherAll weatherAll = new WeatherAll();
			weatherAll.setWeather(weather);
			weatherAll.setWeatherTwo(weatherTwo);

			// 传递数据
			Message msg = new Message();
			// The receiver tells this reply apart from other messages on the same Handler by
			// handlerID.
			msg.what = handlerID;
			msg.obj = weatherAll;
			weatherHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
