/*
 * Shows one local product's detail page. onCreate reads the product id from the Intent and wires
 * the buttons. When DataPreload reports a network, it starts GoodsInfoDetailTask behind a progress
 * dialog. The task reports back through MyHandle with QUERY_FINISH; the handler stores the
 * GoodsInfo in mGoodsInfo, fills the text views, queues the header image and only then makes the
 * provider area clickable. The cart, buy and comment listeners are attached before any data
 * arrives, so each reads mGoodsInfo at click time and may find it null. onResume and the add
 * button refresh the cart count from MyUtil.
 */
package yiwu.activity.provider;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.LookupCommentActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;
import yiwu.activity.wanzhuan.order.LpWriteOrder;
import yiwu.datastruct.goods.GoodsInfo;
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.datastruct.order.OrderData;
import yiwu.datastruct.result.GoodsInfoR;
import yiwu.task.net.goods.GoodsInfoDetailTask;
import yiwu.util.CallPhoneUtils2;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class LpDetailActivity extends Activity {
	
	/**
	 * Message code handed to GoodsInfoDetailTask; MyHandle acts only on messages whose what equals
	 * this value.
	 */
	private static final int QUERY_FINISH = 1;
	private TextView nameText, sellnumsTextView, oriPriceText, discountPriceText,
	commentAvgTV, commentNumTV, providerNameTV, providerNameText, gouwuNumTV,introTV;
	
	/**
	 * Product id taken from the Intent; it stays 0 when no extras were passed, and it is sent to
	 * the task under the key "id".
	 */
	private long id ;	
	
	private ProgressDialog processDialog;
	private Handler mHandler;
	
	/**
	 * Loaded product, null until MyHandle receives a result; every click handler either checks it
	 * or reads it at click time.
	 */
	private GoodsInfo mGoodsInfo;
	
	private ImageView imageViewTop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_lp_detail);
		// Must run before the request map is built, otherwise the map would carry id 0.
		getIntentData();
		
		// Created on the main thread, so the handler is bound to the main looper and handleMessage
		// may touch views directly.
		mHandler = new MyHandle();
		
		// Views are looked up before the task starts, so they are already assigned when the result
		// reaches the handler.
		initUI();
		
		// 准备参数
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		
		// Without a network, nothing is requested and no dialog appears; the page keeps its layout
		// text and mGoodsInfo stays null.
		if(DataPreload.NetWorkStatusSimple(this)){			
			GoodsInfoDetailTask goodsInfoDetailTask = new GoodsInfoDetailTask(map,mHandler, this, QUERY_FINISH);
			
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			// Cancelable, so the user can close the dialog with back while the request keeps
			// running.
			processDialog.setCancelable(true);
			processDialog.show();
			
			goodsInfoDetailTask.execute();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refreshes the cart badge every time the page comes back to the front, since the cart may
		// have changed in ShoppingCartActivity.
		MyUtil.fillTextUtil(gouwuNumTV, MyUtil.getShoppingCartNum() + "", "0");
	}
	
	/**
	 * 获取从Intent传过来的数据
	 */
	private void getIntentData(){
		Intent intent = this.getIntent();
		if (intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// Bundle.getInt returns 0 when the key is absent; the int value is widened into
				// the long field.
				id = bundle.getInt("id");				
			}
		}
	}
	
	private void initUI(){
		LinearLayout bottomLinearLayout = (LinearLayout) findViewById(R.id.bottomLinearLayout);
		// The bottom bar is hidden here, and nothing in this class shows it again.
		bottomLinearLayout.setVisibility(View.GONE);
		
		nameText = (TextView) findViewById(R.id.nameText);
		sellnumsTextView = (TextView) findViewById(R.id.sellnumsTextView);
		oriPriceText = (TextView) findViewById(R.id.oriPriceText);
		discountPriceText = (TextView) findViewById(R.id.discountPriceText);
		commentAvgTV = (TextView) findViewById(R.id.commentAvgTV);
		commentNumTV = (TextView) findViewById(R.id.commentNumTV);
		providerNameTV = (TextView) findViewById(R.id.providerNameTV);
		providerNameText = (TextView) findViewById(R.id.providerNameText);
		gouwuNumTV = (TextView) findViewById(R.id.gouwuNumTV);
		introTV = (TextView) findViewById(R.id.introTV);
		
		imageViewTop = (ImageView) findViewById(R.id.imageViewTop);
		
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		RelativeLayout shoppingCartRelativeLayout = (RelativeLayout) findViewById(R.id.shoppingCartRelativeLayout);
		shoppingCartRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LpDetailActivity.this, ShoppingCartActivity.class);
				startActivity(intent);
			}
		});
		
		Button addButton = (Button) findViewById(R.id.addButton);
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without loaded goods nothing is added to the cart, but the toast and the badge
				// refresh still run.
				if(mGoodsInfo != null)
					MyUtil.addShoppingCart(mGoodsInfo);
				
				Toast.makeText(getApplicationContext(), "已加入购物车", Toast.LENGTH_SHORT).show();
				
				MyUtil.fillTextUtil(gouwuNumTV, MyUtil.getShoppingCartNum() + "", "0");
			}
		});
		
		Button buyButton = (Button) findViewById(R.id.buyButton);
		buyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(LpDetailActivity.this, LpWriteOrder.class);
				// The order is sent to LpWriteOrder even when it is empty; the goods are attached
				// only if they have loaded.
				OrderData order = new OrderData();
				if(mGoodsInfo != null)
					order.setMyObject(mGoodsInfo);
				i.putExtra("orderData", order);
				startActivity(i);
			}
		});
		
		initCommentUI();
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes directly and returns true, so the default key handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 跳转到商家评论列表
	 */
	private void initCommentUI() {
		View commentRelativeLayout = findViewById(R.id.commentOnClickLayout);
		commentRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps made before the product loads are ignored.
				if(mGoodsInfo != null){
					Intent intent = new Intent(LpDetailActivity.this, LookupCommentActivity.class);	
				
					MyBeanTwo curMyBeanTwo = new MyBeanTwo();
					
					// The comment screen receives fixed type codes together with this product's
					// type id, id and comment stats, all packed in one MyBeanTwo under "MY_MAP".
					curMyBeanTwo.setObjectType(1);
					curMyBeanTwo.setSellerType(3);
					curMyBeanTwo.setProviderTypeId(mGoodsInfo.getTypeId());
					curMyBeanTwo.setCommListType(2);
					curMyBeanTwo.setSubId(mGoodsInfo.getId());
					curMyBeanTwo.setCommentAvg(mGoodsInfo.getCommentAvg());
					curMyBeanTwo.setCommentNums(mGoodsInfo.getCommentNum());
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("MY_MAP",curMyBeanTwo);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed before destruction so the dialog window does not outlive the activity.
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
		
		mHandler = null;
		
		nameText = null;
		sellnumsTextView = null;
		oriPriceText = null;
		discountPriceText = null;
		commentAvgTV = null;
		commentNumTV = null;
		providerNameTV = null;
		providerNameText = null;
		gouwuNumTV = null;
		
		imageViewTop = null;
		
		processDialog = null;
		mGoodsInfo = null;
		introTV = null;
		
		super.onDestroy();
	}
	
	/**
	 * Receives the task's result on the main thread. For QUERY_FINISH it casts msg.obj to
	 * GoodsInfoR and fills the page. Afterwards it hides the progress dialog whether or not data
	 * came back.
	 */
	private class MyHandle extends Handler{
		@Override
		public void handleMessage(Message msg) {
			String str;
			switch(msg.what){
			case QUERY_FINISH:
				if(msg.obj != null){					
					try{
						GoodsInfoR goodsInfoR = (GoodsInfoR)msg.obj;	
						
						if(goodsInfoR != null){
							mGoodsInfo = goodsInfoR.getGoodsInfo();
							
							if(mGoodsInfo != null){
								
								// The dial panel in the top toolbar is set up only once a product
								// has loaded, using a fixed number string and the panel's view id.
								new CallPhoneUtils2(LpDetailActivity.this, "0000-00000000", R.id.ll_dial_panel_lp_detail).initTopToolBar();
								
								String name = mGoodsInfo.getName();
								String providerName = mGoodsInfo.getProviderName();
								int sellnums = mGoodsInfo.getSellnums();
								int commentNums = mGoodsInfo.getCommentNum();
								double commentAvg = mGoodsInfo.getCommentAvg();	
								
								// The intro arrives as HTML and is converted to plain text by
								// FileUtil before it is shown.
								String intro = FileUtil.html2TextTwo(mGoodsInfo.getIntro());
								
								double oriPrice = mGoodsInfo.getSellPrice();
								double discountPrice = mGoodsInfo.getMarketPrice();

								MyUtil.fillTextUtil(nameText, name, "特产");
								str = "本产品由"+ providerName +"提供";
								MyUtil.fillTextUtil(providerNameText, str, "暂无");
								MyUtil.fillTextUtil(sellnumsTextView, sellnums+"", "0");
								
								// The sell price is shown truncated to whole units, so 12.9
								// becomes "￥12"; zero or a negative value shows "暂无" instead.
								if(oriPrice <= 0)
									MyUtil.fillTextUtil(oriPriceText, "暂无", "暂无");
								else{
									MyUtil.fillTextUtil(oriPriceText, "￥"+(int)oriPrice, "-");
								}
								
								// The market price keeps its decimals, so 15.0 shows as "￥15.0",
								// and it is drawn struck through. setFlags replaces all paint
								// flags, so only the flags listed in each branch stay set.
								if(discountPrice <= 0){
									MyUtil.fillTextUtil(discountPriceText, "暂无", "暂无");
									discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								}else{
									MyUtil.fillTextUtil(discountPriceText, "￥"+discountPrice, "-");
									discountPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); 
								}
								MyUtil.fillTextUtil(commentAvgTV, mGoodsInfo.getCommentAvg() + "", "0.0");
								MyUtil.fillTextUtil(commentNumTV, mGoodsInfo.getCommentNum() + "", "0");
								
								MyUtil.fillTextUtil(providerNameTV, mGoodsInfo.getAddress(), "暂无");
								MyUtil.fillTextUtil(introTV, intro, "暂无");
								
								MyUtil.fillTextUtil(gouwuNumTV, MyUtil.getShoppingCartNum() + "", "0");
								
								// The header image loads only when a URL exists. The path is
								// rewritten by DataPreload.getRemoteUrl and prefixed with the base
								// from Config.server. It is then handed to SetViewImage and queued
								// through submitTask rather than loaded here.
								String url = mGoodsInfo.getImage();
								
								if(!TextUtils.isEmpty(url)){
									url = DataPreload.getRemoteUrl(url, 640, 295, 70);
									
									url = Config.server("http://img.example") + url;
									
									SetViewImage setViewImage = new SetViewImage(url,imageViewTop);     
									setViewImage.setStoreImage(true,url);  
									setViewImage.setImageSize(2);   
									SetViewImage.submitTask(setViewImage);
								}
								
								// The provider area gets its listener only after a successful
								// load, so earlier taps do nothing. A click opens
								// LPShopDetailActivity with the provider id and type 3.
								RelativeLayout jianjieRelativeLayout = (RelativeLayout) findViewById(R.id.providerRelativeLayout);
								jianjieRelativeLayout.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(LpDetailActivity.this, LPShopDetailActivity.class);
										intent.putExtra("id", mGoodsInfo.getProviderId());
										intent.putExtra("type", 3);
										startActivity(intent);
									}
								});
		
							}
						}
					}catch(Exception e){
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}										
				}
				
				// hide keeps the dialog object; onDestroy later dismisses it only if it is still
				// showing.
				if (processDialog != null) {
					processDialog.hide();
				}
				
				break;
			}
		}		 
	 }
}
