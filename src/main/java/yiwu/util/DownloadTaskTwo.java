/*
 * Does the same work as DownloadTask, but the remote address comes from a MyViewUrl object through
 * getMyUrl and is changed in place through setMyUrl. The task looks for a local file first and
 * returns after decoding and caching it; otherwise it downloads the file in parallel byte ranges,
 * waits for the workers, and decodes and caches the result. In mode 4 "#" is appended to the
 * object's own URL, so the change is visible to anyone sharing that MyViewUrl. On failures
 * reported to the Handler, the object itself rather than a String is sent as obj.
 */
package yiwu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.dalnovio.mapview.FileDownloadThread;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import yiwu.datastruct.MyViewUrl;
import com.dalnovio.util.Config;

// 自定义下载的工具类：与DownloadTask相同，下载地址由MyViewUrl提供
public class DownloadTaskTwo extends Thread {
	private MyViewUrl myViewUrl;//下载地址，读取失败时作为消息对象返回
	private int threadNum = 5;// 开启的线程数,默认是5个线程
	/**
	 * Filled in by run: each worker's byte share and the remainder given to the last worker.
	 */
	private int blockSize, downloadSizeMore;
	private String fileName;
	/**
	 * Decode bounds, 320x160 unless supplied by the eight-argument constructor.
	 */
	private int width = 320;
	private int height = 160;
	private Handler handler;
	private int mode;
	/**
	 * Consulted only after a download; a Bitmap decoded from an existing local file is always
	 * cached.
	 */
	private boolean isSaveToCache = true;
	/**
	 * The what value of every message sent to handler.
	 */
	private int msgWhat;

	public DownloadTaskTwo(MyViewUrl myViewUrl, int threadNum, String fileName, Handler handler, int msgWhat, int mode) {
		this.myViewUrl = myViewUrl;
		this.threadNum = threadNum;
		this.fileName = fileName;
		this.handler = handler;
		this.msgWhat = msgWhat;
		this.mode = mode;
	}
	
	/**
	 * Same as the six-argument constructor, plus the decode bounds.
	 */
	public DownloadTaskTwo(MyViewUrl myViewUrl, int threadNum, String fileName, Handler handler, int msgWhat, int mode, int width, int height) {
		this.myViewUrl = myViewUrl;
		this.threadNum = threadNum;
		this.fileName = fileName;
		this.handler = handler;
		this.msgWhat = msgWhat;
		this.mode = mode;
		this.width = width;
		this.height = height;
	}
	
	public void setSaveToCache(boolean isSaveToCache) {
		this.isSaveToCache = isSaveToCache;
	}

