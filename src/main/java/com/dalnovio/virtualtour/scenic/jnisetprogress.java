/*
 * Stores a download percent in MapdownloadActivity.progress and marks map data as created in
 * MyApplication.
 */
package com.dalnovio.virtualtour.scenic;

import com.dalnovio.util.MyApplication;

public class jnisetprogress {
	/**
	 * 设置进度条
	 * listener进度信号
	 */
	public  void setprogress(int nPicCurrent,int nPicTotal,int dataLen)
	{
		MapdownloadActivity.progress = nPicCurrent * 100 / nPicTotal;
	}
	//数据已经创建好了
	public  void datcreated()
	{
		MyApplication.setIsDatcreated(true);
	}
}
