/*
 * Shows one scenic spot's page with three tabs: intro text, comments and an attraction list.
 * onCreate reads "sceid" and "sceAbstract" from the intent, then init wires the tabs and starts
 * QueryScenicOneMsgPageTask. That task loads the scenic record from a cached file (sdcard path,
 * then app path) or else from the network, then fills the intro and attraction list. Tab clicks
 * swap which view is visible, and the comment tab starts a comment query. mHandler records URLs
 * reported as failed, and it checks a map-ready flag once a second until it can open MainActivity.
 */
package com.dalnovio.virtualtour.scenic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.MainActivity;
import com.dalnovio.mapview.AttractionRemote;
import com.dalnovio.mapview.CommentRemote;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.FileUtil;
import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.MyApplication;
import com.dalnovio.util.jni;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import yiwu.activity.R;
import yiwu.datastruct.attraction.Point;

@SuppressWarnings("unused")
public class SceIndex extends Activity implements View.OnClickListener {

  /**
   * Message codes for mHandler. For the two download codes, obj holds a URL string that is added
   * to errorUrlSet, or null when the list should simply be refreshed.
   */
  private final static int DOWNLOAD_FINISHED = 6;
  private final static int HEAD_DOWNLOAD_FINISH = 7;
  private final static int WAIT_MAP = 8;
  private final static int HAS_MAP = 9;
  private List<AttractionRemote> pointList;
  private List<CommentRemote> commList;
  Set<String> errorUrlSet;
  ProgressDialog processDialog = null;
  private Point curPoint;
  /**
   * Unselected icons by tab index; onClick restores labelRes[curTab] on the tab being left and
   * sets the "_visited" icon on the new one.
   */
  private int[] labelRes = {R.drawable.detail_icon, R.drawable.comment, R.drawable.viewpoint};
  private ImageView[] labelImages;
  private TextView[] labelTexts;
  private TextView tvIntro;
  private ScrollView svIntro;
  private ListView lvComment;
  private RelativeLayout rlCommentContainer;
  private ImageButton ibWrite;
  private ListView lvAttration;
  private CommentAdapter commentAdapter;
  private AttractionAdapter attrAdapter;
  /**
   * Index of the visible tab: 0 intro, 1 comments, 2 attractions, matching the
   * labelImages/labelTexts slots.
   */
  private int curTab = 0;
  private String sceAbstract;
  private long sceid;
  /**
   * Set in onDestroy so task callbacks that finish later leave the views alone.
   */
  private boolean cancel;
  private boolean candownload;
  /**
   * True while a QueryCommentTask is pending; stops the comment tab from starting a second one.
   */
  private boolean isQueryComment = false;
  Drawable mHeadDefault = null;
  /**
   * Static, so it is shared by every instance of this activity and outlives it.
   */
  private static String curPicpath;
  /**
   * Milliseconds left to wait for map data; each WAIT_MAP tick subtracts 1000.
   */
  private int mRemain; // 等待剩余时间

