/*
 * Renaming any of the forecast fields, including index_d and adivise, stops the parser from
 * filling it. wind1, humidity, date and temp have setters because a second reply supplies them;
 * until that reply is applied they hold the forecast value or null.
 */
package yiwu.datastruct.weather;

/**
 * 天气预报（weather.com.cn 的 weatherinfo 对象，字段名与其 JSON 键相同）。Days are numbered
 * from 1 = today; each day has a day icon (img1, img3, ...). WeatherLoadTask then overwrites
 * wind1 and fills humidity, date and temp from the live-conditions reply.
 */
public class Weather {

	private String weather1;// 今天天气
	private String weather2;// 明天
	private String weather3;// 后天
	private String weather4;// 第四天
	private String temp1;// 今天温度范围
	private String temp2;
	private String temp3;
	private String temp4;
	/**
	 * Only odd numbers are used, one per day: day n reads img(2n-1), e.g. day 3 reads img5.
	 */
	private String img1;// 今天白天图标编号
	private String img3;// 明天白天图标编号
	private String img5;// 后天白天图标编号
	private String img7;// 第四天白天图标编号
	private String index_d;// 穿衣建议
	private String index_tr;// 旅游指数
	private String adivise;// 穿衣指数说明
	/**
	 * Holds the forecast wind until setWind1 replaces it with the live value.
	 */
	private String wind1;// 风向风力；实况接口覆盖
	private String humidity;// 湿度，取自实况接口
	private String date;// 实况发布时间
	private String temp;// 实况温度

	public String getWeather1() {
		return weather1;
	}

	public String getWeather2() {
		return weather2;
	}

	public String getWeather3() {
		return weather3;
	}

	public String getWeather4() {
		return weather4;
	}

	public String getTemp1() {
		return temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public String getTemp3() {
		return temp3;
	}

	public String getTemp4() {
		return temp4;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg3() {
		return img3;
	}

	public String getImg5() {
		return img5;
	}

	public String getImg7() {
		return img7;
	}

	public String getIndex_d() {
		return index_d;
	}

	public String getIndex_tr() {
		return index_tr;
	}

	public String getAdivise() {
		return adivise;
	}

	public String getWind1() {
		return wind1;
	}

	public void setWind1(String wind1) {
		this.wind1 = wind1;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemp() {
		return temp;
	}

	/**
	 * The live temperature, kept apart from the temp1 to temp4 forecast ranges.
	 */
	public void setTemp(String temp) {
		this.temp = temp;
	}

}
