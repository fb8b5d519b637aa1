/*
 * Builds radio-button rows inside LinearLayout panels for filtering and sorting, and reports the
 * chosen key to a RadioButtonClickListener. Each button carries its RadioButtonData as the view
 * tag. A click hides both tracked panels after 200 ms and then passes the tag's key on. Filter
 * entries come from setLstRadioButtonData, or from a built-in hotel-type list when none was set.
 */
package yiwu.activity.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.task.map.LoadAllSecnic;
import yiwu.util.RadioButtonData;

public class FilterLayoutManager implements View.OnClickListener {
	private LinearLayout mllSort;
	private LinearLayout mllSort1;
	RadioButtonClickListener mListener;
	/**
	 * When this is null, getLstRadioButtonData falls back to mockFilterData.
	 */
	private List<RadioButtonData> lstRadioButtonData ;
	Context mContext;
	public FilterLayoutManager(Context context,RadioButtonClickListener listener) {
		mContext = context;
		mListener  = listener;
	}
	private List<RadioButtonData> mockFilterData(){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("filter", LoadAllSecnic.HotelType.LUXURY.getLabel(), LoadAllSecnic.HotelType.LUXURY.getKey()));
		lst.add(new RadioButtonData("filter", LoadAllSecnic.HotelType.HIGH_GRADE.getLabel(), LoadAllSecnic.HotelType.HIGH_GRADE.getKey()));
		lst.add(new RadioButtonData("filter", LoadAllSecnic.HotelType.COMFORT.getLabel(), LoadAllSecnic.HotelType.COMFORT.getKey()));
		lst.add(new RadioButtonData("filter", LoadAllSecnic.HotelType.ECONOMY.getLabel(), LoadAllSecnic.HotelType.ECONOMY.getKey()));
		// ALL comes last with a null key, so the preselection in fillFilterLayout lands on it.
		lst.add(new RadioButtonData("filter", LoadAllSecnic.HotelType.ALL.getLabel(), null));
		return lst;
	}
	
	public void fillFilterLayout(LinearLayout llSort,WanZhuanBaseActivity.ShowType type) {
		RadioGroup rg = new RadioGroup(mContext);
		List<RadioButtonData> sortList = getLstRadioButtonData();
		int i = 0;
		// Dividers go only between buttons, so n entries give 2n-1 children; for example, 5
		// entries give 9, and the last child is a button. With an empty list, getChildAt(-1)
		// yields null, which the check below skips.
		for (RadioButtonData data : sortList) {
			rg.addView(getRadioButton(data.getLabel(), data,type));
			if (i < sortList.size() - 1) {
				rg.addView(getHorizatalLine());
			}
			i++;
		}
		RadioButton rb = (RadioButton) rg.getChildAt(rg.getChildCount() - 1);
		if (rb != null) {
			rb.setChecked(true);
		}
		llSort.addView(rg);
		// The panel is recorded so that onClick can hide it.
		mllSort = llSort;
	}

	private View getHorizatalLine() {
		View line = new View(mContext);
		ViewGroup.LayoutParams lineP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		line.setLayoutParams(lineP);
		line.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.list_divider_line));
		return line;
	}

	@SuppressLint("InlinedApi")
	private RadioButton getRadioButton(String string, Object data,WanZhuanBaseActivity.ShowType type) {
		RadioButton rb = new RadioButton(mContext);
		int IntegerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.sort_filter_line_height);
		RadioGroup.LayoutParams drbp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, IntegerHeight);
		rb.setLayoutParams(drbp);
		rb.setBackgroundResource(R.drawable.selector_radiobtn);
		rb.setCompoundDrawables(null,
				null, null, null);
		// A transparent button drawable hides the radio circle, leaving only the text on the
		// selector background.
		rb.setButtonDrawable(R.color.transparent);
		rb.setTextColor(mContext.getResources().getColor(R.color.black));
		rb.setText(string);
		rb.setTag(data);
		rb.setOnClickListener(this);
		return rb;
	}

	
	@Override
	public void onClick(final View v) {
		// The Handler posts to the clicking thread's looper, so hiding the panels and calling the
		// listener happen 200 ms after the click returns.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				 if(mllSort!=null){
					 mllSort.setVisibility(View.GONE);
				 }
				 if(mllSort1!=null){
					 mllSort1.setVisibility(View.GONE);
				 }
				RadioButtonData data = (RadioButtonData) v.getTag();
				if(mListener!=null){
					// The key is null for the "all" entry, so listeners must accept a null tag.
					mListener.filterButtonClicked(v, data.getKey());
				}
			}
		}, 200L);
	}
		
	public void fillSortLayout(LinearLayout llSort,List<RadioButtonData> sortList,WanZhuanBaseActivity.ShowType sorttype) {
		if (sortList != null) {
			// The first panel seen becomes mllSort, and a different one becomes mllSort1, so
			// onClick can hide both. Unlike fillFilterLayout, this method preselects no button,
			// and a null list adds nothing.
			if(mllSort!=null && !llSort.equals(mllSort)){
				mllSort1 = llSort;
			}else{
				mllSort = llSort;
			}
			RadioGroup rg = new RadioGroup(mContext);
			int i = 0;
			for (RadioButtonData data : sortList) {
				rg.addView(getRadioButton(data.getLabel(), data, sorttype));
				if (i < sortList.size() - 1) {
					rg.addView(getHorizatalLine());
				}
				i++;
			}
			llSort.addView(rg);
			llSort.invalidate();
		}
	}

	public List<RadioButtonData> getLstRadioButtonData() {
		return lstRadioButtonData==null?mockFilterData():lstRadioButtonData;
	}

	public void setLstRadioButtonData(List<RadioButtonData> lstRadioButtonData) {
		this.lstRadioButtonData = lstRadioButtonData;
	}

	public interface RadioButtonClickListener{
		void filterButtonClicked(View view, String tag);
	}
}
