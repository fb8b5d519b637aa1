/*
 * Turns a phone shake into opening a randomly chosen itinerary. An accelerometer listener is
 * registered one second after each resume and removed on pause; it reports shakes to
 * shakeComplete, which shows a progress dialog and runs a list query task. The task posts its
 * result to the shared Handler under QUERY_FINISH, and handleMessage opens one entry at random in
 * XingChengDetailActivity. The same Handler also takes messages 0 and 1, which swap the two shake
 * layouts.
 */
package yiwu.activity.xingcheng;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.List;
import java.util.Random;

import yiwu.activity.R;
import yiwu.datastruct.result.XingChengR;
import yiwu.datastruct.xingcheng.XingChengSimple;
import yiwu.task.net.xingcheng.XingChengListTask;
import yiwu.util.MySensorListener;

/**
 * 行程摇一摇
 */
public class XingChengShakeActivity extends Activity implements
        View.OnClickListener, MySensorListener.ShakeCompleteListener, Handler.Callback {

    private Button back_button;
    private View shake_layout1;
    private View shake_layout2;

    private Context context;
    /**
     * Message code handed to XingChengListTask and matched in handleMessage; it must stay distinct
     * from 0 and 1, which switch layouts.
     */
    private static final int QUERY_FINISH = 9;
    /**
     * Built with this activity as its Callback, so every message lands in handleMessage; the
     * sensor listener and each query task post to this one instance.
     */
    private Handler mHandler;

    Vibrator vibrator;
    /**
     * Replaced by a new dialog on every accepted shake; onDestroy dismisses only the latest one.
     */
    private ProgressDialog processDialog = null;

    /**
     * Recreated on every resume together with its runnable, so onPause can cancel a registration
     * that is still pending.
     */
    private Handler mhandlerSensor;
    private Runnable registerSensorListenerRunnable;

    /**
     * Gates shakeComplete. It turns false once a random itinerary is opened, and true again after
     * any other query result or when this screen resumes.
     */
    private boolean isShake = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingchengshake);

        context = this;
        // Must exist before initVibrateConcern, which hands it to the sensor listener.
        mHandler = new Handler(this);

        shake_layout1 = findViewById(R.id.shake_layout1);
        shake_layout2 = findViewById(R.id.shake_layout2);
        back_button = (Button) findViewById(R.id.btn_back);
        back_button.setOnClickListener(this);

        initVibrateConcern();
    }

    @Override
    protected void onDestroy() {
        if (processDialog != null)
            processDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.btn_back:
            finish();
            break;
        default:
            break;

        }
    }

    MySensorListener sensorListener;
    SensorManager sm;

    @Override
    protected void onPause() {
        // Cancelling first stops a registration still waiting from a resume less than a second ago
        // from firing after the pause.
        mhandlerSensor.removeCallbacks(registerSensorListenerRunnable);
        unregisterSensorListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clears any earlier registration before a new one is scheduled.
        unregisterSensorListener();
        isShake = true;
        mhandlerSensor = new Handler();
        registerSensorListenerRunnable = new Runnable() {
            @Override
            public void run() {
                registerSensorListener();
            }
        };
        // Shakes are not picked up during the first second after the screen resumes.
        mhandlerSensor.postDelayed(registerSensorListenerRunnable, 1000);
        super.onResume();
    }

    @Override
    public void shakeComplete() {

        // False after a detail screen was opened, so shakes are ignored until onResume sets it
        // again.
        if (isShake) {
            XingChengListTask xingChengListTask = new XingChengListTask(null,
                    mHandler, this, QUERY_FINISH, 1);
            processDialog = new ProgressDialog(this);
            processDialog.setMessage(getString(R.string.process_msg));
            processDialog.setIndeterminate(true);
            processDialog.setCancelable(true);
            processDialog.show();
            xingChengListTask.execute();
        }
    }

    private void initVibrateConcern() {
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        sensorListener = new MySensorListener();
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        // The listener shares mHandler, so its messages reach handleMessage on the main thread.
        sensorListener.setHandler(mHandler);

        sensorListener.setVibrator(vibrator);
        sensorListener.setShakeCompleteListener(this);
    }

    /**
     * 注册重力感应
     */
    public void registerSensorListener() {

        if (sm != null) {
            // SENSOR_DELAY_FASTEST asks for accelerometer events at the highest rate the device
            // offers.
            sm.registerListener(sensorListener,
                    sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_FASTEST);
            Log.d("ShakeLog", "---------------**registerSensorListener-----------");
        }

    }

    /**
     * 注销重力感应
     */
    private void unregisterSensorListener() {
        Log.d("ShakeLog", "---------------unregisterSensorListener-----------");
        if (sm != null) {
            sm.unregisterListener(sensorListener,
                    sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        // Shows the second shake layout and hides the first; message 1 reverses this.
        case 0:
            shake_layout1.setVisibility(View.GONE);
            shake_layout2.setVisibility(View.VISIBLE);

            break;
        case 1:
            shake_layout1.setVisibility(View.VISIBLE);
            shake_layout2.setVisibility(View.GONE);

            break;

        case QUERY_FINISH:

            if (msg.obj != null) {

                try {
                    if (msg.obj instanceof XingChengR) {
                        XingChengR xingChengR = (XingChengR) msg.obj;

                        if (xingChengR != null) {

                            String codeT = xingChengR.getCodeT();
                            if (!TextUtils.isEmpty(codeT)) {

                                // A code ending in "-100" closes the screen, but the list below is
                                // still checked in the same pass.
                                if (codeT.endsWith("-100")) {

                                    finish();
                                }
                            }

                            List<XingChengSimple> xingChengSimpleList = xingChengR
                                    .getXingChengSimpleList();

                            if (xingChengSimpleList != null
                                    && xingChengSimpleList.size() > 0) {

                                // nextInt(size) yields 0 to size-1; with 3 entries the index is 0,
                                // 1 or 2, each equally likely.
                                Random random = new Random();
                                XingChengSimple xingChengSimple = xingChengSimpleList
                                        .get(random.nextInt(xingChengSimpleList
                                                .size()));

                                isShake = false;
                                // Hides rather than dismisses; the dialog is dismissed for good in
                                // onDestroy.
                                processDialog.hide();

                                Intent intent = new Intent(this,
                                        XingChengDetailActivity.class);
                                intent.putExtra("id", xingChengSimple.getId());
                                intent.putExtra("dayNum",
                                        xingChengSimple.getDayNum());
                                startActivity(intent);
                                // Leaving here skips the reset below, so isShake stays false
                                // until this screen resumes.
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached on a null or non-XingChengR result, an empty list, or an exception, so the
            // dialog closes and shakes are accepted again.
            processDialog.dismiss();
            isShake = true;

            break;
        }
        // Returning false lets the Handler run its own handleMessage too; a plain Handler does
        // nothing there.
        return false;
    }
}
