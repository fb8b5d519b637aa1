/*
 * Shows the activity_travelplayback_downimage layout on create; the class has no other behaviour
 * or state.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.os.Bundle;

import yiwu.activity.R;

public class TravelPlayBackDownImageActivity extends Activity {

	private static final String Tag = "TravelPlayBackDownImageActivity";
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_travelplayback_downimage);
		
		
	}

}
