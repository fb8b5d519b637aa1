/*
 * Collects a new contact name, phone and street address and returns them to the calling screen as
 * the extras newName, newPhone and newAddress with RESULT_OK. The OK button checks that all three
 * fields are non-empty and shows a centred toast otherwise. The back button only finishes, so the
 * caller gets the default cancelled result with no extras.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import yiwu.activity.R;

public class NewAddressActivity extends Activity{

	private EditText name;
	private EditText phone;
	private EditText address;
	private String name_str;
	private String phone_str;
	private String address_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_address);
		name = (EditText) findViewById(R.id.people_edit);
		phone = (EditText) findViewById(R.id.phone_edit);
		address = (EditText) findViewById(R.id.street_edit);
		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read again on every press, so edits made after a failed check are
				// picked up.
				name_str=name.getText().toString();
				phone_str=phone.getText().toString();
				address_str=address.getText().toString();
				if (TextUtils.isEmpty(name_str)||TextUtils.isEmpty(phone_str)||TextUtils.isEmpty(address_str)) {
					Toast toast=Toast.makeText(getApplicationContext(), "地址、用户名或联系号码，不能为空！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					
					Intent in = new Intent();
					in.putExtra("newName", name_str);
					in.putExtra("newPhone", phone_str);
					in.putExtra("newAddress", address_str);
					// setResult is called before finish so that the caller receives the extras.
					setResult(Activity.RESULT_OK, in);
					finish();
				}
			}
		});
		initBackBtn();
	}
	
	private void initBackBtn(){
		Button backBtn = (Button)findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
