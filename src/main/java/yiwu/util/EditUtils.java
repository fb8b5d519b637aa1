/*
 * Wires up the message-writing panel of an Activity whose layout contains btn_ok, et_message,
 * write_bg_black and btn_cancel, all looked up with findViewById. OK sends the typed text through
 * MessageInfoUtil.messageAdd for the given member id, and Cancel hides the panel and discards the
 * text.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import yiwu.activity.R;

public class EditUtils {
	
	public static void initTopToolBar(final Activity ac,final long memIdP){
		final Activity local = ac;
		final long memId = memIdP;
		Button okBtn = (Button)local.findViewById(R.id.btn_ok);
		final EditText messageET = (EditText)local.findViewById(R.id.et_message);
		// Clears any text left from an earlier use each time the toolbar is set up.
		messageET.setText("");
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = messageET.getText().toString();
				if(TextUtils.isEmpty(content)){//用户没有输入新数据
					Toast.makeText(local, "您没有输入任何信息！请输入！", Toast.LENGTH_SHORT).show();
				}else{//直接添加新留言
					// A return value of 1 counts as success, and only then are the panel hidden
					// and the soft keyboard toggled; on failure the typed text stays in place.
					// messageAdd is called on the UI thread inside onClick.
					if (MessageInfoUtil.messageAdd(memId, content)==1) {
						Toast.makeText(local, "发送成功！", Toast.LENGTH_SHORT).show();
						local.findViewById(R.id.write_bg_black).setVisibility(View.GONE);
						
						// 隐藏软键盘
						InputMethodManager inputMethodManager = (InputMethodManager) (local.getSystemService(Context.INPUT_METHOD_SERVICE));
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		            } else {
		            	Toast.makeText(local, "发送失败！", Toast.LENGTH_SHORT).show();
		            }
				}
			}
		});
		
		if (messageET != null) {
			//取消按钮响应
			local.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {//取消按钮
				@Override
				public void onClick(View v) {
					// Cancel hides the panel and discards the typed text without sending anything.
					local.findViewById(R.id.write_bg_black).setVisibility(View.GONE);
					messageET.setText("");
				}
			});
		}
	}
}
