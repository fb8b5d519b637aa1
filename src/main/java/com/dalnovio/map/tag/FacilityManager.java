/*
 * Turns a facility menu choice into changes of the shared Imagestate flags and a map refresh.
 * Position -1 stands for all facilities and positions 0 to 8 for single cells, while isshow picks
 * showing or hiding. Showing all facilities or cell 8 with the network up runs on a background
 * thread that reports to mHandler. Every other case updates the flags on the calling thread and
 * then calls setfacilitynotify.
 */
package com.dalnovio.map.tag;

import android.widget.Toast;

import com.dalnovio.MainActivity;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.FacilitytagManager;
import com.dalnovio.mapview.Imagestate;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.jni;

import yiwu.activity.R;

public class FacilityManager {
	private MainActivity mainActivity;

	public FacilityManager(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * The first matching branch wins, so -1 with isshow and no connection skips the thread and
	 * reaches the toast branch.
	 */
	public void managerFacilitie(int position, boolean isshow) {
		// Turns the general facility layer on whenever anything is shown, before any branch runs.
		if (!Imagestate.isShowFacility() && isshow) {
			mainActivity.mImagestate.setShowFacility(true);
		}
		// Showing all facilities or position 8 needs the network. The work runs on a background
		// thread behind INIT_CENTER_PROGRESSDIALOG and is skipped while MainActivity.cancel is set.
		if ((position == 8 || position == -1)
				&& DataPreload.NetWorkStatusSimple(mainActivity) && isshow) {
			// Copied to a final local so the runnable can read it.
			final int facility = position;
			mainActivity.showDialog(MainActivity.INIT_CENTER_PROGRESSDIALOG);
			Thread thread = new Thread(new Runnable() {
				public void run() {
					if (MainActivity.cancel) {

					} else {
						int mappointx = mainActivity.mZoomState.getOriginX()
								+ mainActivity.screenWidth / 2;
						int mappointy = mainActivity.mZoomState.getOriginY()
								+ mainActivity.screenHeight / 2;
						jni.DrMapEngineMappixTolatlng(
								mappointx,
								mappointy,
								mainActivity.mZoomState
										.getmState());
						jni.DrMapEngineMappixTolatlng(mainActivity.mZoomState
								.getOriginX(), mainActivity.mZoomState
								.getOriginY(), mainActivity.mZoomState.getmState());
						boolean isNetOk = DataPreload.NetWorkStatusSimple(mainActivity);
						// The all-facilities path sets flags 1 to 8 and sends
						// CHANGE_FACILITY_MENU; position 8 only sends FORCE_CANCEL_DIALOG.
						if(facility!=8){
							// Flags 1 to 8 cover cells 0 to 7; flag 10 for cell 8 is left
							// unchanged here.
							for (int i = 1; i < 9; i++) {
								mainActivity.mImagestate.setShowFacilityflag(i,
										true);
							}
							BitmapManager.cleanBitmap();
							mainActivity.mImagestate.setIneedyoutochange(true);
							mainActivity.mHandler.sendEmptyMessage(MainActivity.CHANGE_FACILITY_MENU);
						}else{
				             mainActivity.mHandler.sendEmptyMessage(MainActivity.FORCE_CANCEL_DIALOG);
						}
					}
				}
			});
			thread.start();
		} else if (position == -1 && isshow) {
			// Without a network, showing all still sets flags 1 to 8 and clears cached bitmaps and
			// clickable tags, but warns the user first.
			Toast.makeText(mainActivity, R.string.network_error,
					Toast.LENGTH_LONG).show();
			BitmapManager.cleanBitmap();
			FacilitytagManager.cleanClickable_tag();
			for (int i = 1; i < 9; i++) {
				mainActivity.mImagestate.setShowFacilityflag(i, true);
			}
			mainActivity.setfacilitynotify(false);
		} else if (position == -1 && !isshow) {
			BitmapManager.cleanBitmap();
			// Hiding all clears flag 10 as well as flags 1 to 8.
			mainActivity.mImagestate.setShowFacilityflag(10, false);
			for (int i = 1; i < 9; i++) {
				mainActivity.mImagestate.setShowFacilityflag(i, false);
			}
			mainActivity.setfacilitynotify(false);
		} else if (position == 8 && !isshow) {
			// Hiding cell 8 clears only flag 10 and keeps cached bitmaps, unlike the other hide
			// paths.
			mainActivity.mImagestate.setShowFacilityflag(10, false);
			mainActivity.setfacilitynotify(true);
		} else if (position != -1) {
			BitmapManager.cleanBitmap();
			// Cell p maps to flag p+1, matching FacilityAdapter, so hiding cell 2 clears flag 3.
			mainActivity.mImagestate.setShowFacilityflag(position + 1, isshow);
			mainActivity.setfacilitynotify(false);
		}
	}

}
