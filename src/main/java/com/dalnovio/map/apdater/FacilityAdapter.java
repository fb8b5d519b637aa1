/*
 * Backs the facility menu grid, where each cell is a TextView whose top icon, label and tap action
 * depend on its position and on shared visibility flags. Every cell except 9 shows a coloured icon
 * when its facility flag is on and a grey one when it is off. Tapping a coloured cell asks
 * MainActivity.managerFacilitie to hide that facility, and tapping a grey one asks it to show it.
 * Cell 9 toggles the scenic tags instead. Every listener does nothing while isfacilitymenushow is
 * set, and it closes popup 22 before acting.
 */
package com.dalnovio.map.apdater;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnovio.MainActivity;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.Imagestate;

import yiwu.activity.R;

public class FacilityAdapter extends BaseAdapter{
	/**
	 * Holds pairs per cell: index 2p is the coloured icon drawable and 2p+1 the label string
	 * resource for cell p.
	 */
	private int[] mThumbIds ;
	private MainActivity mainActivity;
	/**
	 * Holds the grey icon for cell p at index p, used while that facility is off.
	 */
	private int[] mThumbgreyIds ;
	
	public FacilityAdapter(MainActivity context,int[] mThumbIdss,int[] mThumbgreyIdss)
	{
		mThumbIds = mThumbIdss;
		mainActivity = context;
		this.mThumbgreyIds = mThumbgreyIdss;
	}
   
	@Override
	public int getCount() {
		// Counts two entries per cell, so 20 ids give 10 cells and an odd trailing id is ignored.
		return mThumbIds.length/2;}

	@Override
	public Object getItem(int position) {
		// Builds a fresh view because no convertView is passed, so this never returns a recycled
		// cell.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		 return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
       TextView tv=null;
        // Styling is applied only to new views, since a recycled TextView already has it; icon,
        // tag, listener and text are reset below on every call.
        if (convertView == null) {
        	tv=new TextView(mainActivity);
        	tv.setTextColor(mainActivity.getResources().getColorStateList(R.color.text_application));
        	tv.setBackgroundResource(R.drawable.bg_textview_applications);
        	tv.setGravity(Gravity.CENTER_HORIZONTAL);
        	tv.setTextSize(12);
        } else {
        	tv=(TextView) convertView;
        }
        // Listeners read the position back from this tag when tapped.
        tv.setTag(position);
        if(position==8){
        	
        	// Cell 8 is tied to flag 10, not to position+1 like the other facility cells.
        	if(Imagestate.getShowFacilityflag(10))
        	{
        		
        		tv.setCompoundDrawablesWithIntrinsicBounds(0, mThumbIds[16], 0, 0);
	        	tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if (!mainActivity.isfacilitymenushow) {
							mainActivity.hidePopupWindow(22);
							mainActivity.managerFacilitie((Integer)v.getTag(),false);
						}
					}
	        	});
        	
        	
        	}else{
        	
        		tv.setCompoundDrawablesWithIntrinsicBounds(0, mThumbgreyIds[8], 0, 0);
	        	tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Showing this facility needs the network, so the tap is ignored when
						// DataPreload reports no connection.
						if (DataPreload.NetWorkStatus(mainActivity)
								&& !mainActivity.isfacilitymenushow) {
							mainActivity.hidePopupWindow(22);
							mainActivity.managerFacilitie((Integer) v.getTag(), true);
						}
					}
				});
	     } 
     }else{
    	 if (position == 9) {
			// The icon is coloured while scenic tags are displayed; a tap hides them and refreshes
			// the map through setfacilitynotify(true).
			if (MainActivity.showscenictag) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0,
						mThumbIds[position * 2], 0, 0);
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!mainActivity.isfacilitymenushow) {
							mainActivity.hidePopupWindow(22);
							MainActivity.showscenictag = false;
							mainActivity.setfacilitynotify(true);
						}
					}
				});
    	 }else{
				tv.setCompoundDrawablesWithIntrinsicBounds(0, mThumbgreyIds[position], 0, 0); 
					tv.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							if (!mainActivity.isfacilitymenushow) {
								mainActivity.hidePopupWindow(22);
								// Reuse the loaded tags if there are any. Otherwise show
								// INIT_CENTER_PROGRESSDIALOG and load them off the UI thread,
								// passing true so the loader reports back with INIT_FINISHED or
								// FORCE_CANCEL_DIALOG.
								if (MainActivity.scenictag != null
										&& MainActivity.scenictag.getN() > 0) {
									MainActivity.showscenictag = true;
									mainActivity.setfacilitynotify(true);
								} else {
									mainActivity.showDialog(MainActivity.INIT_CENTER_PROGRESSDIALOG);
									Thread thread = new Thread(
											new Runnable() {
												public void run() {
													mainActivity.getAttrList(true);
												}
											});
									thread.start();
								}
							}
						}
		        	});
    	 }
    	 
     } else{
    	 // Flag numbering is shifted by one: cell 3 uses flag 4, icon mThumbIds[6] and grey icon
    	 // mThumbgreyIds[3].
    	 if(Imagestate.getShowFacilityflag(position+1))
    	 {
     		tv.setCompoundDrawablesWithIntrinsicBounds(0, mThumbIds[position*2], 0, 0);
        	tv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if (!mainActivity.isfacilitymenushow) {
						mainActivity.hidePopupWindow(22);
						mainActivity.managerFacilitie((Integer)v.getTag(),false);
				  }
				}
        	});
     	
     	
     	}else{
     	
	        	tv.setCompoundDrawablesWithIntrinsicBounds(0, mThumbgreyIds[position], 0, 0);
    	       	
	        	tv.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						if (!mainActivity.isfacilitymenushow) {
						mainActivity.hidePopupWindow(22);
						mainActivity.managerFacilitie((Integer)v.getTag(),true);
						}
					}
	        	});
       }
        }
     }
        // setText with an int reads a string resource, so cell 3 shows the label whose id is at
        // mThumbIds[7].
        tv.setText(mThumbIds[position*2+1]); 
        return tv;
        
	}

}
