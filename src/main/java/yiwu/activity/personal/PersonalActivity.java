/*
 * Shows a member's personal center with four tabs: profile, trips, travel notes and orders. Each
 * tab's data comes from a background task that reports back to the one Handler, keyed by message
 * what. A memId of zero or less, which is the case when the intent has no extra, means the
 * viewer's own page; only then can the avatar and background be replaced by a camera or gallery
 * picture, which is resized and uploaded. The isInit flags make each task start only once, and the
 * empty flags record replies that arrive while another tab is checked, so the right view appears
 * when that tab is chosen. The list, empty and profile views are switched so that one of them is
 * visible at a time.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.Result;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.activity.share.Tools;
import yiwu.activity.travelnote.CreateTravelActivity;
import yiwu.activity.travelnote.TravelPlayBackActivity;
import yiwu.activity.xingcheng.XingChengCustomActivity;
import yiwu.activity.xingcheng.XingChengItemOnClick;
import yiwu.adapter.person.PersonOrderTypeAdapter;
import yiwu.adapter.travel.SquareMyListAdapter;
import yiwu.adapter.wanzhuan.XingChengListViewAdapter;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoR;
import yiwu.datastruct.order.MyOrderListData;
import yiwu.datastruct.result.TravelNoteSimpleListResult;
import yiwu.datastruct.result.XingChengR;
import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.datastruct.xingcheng.XingChengSimple;
import yiwu.task.net.order.MyOrderListTask;
import yiwu.task.net.person.PersonDetailTask;
import yiwu.task.net.travelnote.SearchTravelNoteListTask;
import yiwu.task.net.xingcheng.XingChengListTask;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import yiwu.util.PersonDetailUtil;
import yiwu.util.SetViewImage;
import com.dalnovio.util.Config;

/**
 * The View.OnClickListener interface serves only the three buttons of the picture dialog; every
 * other view gets its own anonymous listener.
 */
public class PersonalActivity extends Activity implements View.OnClickListener{

	@SuppressWarnings("unused")
	private Button backButton, modifyImageView;
	private RadioGroup detailRadioGroup;	
	private RadioButton mymessageButton, myorderButton, mytravelButton, mytourlogButton;
	
	
	private TextView emptyTipText;
	/**
	 * The empty view's button reads this value to decide which screen to open; the order value
	 * opens nothing.
	 */
	private int emptyMsgType; //等于1为行程订制显示，等于2为游记显示,等于3为订单列表显示
	private XingChengListViewAdapter listViewAdapter;
	private View emptyView, guangzhu_layout, xiaoxinumLinearLayout;
	private View myInformationView;
	private ListView msgListview;
	private SearchTravelNoteListTask searchTask;
	private SquareMyListAdapter youjiAdapter;
	private MyOrderListTask myOrderListTask;
	private PersonOrderTypeAdapter personOrderTypeAdapter;
	
	
	private PersonDetailTask personDetailTask;
	/**
	 * The Handler switches on these values, so each must equal the message code its task posts;
	 * the tasks are built with the literals 1, 2 and 3 for notes, orders and profile.
	 */
	private final int travelHandlerID = 0, youjiHandlerID = 1, orderHandlerID=2, personMsgHandlerID=3;
	/**
	 * The isInit flags mean a tab's task has already been started. The empty flags keep an empty
	 * reply so that later tab selection shows the empty view. isInitPersonMsg stays true until the
	 * first profile reply after a pause.
	 */
	private boolean isInitYoujiData = false, isInitTravelData = false,isInitOrderlData = false, isTravelEmpty=false
			, isYoujiEmpty=false, isOrderEmpty=false, isInitPersonMsg=true;
	private long memId;
	private XingChengListTask xingChengListTask;
	private List<XingChengSimple> xingChengList;
	
	private static final int REQUEST_USER_CITY = 11;
	
