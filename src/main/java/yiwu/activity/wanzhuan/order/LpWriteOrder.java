/*
 * Shows an order form for one product passed in as an OrderData extra, lets the user change the
 * quantity and pick a delivery address, then submits the order. onCreate must run its steps in
 * order: the one-element price and count arrays exist before initData writes to them,
 * getIntentData fills orderData before initData reads it, and init binds the views that initData,
 * initAddress and onActivityResult write to. A ComboBookVo collects the product name, provider,
 * unit price and quantity, and the submit button hands it to MemberUtil.getLogin. The count field
 * is shared by the plus, minus and submit handlers.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.CommServicePool;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;

import java.io.Serializable;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.goods.GoodsInfo;
import yiwu.datastruct.localproduct.AddressInfo;
import yiwu.datastruct.order.OrderData;
import yiwu.task.net.localproduct.ComboBookVo;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

public class LpWriteOrder extends Activity {
	private OrderData orderData;
	private Button reduceButton,addButton;
	private TextView orderName,telText,addressTV,
			priceTotalTextView,unitPriceTextView,
			 countView,providerTV,productNameTV;
 
	/**
	 * Whole-unit price used for every total; it is 0 when the product has no positive sell price,
	 * so later totals show ￥0.
	 */
	private int unitPrice;
	private int count;
	private ImageView previewIcon;
	/**
	 * One-element arrays because the ComboBookVo setters take arrays; index 0 holds the single
	 * product of this form.
	 */
	private int[] unitPriceS,numS;

	private ComboBookVo vo;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
		super.onCreate(savedInstanceState);
          setContentView(R.layout.lp_write_order);
          unitPriceS=new int[1];
          numS=new int[1];
          // The quantity starts at 1, and the minus button never takes it below that.
          count=1;
          vo = new ComboBookVo();
          getIntentData();
          init();
          initData();
          initAddress();
	}
	
	private void initAddress(){
		try{
			  
			  // Loads the address list saved under "addressList"; if reading or casting fails, the
			  // exception is caught and the address views keep their layout defaults.
			  List<AddressInfo> myList = (List<AddressInfo>) FileUtil.readObject(LpWriteOrder.this, "addressList");
			  if(myList!=null){
				  int len = myList.size();
				  for(int i=0;i<len;i++){
					  // The first entry marked selected wins; if none is marked, the address views
					  // are left as they are.
					  if(myList.get(i).isSelected()){
						  initAddressInfo(myList.get(i));
						  break; 
					  } 
				  } 
			  }
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				Serializable curObject= bundle.getSerializable("orderData");
				// Any extra that is not an OrderData is ignored, which leaves orderData null so
				// initData fills in no product.
				if(curObject!=null&&curObject instanceof OrderData){
					orderData=(OrderData)curObject;
				}
			}
		} 
	}
	

	
	

	
	private void init(){
		
		initSubmitButton();
	    initAddressLinearLayout(); 
	    initBackBtn();
		
		reduceButton=(Button)findViewById(R.id.reduceButton);
		addButton=(Button)findViewById(R.id.addButton);
		
		countView= (TextView)findViewById(R.id.countView);
		priceTotalTextView=(TextView)findViewById(R.id.priceTotalTextView);
		unitPriceTextView=(TextView)findViewById(R.id.unitPriceTextView);
		productNameTV=(TextView)findViewById(R.id.productNameTV);
		
		
		orderName=(TextView)findViewById(R.id.orderName);
		telText=(TextView)findViewById(R.id.telText);
		addressTV=(TextView)findViewById(R.id.addressTV);
		providerTV=(TextView)findViewById(R.id.providerTV);
		 
		
		previewIcon=(ImageView)findViewById(R.id.previewIcon);
		
		reduceButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: with unitPrice 25 and count 3, one click makes count 2 and shows ￥50;
				// at count 1 the click does nothing.
				if(count>1){
					countView.setText(""+(--count));
					int val = count*unitPrice;
					priceTotalTextView.setText("￥"+val);
				}
				
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no upper limit; the total is recomputed as count times unitPrice in int
				// arithmetic.
				countView.setText(""+(++count));
				int val = count*unitPrice;
				priceTotalTextView.setText("￥"+val);
			}
		});
		
		
	}
	
	private void initData(){
	 
		countView.setText(""+count);
		
		if(orderData!=null){
			Object obj = orderData.getMyObject();
			if(obj!=null&&obj instanceof GoodsInfo){
				GoodsInfo goodsInfo=(GoodsInfo)obj; 
				if(goodsInfo!=null){
					String image = goodsInfo.getImage(); 
					String productName=goodsInfo.getName();
					String providerName=goodsInfo.getProviderName();
					 
					MyUtil.fillTextUtil(productNameTV, productName,"",12);
					MyUtil.fillTextUtil(providerTV, providerName,"",14);
				  
					// Empty or null names become "" so the ComboBookVo never receives null.
					productName=TextUtils.isEmpty(productName)?"":productName;
					providerName=TextUtils.isEmpty(providerName)?"":providerName;
						
					vo.setProductName(productName);
					vo.setProviderName(providerName);
					
					// A zero or negative price shows the placeholder in both price views and sets
					// unitPrice to 0, so any later plus or minus click shows ￥0.
					if(goodsInfo.getSellPrice()<=0){
						unitPrice=0;
						MyUtil.fillTextUtil(unitPriceTextView,"暂无","暂无");
						MyUtil.fillTextUtil(priceTotalTextView,"暂无","暂无");
					}else{
						// The cast to int drops any fractional part of the sell price before it is
						// shown and sent.
						unitPrice=(int)goodsInfo.getSellPrice();
						MyUtil.fillTextUtil(unitPriceTextView,"￥"+unitPrice,"暂无");
						MyUtil.fillTextUtil(priceTotalTextView, "￥"+unitPrice, "暂无"); 
					}
					
					unitPriceS[0]=unitPrice;
					// The quantity starts at 1 here; the submit handler overwrites it with the
					// current count.
					numS[0]=1;
					
					if(!TextUtils.isEmpty(image)){
						// The image path is resized through DataPreload.getRemoteUrl, prefixed
						// with the base from Config.server, and loaded into previewIcon by a task
						// submitted through SetViewImage.
						image=DataPreload.getRemoteUrl(image,640, 295,70);
						image=Config.server("http://images.example")+image;
						SetViewImage my = new SetViewImage(image, previewIcon);
	    			    my.setStoreImage(true, image);
	    			    my.setImageSize(2);
	    			    SetViewImage.submitTask(my); 
					}
					 
				}
			}
			
			
		}
		
	}
	
	private void initBackBtn(){
		Button backBtn=(Button)findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// doExit runs only from the back button, before finish.
				doExit();
				finish();
			}
		});
	}
 
	private void doExit(){ 
		 
		orderName=null;
		telText=null;
		addressTV=null;
		providerTV=null;
		productNameTV=null;
		unitPriceTextView=null;
		priceTotalTextView=null;
		countView=null;
		orderData=null;
		previewIcon=null;
		addButton=null;
		reduceButton=null; 
		 
		// Besides dropping the view and order references, this calls CommServicePool.removeThread.
		CommServicePool.removeThread();
		
	}
	
	private void initAddressLinearLayout(){
		
		LinearLayout addressLinearLayout =(LinearLayout)findViewById(R.id.addressLinearLayout);
		addressLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LpWriteOrder.this,AddressListActivity.class); 
				// onActivityResult acts on any RESULT_OK result without checking this request
				// code.
				startActivityForResult(intent, 101);

			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data); 
		
		// Takes the first non-null entry marked selected from the returned "addressInfoList"
		// array; if none matches, null is passed and the address views stay unchanged.
		if(resultCode==RESULT_OK){
	  		  String selectName = data.getStringExtra("newname");
	  		  Object[] cobjs = (Object[]) data.getSerializableExtra("addressInfoList");
	  		  AddressInfo curAddressInfo =null;
	  		  for(int i=0;i<cobjs.length;i++){
	  			 AddressInfo curAddressInfoTemp = (AddressInfo)cobjs[i];
	  			 if(curAddressInfoTemp!=null&&curAddressInfoTemp.isSelected()){
	  				 curAddressInfo =curAddressInfoTemp;
	  				 break;
	  			 }
	  		  }
	  		  
	  		  initAddressInfo(curAddressInfo);
	  	}  
	}
	
	/**
	 * Shared by startup and the address-list result; a null address leaves the name, phone and
	 * address views as they were.
	 */
	private void initAddressInfo(AddressInfo curAddressInfo){
		 if(curAddressInfo!=null){
				orderName.setText(curAddressInfo.getMemName());
				telText.setText(curAddressInfo.getTel());
				addressTV.setText(curAddressInfo.getAddress());
		 }
	}
 
	
	private void initSubmitButton(){
		
		ImageButton submitButton  =(ImageButton)findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The quantity is copied at submit time so the order carries the last value shown;
				// the unit price array was already set in initData.
				numS[0]=count;//对数量重新赋值
				vo.setUnitPrice(unitPriceS);
				vo.setReserveNum(numS);
				MemberUtil.getLogin("LpCheckOrderActivity", LpWriteOrder.this, vo);
			}
		});
		
		
	}
	
	
	
	 
}
