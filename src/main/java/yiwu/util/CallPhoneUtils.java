/*
 * Wires the activity's top bar and dial panel: back finishes the activity, call shows or hides the
 * panel, and the dial button shows the service number and either places the call or toasts that
 * there is none. The views are looked up by fixed ids, so the layout must contain btn_back,
 * btn_call and ll_dial_panel; the dial and cancel buttons are wired only when btn_dial exists.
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

public class CallPhoneUtils {
	public static void initTopToolBar(final Activity ac,final String telPhone) {
		final Activity activity = ac;
		Button backBtn =(Button)activity.findViewById(R.id.btn_back);
		Button dialBtn =(Button)activity.findViewById(R.id.btn_call);
		final View dial_panel = activity.findViewById(R.id.ll_dial_panel);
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
				activity.finish();
			}
		});
		Button telPhoneButton = (Button) activity.findViewById(R.id.btn_dial);
		if (telPhoneButton != null) {
			telPhoneButton
					.setText("客服电话 : "
							+ ((telPhone == null || telPhone.trim().equals("")) ? "没有电话"
									: telPhone));
			telPhoneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A number made only of spaces counts as missing, matching the label set
					// above.
					if (telPhone == null || telPhone.trim().equals("")) {
						Toast toast = Toast.makeText(activity, "没有电话号码", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// ACTION_CALL dials at once without opening the dialer, and Android allows
						// it only with the CALL_PHONE permission.
						Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + telPhone));
						activity.startActivity(intent);
					}
				}
			});
			activity.findViewById(R.id.btn_cancel).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							activity.findViewById(R.id.ll_dial_panel)
									.setVisibility(View.GONE);
						}
					});
		}
	}
}