	// 图片上传
	private ImageView userPhoto, backImgView;
	private final static int REQUEST_CAPTURE = 12; // 用户拍照返回结果标记
	private final static int REQUEST_CHOOSE_PIC = 13; // 用户照片选择结果标记
	private String photopath;
	private AlertDialog mDialog;
	Button btn_camera;
	Button btn_cancel;
	Button btn_select_from_ablum;
	private Uri imageUri;
	protected File file_photo;
	ProgressDialog processDialog;
	private int upImageType = 0; // 更改图片的类型，0为头像，1为背景图片
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center);
		// getLongExtra returns the default 0 when the extra is absent, and 0 selects the own-page
		// behaviour.
		try {
			Intent in = getIntent();
			memId = in.getLongExtra("memId", 0);
			
		}
		catch(Exception e) {
			
		}
		// Must run after memId is read, because initContent and initTable branch on it.
		initUI();
	}
	
	@Override
	protected void onResume() {
		// Clearing the task forces a new profile request on every resume, and the notes flag
		// forces a fresh notes query the next time that tab is selected. Trip and order data are
		// not reloaded. On first launch, the setChecked call in initTable has already started one
		// profile request, so this starts a second.
		personDetailTask = null;
		isInitYoujiData = false;
		executeMyInfromationTask(memId);
		super.onResume();
		
	}
	
	/**
	 * The first call creates the adapter and starts the task. Because isTravelEmpty is still false
	 * at that point, the still-empty adapter is attached at once, and setTravelListViewData fills
	 * it when the reply arrives. Later calls only reattach it.
	 */
	private void executeTravelTask() {
		if(!isInitTravelData) {
			int myTravelType = 2;
			listViewAdapter = new XingChengListViewAdapter(this, null, myTravelType);
			xingChengListTask = new XingChengListTask(null, handler, this, 0, myTravelType);
			isInitTravelData = true;
			// A positive memId asks for that member's trips; otherwise the task runs without a
			// member id.
			if(memId>0) {
				xingChengListTask.setMemId(""+memId);
			}
			xingChengListTask.execute();
		}
		if(!isTravelEmpty) {
			msgListview.setOnItemClickListener(new XingChengItemOnClick(this, xingChengList));
			hideEmptyContent();
			msgListview.setAdapter(listViewAdapter);
			listViewAdapter.notifyDataSetChanged();
		}
		else {
			showEmptyContent(XINGCHENG);
		}
		
		
	}

	/**
	 * When setOrderListViewData calls this back, isInitOrderlData is already true, so it only
	 * redraws and does not start another request. The item click listener is cleared because order
	 * rows open nothing here.
	 */
	private void executeOrderType() {
		
		if(!isInitOrderlData) {
			isInitOrderlData=true;
			personOrderTypeAdapter = new PersonOrderTypeAdapter(this);
			myOrderListTask = new MyOrderListTask(handler, 2);
			myOrderListTask.execute();
		}
		if(isOrderEmpty) {
			showEmptyContent(ORDERLIST);
			return;
		}
		hideEmptyContent();
		msgListview.setOnItemClickListener(null);
		msgListview.setAdapter(personOrderTypeAdapter);
		
	}
	/**
	 * The search criteria are rebuilt on every call but sent only when isInitYoujiData is false.
	 * Only the first page of 20 notes is requested, with typeP 3 on the own page and typeP 2 plus
	 * the member id for another member's notes.
	 */
	private void executeYoujiTask() {
		SearchTravelNoteListTask.SearchTravelNoteData searchData = new SearchTravelNoteListTask.SearchTravelNoteData();
		searchData.setTarget_page(1);
		searchData.setPage_size(20);
		searchData.setTypeP(3);
		if(memId>0) { //查询其它人的游记
			searchData.setTypeP(2);
			searchData.setMemId((int)memId);
		}
		if(!isInitYoujiData) {
			youjiAdapter = new SquareMyListAdapter(this, null);
			searchTask = new SearchTravelNoteListTask(handler, 1);
			youjiAdapter.setSearchTravelNoteTask(searchTask);
			
			isInitYoujiData = true;			
			youjiAdapter.setType(2);
			searchTask.search(searchData);			
		}		
		if(!isYoujiEmpty) {
			msgListview.setOnItemClickListener(travelPlay);
			hideEmptyContent();
			msgListview.setAdapter(youjiAdapter);
			youjiAdapter.notifyDataSetChanged();
		}
		else {
			showEmptyContent(YOUJI);
		}
				
	}
	
	/**
	 * The request starts only when no task exists. The view switch happens only after a profile
	 * reply has arrived since the last pause, so the handler's first reply does not take over the
	 * screen from whichever tab is showing.
	 */
	private void executeMyInfromationTask(long memId){
		if(personDetailTask==null) {
			personDetailTask = new PersonDetailTask(handler, 3, memId);
			personDetailTask.search();
		}
		if(!isInitPersonMsg) {
			msgListview.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			myInformationView.setVisibility(View.VISIBLE);
		}
		
	}
	
