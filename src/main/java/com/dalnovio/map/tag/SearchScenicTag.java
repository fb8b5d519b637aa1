/*
 * Loads the scenic attraction points for the current scene and turns them into two clickable tag
 * sets on MainActivity: scenictag for every placed point and panotag for points named in
 * paonoList. The data comes from a cached file when the cache flag is set, and otherwise from the
 * network. When offline, it reads the file again as a fallback. Results and status flags are
 * shared through static MainActivity fields, and completion goes to mHandler as messages, so
 * callers such as FacilityAdapter run getAttrList off the UI thread.
 */
package com.dalnovio.map.tag;

import android.text.TextUtils;

import com.dalnovio.MainActivity;
import com.dalnovio.mapview.Clickable_tag;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.FileUtil;
import com.dalnovio.mapview.Imagestate;
import com.dalnovio.mapview.Scenic;
import com.dalnovio.mapview.ScenicR;

public class SearchScenicTag {
	private MainActivity mainActivity;

	public SearchScenicTag(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Loads the scenic points for MainActivity.sceId into scenictag and panotag. Does nothing
	 * while MainActivity.cancel is set. With needtocanceldialog, success sends INIT_FINISHED and
	 * every failure sends FORCE_CANCEL_DIALOG; without it, only success sends SCENIC_FINISH.
	 */
	public void getAttrList(boolean needtocanceldialog) {
		if (!MainActivity.cancel) {
			// Cleared first and set true again only after a full tag set is published, so every
			// failure path leaves it false.
			MainActivity.showscenictag = false;
			ScenicR scenicR = null;
			final String fileName = "Scenic" + MainActivity.sceId;
			boolean isCache = DataPreload.getCache(fileName);
			// A cache flag with no readable file leaves scenicR null, which falls through to the
			// network fetch below.
			if (isCache) {
				scenicR = getScenicR(fileName);
			}
			if (scenicR == null) {
				boolean isNetOk = DataPreload.NetWorkStatusSimple(mainActivity);
				if (isNetOk) {
					try {
						scenicR = DataPreload
								.getScenicById(MainActivity.sceId);
						if (scenicR != null) {
							// Marks the file as cached only after a successful fetch; any
							// exception is treated like a missing result.
							DataPreload.setCache(fileName, true);
						}
					} catch (Exception e) {
						scenicR = null;
					}
				} else {
					// When offline, the file is tried even if the cache flag was not set.
					scenicR = getScenicR(fileName);
				}
			}
			Scenic mScenic = new Scenic();
			if (scenicR != null) {
				String code = scenicR.getCode();
				// Only code "1" is accepted; any other code, or a null scenic or point list, ends
				// in the failure branches below.
				if (code != null && code.equals("1")) {
					mScenic = scenicR.getScenic();
					if (mScenic != null) {
						MainActivity.pointList = scenicR.getAttrRemoteList();
						if (MainActivity.pointList != null) {
							// The first pass counts points whose coordinates are both present and
							// non-zero, to size the tag sets. The second pass applies the same
							// test, so the number of added tags matches this count.
							int size = 0;
							for (int i = 0; i < MainActivity.pointList.size(); i++) {
								if (MainActivity.pointList.get(i).getAttX() != null
										&& MainActivity.pointList.get(i)
												.getAttY() != null) {
									double attX = MainActivity.pointList.get(i)
											.getAttX().doubleValue();
									double attY = MainActivity.pointList.get(i)
											.getAttY().doubleValue();
									if (attX != 0 && attY != 0) {
										size++;
									}
								}
							}
							Clickable_tag tmpscenictag = new Clickable_tag(
									size, Imagestate.getnLayers());
							MainActivity.panotag = new Clickable_tag(size,
									Imagestate.getnLayers());
							for (int i = 0; i < MainActivity.pointList.size(); i++) {
								if (MainActivity.pointList.get(i).getAttX() != null
										&& MainActivity.pointList.get(i)
												.getAttY() != null) {
									// Coordinates are divided by 2^(nLayers-1), and the int cast
									// drops fractions; with 3 layers an x of 1003 becomes 250.
									double mappixx = MainActivity.pointList.get(
											i).getAttX().doubleValue();
									double mappixy = MainActivity.pointList.get(
											i).getAttY().doubleValue();
									if (mappixx != 0 && mappixy != 0) {
										// Panorama points are matched by attraction name and keyed
										// by point id, while scenictag below keys each tag by its
										// index in pointList.
										if (MainActivity.mZoomView.paonoList
												.contains(MainActivity.pointList
														.get(i).getAttName())) {
											MainActivity.panotag
													.addtag(
															(int) (mappixx / Math
																	.pow(
																			2.0,
																			Imagestate
																					.getnLayers() - 1)),
															(int) (mappixy / Math
																	.pow(
																			2.0,
																			Imagestate
																					.getnLayers() - 1)),
															(int) MainActivity.pointList
																	.get(i).getId());
										}
										tmpscenictag
												.addtag(
														(int) (mappixx / Math
																.pow(
																		2.0,
																		Imagestate
																				.getnLayers() - 1)),
														(int) (mappixy / Math
																.pow(
																		2.0,
																		Imagestate
																				.getnLayers() - 1)),
														i);
									}
								}
							}
							// The scenic set is built in a local variable and assigned only once
							// it is full, and showscenictag is raised after that.
							MainActivity.scenictag = tmpscenictag;
							MainActivity.showscenictag = true;
							if (needtocanceldialog) {
								mainActivity.mHandler.sendEmptyMessage(MainActivity.INIT_FINISHED);
							} else {
								mainActivity.mHandler.sendEmptyMessage(MainActivity.SCENIC_FINISH);
							}
							return;
						} else {
							if (needtocanceldialog) {
								mainActivity.mHandler.sendEmptyMessage(MainActivity.FORCE_CANCEL_DIALOG);
							}
						}
					} else {
						if (needtocanceldialog) {
							mainActivity.mHandler.sendEmptyMessage(MainActivity.FORCE_CANCEL_DIALOG);
						}
					}
				} else {
					if (needtocanceldialog) {
						mainActivity.mHandler.sendEmptyMessage(MainActivity.FORCE_CANCEL_DIALOG);
					}
				}
			} else {
				if (needtocanceldialog) {
					mainActivity.mHandler.sendEmptyMessage(MainActivity.FORCE_CANCEL_DIALOG);
				}
			}
		}
	}

	/**
	 * Looks on the SD card path first and then in app storage; returns null for an empty name or
	 * when neither file exists.
	 */
	private ScenicR getScenicR(final String fileName) {
		ScenicR curScenicR = null;
		if (!TextUtils.isEmpty(fileName)) {
			String sceConfigDatPath = DataPreload.getFilePathSdcard(fileName);
			if (FileUtil.isExist(sceConfigDatPath)) {
				curScenicR = DataPreload.getScenicR(sceConfigDatPath);
			} else {
				String sceConfigDatAppPath = DataPreload
						.getFilePathApp(fileName);
				if (FileUtil.isExist(sceConfigDatAppPath)) {
					curScenicR = DataPreload.getScenicR(sceConfigDatAppPath);
				}
			}
		}
		return curScenicR;
	}
}