  /**
   * Created in a field initializer, so it is bound to the looper of the thread building the
   * activity, and messages run there.
   */
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case DOWNLOAD_FINISHED:
          // 下载完成时
          candownload = true;
          // A non-null obj marks a failed URL; only a null obj triggers a list refresh.
          if (msg.obj != null) {
            errorUrlSet.add((String) msg.obj);
          } else {
            if (attrAdapter != null)
              attrAdapter.notifyDataSetChanged();
          }
          break;
        case HEAD_DOWNLOAD_FINISH:
          candownload = true;
          if (msg.obj != null) {
            errorUrlSet.add((String) msg.obj);
          } else {
            if (commentAdapter != null)
              commentAdapter.notifyDataSetChanged();
          }
          break;
        case WAIT_MAP: {
          // The flag is set through MyApplication.setIsDatcreated, for example by
          // jnisetprogress.datcreated.
          if (MyApplication.getIsDatcreated()) {
            mHandler.obtainMessage(HAS_MAP).sendToTarget();
          } else if (mRemain <= 0) { // 超时提示
            Toast.makeText(SceIndex.this, "响应超时", Toast.LENGTH_SHORT).show();
          } else {
            mRemain -= 1000;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(WAIT_MAP), 1000);
          }
        }
        break;
        case HAS_MAP: {
          // The map is selected by the scenic id written as a decimal string.
          jni.DrResetCurrentMap(""+sceid);
          // Navigation happens only when curPoint is set; otherwise the map is reset and the page
          // stays open.
          if (curPoint != null) {
            Bundle b = msg.getData();
            // Coordinates arrive under "inix"/"iniy" but are forwarded under "initx"/"inity".
            int initx = b.getInt("inix");
            int inity = b.getInt("iniy");
            Log.d("SceIndex", "getView  ......=" + initx + "|......=" + inity);
            Intent intent = new Intent(SceIndex.this, MainActivity.class);
            Bundle bundle = new Bundle();
            // intValue keeps only the low 32 bits of the long id.
            bundle.putString("name", jni.GetSceneNameByID(new Long(sceid).intValue()));
            bundle.putLong("sceId", sceid);
            bundle.putInt("initx", initx);
            intent.putExtra("TAG", SceIndex.class.getSimpleName());
            bundle.putInt("inity", inity);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here keeps this page off the back stack once the map opens.
            SceIndex.this.finish();
          }
        }
        break;
        default:
          break;

      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestFeature must run before setContentView, or the framework throws.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.scenic_index);
    mHeadDefault = getResources().getDrawable(R.drawable.attrcomment_girl);
    errorUrlSet = new HashSet<String>();
    candownload = true;
    // getLong returns 0 when "sceid" is absent, and 0 still passes the id >= 0 check in the
    // loader.
    Bundle bundle = getIntent().getExtras();
    sceid = bundle.getLong("sceid");
    sceAbstract = bundle.getString("sceAbstract");
    processDialog = new ProgressDialog(SceIndex.this);
    processDialog.setMessage(getString(R.string.process_msg));
    processDialog.setIndeterminate(true);
    // Not cancelable, so the user cannot dismiss it while the scenic record loads.
    processDialog.setCancelable(false);
    init();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.label_1:
        // Clicking the tab already shown does nothing.
        if (curTab != 0) {
          labelImages[curTab].setImageResource(labelRes[curTab]);
          labelTexts[curTab].setTextColor(Color.rgb(72, 72, 72));
          curTab = 0;
          labelImages[curTab].setImageResource(R.drawable.detail_icon_visited);
          labelTexts[curTab].setTextColor(Color.rgb(0, 173, 173));
          lvAttration.setVisibility(View.GONE);
          rlCommentContainer.setVisibility(View.GONE);
          svIntro.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.label_3:
        if (curTab != 2) {
          labelImages[curTab].setImageResource(labelRes[curTab]);
          labelTexts[curTab].setTextColor(Color.rgb(72, 72, 72));
          curTab = 2;
          labelImages[curTab].setImageResource(R.drawable.viewpoint_visited);
          labelTexts[curTab].setTextColor(Color.rgb(0, 173, 173));
          svIntro.setVisibility(View.GONE);
          rlCommentContainer.setVisibility(View.GONE);
          lvAttration.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.label_2:
        if (curTab != 1) {
          labelImages[curTab].setImageResource(labelRes[curTab]);
          labelTexts[curTab].setTextColor(Color.rgb(72, 72, 72));
          curTab = 1;
          labelImages[curTab].setImageResource(R.drawable.comment_visited);
          labelTexts[curTab].setTextColor(Color.rgb(0, 173, 173));
          lvAttration.setVisibility(View.GONE);
          svIntro.setVisibility(View.GONE);
          rlCommentContainer.setVisibility(View.VISIBLE);
          // Only the first visit starts a query; later visits reuse the adapter until
          // onPostExecute clears the flag.
          if (!isQueryComment) {
            isQueryComment = true;
            new QueryCommentTask().execute();
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Coming back while the comment tab is visible reloads the comments, setting the flag first so
    // a tab click cannot start a second query.
    if (curTab == 1) {
      isQueryComment = true;
      new QueryCommentTask().execute();
    }
  }

  private void init() {
    ((TextView) findViewById(R.id.tvtitle)).setText(getIntent().getStringExtra("sceName"));
    labelImages = new ImageView[3];
    labelTexts = new TextView[3];
    findViewById(R.id.label_1).setOnClickListener(this);
    labelImages[0] = (ImageView) findViewById(R.id.label_1_i);
    labelTexts[0] = (TextView) findViewById(R.id.label_1_t);
    findViewById(R.id.label_2).setOnClickListener(this);
    labelImages[1] = (ImageView) findViewById(R.id.label_2_i);
    labelTexts[1] = (TextView) findViewById(R.id.label_2_t);
    findViewById(R.id.label_3).setOnClickListener(this);
    labelImages[2] = (ImageView) findViewById(R.id.label_3_i);
    labelTexts[2] = (TextView) findViewById(R.id.label_3_t);
    svIntro = (ScrollView) findViewById(R.id.sv_intro);
    tvIntro = (TextView) findViewById(R.id.scenicintro);
    lvAttration = (ListView) findViewById(R.id.AttractionListView);
    rlCommentContainer = (RelativeLayout) findViewById(R.id.comment_container);
    lvComment = (ListView) findViewById(R.id.comment_list);
    ibWrite = (ImageButton) findViewById(R.id.comment_write);
    ibWrite.setOnClickListener(this);
    // Loading starts from onCreate, so the progress dialog is shown by onPreExecute before the
    // page can be used.
    QueryScenicOneMsgPageTask task = new QueryScenicOneMsgPageTask();
    task.execute(sceid);
  }

  @Override
  public void onDestroy() {
    // cancel is set before dismissing so any pending onPostExecute skips the views.
    cancel = true;
    processDialog.dismiss();
    super.onDestroy();
  }

  class QueryCommentTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... args) {
      return null;
    }

    @Override
    protected void onPostExecute(Void args) {
      // Cleared whether or not the activity was destroyed, so a later click can query again.
      isQueryComment = false;
      if (!cancel) {
        if (commList != null) {
          commentAdapter = new CommentAdapter(SceIndex.this);
          lvComment.setAdapter(commentAdapter);
        }
      }
    }
  }

  class QueryScenicOneMsgPageTask extends AsyncTask<Long, Void, Void> {
    private ScenicR scenicR = null;

    @Override
    protected void onPreExecute() {
      processDialog.show();
    }

    @Override
    protected Void doInBackground(Long... args) {
      long curScenicId = args[0];
      // A negative id skips all loading, leaving scenicR null so onPostExecute shows the network
      // error toast.
      if (curScenicId >= 0) {// 景点Id
        String fileName = "Scenic" + curScenicId;
        // The cache flag is keyed by "Scenic<id>", for example "Scenic12" for id 12.
        boolean isCache = DataPreload.getCache(fileName);
        if (isCache) {// 缓存
          scenicR = getScenicR(fileName);
        }
        // The network is tried when there is no cache flag or the cached file could not be read.
        if (scenicR == null) {// 网络
          boolean isNetOk = DataPreload.NetWorkStatusSimple(SceIndex.this);
          if (isNetOk) {
            scenicR = DataPreload.getScenicById(curScenicId);
            // The cache flag is set only after a fetch returns a record.
            if (scenicR != null)
              DataPreload.setCache(fileName, true);
          }
        }
      }
      return null;
    }

    @Override
    protected void onPostExecute(Void args) {
      // hide keeps the dialog object for onDestroy, which dismisses it.
      processDialog.hide();
      if (!cancel) {
        if (scenicR != null) {
          String code = scenicR.getCode();
          // Intro and attractions are taken only when code is "1"; otherwise pointList keeps its
          // earlier value.
          if (code != null && code.equals("1")) {
            sceAbstract = scenicR.getScenic().getIntro();
            pointList = scenicR.getAttrRemoteList();
            curPicpath = "/sdcard/gongwan/picture/scenic/s/" + sceid + "/";
            if (!TextUtils.isEmpty(sceAbstract)) {
              sceAbstract = sceAbstract.trim();
              // Eight spaces indent the first line of the trimmed intro.
              sceAbstract = "        " + sceAbstract;
              tvIntro.setText(sceAbstract);
            }
          }
          // This check runs whatever code was returned, so a list loaded earlier can still be
          // shown.
          if (pointList != null && pointList.size() > 0) {
            attrAdapter = new AttractionAdapter(SceIndex.this, pointList);
            lvAttration.setAdapter(attrAdapter);
            lvAttration.setOnItemClickListener(new AdapterView.OnItemClickListener() {

              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              }
            });
          }
        } else {
          // A null record means the cache and the network both gave nothing, or the network check
          // failed.
          Toast.makeText(SceIndex.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
      }
    }
  }


	private class AttractionAdapter extends BaseAdapter {
		private List<AttractionRemote> data;// 数据源
		private LayoutInflater mInflater;

		public AttractionAdapter(Context context,
		                         List<AttractionRemote> data) {
			this.data = data;
			this.mInflater = LayoutInflater.from(context);// 界面装载器
		}

		public int getCount() {
			// A null list shows as empty rather than failing.
			return (data == null) ? 0 : data.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows are reused; the simple_list_item_1 root is a TextView, which makes
				// the cast below valid.
				convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView).setText(data.get(position).getAttName());
			return convertView;
		}

		class ViewHolder {
			ImageView icon;// 图片
			TextView text;// 名称
			ImageView vishow;
			TextView text1;
		}
	}

	public class CommentAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public CommentAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);// 界面装载器
		}

		public int getCount() {
			// Counts the activity's commList directly, so notifyDataSetChanged reflects any change
			// to that field.
			return (commList == null) ? 0 : commList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return convertView;
		}

		class ViewHolder {
			ImageView avatar;// 图片
			TextView memName;
			TextView time;
			TextView info;
		}
	}

	/**
	 * The sdcard copy takes precedence over the app-storage copy; the result is null for an empty
	 * name or when neither file exists.
	 */
	private ScenicR getScenicR(String fileName){
		ScenicR curScenicR = null;
		if (!TextUtils.isEmpty(fileName)) {
			String sceConfigDatPath = DataPreload.getFilePathSdcard(fileName);

			if (FileUtil.isExist(sceConfigDatPath)) {
				curScenicR = DataPreload.getScenicR(sceConfigDatPath);
			} else {
				sceConfigDatPath = DataPreload.getFilePathApp(fileName);
				if (FileUtil.isExist(sceConfigDatPath)) {
					curScenicR = DataPreload.getScenicR(sceConfigDatPath);
				}
			}
		}
		return curScenicR;
	}

}