private void initUI() {
	initContent();
	initTable();
	
}
/**
 * Looks up the shared views and wires the buttons. On another member's page the follow area, the
 * message count area and the modify button are hidden.
 */
private void initContent(){
	guangzhu_layout=findViewById(R.id.guangzhu_layout);
	xiaoxinumLinearLayout=findViewById(R.id.xiaoxinumLinearLayout);
	emptyView = findViewById(R.id.emptyMsgView);
	emptyTipText=(TextView)emptyView.findViewById(R.id.emptyTipText);
	msgListview = (ListView)findViewById(R.id.msgListview);
	
	myInformationView = findViewById(R.id.myInformation);
	
	backButton = (Button) findViewById(R.id.backButton);
	
	modifyImageView = (Button)findViewById(R.id.modifyImageView);
	backButton.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			finish();
		}
		
	});	
	
	modifyImageView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MemberUtil.getLogin("PersonalSettingActivity", PersonalActivity.this, null);
					
		}
		
	});
	
	View emptyButton = findViewById(R.id.emptyButton);
	emptyButton.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Orders have no screen to open, so an empty order list's button does nothing.
			if(emptyMsgType==XINGCHENG) {
				Intent intent = new Intent(PersonalActivity.this, XingChengCustomActivity.class);
				startActivity(intent);
			}
			else if(emptyMsgType==YOUJI) {
				Intent intent = new Intent(PersonalActivity.this, CreateTravelActivity.class);
				startActivity(intent);
			}			
		}
		
	});
	
	// 背景图片
	backImgView = (ImageView) findViewById(R.id.backImgView);
	backImgView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Picture changes are possible only on the own page. upImageType tells
			// onActivityResult and the upload which view and endpoint the picture is for.
			if(memId<=0) {
				upImageType = 1;
				showChooseUserHeadImageDialog();
			}
		}
	});
	
	// 个人头像
	userPhoto = (ImageView) findViewById(R.id.userPhoto);
	userPhoto.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(memId<=0) {
				upImageType = 0;
				showChooseUserHeadImageDialog();
			}
		}
	});
	
	if(memId>0) {
		guangzhu_layout.setVisibility(View.GONE);
		xiaoxinumLinearLayout.setVisibility(View.GONE);
		modifyImageView.setVisibility(View.GONE);
	}
	else {
		guangzhu_layout.setVisibility(View.VISIBLE);
		xiaoxinumLinearLayout.setVisibility(View.VISIBLE);
		modifyImageView.setVisibility(View.VISIBLE);
	}
	
}

