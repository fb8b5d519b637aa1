/*
 * Shows one MicroTour passed in the launching Intent as a list: row 0 is the tour card, row 1 a
 * date, client and comment-count header that also stays pinned, and each later row is one comment.
 * Background threads and DownloadTask instances post message codes to MyHandle, which runs on the
 * main thread and updates the title, the images and the comment rows. mData holds the comments as
 * string-keyed maps, and the adapter keeps its own copy of them. The candownload flag is cleared
 * whenever an image download starts and blocks further starts until a handler case sets it again.
 * The tour's owner can delete it through DeleteMessageTask, which closes the screen with RESULT_OK
 * on success.
 */
package yiwu.activity.microtour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.MainActivity;
import com.dalnovio.mapview.CommentRemote;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;
import com.dalnovio.util.jni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.BaseActivity;
import yiwu.activity.FullScreamActivity;
import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.cache.CacheManager;
import yiwu.component.PinnedHeaderListView;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.MicroTour;
import yiwu.result.TouristR;
import yiwu.test.DataTest;
import yiwu.util.DownloadTask;

/**
 * Implements OnItemClickListener itself, so comment taps arrive in onItemClick; the adapter and
 * handler are inner classes so they can read and rebind the activity's fields.
 */
public class CheckInDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = CheckInDetailActivity.class.getSimpleName();


    /**
     * Message codes handled by MyHandle; DOWNLOAD_FINISHED, DOWNLOAD_FINISHED_HEAD and CLISTFINISH
     * are also handed to DownloadTask, and their handler cases are the ones that reopen
     * candownload.
     */
    private static final int CLISTFINISH = 13;
    private static final int ERROR = 6;
    private static final int WAIT_MAP = 8;
    private static final int TOURIST = 10;
    private static final int TITLE = 11;
    private static final int NO_MAP = 7;
    private static final int HAS_MAP = 9;
    private static final int DOWNLOAD_FINISHED = 5;
    private static final int DOWNLOAD_FINISHED_HEAD = 3;
    private static final int MSG_REFRESH_DATA = 14;

    private String Fav_Datetime_submit;
    private int Fav_Type_submit;
    private Long Mem_Id_submit;
    private Long Rel_Id_submit;

    private int wtype;
    /**
     * Read from the extras in onCreate; getView, the pinned header, the handler and the delete
     * button all dereference it.
     */
    private MicroTour microTour;

    private Activity mActivity;

    private PinnedHeaderListView sectionListView;
    private SectionListViewAdapter adapter;
    private TextView tvTiaoshu;//点评条数
    private TextView tvTiaoshu2;//点评条数

    private ImageView touristHeadPic;
    private ImageView checkInPic;
    private TextView tvtitle;

    /**
     * downloadfinish is true only once the tour photo is on screen and gates the full-screen tap;
     * candownload is the shared gate for starting image downloads.
     */
    private boolean downloadfinish;
    private boolean candownload;

    private Tourist curRegisterTourist;

    private Tourist curTourist;
    /**
     * -1 stands for no known owner; a failing cast in onCreate resets it to this value.
     */
    private Long mem_Id = -1L;
    private TouristR touristR;

    /**
     * Local path of the tour photo, set while row 0 is built and handed to FullScreamActivity on
     * tap.
     */
    private String filePath;

    /**
     * Default title, replaced in the TITLE case by the owner-dependent text.
     */
    private String title = "微游详情";

    private int mRemain;//剩余毫秒 map地图加载
    private ProgressDialog pDialog;
    private Handler mHandler = new MyHandle();

    private ImageButton microtour_comment_write;

    /**
     * Download size of the tour photo, computed once from the display in onCreate.
     */
    private int bmpWidth;
    private int bmpHeight;

    /**
     * Replaced as a whole by the comment receivers rather than changed in place; the handler hands
     * it to the adapter, which copies it, while onItemClick indexes mData directly, so both must
     * hold the comments in the same order.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * URLs set by getView and read again by the handler's download cases to fetch the cached
     * bitmaps; the tour photo's cache key carries a trailing '#'.
     */
    String microTourPic;
    String headPicUrlTemp;

    /**
     * Callback for comment data from CacheManager; receive only stores data and posts CLISTFINISH,
     * leaving every view update to the handler.
     */
    private CacheManager.MicroTourCommentNetWorkDataReceive receive = new NetDateReceive();

    //默认头像
    Drawable mHeadDefault = null;

    /**
     * Turns a CommentRemote list into maps keyed memName, info, time, comMemId, memPic and id, the
     * keys getView and openNewGameWin read.
     */
    private class NetDateReceive implements CacheManager.MicroTourCommentNetWorkDataReceive {

        @Override
        public void receive(List<CommentRemote> mtList) {
            MyLog.d("KOP", "NetDateReceive==UI");
            //mData，数据绑定
            int firstpagenumber = 0;
            // A null or empty list leaves mData as it was, yet CLISTFINISH is still posted, so the
            // adapter is re-offered the current data either way.
            if (mtList != null) {
                firstpagenumber = mtList.size();
            }
            if (firstpagenumber > 0) {
                List<Map<String, Object>> tmpData = new ArrayList<Map<String, Object>>();
                CommentRemote commentRemote = null;
                Map<String, Object> map = null;
                for (int i = 0; i < firstpagenumber; i++) {
                    commentRemote = mtList.get(i);
                    map = new HashMap<String, Object>();
                    map.put("memName", commentRemote.getComMemName());
                    map.put("info", commentRemote.getComContent());
                    map.put("time", commentRemote.getCreateTime());
                    map.put("comMemId", commentRemote.getComMemId());
                    map.put("memPic", commentRemote.getMemPic());
                    map.put("id", commentRemote.getId());
                    tmpData.add(map);
                }
                // Built in a separate list and swapped in with one assignment, so the handler
                // never sees a half-filled mData.
                mData = tmpData;
            }
            Message msg = new Message();
            msg.what = CLISTFINISH;
            mHandler.sendMessage(msg);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView adds content, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Opens the download gate before any list row is built.
        candownload = true;
        mActivity = this;
        setContentView(R.layout.microtourcomm_all_list_head_index);

        // Placeholder shown while a commenter's avatar is missing from the cache or its URL
        // rewrite comes back empty.
        mHeadDefault = this.getResources().getDrawable(R.drawable.attrcomment_girl);

        curRegisterTourist = MyApp.getTourist();

        touristR = null;
        curTourist = null;

        // 接收传递过来的参数
        Bundle bundel = this.getIntent().getExtras();
        // wtype defaults to 3 when absent; only wtype 3 makes the avatar on row 0 clickable.
        wtype = bundel.getInt("wtype", 3);
        // A failing cast leaves the screen with no tour and mem_Id at -1 instead of throwing out
        // of onCreate.
        try {
            microTour = (MicroTour) bundel.get("microTour");
            //初始化我的微游 mem_Id
            if (microTour != null) {
                mem_Id = microTour.getMemId();
            }
        } catch (Exception e) {
            microTour = null;
            mem_Id = -1L;
            e.printStackTrace();
        }
        // Photo target is 15/16 of the display width and a third of its height in integer pixels;
        // a 480x800 display gives 450x266.
        bmpWidth = this.getWindowManager().getDefaultDisplay().getWidth() * 15 / 16;
        bmpHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 3;
        initUI();
    }

    //初始化控件
    private void initUI() {
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        // Without a logged-in tourist the viewer id falls back to mem_Id, so the title lookup then
        // depends only on the owner id being non-negative.
        Long curRegisterTouristId = null;
        if (curRegisterTourist != null) {
            curRegisterTouristId = curRegisterTourist.getId();
        } else {
            curRegisterTouristId = mem_Id;
        }
        if (curRegisterTouristId != null && mem_Id != null && curRegisterTouristId >= 0L && mem_Id >= 0L) {
            //获取被查看游客的信息，用于设置标题
            boolean isNetOk = DataPreload.NetWorkStatusSimple(mActivity);
            // Without network no lookup runs and no TITLE message is sent, so tvtitle keeps the
            // layout's text.
            if (isNetOk) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // touristR is written on this thread before the post, so the TITLE case
                        // sees the finished value.
                        touristR = DataTest.getTouristR();
                        Message msg = new Message();
                        msg.what = TITLE;
                        mHandler.sendMessage(msg);
                    }
                });
                thread.start();
            }
        }
        microtour_comment_write = (ImageButton) findViewById(R.id.microtour_comment_write);

        sectionListView = (PinnedHeaderListView) findViewById(R.id.section_list_view);

        adapter = new SectionListViewAdapter(mActivity);

        // The adapter is also the scroll listener, so each scroll lets it reposition the pinned
        // header.
        sectionListView.setAdapter(adapter);
        sectionListView.setOnScrollListener(adapter);
        // The pinned header uses the same layout as list row 1, and configurePinnedHeader fills it
        // with the same date, client and comment count.
        sectionListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.microtourcomm_list_seconditem,
                sectionListView, false));
        // Set a click listener for the listview items
        sectionListView.setOnItemClickListener(this);

        // Built once here and hidden by the WAIT_MAP and HAS_MAP cases; setCancelable(false) keeps
        // the user from dismissing it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.process_msg));
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(false);
    }

    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        super.onDestroy();
    }

    // 异步执行任务，获取mData具体的点评内容列表
    @Override
    public void onResume() {
        // Runs on every resume, so coming back from another screen posts CLISTFINISH and re-binds
        // the list; only a tour id of zero or more takes this path.
        Thread getComment = new Thread(new Runnable() {
            public void run() {
                if (microTour.getId() >= 0L) {
                    List<CommentRemote> mtList = new ArrayList<CommentRemote>();
                    int firstpagenumber = 0;
                    // Same conversion as NetDateReceive.receive; with the empty list built here,
                    // mData stays unchanged and only the message is sent.
                    if (mtList != null) {
                        firstpagenumber = mtList.size();
                    }
                    if (firstpagenumber > 0) {
                        List<Map<String, Object>> tmpData = new ArrayList<Map<String, Object>>();
                        CommentRemote commentRemote = null;
                        Map<String, Object> map = null;
                        for (int i = 0; i < firstpagenumber; i++) {
                            commentRemote = mtList.get(i);
                            map = new HashMap<String, Object>();
                            map.put("memName", commentRemote.getComMemName());
                            map.put("info", commentRemote.getComContent());
                            map.put("time", commentRemote.getCreateTime());
                            map.put("comMemId", commentRemote.getComMemId());
                            map.put("memPic", commentRemote.getMemPic());
                            map.put("id", commentRemote.getId());
                            tmpData.add(map);
                        }
                        mData = tmpData;
                    }
                    Message msg = new Message();
                    msg.what = CLISTFINISH;
                    mHandler.sendMessage(msg);
                }
            }
        });
        getComment.start();
        super.onResume();
    }


    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows 0 and 1 are the tour card and the header, so position 2 maps to mData index 0;
        // isEnabled disables those two rows, so they never reach here.
        Map<String, Object> curMap = mData.get(position - 2);
        openNewGameWin(curMap);
    }

    /**
     * Offers actions on a tapped comment: without a logged-in tourist nothing happens, a comment
     * whose positive author id equals the viewer's only shows msgsend_error, and any other opens a
     * chooser built from R.array.different.
     */
    public void openNewGameWin(final Map<String, Object> curMap) {
        final long comId = microTour.getId();
        final String s = (String) curMap.get("memName");
        final long cMemId = (Long) curMap.get("comMemId");
        if (MyApp.getTourist() != null) {
            if (MyApp.getTourist().getId() > 0L && cMemId > 0L
                    && cMemId == MyApp.getTourist().getId()) {
                Toast.makeText(this, R.string.msgsend_error, Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                // 设置标题
                alertDialog.setTitle("请选择需要的操作");
                // 设置可选择的选项
                alertDialog.setItems(R.array.different, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // 第一个串向顺序为0，1，2...
                        if (which == 0) {
                            if (MyApp.getTourist() != null && MyApp.getTourist().getId() > 0) {
                            }
                        } else if (which == 1 && MyApp.getTourist() != null && MyApp.getTourist().getId() > 0
                                && cMemId > 0) {
                            MyApp.getTourist().getId();
                        }
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so it runs
     * there and every view change from threads and downloads passes through it.
     */
    private class MyHandle extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FINISHED:
                    candownload = true;
                    // Only a message with no obj is handled; the bitmap is then looked up under
                    // the same '#'-suffixed key getView used.
                    if (msg.obj == null) {
                        Bitmap bitmap = BitmapManager.getBitmap(microTourPic + "#");
                        if (bitmap != null) {
                            if (checkInPic != null) {
                                checkInPic.setImageBitmap(bitmap);
                                // Setting downloadfinish lets a tap on the photo open the
                                // full-screen view.
                                downloadfinish = true;
                            }
                        }
                    }
                    break;

                case DOWNLOAD_FINISHED_HEAD:
                    // Head picture finished: reopen the gate and show it if now cached;
                    // touristHeadPic was bound by row 0, which starts this download.
                    candownload = true;

                    Bitmap headbitmap = BitmapManager.getBitmap(headPicUrlTemp);
                    if (headbitmap != null) {
                        touristHeadPic.setImageBitmap(headbitmap);
                    }
                    break;
                case ERROR:
                    String error = msg.getData().getString("error");
                    break;
                case CLISTFINISH:
                    // Reopened here as well because comment-avatar downloads are started with
                    // CLISTFINISH; re-binding mData makes getView run again and pick avatars from
                    // the cache.
                    candownload = true;
                    adapter.setAdapterData(mData);
                    break;
                case TITLE:
                    if (touristR != null) {
                        curTourist = touristR.getTourist();
                    }
                    Long registerTouristId = null;
                    if (curRegisterTourist != null) {
                        registerTouristId = curRegisterTourist.getId();
                    }
                    // Viewer 5 and owner 5 give 我的微游; viewer 5 and owner 9 use the owner's
                    // non-empty username plus 的微游; with no logged-in viewer the else branch is
                    // taken too; a viewer with owner id 0 or less keeps the default title.
                    if (registerTouristId != null && (mem_Id == null || registerTouristId == null || mem_Id <= 0 || mem_Id.equals(registerTouristId))) {
                        if (mem_Id != null && registerTouristId != null && mem_Id > 0 && mem_Id.equals(registerTouristId)) {
                            title = "我的微游";
                        }
                    } else {
                        if (curTourist != null) {
                            String curLookTouristNickName = curTourist.getUsername();
                            if (!TextUtils.isEmpty(curLookTouristNickName)) {
                                title = curLookTouristNickName + "的微游";
                            }
                        }
                    }
                    if (tvtitle != null) {
                        tvtitle.setText(title);
                    }
                    break;
                case WAIT_MAP:
                    //等待地图加载
                    if (MyApp.getIsDatcreated()) {
                        mHandler.obtainMessage(HAS_MAP).sendToTarget();
                    } else {
                        if (mRemain <= 0) {
                            pDialog.hide();
                            Toast.makeText(mActivity, "响应超时！", Toast.LENGTH_SHORT).show();
                        } else {
                            mRemain -= 1000;
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(WAIT_MAP), 1000);
                        }
                    }
                    break;
                case HAS_MAP:
                    pDialog.hide();
                    if (microTour != null) {
                        // Resets to the tour's scene, given as a decimal string, before converting
                        // its longitude and latitude to map pixels.
                        jni.DrResetCurrentMap(microTour.getSceId() + "");
                        double[] MyPixXY = jni.DrMapEngineGooglePixToMyPix(microTour.getLongitude().doubleValue(), microTour.getLatitude().doubleValue());
                        // A negative result on either axis counts as outside the map and stops the
                        // navigation.
                        if (MyPixXY[0] < 0 || MyPixXY[1] < 0) {
                            //超出地图范围，不加载这个场景
                            Toast.makeText(mActivity, "超出地图范围！", Toast.LENGTH_SHORT).show();
                        } else {
                            // MainActivity gets the scene name and id, the integer pixel position,
                            // from=1, the tour itself and this class's name as TAG.
                            Intent intent = new Intent(CheckInDetailActivity.this, MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", microTour.getSceName());
                            bundle.putLong("sceId", microTour.getSceId());
                            //经纬坐标对应的我的地图的坐标
                            bundle.putInt("initx", (int) MyPixXY[0]);
                            bundle.putInt("inity", (int) MyPixXY[1]);
                            bundle.putInt("from", 1);
                            intent.putExtra("microTour", microTour);
                            intent.putExtra("TAG", TAG);
                            //transfer data into the next activity
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    break;
                case MSG_REFRESH_DATA:
                    // Retries the head-picture download once a second until the gate is free, then
                    // starts it with the same path and 175x175 size getView uses.
                    if (candownload) {
                        String headFilePath = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/headpic/",
                                headPicUrlTemp, 1);
                        DownloadTask headImageTask = new DownloadTask(headPicUrlTemp, DOWNLOAD_FINISHED,
                                headFilePath, mHandler, DOWNLOAD_FINISHED_HEAD, 1, 175, 175);
                        headImageTask.start();
                        candownload = false;
                    } else {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REFRESH_DATA), 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    // 自定义的SectionListViewAdapter，需要实现PinnedHeaderListView.PinnedHeaderAdapter接口
    private class SectionListViewAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter,
            AbsListView.OnScrollListener {

        /**
         * Never set to null by the shown code, so getCount always comes out as adapterData.size()
         * + 2.
         */
        private List<Map<String, Object>> adapterData = new ArrayList<Map<String, Object>>();

        private LayoutInflater mInflater;

        public SectionListViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        //自定义接口，用于获取最新的adapterData实例

        public void setAdapterData(List<Map<String, Object>> adapterData) {
            // Null or empty input is ignored, so a refresh with no comments keeps the rows already
            // shown.
            if (adapterData == null || adapterData.size() == 0) {
                return;
            }
            // Copying into the existing list means a later reassignment of mData doesn't change
            // the rows until this is called again.
            this.adapterData.clear();
            this.adapterData.addAll(adapterData);
            notifyDataSetChanged();
        }

        // 重写该方法，将第一项和第二项设置为不可用，即分组项
        public boolean isEnabled(int position) {
            if ((position == 1) || (position == 0)) { // 分组项
                return false;
            }
            return true;
        }

        @Override
        public int getCount() {
            // Three comments give five rows.
            return adapterData == null ? 2 : adapterData.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String regreviews;

            // Row 0 is inflated anew on each call and rebinds touristHeadPic and checkInPic, the
            // fields the handler later writes into.
            if (position == 0) {
                // 第一项分组不使用原有item
                convertView = mInflater.inflate(R.layout.microtourcomm_list_firstitem, null);
                touristHeadPic = (ImageView) convertView.findViewById(R.id.iv_avatar);
                checkInPic = (ImageView) convertView.findViewById(R.id.iv_photo);
                if (microTour != null) {
                    microTourPic = microTour.getMtLink();
                    //no pic the view is gone
                    if (!TextUtils.isEmpty(microTourPic)) {
                        // The URL is rewritten by getRemoteUrl(…, 600, 0, 70) first, so the cache
                        // key, the download and the local path all come from the rewritten URL.
                        microTourPic = DataPreload.getRemoteUrl(microTourPic, 600, 0, 70);
                        String path = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/", microTourPic, 1);
                        filePath = path;
                        checkInPic.setVisibility(View.VISIBLE);
                        downloadfinish = false;
                        // This '#'-suffixed key has to match the lookup in the DOWNLOAD_FINISHED
                        // case.
                        Bitmap bitmap = BitmapManager.getBitmap(microTourPic + "#");
                        if (bitmap == null) {
                            // With the gate closed no retry is queued for the photo; it is tried
                            // again the next time row 0 is built.
                            if (candownload) {
                                DownloadTask downloadTask = new DownloadTask(microTourPic, DOWNLOAD_FINISHED,
                                        path, mHandler, DOWNLOAD_FINISHED, 4, bmpWidth, bmpHeight);
                                downloadTask.start();
                                candownload = false;
                            }
                        } else {
                            checkInPic.setImageBitmap(bitmap);
                            downloadfinish = true;
                        }
                    } else {
                        checkInPic.setVisibility(View.GONE);
                        downloadfinish = false;
                    }
                }
                // For the head picture a closed gate queues MSG_REFRESH_DATA to try again in one
                // second instead of dropping the request.
                headPicUrlTemp = microTour.getMemFace();
                if (!TextUtils.isEmpty(headPicUrlTemp)) {
                    Bitmap headbitmap = BitmapManager.getBitmap(headPicUrlTemp);
                    if (headbitmap == null) {
                        if (candownload) {
                            String headFilePath = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/headpic/",
                                    headPicUrlTemp, 1);
                            DownloadTask headImageTask = new DownloadTask(headPicUrlTemp, DOWNLOAD_FINISHED,
                                    headFilePath, mHandler, DOWNLOAD_FINISHED_HEAD, 1, 175, 175);
                            headImageTask.start();
                            candownload = false;
                        } else {
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_REFRESH_DATA), 1000);
                        }
                    } else {
                        touristHeadPic.setImageBitmap(headbitmap);
                    }
                }

                String username = microTour.getMemName();
                regreviews = microTour.getMtContent();

                TextView usernameTV = (TextView) convertView.findViewById(R.id.tv_nick);
                TextView checkinTV = (TextView) convertView.findViewById(R.id.tv_content);
                // Values that are null, empty or the literal text null leave the layout's text in
                // place.
                if (username != null && !username.equals("") && !username.equalsIgnoreCase("null")) {

                    usernameTV.setText(username);
                }
                if (regreviews != null && !regreviews.equals("") && !regreviews.equalsIgnoreCase("null")) {
                    checkinTV.setText(regreviews);
                }
                ImageButton imageButton = (ImageButton) convertView.findViewById(R.id.tv_location);
                // Logged-out viewers never see the button; a logged-in viewer gets the delete look
                // only on a tour whose member id equals their own.
                if (!MyApp.isLogin()) {
                    imageButton.setVisibility(View.GONE);
                } else {
                    final long userTouristID = MyApp.getTourist().getId();
                    long microTourMemId = microTour.getMemId();
                    // User can delete the microtour created by himself.
                    boolean sendfrom = false;
                    // For the user's own tour the button shows as the delete button. Only there is
                    // sendfrom false, which is the case in which the click handler offers deletion.
                    if (userTouristID == microTourMemId) {
                        imageButton
                                .setBackgroundResource(R.drawable.microtour_delete);
                        imageButton.setVisibility(View.VISIBLE);
                    } else {
                        sendfrom = true;
                    }
                    final boolean sendfromTemp = sendfrom;
                    //删除放到这里跳转,判断sendfrom
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!sendfromTemp) {
                                // to remove the microtour from remote server
                                Dialog alertDialog = new AlertDialog.Builder(CheckInDetailActivity.this).
                                        setTitle(R.string.notice).setMessage(R.string.delete_microtour_notice).setPositiveButton(
                                        R.string.str_yes,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                MyLog.d("KOP", "delete userTouristID" + userTouristID);
                                                DeleteMessageTask task = new DeleteMessageTask();
                                                // Passes the tour id first and the viewer id second,
                                                // the order doInBackground reads them in.
                                                task.execute(microTour.getId(), userTouristID);
                                            }
                                        }
                                ).setNegativeButton(R.string.str_no, null).create();
                                alertDialog.show();

                            }
                        }
                    });
                }

                //跳转到对方页面
                if (wtype == 3) {
                    touristHeadPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (curTourist != null) {
                                MyApp.setLookforHomeOthers(curTourist);
                            } else {
                                Toast.makeText(mActivity, getText(R.string.home_infomation_secret), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                //请自行查看图片
                checkInPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Until the photo is shown, a tap only reports that the download is not
                        // finished.
                        if (downloadfinish) {
                            if (!TextUtils.isEmpty(filePath)) {
                                Intent intent = new Intent(CheckInDetailActivity.this, FullScreamActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("TAG", CheckInDetailActivity.class.getSimpleName());
                                bundle.putString("filePath", filePath);
                                bundle.putInt("position", 2);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // overridePendingTransition exists from API level 5 on.
                                if (Build.VERSION.SDK_INT>=5) {
                                    overridePendingTransition(R.anim.zoom_microtour_enter_center, 0);
                                }
                            }
                        } else {
                            Toast.makeText(CheckInDetailActivity.this, getString(R.string.pic_down_finish_no),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            } else if (position == 1) {
                // Filled like the pinned header: date and client line, the count as N条, and both
                // count views hidden when there are no comments.
                convertView = mInflater.inflate(R.layout.microtourcomm_list_seconditem, null);
                TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
                tvInfo.setText(microTour.getCreateTime() + " " + microTour.getMtClient());
                tvTiaoshu = (TextView) convertView.findViewById(R.id.tv_comment_number);

                if (adapterData == null || adapterData.size() == 0) {
                    tvTiaoshu.setVisibility(View.GONE);
                    TextView tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
                    tv_comment.setVisibility(View.GONE);
                } else {
                    int size = adapterData.size();
                    tvTiaoshu.setText(size + "" + "条");
                }
            } else {// 不是分组项，使用原有的Item布局文件

                // Recycled views from rows 0 or 1 lack R.id.text2, so they are replaced instead of
                // reused.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.list_item_template_3, null);
                } else if (convertView.findViewById(R.id.text2) == null) {//复用的是分组项视图时重新加载
                    convertView = mInflater.inflate(R.layout.list_item_template_3, null);
                }
                // A new holder on each call, used only to group the four views while this row is
                // bound.
                ViewHolder holder = new ViewHolder();
                holder.memName = (TextView) convertView.findViewById(R.id.text);
                holder.info = (TextView) convertView.findViewById(R.id.text1);
                holder.time = (TextView) convertView.findViewById(R.id.text2);

                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                String memName = (String) adapterData.get(position - 2).get("memName");
                // Names over 8 characters are cut to 8 plus '...'; a 10-character name shows its
                // first 8 characters followed by '...'.
                if (!TextUtils.isEmpty(memName) && memName.length() > 8) {
                    memName = memName.substring(0, 8) + "...";
                }
                holder.memName.setText(memName);
                holder.info.setText((String) adapterData.get(position - 2).get("info"));
                holder.time.setText((String) adapterData.get(position - 2).get("time"));
                String url = (String) adapterData.get(position - 2).get("memPic");
                if (!TextUtils.isEmpty(url)) {
                    // Rewritten by getRemoteUrl(…, 160, 160, 70); an empty result falls back to
                    // the default head.
                    url = DataPreload.getRemoteUrl(url, 160, 160, 70);
                    if (TextUtils.isEmpty(url)) {
                        holder.avatar.setImageDrawable(mHeadDefault);
                    } else {
                        Bitmap bitmap = BitmapManager.getBitmap(url);
                        if (bitmap == null) {
                            // The default head stays until the download, started with CLISTFINISH,
                            // leads the handler to rebind the list so this row finds the bitmap in
                            // the cache.
                            holder.avatar.setImageDrawable(mHeadDefault);
                            if (candownload) {
                                final String filePath = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/headpic/",
                                        url, 1);
                                DownloadTask downloadTask = new DownloadTask(url, DOWNLOAD_FINISHED,
                                        filePath, mHandler, CLISTFINISH, 2, 175, 175);
                                downloadTask.start();
                                candownload = false;
                            }
                        } else {
                            holder.avatar.setImageBitmap(bitmap);
                        }
                    }
                }
            }
            return convertView;
        }

        //重写方法：第一项不显示固定头部，其余显示
        @Override
        public int getPinnedHeaderState(int position) {
            // 0 while the card row is first visible, 1 once any later row is; onScroll passes the
            // first visible position to configureHeaderView.
            if (position == 0)
                return 0;
            return 1;
        }


        //重写方法返回配置好的分组视图
        @Override
        public void configurePinnedHeader(View header, int position) {
            // Reads the tour and adapterData on each call, so the pinned count follows the latest
            // setAdapterData.
            TextView tvInfo = (TextView) header.findViewById(R.id.tv_info);
            tvInfo.setText(microTour.getCreateTime() + " " + microTour.getMtClient());
            tvTiaoshu2 = (TextView) header.findViewById(R.id.tv_comment_number);

            if (adapterData == null || adapterData.size() == 0) {
                tvTiaoshu2.setVisibility(View.GONE);
                TextView tv_comment = (TextView) header.findViewById(R.id.tv_comment);
                tv_comment.setVisibility(View.GONE);
            } else {
                int size = adapterData.size();
                tvTiaoshu2.setText(size + "" + "条");
            }
        }


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }


        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Only a PinnedHeaderListView can place the header, so other list types are skipped.
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
        }
    }

    private class ViewHolder {
        public TextView memName;
        public TextView info;
        public TextView time;
        public ImageView avatar;
    }


    /**
     * Deletes the tour on the server off the main thread and reports on the main thread; params
     * are the tour id, then the user id.
     */
    private class DeleteMessageTask extends AsyncTask<Long, Void, String> {

        @Override
        protected String doInBackground(Long... params) {
            if (params.length >= 2) {
                Long microTourMemId = params[0];
                Long uid = params[1];
                // Non-positive ids, fewer than two params or no network all end in NET_ERROR
                // without a request.
                if (microTourMemId > 0 && uid > 0) {
                    boolean isNetOk = DataPreload.NetWorkStatusSimple(mActivity);

                    if (isNetOk) {
                        String s = DataPreload.deleteCheckIn(microTourMemId, uid);
                        // Only a reply of "1" also drops the cached comments, keyed by the tour id
                        // from params[0].
                        if ("1".equals(s)) {
                            CacheManager.deleteMicroTourCommentCacheByMicroTourId(getApplication(), microTourMemId);
                        }
                        return s;
                    }
                }
            }
            return "NET_ERROR";
        }

        @Override
        protected void onPostExecute(String result) {
            if ("NET_ERROR".equals(result)) {
                Toast.makeText(CheckInDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            } else if ("1".equals(result)) {
                MyLog.d("KOP", "DeleteMessageTask Seccess");
                // The result is set before finish so it goes back to the caller with the closing
                // screen.
                setResult(Activity.RESULT_OK);
                finish();
            } else if ("0".equals(result)) {
                // "0" shows a refusal message; any other reply is only logged.
                Toast.makeText(CheckInDetailActivity.this, R.string.alert_comment_submit_no, Toast.LENGTH_SHORT).show();
            } else {
                //特殊处理该访问请求
                MyLog.d("DeleteMessageTask check this request");
            }

        }
    }
}
