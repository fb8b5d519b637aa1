/*
 * Does the same top bar and dial panel wiring as CallPhoneUtils, but from an instance: the panel's
 * id comes from the constructor, and the dial and cancel buttons use btn_dial2 and btn_cancel2.
 * initTopToolBar must run after the activity's content view is set, since btn_back and btn_call
 * are used without a null check.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import yiwu.activity.R;

public class CallPhoneUtils2 {
	private Activity context;
	private String telPhone;
	/**
	 * View id of the panel that the call button shows and hides and that the cancel button closes.
	 */
	private int rId;

	public CallPhoneUtils2(final Activity context,final String phone,final int rId) {
		this.context = context;
		this.telPhone = phone;
		this.rId = rId;
	}

	public void initTopToolBar() {
		Button backBtn =(Button)context.findViewById(R.id.btn_back);
		Button dialBtn =(Button)context.findViewById(R.id.btn_call);
		final View dial_panel = context.findViewById(rId);
		dialBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dial_panel.getVisibility() == View.VISIBLE) {
					Log.e("Test", "显示");
					dial_panel.setVisibility(View.GONE);
				} else {
					Log.e("Test", "隐藏");
					dial_panel.setVisibility(View.VISIBLE);
				}
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				context.finish();
			}
		});
		Button telPhoneButton = (Button) context.findViewById(R.id.btn_dial2);
		if (telPhoneButton != null) {
			// placeholder text is only shown, the number itself stays empty
			String displayPhone = telPhone;
			if (telPhone == null || telPhone.trim().equals("")) {
				displayPhone = "没有电话";
			}
			telPhoneButton.setText("客服电话 : "+displayPhone);
			telPhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks the stored number, not the label, so a blank number shows the toast
					// even though the button reads the placeholder.
					if (telPhone == null || telPhone.trim().equals("")) {
						Toast toast = Toast.makeText(context, "没有电话号码", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + telPhone));
						context.startActivity(intent);
					}
				}
			});
			context.findViewById(R.id.btn_cancel2).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							// Hides the panel captured above, so the cancel button closes
							// whichever panel rId names.
							dial_panel.setVisibility(View.GONE);
						}
					});
		}
	}
}
