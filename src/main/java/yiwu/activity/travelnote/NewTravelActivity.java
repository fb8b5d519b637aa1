/*
 * Screen that creates a new trip by name, or renames an existing one when the launching Intent
 * carries a "name" extra, in which case the "tid" extra selects the trip. Tapping the finish image
 * checks the name field and runs TravelNameTask. The task shows a blocking progress dialog and
 * makes the add or rename call off the UI thread. On a result code of "1" it returns RESULT_OK
 * with the entered name under "title"; any other code only shows a network error toast and keeps
 * the screen open.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.Result;
import com.dalnovio.util.DataPreload;

import yiwu.activity.R;
import yiwu.app.MyApp;

public class NewTravelActivity extends Activity {
	ProgressDialog processDialog = null;	
	EditText etName;
	long tid;
	/**
	 * Set once in onCreate from whether the "name" extra is present; doInBackground reads it to
	 * choose between the rename call and the add call.
	 */
	boolean isModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_travel);
		
		isModify = getIntent().hasExtra("name");
		if(isModify) {
			((TextView)findViewById(R.id.title)).setText("修改行程名字");
			// Falls back to 0 if the Intent has no "tid" extra.
			tid = getIntent().getLongExtra("tid", 0);
		}
		
		ImageView iv = (ImageView)findViewById(R.id.finish);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// etName is assigned further down in onCreate, which completes before any click
				// can arrive. Empty text stops here with a toast, and no request is sent.
				if(TextUtils.isEmpty(etName.getText()))
					Toast.makeText(NewTravelActivity.this, "行程名字不能为空！", Toast.LENGTH_SHORT).show();
				else
					new TravelNameTask().execute();
			}
		});
		
		etName = (EditText) findViewById(R.id.name);
		if(isModify)
			etName.setText(getIntent().getStringExtra("name"));
		
		/*进度提示框*/
		processDialog = new ProgressDialog(NewTravelActivity.this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		// Not cancelable, so the user cannot close it while a request runs; onPostExecute hides
		// it.
		processDialog.setCancelable(false);		
	}
	
	@Override
	protected void onDestroy() {
		processDialog.cancel();
		super.onDestroy();
	}

    private class TravelNameTask extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            processDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {
        	if(isModify)
        		return DataPreload.getTravelNameMResult(MyApp.getTourist().getId(), tid, etName.getText().toString());
        	else
        		return DataPreload.addTravel(MyApp.getTourist().getId(), etName.getText().toString(), "");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            processDialog.hide();
            Result ret = (Result)result;
            // A null code and any code other than "1" are both treated as failure.
            if(ret.getCode() == null || !ret.getCode().equals("1"))
            	Toast.makeText(NewTravelActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            else {
            	Intent data = new Intent();
            	data.putExtra("title", etName.getText().toString());
            	setResult(Activity.RESULT_OK, data);
            	finish();
            }
      }
    }
}