private void initTable() {

	detailRadioGroup = (RadioGroup)findViewById(R.id.detailRadioGroup);
	
	mytravelButton = (RadioButton)findViewById(R.id.mytravelButton);
	mytravelButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
			if(isCheck == true) {	
				executeTravelTask();
			}
		}		
	});	
	
	mytourlogButton = (RadioButton)findViewById(R.id.mytourlogButton);
	mytourlogButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
			if(isCheck == true) {		
				executeYoujiTask();
			}
		}			
	});	
	
	myorderButton = (RadioButton)findViewById(R.id.myorderButton);
	myorderButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked == true) {
				executeOrderType();
			}

		}			
	});
	
	// Another member's page uses a separate profile radio button, mymessageButton2.
	if(memId>0) {
		mymessageButton = (RadioButton)findViewById(R.id.mymessageButton2);
	}
	else {
		mymessageButton = (RadioButton)findViewById(R.id.mymessageButton);
	}	
	mymessageButton.setVisibility(View.VISIBLE);
	mymessageButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if( isChecked== true) {
				executeMyInfromationTask(memId);
			}
		}			
	});	
	// This fires the listener at once and starts the first profile request during onCreate, so it
	// must follow setOnCheckedChangeListener.
	mymessageButton.setChecked(true);
}

/**
 * Created as a field initializer on the main thread, so handleMessage runs there and may touch
 * views directly.
 */
Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		int type = msg.what;
		switch(type) {
		case travelHandlerID:
			setTravelListViewData(msg);
			break;
		case youjiHandlerID:
			setYoujiListViewData(msg);
			break;
		case orderHandlerID:
			setOrderListViewData(msg);
			break;
		case personMsgHandlerID:
			// Whatever the profile task posts is cast here; a null is passed on to setPersonMsg.
			MemInfoDetail member = (MemInfoDetail)msg.obj;
			setPersonMsg(member);
			if(!isInitPersonMsg) {
				msgListview.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				myInformationView.setVisibility(View.VISIBLE);
			}			
			isInitPersonMsg = false;
			break;
			
		}
		
	}
	
};
/**
 * A null reply counts as empty, a reply of another type is ignored, and any exception is printed
 * rather than thrown.
 */
private void setTravelListViewData(Message msg) {
	if(msg.obj!=null) {
		try {
			if(msg.obj instanceof XingChengR) {
				// While the trips tab is showing, the trip adapter is attached before the data is checked, so an empty reply still
				// leaves it as the list's adapter. Replies of any other type are ignored.
				xingChengList=null;
				if(mytravelButton.isChecked()) {
					msgListview.setAdapter(listViewAdapter);
				}
				XingChengR xingChengR = (XingChengR)msg.obj;
				if(xingChengR!=null) {
					xingChengList = xingChengR.getXingChengSimpleList();
					// An empty list is handled the same as a missing result: the adapter keeps its
					// previous content and the empty state is recorded or shown.
					if(listViewAdapter!=null && xingChengList!=null && xingChengList.size()!=0) {
						listViewAdapter.setMyList(xingChengList);
						listViewAdapter.notifyDataSetChanged();
						if(mytravelButton.isChecked()) {
							hideEmptyContent();
							msgListview.setOnItemClickListener(new XingChengItemOnClick(this, xingChengList));
						}
					}
					else {
						showTravelEmpty();
					}					
				}
				else {
					showTravelEmpty();
				}
				
				
			}			
		}
		catch(Exception e) {
			e.printStackTrace();
		}		
	}
	else {
		showTravelEmpty();
	}
}

/**
 * When the trips tab is visible, the empty view is shown now, which also sets isTravelEmpty.
 * Otherwise only the flag is set, so executeTravelTask shows the empty view when the tab is
 * chosen.
 */
private void showTravelEmpty() {
	if(mytravelButton.isChecked()) {
		showEmptyContent(XINGCHENG);
	}
	else {
		isTravelEmpty=true;
	}
}

/**
 * 设置我的订单列表
 * @param msg
 */
