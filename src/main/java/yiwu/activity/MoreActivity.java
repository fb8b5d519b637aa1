/*
 * Shows a six-row menu (name, info text, icon) through ListAdapterMore, plus a settings button
 * that opens SettingActivity. The adapter gets this activity's Handler, so it can post messages
 * back here. A message whose what is UPDATE_R either shows its text as a toast (arg1 0) or, for
 * any other arg1, compares the text with the installed versionName and shows an update dialog.
 * onCreate must create m_handler before it builds the adapter.
 */
package yiwu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yiwu.activity.more.SettingActivity;
import yiwu.adapter.ListAdapterMore;
import yiwu.app.MyApp;
import yiwu.util.MyUtil;

/**
 * Screen with four fixed menu rows. Messages sent to m_handler, which the list adapter receives,
 * arrive in handleMessage below.
 */
public class MoreActivity extends Activity implements Handler.Callback {

    private ListView                          mListView;

    private ListAdapter                       mAdapter;

    /**
     * This is the only msg.what value handleMessage reacts to; messages with any other code fall
     * through and are ignored.
     */
    private final static int UPDATE_R      = 1;


    private Button btn_setting;
    private Handler m_handler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        MyApp.setIsDatcreated(false);
        
        MyUtil.initBackBtn(this);
        
        // Created before the adapter so the adapter receives a live handler; Handler(this) routes
        // messages to handleMessage on the thread that creates it, here the main thread.
        m_handler = new Handler(this);

        mListView = (ListView) findViewById(R.id.lst_main);
        
        btn_setting = (Button) findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				
				i.setClass(MoreActivity.this, SettingActivity.class);
				MoreActivity.this.startActivity(i);
			}
		});

        // Each row map uses the keys name, info and icon, and the adapter must read them under
        // those same names.
        mAdapter = new ListAdapterMore(this, initListDate(), m_handler, 1);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
    }
    


    /**
     * 为listview填充数据源
     */
    private List<HashMap<String, Object>> initListDate() {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        // The three arrays are matched by index, so they must stay the same length. len comes from
        // name, so a shorter info or icon array would throw ArrayIndexOutOfBoundsException.
        String[] name = { "个人中心", "新闻资讯", "下载中心", "结伴同游", "关于我们", "检查更新" };
        String[] info = { "查看修改我的个人资料", "义乌旅游新闻", "景区地图离线下载", "寻找身边的游伴", "介绍和技术支持", "系统不定期更新更多更好的功能" };
        int[] icon = { R.drawable.more_1, R.drawable.more_2, R.drawable.more_5, R.drawable.more_10, R.drawable.more_8, R.drawable.more_12 };
        int len = name.length;

        for (int i = 0; i < len; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", name[i]);
            map.put("info", info[i]);
            map.put("icon", icon[i]);

            list.add(map);
        }

        return list;
    }
    

    /**
     * Only delegates to the default handling, so the Back key behaves as in any Activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

 
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_R: {
                // arg1 0 means msg.obj is text to toast; any other value means msg.obj is a
                // version string. In both cases msg.obj must be non-null, because toString is
                // called on it.
                int r = msg.arg1;
                if (r == 0) {
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                } else {
                    String ver = msg.obj.toString();
                    this.showDialog(ver);
                }
            }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        return false;
    }

    private void showDialog(String ver) {
        String message = "";
        // This is plain string equality. A reply of "2.1" against an installed "2.1" shows the
        // up-to-date message; any other text, including an older number, shows the new-version
        // message.
        if (ver != null && ver.equals(getVersionName())) {
            message = "当前已是最新版本";
        } else {
            message = "有新版本，请更新";
        }
        // The single button has an empty handler, so pressing it only closes the dialog.
        new AlertDialog.Builder(MoreActivity.this).setTitle("版本更新").setMessage(message).setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
    }

    private String getVersionName() {
        // Any exception during the package lookup leaves this default as the result, so callers
        // never see an exception from here.
        String version = "";
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

}
