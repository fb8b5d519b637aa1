/*
 * Builds the Gallery's image views from bitmaps read off the sdcard at the paths in the list. When
 * a bitmap is missing, the adapter type decides whether a downloaded copy is looked for under a
 * per-type directory. If nothing is found, a default drawable is shown and, for those two types, a
 * DownloadTask is started. MyHandle receives the task's finish message, allows the next download,
 * and either records the message's string in the skip set or refreshes the gallery so getView
 * reads the saved file. setUserAdapterType must be called before views are requested, or no
 * fallback or download happens.
 */
package yiwu.util.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import yiwu.activity.R;
import yiwu.util.DownloadTask;
import yiwu.util.PhotoUtil;

public class GalleryAdapter extends BaseAdapter {
    /**
     * The what-code given to each DownloadTask and matched in MyHandle.
     */
    private static final int MSG_DOWNLOAD_FINISH = 2;

    private String userAdapterType;

    private Context context;
    private ArrayList<String> imagesUrlList;
    private boolean notAdjustSize = false;
    
    private boolean candownload = true;//标志是否在下载，景点评论中只允许同时下载一条图片
    /**
     * List entries added here are skipped by later download checks in getView.
     */
    private Set<String> sdpathofimagetodelete;

    /**
     * A Handler built this way binds to the looper of the thread that constructs the adapter, so
     * handleMessage runs there.
     */
    private Handler mHandler= new MyHandle();//负责处理接收来的消息

    @SuppressLint("HandlerLeak")
	private class MyHandle extends Handler
    {
//DownloadTask中传过来的消息
        public void handleMessage(final Message msg)
        {	
            switch(msg.what)
            {
                case MSG_DOWNLOAD_FINISH:
					candownload = true;//指示可以下载下一张图像了
					// A message with an object adds that string to the skip set and does not
					// refresh; one without an object redraws the gallery.
					if(msg.obj != null){
						sdpathofimagetodelete.add((String)msg.obj);
					}else{
						notifyDataSetChanged();	
					}
					break;
                default:
                    break;
            }
        }
    }

    /**
     * The list is kept by reference, so later changes to it show after notifyDataSetChanged.
     */
    public GalleryAdapter(Context c, ArrayList<String> thumbIds) {
        context = c;
        sdpathofimagetodelete = new HashSet<String>();
        imagesUrlList = thumbIds;
    }

    public void setUserAdapterType(String userAdapterType) {
        this.userAdapterType = userAdapterType;
    }

    public int getCount() {
    	return imagesUrlList == null ? 0 : imagesUrlList.size();//如果为null，返回0。否则，返回数组大小
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
    	Bitmap bmp = PhotoUtil.getBitMapFromSdcard(imagesUrlList.get(position));
    	// For example, a list path containing 640X295 is looked up again with 600X0 in its place,
    	// mapped under the attraction directory.
    	if (bmp == null && "AttractionCommentActivity".equalsIgnoreCase(userAdapterType)){			//当前这种实现方式可能所有景点评论中的图像只能下载一张
	    	String url = imagesUrlList.get(position).replace("640X295", "600X0");	//然后再到sdcard中拿
	    	String urlSp = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/attraction/", url, 1);
			bmp = PhotoUtil.getBitMapFromSdcard(urlSp);
    	}else if(bmp == null && "MicroTourListActivity".equalsIgnoreCase(userAdapterType)){
    		String url = imagesUrlList.get(position);
	    	String urlSp = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/", url, 1);
			bmp = PhotoUtil.getBitMapFromSdcard(urlSp);
    	}
    	if(bmp == null){
        	try{
            	// On OutOfMemoryError, cached bitmaps are cleared and a collection requested
            	// before one retry; a second failure is not caught.
            	bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_default);
            } catch(OutOfMemoryError oom) {
                oom.printStackTrace();
                BitmapManager.cleanBitmap();
                System.gc();
            	bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_default);
            }
            String url = imagesUrlList.get(position);//这个url是原来的url
            // At most one download is in flight, because candownload stays false until MyHandle
            // gets the finish message; an adapter type matching neither branch starts nothing and
            // leaves the flag set.
            if(!sdpathofimagetodelete.contains(url) && candownload == true){
            	if("AttractionCommentActivity".equalsIgnoreCase(userAdapterType)){
                	url = url.replace("640X295", "600X0");//转为可以供下载的地址，否则只能看到缩略图
                	String urlSp = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/attraction/", url, 1);
            		DownloadTask task = new DownloadTask(url, 5, urlSp, mHandler, MSG_DOWNLOAD_FINISH, 3);
     		        task.start();
     		        candownload = false;            		
            	}
            	else if("MicroTourListActivity".equalsIgnoreCase(userAdapterType)){
                	String path = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/", url, 1);
            		DownloadTask task = new DownloadTask(url, 5, path, mHandler, MSG_DOWNLOAD_FINISH, 4);
     		        task.setSaveToCache(false);
     		        task.start();
     		        candownload = false;
            	}
            }
    	}
        // The view is sized from the bitmap actually shown, so a placeholder view keeps the
        // placeholder's size until a refresh.
        MyImageView i = new MyImageView(context,bmp.getWidth(), bmp.getHeight());
        i.setLayoutParams(new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT));
        // notAdjustSize chooses setImageBitmapNotAdjust instead of setImageBitmap.
        if(!this.notAdjustSize){
        	   i.setImageBitmap(bmp);
        }else{
        	   i.setImageBitmapNotAdjust(bmp);
        }
        return i;
    }

    public void setNotAdjustSize(boolean notAdjustSize) {
        this.notAdjustSize = notAdjustSize;
    }
}
