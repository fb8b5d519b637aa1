/*
 * Shows the list of MapCommonData items handed over by the launching intent and narrows it by name
 * as the user types. Tapping an item returns it to the caller. onCreate reads the list and shows
 * all of it in an adapter. The text watcher builds a new adapter from the full list after each
 * edit and shows or hides a clear button. An item click reads from whichever adapter is current,
 * sets RESULT_OK with the item under INTENT_ITEM_DATA, and finishes.
 */
package yiwu.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import yiwu.activity.R;
import yiwu.datastruct.map.MapCommonData;

public class MapSearchListActivity extends Activity {
	private EditText mSearchView;
	private Drawable mIconSearchClear;
	private ListView searchResultListView;
	private ArrayAdapter searchResultListAdapter;
	private Button btnCancel;
	/**
	 * Full, unfiltered list. Every filter pass scans this list, not the adapter's current
	 * contents. It stays null when the intent carried no extras or no list.
	 */
	ArrayList<MapCommonData> lst;
	public static final String INTENT_LIST_VIEW_DATA = "intent_list_view_data";
	public static final String INTENT_ITEM_DATA = "intent_item_data";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_search_list);
		Intent intent = getIntent();
		mIconSearchClear = getResources().getDrawable(R.drawable.search_icon_2);
		
		mSearchView = (EditText)findViewById(R.id.searchEdit);
		mSearchView.addTextChangedListener(tbxSearch_TextChanged);
		if (intent.getExtras() != null) {
			lst = (ArrayList<MapCommonData>) intent.getExtras()
					.getSerializable(INTENT_LIST_VIEW_DATA);
		}
		
		// The cancel button, list view, adapter and item handler are only set up when a list
		// arrived.
		if (lst != null) {
			btnCancel = (Button)findViewById(R.id.btn_cancel);
			btnCancel.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					MapSearchListActivity.this.finish();
				}
				
			});
			searchResultListView = (ListView)findViewById(R.id.aboutView);
			searchResultListAdapter = new ArrayAdapter<MapCommonData>(this,
					android.R.layout.simple_expandable_list_item_1, lst);
			searchResultListView.setAdapter(searchResultListAdapter);
			searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position refers to the adapter in use at click time, so after typing it
					// indexes the filtered list, not lst.
					MapCommonData item = (MapCommonData) searchResultListAdapter.getItem(position);
					Intent intent = new Intent(MapSearchListActivity.this,BMapMainActivity.class);
					intent.putExtra(INTENT_ITEM_DATA, item);
					setResult(Activity.RESULT_OK, intent);
					MapSearchListActivity.this.finish();					
				}
				
			});
		}
	}

	private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
		// Records whether the field was empty after the previous edit. The clear button is then
		// only shown, hidden or given a listener when the text switches between empty and
		// non-empty, not on every keystroke.
		private boolean isnull = true;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String editString = mSearchView.getText().toString();
			ArrayList<MapCommonData> searchResultList = new ArrayList<MapCommonData>();
			for (int i = 0; i < lst.size(); i++) {
				MapCommonData itemData = lst.get(i);
				String itemName = itemData.getName();
				boolean isContain = false;
				if (itemName != null) {
					// The match is case-sensitive. Empty text matches every item with a non-null
					// name, so clearing the field restores the list. Items with a null name never
					// match, even on empty text.
					isContain = itemName.contains(editString);
				}
				if (isContain) {
					searchResultList.add(itemData);
				}
			}

			// A new adapter replaces the field on each edit, so later item clicks resolve against
			// the filtered result.
			searchResultListAdapter = new ArrayAdapter<MapCommonData>(
					MapSearchListActivity.this,
					android.R.layout.simple_expandable_list_item_1,
					searchResultList);
			searchResultListView.setAdapter(searchResultListAdapter);
			searchResultListAdapter.notifyDataSetChanged();

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				if (!isnull) {
					findViewById(R.id.btn_clear).setVisibility(View.GONE);
					isnull = true;
				}
			} else {
				if (isnull) {
					findViewById(R.id.btn_clear).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_clear).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Setting empty text fires the watcher again. That restores
									// the full list and hides this button.
									mSearchView.setText("");
								}
							});
					isnull = false;
				}
			}
		}
	};
}
