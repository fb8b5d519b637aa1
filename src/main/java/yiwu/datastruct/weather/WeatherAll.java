/*
 * Pairs a Weather and a WeatherTwo in one object; each can be set or left null independently.
 */
package yiwu.datastruct.weather;

public class WeatherAll {
	private Weather weather;
	private WeatherTwo weatherTwo;

	public Weather getWeather() {
		return weather;
	}

	public void setWeather(Weather weather) {
		this.weather = weather;
	}

	public WeatherTwo getWeatherTwo() {
		return weatherTwo;
	}

	public void setWeatherTwo(WeatherTwo weatherTwo) {
		this.weatherTwo = weatherTwo;
	}

}
