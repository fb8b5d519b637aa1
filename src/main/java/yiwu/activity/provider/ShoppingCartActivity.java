/*
 * Shopping cart screen. onCreate takes the cart list from MyApp, runs it through MyUtil.wellDone,
 * stores the result back in MyApp and shows it with ListAdapterShoppingCart, starting with every
 * item checked. The select-all box, the delete button and the initial setup each recompute the
 * total from MyUtil.getPriceTotal and write it to the static priceTotalTextView. The download
 * button opens DownListActivity.
 */
package yiwu.activity.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovio.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.personal.DownListActivity;
import yiwu.adapter.wanzhuan.ListAdapterShoppingCart;
import yiwu.app.MyApp;
import yiwu.datastruct.provider.ShoppingCartItem;
import yiwu.util.MyUtil;

public class ShoppingCartActivity extends Activity {

	private ListView mListView;
	private ListAdapterShoppingCart mAdapter;

	private Button btnDown;

	/**
	 * Static, so code outside this activity can reach it; it holds the view of the most recently
	 * created instance.
	 */
	public static TextView priceTotalTextView;

	private List<ShoppingCartItem> myList;

	public static CheckBox chkItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shoppingcart);
		
		MyApp.setIsDatcreated(false);

		MyUtil.initBackBtn(this);

		// 购物车列表
		mListView = (ListView) findViewById(R.id.lst_main);
		btnDown = (Button) findViewById(R.id.btn_down);
		priceTotalTextView = (TextView) findViewById(R.id.priceTotalTextView);
		
		btnDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(ShoppingCartActivity.this, DownListActivity.class);
				startActivity(i);
			}
		});

		MyApp app = MyApp.getInstance();

		myList = app.getShoppingCartItemList();
		// A missing cart becomes an empty list, so the adapter never receives null.
		if (myList == null) {
			myList = new ArrayList<ShoppingCartItem>();
		}

		myList = MyUtil.wellDone(myList);
		// MyApp and the adapter now hold the same list object.
		app.setShoppingCartItemList(myList);

		// The select-all state in MyUtil and in the adapter both start true before the total is
		// first computed.
		MyUtil.setAllChecked(true);
		mAdapter = new ListAdapterShoppingCart(this, myList);
		mAdapter.setChecked(true);
		mListView.setAdapter(mAdapter);
		
		chkItem = (CheckBox) findViewById(R.id.chkItem);
		chkItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox state is pushed to both the adapter rows and MyUtil. The total is
				// then recomputed and rounded through DataUtil.getRounding with 2 places.
				mAdapter.setChecked(chkItem.isChecked());
				mAdapter.notifyDataSetChanged();

				MyUtil.setAllChecked(chkItem.isChecked());
				priceTotalTextView.setText("￥"
						+ DataUtil.getRounding(MyUtil.getPriceTotal(), 2));
			}
		});

		priceTotalTextView.setText("￥"
				+ DataUtil.getRounding(MyUtil.getPriceTotal(), 2));

		Button deleteButton = (Button) findViewById(R.id.deleteButton);
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// MyUtil.deleteShoppingCart returns the remaining list. After the refresh,
				// select-all resets to true and the total is recomputed.
				myList = MyUtil.deleteShoppingCart();
				
				myList = MyUtil.wellDone(myList);
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();

				MyUtil.setAllChecked(true);
				priceTotalTextView.setText("￥"
						+ DataUtil.getRounding(MyUtil.getPriceTotal(), 2));
			}
		});

	}

	
	/**
	 * 系统按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// Back finishes the screen and returns true, so the default handling is skipped.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
	
}
