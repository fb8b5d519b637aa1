/*
 * Displays the day's weather. onCreate binds the title bar, the content views and a progress
 * dialog, and every onResume or refresh tap calls getWeatherData. getWeatherData shows the dialog
 * and starts a WeatherTask tagged with weatherHandlerID, and the task reports back through
 * weatherHandler. A message carrying that id is unpacked from WeatherAll into weather and
 * weatherTwo, fillData writes them into the views, and the dialog is hidden. The two parts feed
 * different views.
 */
package yiwu.activity.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.LunarCalendar;

import java.util.Calendar;

import yiwu.activity.R;
import yiwu.datastruct.weather.Weather;
import yiwu.datastruct.weather.WeatherAll;
import yiwu.datastruct.weather.WeatherTwo;
import yiwu.task.weather.WeatherTask;
import yiwu.util.SetViewImage;
import yiwu.util.WeatherUtil;

public class WeatherDayActivity extends Activity {
    private TextView titleView;

    private Button exitButton;

    private Button refreshButton;
    /**
     * 天气预报
     */
    private TextView windText;

    private TextView dressSuggess;

    private TextView travelSuggess;

    private ImageView todayWeatherImg;

    private TextView todayWeatherText;

    private TextView dateText;

    private TextView dateNongliText;

    private TextView shiduText;

    private TextView timeText;

    private TextView temperatureText;

    private ProgressDialog processDialog;

    /**
     * Last payloads from the handler; weather and weatherTwo keep their previous values when a
     * message carries a null WeatherAll, so fillData then redraws the earlier data.
     */
    private WeatherAll weatherAll;

    private Weather weather;

    private WeatherTwo weatherTwo;

    // 注册handler
    private int weatherHandlerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_day_activity);
        initUI();
    }

    @Override
    public void onResume() {
        // Loading here repeats the fetch each time the screen returns to the foreground; the views
        // and dialog it uses already exist because onCreate ran initUI first.
        getWeatherData();
        super.onResume();
    }

    /**
     * 初始化页面
     */
    private void initUI() {
        initTitle();
        initContent();
        initProgressBar();
    }

    /**
     * 获取天气预报信息
     */
    private void getWeatherData() {
        // The dialog is shown before the task starts and is hidden only by weatherHandler when the
        // tagged reply arrives.
        processDialog.show();
        WeatherTask weatherTask = new WeatherTask(weatherHandler, weatherHandlerID);
        weatherTask.search();
    }

    /**
     * 填充数据
     * 
     * @param weather
     * @param weatherTwo
     */
    private void fillData(Weather weather, WeatherTwo weatherTwo) {
        // A null weather leaves every view untouched, including the weatherTwo views, since that
        // block sits inside this check.
        if (weather != null) {
            todayWeatherText.setText(weather.getWeather1());
            // The icon URL is this prefix plus the image code from getImg1 plus .gif, loaded into
            // todayWeatherImg by a task submitted through SetViewImage.
            String imageUrlPrefix = Config.server("http://www.weather.com.cn/m2/i/icon_weather/29x20/d");
            SetViewImage setTodayWeatherImg = new SetViewImage(imageUrlPrefix
                    + weather.getImg1() + ".gif", todayWeatherImg);
            setTodayWeatherImg.setImageSize(1);
            SetViewImage.submitTask(setTodayWeatherImg);
            WeatherUtil weatherUtil = new WeatherUtil(this, weather);
            weatherUtil.fillNearWeather();
            dressSuggess.setText(weather.getIndex_d());
            travelSuggess.setText(weather.getIndex_tr());
            windText.setText(weather.getWind1());
            // 日期
            Calendar calender = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1, so the text reads year/month/day with
            // months 1 to 12.
            String date = calender.get(Calendar.YEAR) + "/"
                    + (calender.get(Calendar.MONTH) + 1) + "/"
                    + calender.get(Calendar.DAY_OF_MONTH);
            dateText.setText(date);
            LunarCalendar curLunarCalendar = new LunarCalendar();
            dateNongliText.setText("农历" + curLunarCalendar.toMyString());
            // 第二个天气预报的数据
            if (weatherTwo != null) {
                String SD = weatherTwo.getSD();
                // Humidity and publish time are written only when non-empty, so an empty value
                // leaves the previous text in place; the temperature is always written with a
                // degree sign appended.
                if (!TextUtils.isEmpty(SD)) {
                    shiduText.setText("湿度" + SD);
                }
                String time = weatherTwo.getTime();
                if (!TextUtils.isEmpty(time)) {
                    timeText.setText(time + "发布");
                }
                temperatureText.setText(weatherTwo.getTemp() + "°");
            }
        }
    }

    /**
     * 初始化 title
     */
    private void initTitle() {
        titleView = (TextView) findViewById(R.id.titleView);
        exitButton = (Button) findViewById(R.id.leftButtton);
        refreshButton = (Button) findViewById(R.id.rightButton);
        // Refresh reruns the same fetch as onResume, showing the dialog again.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWeatherData();
            }
        });
        titleView.setText("义乌天气预报");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeatherDayActivity.this.finish();
            }
        });
        refreshButton.setBackgroundResource(R.drawable.refresh);
    }

    /**
     * 初始化内容, 设置控件对应的变量
     */
    private void initContent() {
        todayWeatherImg = (ImageView) findViewById(R.id.todayWeatherImg);
        todayWeatherText = (TextView) findViewById(R.id.todayWeatherText);
        windText = (TextView) findViewById(R.id.windText);
        dateText = (TextView) findViewById(R.id.dateText);
        dateNongliText = (TextView) findViewById(R.id.dateNongliText);
        shiduText = (TextView) findViewById(R.id.shiduText);
        timeText = (TextView) findViewById(R.id.timeText);
        dressSuggess = (TextView) findViewById(R.id.dressSuggess);
        travelSuggess = (TextView) findViewById(R.id.travelSuggess);
        temperatureText = (TextView) findViewById(R.id.temperatureText);
    }

    /**
     * 初始化进度条
     */
    private void initProgressBar() {
        // Indeterminate dialog with the resource message; shown by getWeatherData and hidden by
        // weatherHandler.
        processDialog = new ProgressDialog(this);
        processDialog.setMessage(getString(R.string.process_msg));
        processDialog.setIndeterminate(true);
        processDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
    }

    /**
     * 天气预报 handler
     */
    private Handler weatherHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            // 天气预报
            if (type == weatherHandlerID) {
                weatherAll = (WeatherAll)msg.obj;
                if (weatherAll != null) {
                    weather = weatherAll.getWeather();
                    weatherTwo = weatherAll.getWeatherTwo();
                }
                fillData(weather, weatherTwo);
                processDialog.hide();
            }
        }
    };
}
