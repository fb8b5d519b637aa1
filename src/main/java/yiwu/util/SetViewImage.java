/*
 * Loads one image into a View off the calling thread. run first looks in BitmapManager under
 * imageID; otherwise it downloads url through HttpUtil and decodes it with shared options and the
 * chosen sample size. It then posts the outcome to a Handler, which sets the view background and
 * any ImageSwitcher image, or the default drawable on failure. Tasks must go through submitTask,
 * which creates the shared options before queuing; run reads them, and when they are null the task
 * reports failure. Each open download is kept in a static list so closeAllInput can close them
 * all, and also as the view's tag so a newer task for that view closes the older download.
 */
package yiwu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageSwitcher;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yiwu.activity.R;
import yiwu.app.MyApp;

public class SetViewImage implements Runnable {

	private static final String TAG = "SetViewImage";
	
	private View view;

	private String url;

	private Bitmap image = null;

	private boolean isScale = false;

	private boolean isCircle = false;

	/**
	 * Becomes inSampleSize, so the default of 5 decodes a bitmap much smaller than the source;
	 * larger values shrink it further.
	 */
	private int imageSize = 5;

	private int photo_default_id = R.drawable.photo_default;
	
	private boolean isStore;
	
	private String imageID;
	
	/**
	 * Shared by every task. With 4 available processors it runs 8 downloads at once; after
	 * shutDownTask, any further submitTask call throws.
	 */
	private static ExecutorService ThreadPool = Executors.newFixedThreadPool(Runtime
			.getRuntime()
			.availableProcessors()
			* 2);
	
	//just for close loaded inputstream
	private static ArrayList<InputStream> inputStreamList= new ArrayList<InputStream>();
	
	private static BitmapFactory.Options options;

	private static final int SUCCESS = 0, FAILURE = 1;

	private static final int POOL_MULITIPLE = 2;

	public SetViewImage(String url, View view) {
		this.view = view;
		this.url = url;
	}

	public static void submitTask(SetViewImage setViewImage) {
		setBitmapOption();
		ThreadPool.submit(setViewImage);
	}
	