private void setOrderListViewData(Message msg){
	// An unchecked cast; a null or empty list marks orders as empty. The adapter is filled even
	// when another tab is showing, and it is displayed only if the orders tab is checked.
	ArrayList<MyOrderListData> myOrderArrayList = (ArrayList<MyOrderListData>)msg.obj;
	isOrderEmpty = myOrderArrayList==null || myOrderArrayList.size()==0;
	if(!isOrderEmpty){
		personOrderTypeAdapter.setmList(myOrderArrayList);
		personOrderTypeAdapter.notifyDataSetChanged();
	}
	if(myorderButton.isChecked()) {
		executeOrderType();
	}
	
}

/**
 * A null result or an empty note list goes to showYoujiEmpty; a non-empty list refills the shared
 * adapter.
 */
private void setYoujiListViewData(Message msg) {
	TravelNoteSimpleListResult travelNoteSimpleListResult = (TravelNoteSimpleListResult)msg.obj;
	if(travelNoteSimpleListResult!=null) {
		List<TravelNoteSimple> travelNoteSimpleList = travelNoteSimpleListResult.getTravelNoteSimpleList();		
		if(travelNoteSimpleList!=null && travelNoteSimpleList.size()>0) {
			String returnType = travelNoteSimpleListResult.getReturnType();
			// A return type of "4" sends the user to the login screen. finish() does not return,
			// so the adapter below is still filled before the activity closes. The check is made
			// only when the list is non-empty.
			if(!TextUtils.isEmpty(returnType) && returnType.equals("4")){
				MemberUtil.getLogin("PersonalActivity", this, null);
				finish();	
			}
			// Resetting the flag lets a non-empty reply override an earlier empty one, so the tab
			// shows the list again.
			isYoujiEmpty = false;
			youjiAdapter.setmList(travelNoteSimpleListResult);
			youjiAdapter.notifyDataSetChanged();	
			if(mytourlogButton.isChecked()) {
				hideEmptyContent();
				msgListview.setAdapter(youjiAdapter);
				msgListview.setOnItemClickListener(travelPlay);
			}
		}
		else {
			showYoujiEmpty();
		}
	}
	else {
		showYoujiEmpty();
	}
	
}

private void showYoujiEmpty() {
	if(mytourlogButton.isChecked()) {
		showEmptyContent(YOUJI);
	}
	else {
		isYoujiEmpty=true;
	}
}
/**
 * Registers this activity as the application context first, then lets PersonDetailUtil fill the
 * profile views for memId.
 */
private void setPersonMsg(MemInfoDetail member) {
	MyApp.setCONTEXT(this);
	PersonDetailUtil personUtil = new PersonDetailUtil();
	personUtil.setPersonMsg(member, this, memId);
}
/**
 * These match the emptyMsgType values described at that field.
 */
private static final  int XINGCHENG = 1;
private static final  int YOUJI = 2;
private static final  int ORDERLIST=3;
/**
 * Besides switching to the empty view, this sets the matching empty flag. Later selections of the
 * tab therefore go straight to the empty view until a non-empty reply clears it; only the notes
 * reply does so.
 */
private void showEmptyContent(int type) {
	emptyMsgType = type;
	if(type==XINGCHENG) {
		isTravelEmpty=true;
		emptyTipText.setText("个性定制行程，轻松玩转义乌");
	}
	else if(type==YOUJI) {
		emptyTipText.setText("记录精彩");
		isYoujiEmpty = true;
	}
	else if(type==ORDERLIST){
		emptyTipText.setText("订单列表");
		isOrderEmpty=true;
	}
	msgListview.setVisibility(View.GONE);
	emptyView.setVisibility(View.VISIBLE);
	myInformationView.setVisibility(View.GONE);
}
/**
 * Shows the list and hides both the empty view and the profile view.
 */
private void hideEmptyContent() {
	msgListview.setVisibility(View.VISIBLE);
	emptyView.setVisibility(View.GONE);
	myInformationView.setVisibility(View.GONE);
}


/**
 * 播放游记
 */
