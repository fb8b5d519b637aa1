/*
 * Fetches weather on an AsyncTask: doInBackground merges two JSON responses into one Weather, and
 * onPostExecute posts it, or null, to the handler on the main thread with message code 1.
 */
package yiwu.task.net.weather;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalnovio.mapview.ProductJson;
import com.dalnovio.util.HttpUtil;

import org.json.JSONObject;

import yiwu.datastruct.weather.Weather;
import com.dalnovio.util.Config;

public class WeatherLoadTask extends AsyncTask<Void, Void, Weather> {

	private Handler h;
	public WeatherLoadTask(Handler h){
		this.h=h;
	}
	@Override
	protected Weather doInBackground(Void... params) {
		Weather weather =null;
		try{
			String result = HttpUtil.getContent(Config.server("http://m.weather.com.cn/data/101210104.html"));
			
			JSONObject json = new JSONObject(result);
			// Only the weatherinfo object of the first response is mapped onto a new Weather.
			result = json.get("weatherinfo").toString();
			ProductJson<Weather> rp = new ProductJson<Weather>();
			weather = rp.toProduct(result, Weather.class);
			
			result = HttpUtil.getContent(Config.server("http://www.weather.com.cn/data/sk/101210104.html"));
		
			JSONObject jobj = (JSONObject)new JSONObject(result).get("weatherinfo");
			// The second response then overwrites wind (WD and WS joined), humidity (prefixed with
			// 湿度), date and temp on that same object.
			weather.setWind1(jobj.get("WD")+""+jobj.get("WS"));
			weather.setHumidity("湿度"+jobj.getString("SD"));
			weather.setDate(jobj.getString("time"));
			weather.setTemp(jobj.getString("temp"));
			
		}catch(Exception ex){
			ex.printStackTrace();
			weather = null;
		}
		return weather;
	}

	@Override
	protected void onPostExecute(Weather result) {
		super.onPostExecute(result);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		h.sendMessage(msg);
	}
	
	
}
