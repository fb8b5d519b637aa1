/*
 * Popup that shows a combo's contents. initUI reads the Serializable "obj" extra, passes it to
 * MyUtil.saveOrReadSerializableList under the key "goodsinfo" and starts GetComboTask. That task
 * fetches the full combo by the id of obj through ComboUtil.getComboById, off the main thread.
 * onPostExecute calls updateUI only when both the result and its combo are non-null. updateUI adds
 * one row of name and count per entry, sets the title, loads the image in the background, wires
 * the close button and hides the reserve button.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.datastruct.combo.Combo;
import yiwu.datastruct.result.ComboR;
import yiwu.util.ComboUtil;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class ResturantPopupActivity extends Activity {

	private Combo obj;
	
	private TextView title;
	private ImageView roomImage;
	private ImageView closeImage;
	private Button predetermineButton;
	
	private static View.OnClickListener payListener;
	private LinearLayout roomTypeLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_resturant_detail);
		Tools.initGlobalData(this);
		initUI();
	}
	
	//初始化界面信息
	private void initUI(){
		//Retrieve the value sent from onclick object 
		Intent intent = getIntent();
		try {
			// If the extras are missing or the cast fails, the stack trace is printed and obj
			// stays null; GetComboTask then skips the fetch and updateUI is never called.
			obj = (Combo) intent.getExtras().getSerializable("obj");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 此对象已被序列化保存
		MyUtil.saveOrReadSerializableList(this, obj, "goodsinfo");
		// 开始从网络下载
		GetComboTask getsale = new GetComboTask();
		getsale.execute();
	}
	
	
	/**
	 * 声明GetComboTask操作界面查询信息的异步操作
	 */
	class GetComboTask extends AsyncTask<Void, Void, Void> {
		private ComboR goodsR;

		@Override
		protected Void doInBackground(Void... params) {
			// This runs on a worker thread; goodsR written here is read in onPostExecute on the
			// main thread after the method returns.
			if (obj != null) {
				// 获取服务器返回的产品数据实体对象
				goodsR = ComboUtil.getComboById(obj.getId());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// This guard keeps updateUI from being reached with a null combo, so the
			// combo.getStrList() call there has an object to work on.
			if (goodsR != null && goodsR.getCombo() != null) {
				updateUI(goodsR);
			}
		}
	}
	
	/**
	 * 更新界面
	 */
	public void updateUI(ComboR goodsR) {
		// 动态添加套餐内容行
		List<Map<String, String>> lst = new ArrayList<Map<String, String>>();
		Combo combo = null;
		if (goodsR != null) {
			combo = goodsR.getCombo();
			lst = combo.getStrList();
		}
		
		LinearLayout body = (LinearLayout) findViewById(R.id.ll_popup_main);

		if (MyUtil.isNotEmpty(lst)) {
			for (int i = 0; i < lst.size(); i++) {
				// Each inflated row must hold the name TextView as child 0 and the count TextView
				// as child 1; a map lacking "_name" or "_num" sets null text.
				LinearLayout line = (LinearLayout) View
						.inflate(this, R.layout.popup_resturant_detail_main_item, null);
				TextView tv = (TextView) line.getChildAt(0);
				String str = lst.get(i).get("_name");
				tv.setText(str);
				TextView tv1 = (TextView) line.getChildAt(1);
				String str1= lst.get(i).get("_num");
				tv1.setText(str1);
				body.addView(line);
			}
		}
		
		//房间详情标题
		title = (TextView) findViewById(R.id.roomType);
		if(combo != null){
			title.setText(combo.getName());
		}
		//房间图片
		roomImage = (ImageView) findViewById(R.id.roomImage);
		/** 异步设置图片 **/
		if(combo != null && combo.getImage()!=null){
			SetViewImage setImage = new SetViewImage(combo.getImage(), roomImage);
			SetViewImage.submitTask(setImage);
		}
		
		//关闭按钮
		closeImage = (ImageView) findViewById(R.id.close);
		closeImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				ResturantPopupActivity.this.finish();
			}
		});
		
		//预定按钮
		predetermineButton = (Button) findViewById(R.id.predetermineButton);
		predetermineButton.setOnClickListener(payListener); 
		// The button gets payListener and is then hidden, so while it is GONE it takes no taps.
		predetermineButton.setVisibility(View.GONE);
		
	}
	
}
