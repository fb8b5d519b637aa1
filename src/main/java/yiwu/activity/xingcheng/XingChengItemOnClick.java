/*
 * Handles a click on an itinerary list row by opening XingChengDetailActivity with the clicked
 * item's id and day number, the two extras that activity reads.
 */
package yiwu.activity.xingcheng;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import yiwu.datastruct.xingcheng.XingChengSimple;

public class XingChengItemOnClick implements AdapterView.OnItemClickListener {
    
    private static final String Tag = "XingChengItemOnClick";
    
    private Activity mActivity;
    private List<XingChengSimple> myList;
    
    public XingChengItemOnClick(Activity mActivity,List<XingChengSimple> myList) {
    	this.mActivity = mActivity;
        this.myList = myList;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
    	
        Intent intent = new Intent(mActivity, XingChengDetailActivity.class);
        // position indexes myList directly, so myList must be the list shown in the adapter;
        // XingChengListActivity builds a new listener for each list it loads.
        intent.putExtra("id", myList.get(position).getId());
        intent.putExtra("dayNum",myList.get(position).getDayNum());
		mActivity.startActivity(intent);
        
    }
}