	/**
	 * Closes every tracked stream but leaves it in the list. Entries are removed only when the
	 * handler processes that task's message.
	 */
	public static void closeAllInput(){
		synchronized (inputStreamList) {
			for(int i=0;i<inputStreamList.size();i++){
				InputStream input = inputStreamList.get(i);
				if(input != null)
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	public static void shutDownTask() {
		ThreadPool.shutdown();
	}

	public void setScaleImage(boolean isScale) {
		this.isScale = isScale;
	}

	public void setDefaultId(int id) {
		photo_default_id = id;
	}

	public void setCircle(boolean isCircle) {
		this.isCircle = isCircle;
	}

	public void setStoreImage(boolean isStore,String imageID) {
		this.isStore = isStore;
		this.imageID =imageID;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}	

	@Override
	public void run() {
		// Closes the stream an earlier task left on this view so that task stops reading. The cast
		// requires the tag to be a BufferedInputStream or null.
		BufferedInputStream inputStream= (BufferedInputStream) view.getTag();
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			//from cache
			Bitmap viewImage= BitmapManager.getBitmap(imageID);
			if(viewImage != null){
				image = viewImage;
			}else{
				inputStream = new BufferedInputStream(HttpUtil.getInputstram(url));
				synchronized (inputStreamList) {
					inputStreamList.add(inputStream);
				}
				view.setTag(inputStream);
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				// Copies the shared settings into fresh Options for each task, since inSampleSize
				// differs per task and the pool decodes on several threads at once.
				decodeOptions.inPreferredConfig = options.inPreferredConfig;
				decodeOptions.inInputShareable = options.inInputShareable;
				decodeOptions.inPurgeable = options.inPurgeable;
				decodeOptions.inSampleSize=imageSize;
				image = BitmapFactory.decodeStream(inputStream, null, decodeOptions);	
				inputStream.close();
				view.getTag();
			}
			Message msg= new Message();
			msg.what= SUCCESS;
			// On a cache hit this is still the view's earlier tag stream, or null; the handler
			// uses it only to remove it from the list.
			msg.obj= inputStream;
			handler.sendMessage(msg);
		} catch (Exception e) {
			handler.sendEmptyMessage(FAILURE);
			try {
				inputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Created with the task, so it is bound to the constructing thread's Looper, and the view is
	 * changed there rather than on a pool thread.
	 */
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			InputStream imageInputStream= (InputStream) msg.obj;
			synchronized (inputStreamList) {
				inputStreamList.remove(imageInputStream);
			}
			if(msg.what==SUCCESS&&image!=null){
				Drawable drawableImage =new BitmapDrawable(setImage(image));
				// Stores the bitmap as decoded, before scaling or rounding, so a later cache hit
				// goes through setImage again.
				if(isStore)
					BitmapManager.putBitmap(imageID, image);
				view.setBackgroundDrawable(drawableImage);
				if(view instanceof ImageSwitcher){
					((ImageSwitcher)view).setImageDrawable(drawableImage);
				}
			}else{
				Context context= MyApp.getCONTEXT();
				if(context!=null){
					Bitmap defaultImg= BitmapFactory.decodeResource(
							context.getResources(), photo_default_id);
					view.setBackgroundDrawable(new BitmapDrawable(setImage(defaultImg)));
				}else{
					view.setBackgroundResource(photo_default_id);	
				}			
				if(view instanceof ImageSwitcher){
					((ImageSwitcher)view).setImageResource(photo_default_id);
				}			
			}
		}	};
	
	
	/**
	 * Scales to the view's layout width and height, then applies the circular mask. A step that
	 * throws, for example on a view with no layout params, is skipped and the bitmap passes on
	 * unchanged.
	 */
	private Bitmap setImage(Bitmap image){
			//set ScaleImage
	        if (isScale){
	        	try {
					image = PhotoUtil.zoomBitmapByCanvasWithCenter(image,view.getLayoutParams().width,view.getLayoutParams().height);
				} catch (Exception e) {
				}
	        }
	        //set circle
	        if(isCircle){
	        	try {
					image= getBitmap(image);
				} catch (Exception e) {
				}
	        }
	        return image;
	}

	/**
	 * Rounds the estimate up: to the next power of two when it is 8 or less (3 gives 4, 8 gives
	 * 8), and above that to a multiple of 8 (10 gives 16).
	 */
	private int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	/**
	 * The pixel budget sets the smallest factor that fits, and minSideLength sets the largest
	 * factor that keeps both sides at least that long; -1 disables either bound. For a 1000x800
	 * source with 100000 pixels and side 200, lower is ceil(sqrt(8)) = 3 and upper is min(5, 4) =
	 * 4, so 4 is returned; when upper is below lower, lower wins.
	 */
	private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	
	/**
	 * 处理图片，实现圆形图片
	 * @param bitmap 原图片
	 * @return 返回圆形图片
	 */
	private Bitmap getBitmap(Bitmap bitmap) {
		// Pixels farther than (width - 15) / 2 from the centre become transparent, so a
		// 100-pixel-wide bitmap keeps a circle of radius 42.5 around (50, 50). A mutable bitmap is
		// changed in place; an immutable one is copied to a mutable bitmap first.
		if (!bitmap.isMutable()) {
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		double centrex = bitmap.getWidth() / 2.0;// 横坐标中心点
		double centrey = bitmap.getHeight() / 2.0;// 纵坐标中心点

		double sideLength = (bitmap.getWidth() - 15) / 2.0;// 圆形的半径

		for (int i = 0; i < bitmap.getWidth(); i++) {
			for (int j = 0; j < bitmap.getHeight(); j++) {
				double sqrtx = Math.pow((i - centrex), 2);
				double sqrty = Math.pow((j - centrey), 2);
				double xy = Math.sqrt(sqrtx + sqrty);
				if (xy > sideLength) {
					bitmap.setPixel(i, j, Color.TRANSPARENT);
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Runs only while options is null, so the first submitTask fixes ARGB_4444, purgeable and
	 * input-shareable decoding for every later task.
	 */
	private static void setBitmapOption(){
		if(options==null){
			options= new BitmapFactory.Options();
			options.inJustDecodeBounds= false;
			options.inPreferredConfig=  Bitmap.Config.ARGB_4444;
			options.inJustDecodeBounds= false;
			options.inInputShareable= true;
			options.inPurgeable= true;
		}
	}

}
