/*
 * Builds a list screen whose search box slides into view when the list reaches its top and slides
 * away when it is scrolled, plus a sort or filter option panel shown over a tappable cover.
 * Subclasses supply the adapter, title, option lists and listeners through setters, and onCreate
 * reads the stored values when it builds the views and the option rows. Opening one panel marks
 * its header button selected and resets the other. Tapping the cover or an option hides the panel
 * and resets both buttons. With no network, a dialog closes the activity.
 */
package yiwu.activity.wanzhuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKLocationManager;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.map.FilterLayoutManager;
import yiwu.component.MyHeadSearchListView;
import yiwu.datastruct.scenic.ScenicRegion;
import yiwu.util.DataPreload;
import yiwu.util.RadioButtonData;
import yiwu.util.SetViewImage;

/**
 * Implements OnClickListener so the activity itself serves as the last step of an option click:
 * filterLayoutManager's callback ends in onClick(View), which resets both header buttons.
 */
public class WanZhuanBaseActivity extends Activity implements View.OnClickListener{

    protected ListView mainList;
    /**
     * Same view as mainList, cast to the custom list type so the scroll-state listener can be
     * attached; the layout must declare lst_main as that type or the cast in onCreate throws.
     */
    private MyHeadSearchListView mlist;

    protected Button btnFilter;
    private Button btnSort;
    protected EditText searchEdit;
    protected LinearLayout llFilter;// 包含过滤选项的Layout
    private LinearLayout llSort;// 包含排序选项的Layout
    private LinearLayout llFilterAndSortPanel;// 包含排序选项和过滤选项的Layout

    //标题和返回按钮
    private CharSequence titleStr;
    private TextView tvTitle;
    private Button backButton;

    //列表项数据和适配器
    protected BaseAdapter listViewAdapter;
    private List<RadioButtonData> sortList;
    /**
     * Starts as an empty list, unlike sortList, so onCreate passes a non-null filter list even if
     * setFilterList is never called.
     */
    protected List<RadioButtonData> filterList = new ArrayList<RadioButtonData>();

    //事件监听
    private MyHeadSearchListView.OnStateChangeListener mOnStateChangeListener;//列表状态改变监听
    private View.OnClickListener sortListener;//选择某一子项监听
    private View.OnClickListener filterListener;
    private TextWatcher editTextListener;

    //百度地图
    private BMapManager mapManager;
    private MKLocationManager mLocationManager = null;

    /**
     * Created in onCreate, so it is null before then.
     */
    public FilterLayoutManager filterLayoutManager;

