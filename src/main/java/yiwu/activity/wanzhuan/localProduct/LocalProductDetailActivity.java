/*
 * Shows one specialty type. The name, a shortened intro and an icon come straight from the intent
 * extras, and LocalProductListTask fetches the goods of that type. getIntentData must run before
 * initUI and initData, which read the fields it sets. The task reports back to handler with
 * handlerID and a List<GoodsInfo>, which is bound to the list adapter.
 */
package yiwu.activity.wanzhuan.localProduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovio.util.FileUtil;

import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.LocalProductDetailListViewAdapter;
import yiwu.datastruct.goods.GoodsInfo;
import yiwu.task.net.localproduct.LocalProductListTask;
import yiwu.util.SetViewImage;

/**
 * Description:本地特产推荐详细界面
 * 
 **/

public class LocalProductDetailActivity extends Activity {

	private Button leftButtton;
	private Button rightButton;
	private TextView titleView;

	private TextView specialtyName;
	private ImageView specialtyIcon;
	private TextView specialtyIntro;
	private ListView specialtyList;
	private LocalProductDetailListViewAdapter listViewAdapter;

	/**
	 * Filled from the intent extras "id", "name", "intro", "image" and "code". They stay 0 or null
	 * when the intent has no extras.
	 */
	private int typeID;
	private String name;
	private String introduce;
	private String imageUrL;
	private String code;

	private LocalProductListTask searchTask;

	private final int handlerID = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case handlerID:
				List<GoodsInfo> specialtyList = (List<GoodsInfo>) msg.obj;
				initListView(specialtyList);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialty_detail);
		getIntentData();
		initUI();
		initData();

	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				typeID = bundle.getInt("id");
				name = bundle.getString("name");
				introduce = bundle.getString("intro");
				imageUrL = bundle.getString("image");
				code = bundle.getString("code");
			}
		}

	}

	private void initUI() {
		initTitle();
		specialtyName = (TextView) findViewById(R.id.specialtyName);
		specialtyIcon = (ImageView) findViewById(R.id.specialtyIcon);
		specialtyIntro = (TextView) findViewById(R.id.specialtyIntro);
		specialtyList = (ListView) findViewById(R.id.specialtyList);

		listViewAdapter = new LocalProductDetailListViewAdapter(this);
		specialtyList.setAdapter(listViewAdapter);
		specialtyName.setText(name);
		if (!TextUtils.isEmpty(introduce)) {
			// An intro over 52 characters is cut to its first 52 plus "...", so a 60-character
			// intro becomes 55 characters. The cut counts raw characters, including any markup,
			// because it happens before html2TextTwo.
			if (introduce.length() > 52) {
				introduce = introduce.substring(0, 52) + "...";
			}
		}
		specialtyIntro.setText((FileUtil.html2TextTwo(introduce)));

		// The icon URL from the extra is used as given and handed to SetViewImage.submitTask to
		// load into specialtyIcon.
		SetViewImage setIconTask = new SetViewImage(imageUrL, specialtyIcon);
		setIconTask.setImageSize(1);
		SetViewImage.submitTask(setIconTask);

	}

	private void initData() {
		searchTask = new LocalProductListTask(handler, handlerID);
		// The query uses both the type id and the type code from the intent.
		LocalProductListTask.SearchLocalProductData searchData = new LocalProductListTask.SearchLocalProductData();
		searchData.setTypeId(typeID);
		searchData.setTypeCode(code);
		searchTask.search(searchData);

	}

	private void initTitle() {
		leftButtton = (Button) findViewById(R.id.leftButtton);
		leftButtton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left title button just closes the page.
				finish();
			}
		});
		rightButton = (Button) findViewById(R.id.rightButton);
		titleView = (TextView) findViewById(R.id.titleView);
	}

	/**
	 * Replaces the adapter data with the task result and redraws the list.
	 */
	private void initListView(List<GoodsInfo> specialtyList) {
		listViewAdapter.setData(specialtyList);
		listViewAdapter.notifyDataSetChanged();
	}

}
