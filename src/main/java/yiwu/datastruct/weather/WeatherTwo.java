/*
 * Its temp, SD and time feed Weather's temp, humidity and date; SD keeps its upper-case name so
 * that it matches the key.
 */
package yiwu.datastruct.weather;

/**
 * 天气实况（weather.com.cn/data/sk 的 weatherinfo 对象，字段名与其 JSON 键相同）
 */
public class WeatherTwo {

	private String temp;// 当前温度
	private String SD;// 湿度，如 "60%"
	private String time;// 发布时间

	public String getTemp() {
		return temp;
	}

	public String getSD() {
		return SD;
	}

	public String getTime() {
		return time;
	}

}