    private Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		// A message with a null obj is ignored.
    		ScenicRegion sr = (ScenicRegion) msg.obj;
			if (sr != null) {
				sr.getSceName();
			}
		};
    };
    
    
    /**
     * Tells fillSortLayout which of the two panels it is filling.
     */
    public static enum ShowType{
    	sortType,
    	filterType;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_main_template1);
        
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // Applies a title stored before onCreate; later calls to setTitleStr write to the view
        // directly.
        tvTitle.setText(titleStr);
        
        mainList = (ListView) findViewById(R.id.lst_main);
        
    	mlist = (MyHeadSearchListView)mainList;
        mOnStateChangeListener = new MyHeadSearchListView.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // State 0 is treated as the list being at its top; any other value as scrolled
                // away from it.
                if (state == 0) {
                	//滑到顶部显示搜索框
                    View v = findViewById(R.id.et_search);
                    if (v.getVisibility() != View.VISIBLE) {
                        v.setVisibility(View.VISIBLE);
                        // Slides the box down from 20 px above into place over 500 ms.
                        Animation ani = getTranslateAnimation(0, 0, -20, 0);
                        v.setAnimation(ani);
                        v.startAnimation(ani);
                    }
                } else {
                	//不在顶部则收回搜索框
                    View v = findViewById(R.id.et_search);
                    if (v.getVisibility() != View.GONE) {
                        View ll = findViewById(R.id.ll_main);
                        // Moves the whole ll_main container up by the box's height so the list
                        // follows it; the box is set GONE only when the animation ends, so its
                        // height is still valid while sliding.
                        Animation ani = getTranslateAnimation(0, 0, 0, -v.getHeight());
                        ll.setAnimation(ani);
                        ll.startAnimation(ani);
                        ani.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                findViewById(R.id.et_search).setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        };
        
        mlist.setOnStateChangeListener(mOnStateChangeListener);
        // listViewAdapter may still be null here; setListViewAdapter attaches a later adapter once
        // mainList exists.
        mainList.setAdapter(listViewAdapter);

        llSort = (LinearLayout) findViewById(R.id.ll_sort);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        llFilterAndSortPanel = (LinearLayout) findViewById(R.id.ll_search_panel);

        btnSort = (Button) findViewById(R.id.btn_sort);
        btnFilter = (Button) findViewById(R.id.btn_filter);

        searchEdit = (EditText) findViewById(R.id.et_search);
        
        // Attaches a watcher that was stored before the search view existed.
        if(editTextListener != null){
        	searchEdit.addTextChangedListener(editTextListener);
        }

        // Both the button and its parent row open the panel, so a tap anywhere on the row works.
        btnSort.setOnClickListener(sortBtnListener);
        findViewById(R.id.btn_sort_parent).setOnClickListener(sortBtnListener);
        btnFilter.setOnClickListener(filterBtnListener);
        findViewById(R.id.btn_filter_parent).setOnClickListener(filterBtnListener);

        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(backButtonListener);
        
        // Option clicks hide the cover and panel, hide the keyboard, then pass the option view to
        // this activity's onClick, so a subclass overriding onClick receives the chosen option.
        filterLayoutManager = new FilterLayoutManager(this,new FilterLayoutManager.RadioButtonClickListener() {
			
			@Override
			public void filterButtonClicked(View v, String filterValue) {
				findViewById(R.id.cover).setVisibility(View.GONE);
		        llFilterAndSortPanel.setVisibility(View.GONE);
				hideSoftkeyboard();
				onClick(v);
			}
		});

        // Option rows are built from the lists held at this moment, so setSortList and
        // setFilterList must run before this point for their options to appear.
        filterLayoutManager.fillSortLayout(llSort, sortList, ShowType.sortType);
        filterLayoutManager.fillSortLayout(llFilter, filterList, ShowType.filterType);
        
        // The cover sits behind an open panel; tapping it closes the panel without choosing an
        // option and resets both buttons.
        findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				llFilterAndSortPanel.setVisibility(View.GONE);
		        clearFilterBtn();
				clearSortBtn();
                findViewById(R.id.cover).setVisibility(View.GONE);
			}
		});
        
        // With no network, a dialog is shown whose only button closes the activity.
        if(!DataPreload.NetWorkStatusSimple(this)){
			dialog();
		}

    }
    
    /**
     * Confirming dismisses the dialog and finishes the activity.
     */
    protected void dialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("目前无网络连接，请稍后再试！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				WanZhuanBaseActivity.this.finish();
			}
		});
		builder.create().show();
    }
    
    
    /**
     * Replaces the listener from onCreate with one that handles only non-zero states: the box can
     * still slide away on scroll but is not shown again when the list returns to the top.
     */
    protected void removeOnStateChangeListener(){
    	//只保留收回搜索框的scroll监听
    	mlist.setOnStateChangeListener(new MyHeadSearchListView.OnStateChangeListener() {
            @Override
            public void onStateChanged(int state) {
            	if (state != 0) {
                    View v = findViewById(R.id.et_search);
                    if (v.getVisibility() != View.GONE) {
                        View ll = findViewById(R.id.ll_main);
                        Animation ani = getTranslateAnimation(0, 0, 0, -v.getHeight());
                        ll.setAnimation(ani);
                        ll.startAnimation(ani);
                        ani.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                findViewById(R.id.et_search).setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Shows only the sort options, marks the sort button selected with the sort2 icon and bar1
     * background, and resets the filter button so only one button looks selected.
     */
    private View.OnClickListener sortBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            	llFilterAndSortPanel.setVisibility(View.VISIBLE);

                llSort.setVisibility(View.VISIBLE);
                llFilter.setVisibility(View.GONE);

                findViewById(R.id.cover).setVisibility(View.VISIBLE);

                // 将图标置为选中状态
                Drawable d = getResources().getDrawable(R.drawable.sort2);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // intrinsic size first or the icon would not draw.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                btnSort.setCompoundDrawables(null, null, d, null);
                btnSort.invalidate();
                findViewById(R.id.btn_sort_parent).setBackgroundResource(R.drawable.bar1);

                clearFilterBtn();
                
            hideSoftkeyboard();
        }
    };
    
    /**
     * Mirrors sortBtnListener for the filter options, using screen2 and bar2 and resetting the
     * sort button.
     */
    private View.OnClickListener filterBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                llFilterAndSortPanel.setVisibility(View.VISIBLE);

                llSort.setVisibility(View.GONE);
                llFilter.setVisibility(View.VISIBLE);

                findViewById(R.id.cover).setVisibility(View.VISIBLE);

                // 将图标置为选中状态
                Drawable d = getResources().getDrawable(R.drawable.screen2);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                btnFilter.setCompoundDrawables(null, null, d, null);
                findViewById(R.id.btn_filter_parent).setBackgroundResource(R.drawable.bar2);

                clearSortBtn();

            hideSoftkeyboard();
        }
    };

    /**
     * 如果当前有软键盘显示，则隐藏
     */
    private void hideSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus is null when no view holds focus, and then there is no window token to
        // hide the keyboard from.
        if (imm != null && getCurrentFocus() != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open.
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        if (mapManager != null) {
            mapManager.start();
        }
        super.onResume();
    }

    /**
     * Deltas are in pixels; with fillAfter false the view returns to its layout position when the
     * 500 ms run ends, which is why the hide path sets the box GONE in onAnimationEnd.
     */
    private Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        Animation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(false);
        anim.setStartOffset(0);
        anim.setDuration(500);
        return anim;
    }

    public void setSortList(List<RadioButtonData> sortList) {
        this.sortList = sortList;
    }
    public void setFilterList(List<RadioButtonData> filterList) {
        this.filterList = filterList;
    }

    /**
     * Before onCreate this only stores the adapter; afterwards it also swaps it into the list.
     */
    public void setListViewAdapter(BaseAdapter listViewAdapter) {
        this.listViewAdapter = listViewAdapter;
        if(mainList != null){
        	mainList.setAdapter(listViewAdapter);
        }
    }
    
    
    /**
     * A null or empty title is stored but not written to an existing view, so the previous title
     * stays visible.
     */
    public void setTitleStr(CharSequence titleStr) {
    	this.titleStr = titleStr;
    	if(tvTitle != null && !TextUtils.isEmpty(titleStr)){
    		tvTitle.setText(titleStr);
    	}
    }

    public void setSortListener(View.OnClickListener sortListener) {
        this.sortListener = sortListener;
    }

    public void setFilterListener(View.OnClickListener filterListener) {
		this.filterListener = filterListener;
	}

	public void setEditTextListener(TextWatcher editTextListener) {
    	this.editTextListener =  editTextListener;
    	searchEdit.addTextChangedListener(editTextListener);
    }
    
	/**
	 * backButton gets its listener in onCreate, so only a listener set before then is bound.
	 */
	public void setBackListener(View.OnClickListener backListener) {
		this.backButtonListener = backListener;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        return super.onKeyDown(keyCode, event);
    }
	
	private View.OnClickListener backButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			WanZhuanBaseActivity.this.finish();
		}
	};
	
	/**
	 * Restores the unselected filter icon and clears the row background set by filterBtnListener.
	 */
	protected void clearFilterBtn(){
		Drawable d = getResources().getDrawable(R.drawable.screen);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        btnFilter.setCompoundDrawables(null, null, d, null);
        findViewById(R.id.btn_filter_parent).setBackgroundDrawable(null);
	}
	
	/**
	 * Restores the unselected sort icon and clears the bar1 background set by sortBtnListener.
	 */
	protected void clearSortBtn(){
		Drawable d = getResources().getDrawable(R.drawable.sort);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        btnSort.setCompoundDrawables(null, null, d, null);
        findViewById(R.id.btn_sort_parent).setBackgroundDrawable(null);
	}

	@Override
	public void onClick(View v) {
		clearFilterBtn();
		clearSortBtn();
	}
	
	
	@Override
	protected void onPause() {
		// Runs on pause as well as destroy, so inputs are closed whenever the screen leaves the
		// foreground.
		SetViewImage.closeAllInput();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		SetViewImage.closeAllInput();
		super.onDestroy();
	}
}