	public void run() {
		
		int resultCode = 0;
		
		if (mode != 0) {//除了第一种模式，其余模式先读取本地存储里的文件
			// fileName is the local cache path; in mode 5 it is the cropped image, with the
			// original stored under a path derived from the URL.
			File file = new File(fileName);
			if (file.exists()) {//本地存储中存在
				
				try {
					Bitmap bitmap = null;
					if (mode == 4) {
						// The suffix is added to the shared object before decoding, so the cache
						// key and the object sent on failure both carry it; each mode-4 run that
						// reaches this point appends one more "#" to the same object.
						myViewUrl.setMyUrl(myViewUrl.getMyUrl()+"#");
					}

					if(mode==5){
						bitmap = PhotoUtil.getBitmapFromSDCard(fileName);
					}else if (mode == 3 || mode == 4) {//第三种，第四种模式
						bitmap = PhotoUtil.getBitMapFromSdcardByCanvasHWLimit(fileName, width, height, false);
					} else {

						BitmapFactory.Options options = new BitmapFactory.Options();
						// Only the dimensions are read; outWidth and outHeight stay -1 for a file
						// that cannot be decoded, so bitmap remains null and the file is deleted.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(fileName, options);
						if (options.outWidth != -1 && options.outHeight != -1) {
							// 图片大小已知
							if (options.outWidth <= width && options.outHeight <= height) {
								// Example with the default bounds: a 320x160 image is read
								// directly, while a 321x160 image is scaled down by the
								// size-limited loader.
								bitmap = PhotoUtil.getBitmapFromSDCard(fileName);
							} else {
								bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(fileName, width, height, true);
							}
						}
					}
					
					if (bitmap != null) {//如果读取到了本地得到的图片则存内存
						BitmapManager.putBitmap(myViewUrl.getMyUrl(), bitmap);
					}
					if (bitmap == null) {
						resultCode = -1;
						file.delete();//如果根据本地文件获取图片的结果是null，则要删除此文件
					}
				} catch (OutOfMemoryError e2) {
					e2.printStackTrace();
					BitmapManager.cleanBitmap();//OOM时清除相关的Bitmap内存信息
					DataPreload.doOom();
				}
				
				if (resultCode == -1) {//读取本地存储失败
					String url_t = myViewUrl.getMyUrl();
					myViewUrl.setMyUrl(url_t);
					if (handler != null) {
						// The MyViewUrl object is the obj, which tells the receiver that the local
						// copy was unusable and has been deleted.
						handler.sendMessage(handler.obtainMessage(msgWhat, myViewUrl));
					}
					return;
				}
				
				if (handler != null) {//读取本地存储成功
					handler.sendMessage(handler.obtainMessage(msgWhat, null));
				}
				return;
			}
			
			// Only reached when no local file exists; the directory is created so the workers can
			// write to fileName.
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			
			if (mode == 5) {
				// Mode 5 path of the uncropped original, derived from the URL.
				String filePath = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/",myViewUrl.getMyUrl(),1);//原始图的存储路径
				
				File microTouFile = new File(filePath);
				if(microTouFile.exists()){//根据原图的存储路径取图
					try {
						// Crops the stored original into fileName; the result is passed to
						// putBitmap even when it is null.
						Bitmap bitmap = PhotoUtil.getBitMapFromSdcardHLimitWCenter(filePath,fileName,width,height);//模式5的裁剪
						BitmapManager.putBitmap(myViewUrl.getMyUrl(), bitmap);

						if (bitmap == null) {
							resultCode = -1;
							microTouFile.delete();//如果根据本地文件获取图片的结果是null，则要删除此文件
						}
					}catch (OutOfMemoryError e2) {
						e2.printStackTrace();
						BitmapManager.cleanBitmap();//OOM时清除相关的Bitmap内存信息
						DataPreload.doOom();
					}
					
					if (resultCode == -1) {//读取本地存储失败
						String url_t = myViewUrl.getMyUrl();
						if (handler != null) {
							myViewUrl.setMyUrl(url_t);
							handler.sendMessage(handler.obtainMessage(msgWhat, myViewUrl));
						}
						return;
					}
					
					if (handler != null) {//读取本地存储成功
						handler.sendMessage(handler.obtainMessage(msgWhat, null));
					}
					return;
				}//end 微旅行直接取图
				
				File microLocalDir = microTouFile.getParentFile();
				if (microLocalDir != null && !microLocalDir.exists()) {
					microLocalDir.mkdirs();//原始图下载后的目录，本地存储
				}
				
				// The download now targets the original's path, and the crop is made afterwards.
				fileName = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/",myViewUrl.getMyUrl(),1);//模式5下载原始图到此路径
			}
		}
		
		int responseCode = 0;
		int contentLength = -1;
		try {
			FileDownloadThread[] files = new FileDownloadThread[threadNum];
			// Mode 0 treats getMyUrl as a full URL; other modes append it to the configured server
			// base.
			URL url = new URL(mode == 0 ? myViewUrl.getMyUrl() : Config.server("http://download.example") + myViewUrl.getMyUrl());
			URLConnection conn = url.openConnection();
			if (conn instanceof HttpURLConnection) {
				// Kept so the final branch can tell a 404 apart from other failures.
				responseCode = ((HttpURLConnection) conn).getResponseCode();
			}
			contentLength = conn.getContentLength();
			// Example: a content length of 1003 with 5 threads gives blockSize 200 and remainder
			// 3, so the last worker starts at 800 and ends at 1003. A length of -1 gives blockSize
			// 0 and remainder -1, and threadNum 0 throws ArithmeticException into the Exception
			// catch.
			blockSize = contentLength / threadNum;// 计算每条线程下载的数据并开启线程
			downloadSizeMore = (contentLength % threadNum);// 解决整除后下载数据量缺失
			File file = new File(fileName);

			// All workers write the same File, each with its own start and end offsets.
			for (int i = 0; i < threadNum; i++) {
				// 启动线程，分别下载自己需要下载的部分
				FileDownloadThread fileDownloadThread;

				if (i < threadNum - 1) {
					fileDownloadThread = new FileDownloadThread(url, file, blockSize * i,
							blockSize * (i + 1) - 1);
				} else {
					fileDownloadThread = new FileDownloadThread(url, file, blockSize * i,
							blockSize * (i + 1) + downloadSizeMore);
				}
				fileDownloadThread.setName("Thread" + i);
				fileDownloadThread.start();
				files[i] = fileDownloadThread;
			}

			boolean isFinished = false;
			boolean isError = false;//下载失败标识
			// Spins until every worker reports isFinished, and breaks out early once any worker
			// reports isError.
			while (!isFinished) {
				// 循环判断所有的线程是否完成下载
				isFinished = true;
				// 假定全部线程下载完成
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isFinished()) {
						isFinished = false;// 设置标识为false
					}
					if (files[i].isError()) {
						isError = true;
					}
				}
				
				if (isError) {
					resultCode = -1;
					break;
				}
			}
			