AdapterView.OnItemClickListener travelPlay = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens playback for the tapped note in read-only mode ("edit" false); a failed lookup or
		// cast is printed and ignored.
		if(youjiAdapter!=null) {
			try {
				TravelNoteSimple curTravelNoteSimple = (TravelNoteSimple)youjiAdapter.getItem(position);			
				if(curTravelNoteSimple!=null) {
					Intent intent = new Intent(PersonalActivity.this, TravelPlayBackActivity.class);
					intent.putExtra("obj", curTravelNoteSimple);
					intent.putExtra("edit", false);
					startActivity(intent);
				}			
			}
			catch(Exception e) {
				e.printStackTrace();
			}
						
		}
	}
};

@Override
public void onPause() {
	// Resetting the flag means the profile reply after the next resume will not switch the view on
	// its own.
	isInitPersonMsg = true;
	BitmapManager.cleanBitmap();
	super.onPause();
}

// 弹出选择图片的对话框
public void showChooseUserHeadImageDialog() {
	// The dialog is built once and reused. It is shown before setContentView so that AlertDialog
	// installs its own layout first and the custom layout then replaces it; the buttons can only
	// be found after that.
	if (mDialog == null) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		mDialog = builder.create();
		mDialog.show();

		WindowManager.LayoutParams params = mDialog.getWindow()
				.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		mDialog.getWindow().setAttributes(params);
		mDialog.setContentView(R.layout.layout_modify_user_head_image);

		btn_camera = (Button) mDialog.findViewById(R.id.btn_camera);
		btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);

		btn_select_from_ablum = (Button) mDialog
				.findViewById(R.id.btn_select_from_ablum);

		btn_camera.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_select_from_ablum.setOnClickListener(this);
	} else {
		mDialog.show();
	}
}

@Override
public void onClick(View v) {
	// Clicks are matched by identity against the dialog's buttons, which are null until the dialog
	// has been built.
	if(btn_cancel == v) {
		mDialog.dismiss();
	} else if (btn_camera == v) {
		mDialog.dismiss();
		Intent getImageByCamera = new Intent(
				"android.media.action.IMAGE_CAPTURE");

		// 用于保存调用相机拍照后所生成的文件
		photopath = Environment.getExternalStorageDirectory() + "/qdh/"
				+ Calendar.getInstance().getTimeInMillis() + ".jpg";
		File image = new File(photopath);
		try {
			if (!image.exists()) {
				image.getParentFile().mkdirs(); // 不要忘记创建这个文件的父文件夹
				image.createNewFile();
			}
		} catch (IOException e) {
			Log.e("camera", "Could not create file.", e);
		}
		imageUri = Uri.fromFile(image);
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(getImageByCamera, REQUEST_CAPTURE);

	} else if (btn_select_from_ablum == v) {
		mDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");

		startActivityForResult(Intent.createChooser(intent, "选择图片"),
				REQUEST_CHOOSE_PIC);
	}

}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Cancelled or failed picks change nothing.
	if (resultCode == RESULT_OK) {
		if (requestCode == REQUEST_CAPTURE) { // 拍照返回
			// Lets content observers know the file at imageUri has new content.
			getContentResolver().notifyChange(imageUri, null);
			try {
				// The picture is resized to 160 by 160 before display and upload. If resizing
				// throws, photopath keeps the unresized path.
				photopath = MyUtil
						.resizeImageFile(photopath, 160, 160);
			} catch (IOException e) {
				e.printStackTrace();
			}
			(upImageType == 1 ? backImgView : userPhoto).setBackgroundDrawable(BitmapDrawable.createFromPath(photopath));
			file_photo = new File(photopath);
			changeMemInfo(upImageType);
		} else if (requestCode == REQUEST_CHOOSE_PIC) { // 选择照片返回
			if (data != null) {
				Uri uri = data.getData();
				photopath = MyUtil.getFilePathFromUri(uri, this);
				try {
					photopath = MyUtil.resizeImageFile(photopath, 160, 160);
				} catch (IOException e) {
					e.printStackTrace();
				}
				(upImageType == 1 ? backImgView : userPhoto).setBackgroundDrawable(BitmapDrawable.createFromPath(photopath));
				file_photo = new File(photopath);
			}
			// This runs even when no data came back. In that case file_photo keeps whatever an
			// earlier pick left, and the task uploads only if that file is non-empty.
			changeMemInfo(upImageType);
		} 
	}
	super.onActivityResult(requestCode, resultCode, data);
}

