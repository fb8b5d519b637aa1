/*
 * Lists shipping addresses, which are stored with FileUtil under "addressList". The list is loaded
 * in onCreate and saved back in onDestroy. The add button opens NewAddressActivity for a result,
 * and the returned name, address and phone become a new AddressInfo appended to the list. Clicking
 * a view with id chkItem marks that address as the only selected one. The OK button returns the
 * list as an array extra.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.dalnovio.util.CommServicePool;
import com.dalnovio.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.AddressListAdapter;
import yiwu.datastruct.localproduct.AddressInfo;

/**
 * 收货地址列表界面
 */
public class AddressListActivity extends Activity implements View.OnClickListener {

	private AddressListAdapter myAdapter;
	private List<AddressInfo> myList;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		initBackBtn();

		Button addBtn = (Button) findViewById(R.id.addButton);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(AddressListActivity.this,
						NewAddressActivity.class);
				// onActivityResult checks only the result code, not this request code.
				startActivityForResult(in, 901);
			}
		});
		Button okBtn = (Button) findViewById(R.id.okButton);

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.putExtra("newname", "testuser+newname");

				if (null != myList)
					in.putExtra("addressInfoList", (Serializable) myList
							.toArray());

				setResult(RESULT_OK, in);
				finish();
			}
		});

		// If the stored file gives null or the read fails for any reason, the screen starts with
		// an empty list.
		try {
			myList = (List<AddressInfo>) FileUtil.readObject(this,
					"addressList");
			if (myList == null) {
				myList = new ArrayList<AddressInfo>();
			}
		} catch (Exception e) {
			myList = new ArrayList<AddressInfo>();
		}
		myAdapter = new AddressListAdapter(this);
		myAdapter.setPointList((List) myList);
		ListView lv = (ListView) findViewById(R.id.lv);

		lv.setDivider(null);
		lv.setAdapter(myAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chkItem:
			// The clicked view's tag is expected to carry the AddressInfo of its row. If it has
			// none, nothing happens.
			AddressInfo message = (AddressInfo) v.getTag();
			if (null != message) {
				long id = message.getId();
				if (null != myList && myList.size() > 0) {
					AddressInfo curAddressInfo = null;
					// The address whose id matches is selected and every other non-null address is
					// unselected. Entries that share an id would all be selected.
					for (int i = 0; i < myList.size(); i++) {
						curAddressInfo = myList.get(i);
						if (null != curAddressInfo) {
							if (curAddressInfo.getId() == id) {
								curAddressInfo.setSelected(true);
							} else {
								curAddressInfo.setSelected(false);
							}
						}
					}
					if (null != myAdapter) {
						myAdapter.setPointList((List) myList);
						myAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void initBackBtn() {
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
		doExit();
		super.onDestroy();
	}

	private void doExit() {
		try {
			// Failures while saving are ignored, and the fields are cleared afterwards.
			FileUtil.saveObject(this, "addressList", myList);
		} catch (Exception e) {
		}
		myAdapter = null;
		myList = null;
		CommServicePool.removeThread();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// These keys must match the extras that NewAddressActivity puts in its result.
			String name = data.getStringExtra("newName");
			String address = data.getStringExtra("newAddress");
			String phone = data.getStringExtra("newPhone");
			long id = 0;
			// The new id is the last entry's id plus one, not the largest id in the list. For
			// example, if the last id is 4 the new one is 5, and an empty list gives 0.
			int len = myList.size();
			if (len > 0) {
				id = myList.get(len - 1).getId() + 1;
			}
			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setId(id);
			addressInfo.setMemName(name);
			addressInfo.setAddress(address);
			addressInfo.setSelected(false);
			addressInfo.setTel(phone);
			myList.add(addressInfo);
			if (null != myAdapter) {
				myAdapter.setPointList((List) myList);
				myAdapter.setPointList((List) myList);
				myAdapter.notifyDataSetChanged();
			}
		}
	}
}
