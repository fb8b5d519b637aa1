/*
 * Runs on its own thread to make an image available locally (or, in mode 0, any file), then
 * reports back through a Handler. In non-zero modes run first decodes an existing local file and
 * puts the Bitmap into BitmapManager, keyed by the URL, with "#" appended in mode 4. If no local
 * file exists, it opens the URL and splits the content length into byte ranges fetched in parallel
 * by FileDownloadThread workers that all write the same file. It polls them until all finish or
 * one fails, then decodes and caches the result. The Handler message uses msgWhat, and its obj is
 * the URL only for failures the code treats as permanent, otherwise null.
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
import com.dalnovio.util.Config;

// 自定义下载的工具类
public class DownloadTask extends Thread {
	private String urlStr;
	private int threadNum = 5;// 开启的线程数,默认是5个线程
	/**
	 * Both are set in run from the content length: blockSize is each worker's share and
	 * downloadSizeMore is the remainder added to the last worker's end.
	 */
	private int blockSize, downloadSizeMore;
	private String fileName;
	/**
	 * Decode bounds for the bitmap; they stay 320x160 unless the eight-argument constructor
	 * overrides them.
	 */
	private int width = 320;
	private int height = 160;
	private Handler handler;
	/**
	 * mode=0：按urlStr直接下载到fileName，不读取图片
	 * 其它非0值：下载到SD卡目录上，并按width、height读取后存内存
	 * mode=3：读取时使用Canvas按width、height处理
	 * mode=4：同mode=3，存内存时的键为urlStr+"#"
	 * mode=5：原图存在/sdcard/gongwan/picture/microtour/下，再按width、height居中裁剪
	 */
	private int mode;
	/**
	 * Read only after a fresh download; a Bitmap decoded from an existing local file is cached
	 * regardless of this flag.
	 */
	private boolean isSaveToCache = true;
	/**
	 * The what value of every message this task sends to handler.
	 */
	private int msgWhat;

	public DownloadTask(String urlStr, int threadNum, String fileName, Handler handler, int msgWhat, int mode) {
		this.urlStr = urlStr;
		this.threadNum = threadNum;
		this.fileName = fileName;
		this.handler = handler;
		this.msgWhat = msgWhat;
		this.mode = mode;
	}
	
	/**
	 * Same as the six-argument constructor, but also sets the decode bounds.
	 */
	public DownloadTask(String urlStr, int threadNum, String fileName, Handler handler, int msgWhat, int mode, int width, int height) {
		this.urlStr = urlStr;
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
			// fileName is the local cache path; in mode 5 it holds the cropped image, while the
			// uncropped original is kept at a separate path.
			File file = new File(fileName);
			if (file.exists()) {
				
				try {
					Bitmap bitmap = null;

					if(mode==5){
						bitmap = PhotoUtil.getBitmapFromSDCard(fileName);
					}else if (mode == 3 || mode == 4) {//第三种，第四种模式

						if (mode == 4) {
							// urlStr itself is changed, so both the cache key and any failure
							// message carry the trailing "#".
							urlStr = urlStr + "#";
						}
						bitmap = PhotoUtil.getBitMapFromSdcardByCanvasHWLimit(fileName, width, height, false);
					} else {

						BitmapFactory.Options options = new BitmapFactory.Options();
						// With inJustDecodeBounds only the dimensions are read; an undecodable
						// file leaves them at -1, so bitmap stays null and the file is deleted
						// below.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(fileName, options);
						if (options.outWidth != -1 && options.outHeight != -1) {
							// 图片大小已知
							if (options.outWidth <= width && options.outHeight <= height) {//图片不超过指定宽高时直接读取
								// With the default bounds, a 300x150 file is read as is, while a
								// 640x160 file exceeds the width and goes through the size-limited
								// loader.
								bitmap = PhotoUtil.getBitmapFromSDCard(fileName);
							} else {
								bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(fileName, width, height, true);
							}
						}
					}
					
					if (bitmap != null) {//如果读取到了本地得到的图片则存内存
						BitmapManager.putBitmap(urlStr, bitmap);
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
					if (handler != null) {
						// A non-null obj tells the receiver that the local file could not be
						// decoded and has been removed.
						handler.sendMessage(handler.obtainMessage(msgWhat, urlStr));
					}
					return;
				}
				
				if (handler != null) {//读取本地存储成功
					handler.sendMessage(handler.obtainMessage(msgWhat, null));
				}
				return;
			}
			
			// Reached only when the local file is missing; the parent directory is created so the
			// workers can write into it.
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();//创建本地存储中文件的目录
			}
			
			if (mode == 5) {
				// Mode 5 derives the path of the uncropped original from the URL under the
				// microtour directory.
				String filePath = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/",urlStr,1);//原始图的存储路径
				
				File microTouFile = new File(filePath);
				if(microTouFile.exists()){//直接根据原始图的路径取图
					try {
						// Crops from the stored original into fileName; putBitmap runs before the
						// null check, so a null bitmap can be passed to it.
						Bitmap bitmap = PhotoUtil.getBitMapFromSdcardHLimitWCenter(filePath,fileName,width,height);//模式5的裁剪
						BitmapManager.putBitmap(urlStr, bitmap);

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
						if (handler != null) {
							handler.sendMessage(handler.obtainMessage(msgWhat, urlStr));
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
				
				// Redirects the download target to the original's path; the crop is produced only
				// after the download completes.
				fileName = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/",urlStr,1);//模式5下载原始图到此路径
			}
		}
		
		int responseCode = 0;
		int contentLength = -1;
		try {
			FileDownloadThread[] files = new FileDownloadThread[threadNum];// 根据线程数设置下载的数组
			// In mode 0 urlStr is a complete URL; in other modes it is a path appended to the
			// configured server base.
			URL url = new URL(mode == 0 ? urlStr : Config.server("http://download.example") + urlStr);
			URLConnection conn = url.openConnection();
			if (conn instanceof HttpURLConnection) {
				// Recorded only so the final step can recognise a 404.
				responseCode = ((HttpURLConnection) conn).getResponseCode();
			}
			contentLength = conn.getContentLength();
			// Example: a contentLength of 1003 with threadNum 5 gives blockSize 200 and
			// downloadSizeMore 3. Workers 0 to 3 get 0–199, 200–399, 400–599 and 600–799, and the
			// last worker gets start 800 and end 1003. If contentLength is -1, blockSize is 0 and
			// the remainder is -1. A threadNum of 0 throws ArithmeticException, which the
			// Exception catch handles.
			blockSize = contentLength / threadNum;// 计算每条线程下载的数据并开启线程
			downloadSizeMore = (contentLength % threadNum);// 解决整除后下载数据量缺失
			File file = new File(fileName);

			// Every worker receives the same File and only its own start and end offsets.
			for (int i = 0; i < threadNum; i++) {
				// 启动线程，分别下载自己需要下载的部分
				FileDownloadThread fileDownloadThread;

				if (i < threadNum - 1) {
					fileDownloadThread = new FileDownloadThread(url, file, blockSize * i,
							blockSize * (i + 1) - 1);
				} else {
					fileDownloadThread = new FileDownloadThread(url, file, blockSize * i,
							blockSize * (i + 1) + downloadSizeMore);
					// arg1+downloadSizeMore用于解决整除后下载数据量缺失问题
				}
				// 设置线程名字并保存到数组中
				fileDownloadThread.setName("Thread" + i);
				fileDownloadThread.start();
				files[i] = fileDownloadThread;
			}

			boolean isFinished = false;// 定义下载完成的标识
			boolean isError = false;//下载失败标识
			// Polls without pausing, and exits once every worker reports isFinished or as soon as
			// any worker reports isError.
			while (!isFinished) {
				// 循环判断所有的线程是否完成下载
				isFinished = true;
				// 假定全部线程下载完成
				for (int i = 0; i < files.length; i++) {
					if (!files[i].isFinished()) {
						// 如果发现有线程未完成下载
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
				// The partial file is removed because run treats any existing file at fileName as
				// a cached copy on its next call.
				file.delete();
			} else if (mode != 0) {//处理本地存储对应的方法下载得到的图片
				Bitmap bitmap;
				
				if (mode == 3 || mode == 4 || mode == 5) {
					if (mode == 5) {
						String filePath = DataPreload.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/microtour/cut/",urlStr,1);//裁剪后的图的存储路径
						// Mode 5 decodes the downloaded original and writes the crop to a path
						// under the cut directory, derived from the URL.
						bitmap = PhotoUtil.getBitMapFromSdcardHLimitWCenter(fileName,filePath,width,height);
					}else {
						bitmap = PhotoUtil.getBitMapFromSdcardByCanvasHWLimit(fileName, width, height, false);
					}
				} else {
					bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(fileName, width, height, true);
				}

				if (mode == 4) {// mode=4时存内存的键为urlStr+"#"
					urlStr = urlStr + "#";
				}
				if (isSaveToCache) {
					// bitmap may be null here if decoding the downloaded file failed.
					BitmapManager.putBitmap(urlStr, bitmap);
				}

			}
		} catch(OutOfMemoryError e2){
			e2.printStackTrace();
			BitmapManager.cleanBitmap();//OOM时清除相关的Bitmap内存信息
			DataPreload.doOom();
		}catch (Exception e) {
			// Any exception, including a malformed URL or a zero threadNum, removes the target
			// file so it is not reused as a cache hit.
			if (!TextUtils.isEmpty(fileName)) {
				try {
					FileUtil.deleteFile(fileName);
				} catch (IOException e1) {
					e.printStackTrace();
				}
			}
			
			e.printStackTrace();
			
			if (mode == 4) {
				urlStr = urlStr + "#";
			}
			resultCode = -1;
		}
		
		// Only a 404 with no content length sends the URL as obj; every other outcome, including
		// other failures, sends a null obj.
		if (resultCode == -1 && responseCode == HttpURLConnection.HTTP_NOT_FOUND && contentLength == -1) {//如果响应码为404，contentLength为-1，则表示此资源已经被删除了
			MyLog.d("KOP", "DownloadTask Error!");
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(msgWhat, urlStr));
			}
		} else {//否则，通知下载结束
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(msgWhat, null));
			}
		}
	}
	
}