			if (resultCode == -1) {
				// The partial file is deleted so that a later run does not treat it as a cached
				// hit.
				file.delete();
			} else if (mode != 0) {//处理本地存储对应的方法下载得到的图片
				Bitmap bitmap;
				
				if (mode == 3 || mode == 4 || mode == 5) {
					if (mode == 5) {
						String filePath = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/cut/",myViewUrl.getMyUrl(),1);//裁剪后的图的存储路径
						// Mode 5 decodes the downloaded original and saves the crop under the cut
						// directory.
						bitmap = PhotoUtil.getBitMapFromSdcardHLimitWCenter(fileName,filePath,width,height);
					}else {
						bitmap = PhotoUtil.getBitMapFromSdcardByCanvasHWLimit(fileName, width, height, false);
					}
				} else {
					bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(fileName, width, height, true);
				}

				if (mode == 4) {// mode=4时存内存的键为url+"#"
					myViewUrl.setMyUrl(myViewUrl.getMyUrl()+"#");
				}
				if (isSaveToCache) {
					// bitmap can be null if decoding the downloaded file failed.
					BitmapManager.putBitmap(myViewUrl.getMyUrl(), bitmap);
				}

			}
		} catch(OutOfMemoryError e2){
			e2.printStackTrace();
			BitmapManager.cleanBitmap();//OOM时清除相关的Bitmap内存信息
			DataPreload.doOom();
		}catch (Exception e) {
			// Any exception, such as a malformed URL or a zero threadNum, deletes the target file.
			if (!TextUtils.isEmpty(fileName)) {
				try {
					FileUtil.deleteFile(fileName);
				} catch (IOException e1) {
					e.printStackTrace();
				}
			}
			
			e.printStackTrace();
			
			if (mode == 4) {
				myViewUrl.setMyUrl(myViewUrl.getMyUrl()+"#");
			}
			resultCode = -1;
		}
		
		// A non-null obj (the MyViewUrl) is sent only for a 404 with no content length; every
		// other outcome, including other errors, sends null.
		if (resultCode == -1 && responseCode == HttpURLConnection.HTTP_NOT_FOUND && contentLength == -1) {//如果响应码为404，contentLength为-1，则表示此资源已经被删除了
			MyLog.d("KOP", "DownloadTask Error!");
			String url_t = myViewUrl.getMyUrl();
			if (handler != null) {
				myViewUrl.setMyUrl(url_t);
				handler.sendMessage(handler.obtainMessage(msgWhat, myViewUrl));
			}
		} else {//否则，通知下载结束
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(msgWhat, null));
			}
		}
	}
	
}