/**
 * One progress dialog is created lazily and reused for every upload; the task's onPostExecute
 * hides it.
 */
private void waitDialog() {
	if (processDialog == null) {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
	}
	processDialog.show();

}

/**
 * Builds both image URLs by appending the member's image paths to the image server base. Both
 * images get the same scaling, circle and size settings and are loaded in the background.
 */
protected void fillLayout(MemInfoDetail mDetail) {
	if (mDetail != null) {
		
		SetViewImage image = new SetViewImage(Config.server("http://images.example")
				+ mDetail.getImage(), userPhoto);
		image.setScaleImage(true);
		image.setCircle(true);
		image.setImageSize(1);
		SetViewImage.submitTask(image);
		
		SetViewImage image2 = new SetViewImage(Config.server("http://images.example")
				+ mDetail.getBackgroundWall(), backImgView);
		image2.setScaleImage(true);
		image2.setCircle(true);
		image2.setImageSize(1);
		SetViewImage.submitTask(image2);
		
	}
}

/**
 * Without a network connection only a toast is shown, and the picture shown locally is never
 * uploaded.
 */
protected void changeMemInfo(int type) {
	if (!DataPreload.NetWorkStatusSimple(getApplicationContext())) {
		Toast toast = Toast.makeText(getApplicationContext(),
				"无法连接到网络，请稍后再试！", Toast.LENGTH_SHORT);
		toast.show();
	} else {
		UploadUserHeadImage task = new UploadUserHeadImage(type);
		task.execute();
	}
}

/**
 * Uploads the chosen picture to the avatar or background endpoint, then refreshes member data, all
 * off the main thread. The result is applied in onPostExecute.
 */
class UploadUserHeadImage extends AsyncTask<Void, Void, Void> {

	private Result updateResult;

	private MemInfoR memberInfo;
	
	private int type = 0;// 上传图片的类型，0为头像，1为背景图片

	UploadUserHeadImage(int type) {
		this.type = type;
	}
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		waitDialog();

	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			
			// A missing file has length 0, so both a null and a missing file skip the upload but
			// still refresh the member info.
			if (file_photo != null && file_photo.length()>0) { // 上传图片
				
				String imageUrl = "/mem/update_head_img.htm";
				if(type==1){ // 上传背景图
					imageUrl = "/mem/set_bground_wall.htm";
				}
				String action = Config.server("http://203.0.113.10:10130") + imageUrl;
				Tools.postFromHttpClientByHttps2(action, new HashMap<String, String>(),
						"utf-8", file_photo.getAbsolutePath());
			}
			
			// 更新会员信息
			Map<String, Object> memberMap = new HashMap<String, Object>();
			// An empty map is passed, so no fields are changed through this call; it is followed
			// by a fresh read of the member info.
			updateResult = MemberUtil.updateMember(memberMap);
			memberInfo = MemberUtil.getMemInfo(1, 0L); 
	} catch (Exception e) {
		e.printStackTrace();
	}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// processDialog is non-null here, because onPreExecute always calls waitDialog first.
		processDialog.hide();
		try {
		
			// Refreshed details update both images, become the app's logged-in member and are
			// saved under the "isloading" key. A failed save does not stop the rest.
			if(memberInfo!=null && memberInfo.getMemInfoDetail()!=null){
				fillLayout(memberInfo.getMemInfoDetail());
				MyApp.setLoginMemInfoDetail(memberInfo.getMemInfoDetail());
				try {
					MyUtil.setNormalObjectToTour(memberInfo.getMemInfoDetail(), "isloading");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
}
