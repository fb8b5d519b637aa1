/*
 * Builds the rows of an order detail view as TextViews inside LinearLayouts. fillLayoutWithMaps is
 * the entry point: order-map keys that start with a digit are ranked by that digit, which is
 * removed before the key is shown as a black label beside its grey value. Each person entry
 * becomes a pair of stacked lines, name over phone. All text uses the static textsize and the
 * shared static layout params.
 */
package yiwu.activity.wanzhuan.order;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrderLayoutUtils {
	
	Context mContext;
	/**
	 * Static, so a change here affects every instance.
	 */
	static float textsize = 15;
	
	public OrderLayoutUtils( final Context context ) {
		mContext = context;
	}
	
	static LinearLayout.LayoutParams paramsForLabel = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT );
	static LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT );
	/**
	 * The label takes the full row width through paramsForLabel, and the value follows it at its
	 * own size.
	 */
	private LinearLayout getContentLine( String label, String value ) {
		LinearLayout line = new LinearLayout(mContext);
		line.addView( getLabelField( label ), paramsForLabel );
		line.addView( getValueField( value ),params );
		return line;
	}
	private LinearLayout getCheckInPersonLayoutLine( String name, String phone ) {
		LinearLayout line = new LinearLayout(mContext);
		line.setOrientation(LinearLayout.VERTICAL);
		line.addView( getLabelField( name ), paramsForLabel );
		line.addView( getLabelField( phone ),paramsForLabel );
		return line;
	}

	private TextView getValueField( String text ) {
		TextView tv = new TextView(mContext);
		tv.setTextColor( Color.parseColor( "#838383" ) );
		tv.setText(text);
		tv.setTextSize(textsize);
		return tv;
	}

	private TextView getLabelField( String text ) {
		TextView tv = new TextView(mContext);
		tv.setTextColor( Color.parseColor( "#000000" ) );
		tv.setText(text);
		tv.setTextSize(textsize);
		return tv;
	}
	
	
	
	public void fillLayoutWithMaps(LinearLayout llOrderContent,LinearLayout llCheckInPersonInfo ,HashMap<String, String> map,
			HashMap<String, String> personMap) {

		
		SparseArray<String> mymap = new SparseArray<String>();
		if (map != null) {
			List<Integer> intList = new ArrayList<Integer>();
			Set<String> keySet = map.keySet();
			for (String key : keySet) {
				try {
					// Only the first character is parsed, so the rank is a single digit from 0 to
					// 9. A key that does not start with a digit throws here, is skipped, and is
					// left out of the ordered rows.
					Integer index = Integer.parseInt(key.substring(0, 1));
					intList.add(index);
					mymap.put(index, key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 对map进行排序
			int[] arr = new int[intList.size()];
			int x = 0;
			for (Integer item : intList) {
				arr[x] = item;
				x++;
			}
			// Sorts the collected digits in ascending order, which sets the order of the rows.
			sort(arr, arr.length);
			for (int j = 0; j < arr.length; j++) {
				String k = mymap.get(arr[j]);
				// substring(1) removes the digit: the key "2Price" with value "30" becomes the row
				// Price / 30, placed after any key that starts with 1.
				llOrderContent.addView(getContentLine(k.substring(1),map.get(k)),params);
			}
			// Falls back to the raw keys in the map's own iteration order only when no key began
			// with a digit.
			if (arr.length == 0) {
				Set<String> keys = map.keySet();
				for (String key : keys) {
					llOrderContent.addView(getContentLine(key,map.get(key)),params);
				}
			}
		}
		if (personMap != null) {
			Set<String> keySet = personMap.keySet();
			for (String key : keySet) {
				// Each key is taken as the person's name and its value as the phone.
				llCheckInPersonInfo.addView( getCheckInPersonLayoutLine( key, personMap.get( key ) ) );
			}
		}	
	}

	/**
	 * Selection sort in place over the first len elements: each pass finds the smallest value in
	 * arr[i-1..len-1] and swaps it into position i-1. For example, [3,1,2] becomes [1,3,2] and
	 * then [1,2,3].
	 */
	private void sort(int[] arr, int len) {
		for (int i = 1; i < len; i++) {
			int j = i - 1;
			for (int e = i; e < len; e++) {
				if (arr[j] > arr[e]) {
					j = e;
				}
			}
			if (j != i - 1) {
				int temp = arr[i - 1];
				arr[i - 1] = arr[j];
				arr[j] = temp;
			}
		}
	}
}
