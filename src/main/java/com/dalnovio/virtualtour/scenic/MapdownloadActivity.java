/*
 * Lists a fixed set of scenic maps and runs one map download at a time through the native jni
 * engine. On creation it registers the MapID/MapName pairs with DataPreload, reads the records
 * back into the shared static mapData list and binds MyAdapter to it. A row's download button, or
 * the top delete button, shows a spinner, waits 1.2 s on a worker thread and posts WAITONESECOND.
 * The handler for that message calls download with the chosen row, which starts the engine and a
 * thread that posts DOWNLOAD_PROCESS every second while isnowdownloadmap stays true. Each tick
 * draws the bar from the static progress field, stores completion and stops the download when SD
 * space runs low.
 */
package com.dalnovio.virtualtour.scenic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.FileUtil;
import com.dalnovio.util.jni;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import yiwu.activity.R;

public class MapdownloadActivity extends Activity
{
	/**
	 * Kept static so the handler can look up views and build dialogs from this activity; it is set
	 * in onCreate.
	 */
	static private Activity mActivity; 

	private ProgressDialog pdialog_init;
	/**
	 * Id of the non-cancelable spinner that onCreateDialog builds and showDialog opens before a
	 * map switch.
	 */
	private static final int INIT_CENTER_PROGRESSDIALOG = 0;
	/**
	 * Posted once a second by the polling threads while a download runs.
	 */
	private static final int DOWNLOAD_PROCESS = 9;
	/**
	 * Posted after a 1200 ms wait; its handler runs download(click).
	 */
	private static final int WAITONESECOND = 1;
	/**
	 * Percent done, 0 to 100, for the current map; the handler marks the map complete only when it
	 * reads exactly 100.
	 */
	public static int progress;
	/**
	 * Row position chosen for the next download, written before WAITONESECOND is posted and read
	 * by its handler.
	 */
	private int click;
	/**
	 * True while a download is active; the polling threads loop on it, so setting it false ends
	 * them after their current one-second sleep.
	 */
	private boolean isnowdownloadmap;
	private TextView tvprogress;
	private ProgressBar mprogressbar;
	private Button deletebutton;
	private TextView scenicname;
	/**地图id*/
	private static long sceid;
	private String sceAbstract;
	private String sceName;
	static private TextView tvstate;
	static private ImageView ivstate;
	private static MyAdapter adapter;
	private ListView list;
	/**
	 * Rows built by getData with keys title (map id), info (name) and progress (percent as text);
	 * shared by the activity and MyAdapter and replaced after each database change.
	 */
	private static List<HashMap<String, String>> mapData;
	private Context context;
	//给出所有本地应该存在的假地图
	private static long[] MapID = {4656L,4658L,4662L,4646L,4652L,4660L,4648,4644L,4650L,4654L,4638};
	private static String[] MapName = {"月光岛","龙山岛","神龙岛","梅峰揽胜","鸵鸟岛","猴岛","三潭岛","黄山尖","天池岛","蜜山岛","桂花岛"};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.downloadmanager);
		Bundle bundle = new Bundle();
		Intent data = getIntent();
		bundle = data.getExtras();
		// The extras must be present and sceName non-null, since its length is read below; the
		// empty Bundle created above is simply replaced.
		sceid = bundle.getLong("sceId");
		sceAbstract = bundle.getString("sceAbstract");
		sceName = bundle.getString("sceName");
		mActivity = this;
		context=getApplicationContext();
		isnowdownloadmap=false;
		
		ivstate=(ImageView)this.findViewById(R.id.imageViewstate);		
		scenicname=(TextView)this.findViewById(R.id.scenicname);
		tvstate=(TextView)this.findViewById(R.id.textViewstate);
		tvprogress=(TextView)this.findViewById(R.id.textViewprogress);
		// Names longer than five characters show their first five plus an ellipsis, so a
		// seven-character name loses its last two; a four-character name is shown whole.
		if(sceName.length()>5){
			scenicname.setText(sceName.subSequence(0, 5)+"...");
		}else{
			scenicname.setText(sceName);
		}
		deletebutton=(Button)this.findViewById(R.id.dlt_btn);
		deletebutton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				new AlertDialog.Builder(MapdownloadActivity.this)
				.setTitle("确认删除")
				.setMessage(R.string.home_admires_delete)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialoginterface, int i)
					{
						// The running download is stopped before its record and files are removed.
						if(isnowdownloadmap){//如果当前正在下载则停止下载
							isnowdownloadmap=false;
							jni.DrMapEngineStopDownloadMap();
						}
						String sDStateString = android.os.Environment.getExternalStorageState();
						if (!TextUtils.isEmpty(sDStateString))
						{
							if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
							{		
								// Removes the database record of the current map, then its folder
								// named after the id.
								DataPreload.deleteMapDown(sceid, context);
								try {
									FileUtil.deleteFile("/sdcard/gongwan/maps/"+sceid+"/");//同时删除指定路径下的文件
								} catch (IOException e) {
									e.printStackTrace();
								}
								mapData=getData();
							} 
							else
							{
								Toast.makeText(MapdownloadActivity.this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
							}
						} 
						else
						{
							Toast.makeText(MapdownloadActivity.this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
						}
						
						
						// After the delete the spinner is shown and, 1.2 s later, row 0 of the
						// rebuilt list is loaded through download; if the list is empty, download
						// closes the activity instead.
						showDialog(INIT_CENTER_PROGRESSDIALOG);
						Thread thread = new Thread(new Runnable()
						{
							public void run()
							{
								try
								{
									Thread.sleep(1200);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								click=0;
								mHandler.sendEmptyMessage(WAITONESECOND);
							}						
						});					
						thread.start();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialoginterface, int i)
					{
		
					}
				}).create().show();
			}
		});
		mprogressbar=(ProgressBar)this.findViewById(R.id.progressbar_updown);
		list=(ListView)findViewById(R.id.DownloadListView);

		mapListInit();
	}
	
	/**
	 * Activity calls this only the first time showDialog is used with an id and reuses the dialog
	 * afterwards, so pdialog_init holds the one instance that download later cancels; other ids
	 * return null.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case INIT_CENTER_PROGRESSDIALOG:
				pdialog_init = new ProgressDialog(this);
				pdialog_init.setMessage("地图切换中...");
				pdialog_init.setIndeterminate(false);
				pdialog_init.setCancelable(false);
				pdialog_init.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog = pdialog_init;
				break;
		}
		return dialog;
	}
	
	/**
	 * Registers each fixed map with DataPreload, then fills mapData before creating the adapter,
	 * because getCount reads mapData.
	 */
	private void mapListInit(){
		int len = MapID.length;
		for (int i = 0; i < len; i++) {
			DataPreload.addMapDown(MapID[i], "ttttt",MapName[i], "1", context);
		}
		mapData=getData();						
		adapter=new MyAdapter(this);
		list.setAdapter(adapter);
	}
	
	private void init(){
		int curprogress=(int)(jni.DrMapGetDownloadPercent()*100);
		progress=curprogress;
		mprogressbar.setProgress(curprogress);
		String sDStateString = android.os.Environment.getExternalStorageState();
		if (!TextUtils.isEmpty(sDStateString))
		{
			if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
			{						
				DataPreload.addMapDown(sceid, sceAbstract,sceName, "1", context);
				DataPreload.updateMapDown(sceid, curprogress, context);
				mapData=getData();											
			} 
			else
			{
				Toast.makeText(this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
			}
		} 
		else
		{
			Toast.makeText(this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
		}
		adapter=new MyAdapter(this);
		list.setAdapter(adapter);
		if(curprogress==100){
			isnowdownloadmap=false;					
			tvstate.setText("下载完成");
			tvprogress.setText("100%");
			ivstate.setVisibility(View.VISIBLE);
		}else{
			tvstate.setText("正在下载");
			tvprogress.setText(curprogress+"%");
			isnowdownloadmap=true;
			jni.DrMapEngineStartDownloadMap(sceid+"");
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					while (isnowdownloadmap)
					{
						mHandler.sendEmptyMessage(DOWNLOAD_PROCESS);
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}						
			});			
			thread.start();			
		}
	}
	
	/**
	 * Created on the main thread, so every view change requested by the worker threads runs there
	 * through these messages.
	 */
	public Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case WAITONESECOND:
					download(click);
					break;
				case DOWNLOAD_PROCESS:					
					if(isnowdownloadmap){						
						// Completion is detected only from the static progress value; the engine
						// is then stopped and 100 is stored for the current sceid.
						if(progress==100){
							isnowdownloadmap=false;
							if(mprogressbar!=null){
								mprogressbar.setProgress(100);
								tvstate.setText("下载完成");
								ivstate.setVisibility(View.VISIBLE);
								tvprogress.setText("100%");
								jni.DrMapEngineStopDownloadMap();
								String sDStateString = android.os.Environment.getExternalStorageState();
								if (!TextUtils.isEmpty(sDStateString))
								{
									if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
									{						
										DataPreload.updateMapDown(sceid, 100, context);										
									} 
									else
									{
										Toast.makeText(MapdownloadActivity.this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
									}
								} 
								else
								{
									Toast.makeText(MapdownloadActivity.this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
								}
							}						
						}else{
							if(mprogressbar!=null){
								mprogressbar.setProgress(progress);
								tvprogress.setText(progress+"%");
							}else{
									// A missing bar reference is looked up again through mActivity
									// so the next tick can draw it.
									mprogressbar=(ProgressBar) mActivity.findViewById(R.id.progressbar_updown);
							}							
						}
						// Checked on every tick; below 5 MB free the download stops and the user
						// is asked to clear the card, and nothing here restarts it.
						if((!isAvaiableSpace(5))&&(isnowdownloadmap)){
							jni.DrMapEngineStopDownloadMap();
							isnowdownloadmap=false;
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);  
					        builder.setMessage("请清理SD卡后继续下载操作");  
					        builder.setTitle("SD卡容量不足5M");  
					        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
					            public void onClick(DialogInterface dialog, int which) {  
					                dialog.dismiss();  
					            }  
					        });  
					        builder.create().show();
						}
					}
					break;
			}
		}
	};
	
	/**
	 * Free space in whole megabytes is availableBlocks*blockSize integer-divided by 1048576, e.g.
	 * 1000 free blocks of 4096 bytes give 4,096,000 bytes, which is 3 MB, so a request for 5
	 * fails; an unmounted card also yields false.
	 */
	private static boolean isAvaiableSpace(int sizeMb){
		boolean ishasSpace = false;  
        String sdcard = Environment.getExternalStorageState();  
        if(sdcard.equals(Environment.MEDIA_MOUNTED)){  
            String sd = Environment.getExternalStorageDirectory().getPath();  
            StatFs statFs = new StatFs(sd);  
            long blockSize = statFs.getBlockSize();  
            long blocks = statFs.getAvailableBlocks();  
            long availableSpare = (blocks*blockSize)/(1024*1024);  
            if(sizeMb <= availableSpare) ishasSpace = true;  
        } 
		return ishasSpace;
	}
	
	/**
	 * Returns an empty list when the card is not mounted, the query returns null or it holds one
	 * row or fewer; otherwise each row after the first is copied, with id renamed to title and
	 * ItemTitle to info.
	 */
	private List<HashMap<String, String>> getData() {   
		   List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>(); 
		   String sDStateString = android.os.Environment.getExternalStorageState();
		   if (!TextUtils.isEmpty(sDStateString)&&sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
			{ 	
			   List<HashMap<String, String>> mylist= DataPreload.queryAllMapDown(context, 10);
			   if(mylist!=null){
				   int size=mylist.size();			   
				   if(size>1){
						for(int i=1;i<size;i++){
							HashMap<String, String> curMap=mylist.get(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("title", curMap.get("id"));
							map.put("info", curMap.get("ItemTitle"));
							map.put("progress",curMap.get("progress"));
							list.add(map);
						}
				   }  
			   }
		   }
			return list;
	}  
	
	/**
	 * Back stops an active download and saves its last percent under sceid before finishing; other
	 * keys return false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(isnowdownloadmap){
				jni.DrMapEngineStopDownloadMap();
				isnowdownloadmap=false;
				String sDStateString = android.os.Environment.getExternalStorageState();
				if (!TextUtils.isEmpty(sDStateString))
				{
					if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
					{						
						DataPreload.updateMapDown(sceid, progress, context);										
					} 
					else
					{
						Toast.makeText(this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
					}
				} 
				else
				{
					Toast.makeText(this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
				}
			}
			finish();
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Switches to the map in row id of mapData and starts its download; id must be a valid index
	 * whenever the list is not empty, and an empty list closes the activity.
	 */
	public void download(int id){
		isnowdownloadmap=true;
		ivstate.setVisibility(View.GONE);
		tvstate.setText("正在下载");
		if(mapData.size()>0){
			tvprogress.setText(mapData.get(id).get("progress")+"%");
			String sDStateString = android.os.Environment.getExternalStorageState();
			if (!TextUtils.isEmpty(sDStateString))
			{
				if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
				{	
					// Stores the row's own saved percent again under its id before that row
					// becomes the current map.
					DataPreload.updateMapDown(Long.parseLong(mapData.get(id).get("title")), Integer.valueOf(mapData.get(id).get("progress")), context);										
				} 
				else
				{
					Toast.makeText(this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
				}
			} 
			else
			{
				Toast.makeText(this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
			}
			// Each value of row id is read before mapData is rebuilt below, since the rebuilt list
			// may hold different rows at that index.
			sceid=Long.parseLong(mapData.get(id).get("title"));
			String scenicnameshort=mapData.get(id).get("info");
			if(scenicnameshort.length()>5){
				scenicname.setText(scenicnameshort.subSequence(0, 5)+"...");
			}else{
				scenicname.setText(scenicnameshort);
			}
			mprogressbar.setProgress(Integer.valueOf(mapData.get(id).get("progress")));
			// Seeds the shared progress so the first DOWNLOAD_PROCESS tick shows this map's saved
			// percent, and a saved 100 ends the download on that tick.
			progress=Integer.valueOf(mapData.get(id).get("progress"));
			if (!TextUtils.isEmpty(sDStateString))
			{
				if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
				{	
					mapData=getData();
				} 
			} 

			adapter.notifyDataSetChanged();
			// Closes the spinner opened by the button that led here.
			if(pdialog_init!=null){
				pdialog_init.cancel();
			}
			// The engine is pointed at the new map before its download starts.
			jni.DrResetCurrentMap(sceid+"");
			jni.DrMapEngineStartDownloadMap(sceid+"");
			// Sends one DOWNLOAD_PROCESS message per second until isnowdownloadmap turns false.
			Thread thread = new Thread(new Runnable()
			{
				public void run()
				{
					while (isnowdownloadmap)
					{
						mHandler.sendEmptyMessage(DOWNLOAD_PROCESS);
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}						
			});			
			thread.start();	
		}else{
			finish();
		}
	}
	

	
	
	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public final class ViewHolder{
		public TextView listitemscenicname;
		public TextView listitemscenicprogress;
		public TextView listitemscenicstate;
		public Button downBtn;
		public Button dltBtn;
		public ProgressBar progress;
		public ImageView listitemivstate;
		
	}
	/**
	 * Adapter over the static mapData; getItem and getItemId return fixed values, so rows are
	 * reached only by position.
	 */
	public class MyAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return mapData.size();
		}
		public Object getItem(int arg0) {
			return null;
		}
		public long getItemId(int arg0) {
			return 0;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			final int fp=position;
			ViewHolder holder = null;
			// A row is inflated and its views cached only when no recycled view is passed in.
			if (convertView == null) {				
				holder=new ViewHolder();  
				convertView = mInflater.inflate(R.layout.mapdownloaditem, null);
				holder.listitemscenicstate=(TextView)convertView.findViewById(R.id.textViewstate);
				holder.listitemscenicprogress=(TextView)convertView.findViewById(R.id.textViewprogress);
				holder.listitemscenicname=(TextView)convertView.findViewById(R.id.scenicname);
				holder.downBtn=(Button)convertView.findViewById(R.id.down_btn);
				holder.dltBtn=(Button)convertView.findViewById(R.id.dlt_btn);
				holder.progress=(ProgressBar)convertView.findViewById(R.id.progressbar_updown);
				holder.listitemivstate=(ImageView)convertView.findViewById(R.id.imageViewstate);
				convertView.setTag(holder);
			}else {				
				holder = (ViewHolder)convertView.getTag();
			}
			String scenicnameshort=mapData.get(position).get("info");
			if(scenicnameshort.length()>5){
				holder.listitemscenicname.setText(scenicnameshort.subSequence(0, 5)+"...");
			}else{
				holder.listitemscenicname.setText(scenicnameshort);
			}
			
			// Rows at 100 hide the bar and download button and show the done icon; other rows show
			// them again, so a recycled row is reset either way.
			if(Integer.valueOf(mapData.get(position).get("progress"))==100){
				
				holder.progress.setVisibility(View.GONE);
				holder.listitemscenicprogress.setText("100%");
				holder.listitemscenicstate.setText("下载完成");
				holder.listitemivstate.setVisibility(View.VISIBLE);
				holder.downBtn.setVisibility(View.GONE);
			}else{
				holder.progress.setProgress(Integer.valueOf(mapData.get(position).get("progress")));
				holder.listitemscenicstate.setText("点击下载");
				holder.progress.setVisibility(View.VISIBLE);
				holder.downBtn.setVisibility(View.VISIBLE);
				holder.listitemscenicprogress.setText(mapData.get(position).get("progress")+"%");
				holder.listitemivstate.setVisibility(View.GONE);
			}
			// Listeners are set on each bind so they capture this row's position, not the one the
			// recycled view last showed.
			holder.downBtn.setOnClickListener(new View.OnClickListener(){
				
				public void onClick(View v){ 
					// Records the row for the WAITONESECOND handler before the worker thread posts
					// that message.
					click=fp;
					if(isnowdownloadmap){//如果当前正在下载则停止下载
						jni.DrMapEngineStopDownloadMap();
						isnowdownloadmap=false;
					}
					showDialog(INIT_CENTER_PROGRESSDIALOG);
					Thread thread = new Thread(new Runnable()
					{
						public void run()
						{
							// Saves the percent of the map being left under the old sceid, since
							// download replaces sceid only after the wait.
							String sDStateString = android.os.Environment.getExternalStorageState();
							if (!TextUtils.isEmpty(sDStateString))
							{
								if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
								{	
									DataPreload.updateMapDown(sceid, progress, context);										
								} 
							} 
							try
							{
								Thread.sleep(1200);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(WAITONESECOND);
						}						
					});					
					thread.start();
				}
			});
			holder.dltBtn.setOnClickListener(new View.OnClickListener(){
				
				public void onClick(View v){ 
							new AlertDialog.Builder(MapdownloadActivity.this)
							.setTitle("确认删除")
							.setMessage(R.string.home_admires_delete)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialoginterface, int i)
								{
									String sDStateString = android.os.Environment.getExternalStorageState();
									if (!TextUtils.isEmpty(sDStateString))
									{
										if (sDStateString.equals(android.os.Environment.MEDIA_MOUNTED))
										{
											// Deletes the record and the folder of this row's map,
											// both keyed by its title value; an active download is
											// not stopped by this button.
											DataPreload.deleteMapDown(Long.parseLong(mapData.get(fp).get("title")),context);
											try {
												FileUtil.deleteFile("/sdcard/gongwan/maps/"+mapData.get(fp).get("title")+"/");//同时删除指定路径下的文件
											} catch (IOException e) {
												e.printStackTrace();
											}	
											mapData=getData();
										} 
										else
										{
											Toast.makeText(MapdownloadActivity.this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
										}
									} 
									else
									{
										Toast.makeText(MapdownloadActivity.this, R.string.str_err_nosd, Toast.LENGTH_LONG).show();
									}
									// Runs even when the card is missing, so the list redraws from
									// whatever mapData now holds.
									adapter.notifyDataSetChanged();
								}
							})
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialoginterface, int i)
								{
					
								}
							}).create().show();
				}
			});

			return convertView;
		}
	}
	
}
