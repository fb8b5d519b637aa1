/*
 * Lets the user choose how to pay for a reserved order, using the MyBeanThree from the previous
 * screen for the order id and the stay details. Two actions start a request: the confirm button,
 * only when the advance-payment box is checked, and a tap on the online-payment row. Each sets
 * payType, shows a progress dialog and runs OrderConfirmPayWaysTask, which fetches a BookPayR for
 * the id and type off the main thread. A reply with pay type 1 is summarised into string maps and
 * opens ActivityOrderSubmitSuccessful, and type 2 opens the payment page in a browser. A reply
 * without a BookPay shows its message.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.hotel.BookPay;
import yiwu.datastruct.my.MyBeanThree;
import yiwu.datastruct.order.OrderDetail;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.BookPayR;
import yiwu.util.HotelUtil;
import com.dalnovio.util.Config;

/**
 * 订单支付
 * @ClassName ActivityOrderPayWays
 */
public class ActivityOrderPayWays extends Activity {
    public static final String MYBEANTHREE = "mybeanthree";
    private Button backButton, okButton;
    private CheckBox advancePaymentBox   ;
    private CheckBox alipayBox   ;
    private RelativeLayout advancePayment,alipayPayment  ;
    private WebView webView;
    private ProgressDialog processDialog;
    /**
     * Stays 0 when no order came in. The background task reads it together with payType.
     */
    public int reserveId;
    /**
     * 1 means paying at the front desk and 2 means online payment. It is set just before each task
     * starts.
     */
    public int payType;
    private MyBeanThree myBeanThree;
    private OrderInfo mOrderInfo;

    /**
     * Written by doInBackground off the main thread and read by onPostExecute on it. Each new task
     * overwrites it.
     */
    private BookPayR mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ways);
        Intent intent = getIntent();
       
        if (null != intent&&intent.getExtras()!=null) {
        	myBeanThree =(MyBeanThree) intent.getSerializableExtra(MYBEANTHREE);
            if (myBeanThree != null) {
                mOrderInfo = myBeanThree.getOrderInfo();
            }
        }

        if (mOrderInfo != null) {
            reserveId = mOrderInfo.getId();
        }
        initUI();
    }

    private void initUI() {
        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        // The check-in time is shown with ":00" appended, so a value of 18 reads as 18:00.
        tv_tip.setText("房间保留至入住当天" + myBeanThree.getCheckinTime() +":00，如需入住更优保障，可使用在线支付。");

        backButton =(Button) findViewById(R.id.btn_back);
        okButton =(Button) findViewById(R.id.okButton);
        
        advancePaymentBox =(CheckBox) findViewById(R.id.advancePaymentBox);
        alipayBox =(CheckBox) findViewById(R.id.alipayBox);
        
        advancePayment =(RelativeLayout) findViewById(R.id.advancePayment);
        alipayPayment =(RelativeLayout) findViewById(R.id.alipay);
        
        
        
        webView =(WebView) findViewById(R.id.webview);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// With the box unchecked this click does nothing.
            	if(advancePaymentBox.isChecked()){
            		showProgressBar();
            		payType =1;
                	OrderConfirmPayWaysTask task = new OrderConfirmPayWaysTask();
                    task.execute();
            	}
            }
        });
        
        alipayPayment.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// This row starts online payment directly, without looking at alipayBox.
            	showProgressBar();
            	payType = 2;
            	
                OrderConfirmPayWaysTask task = new OrderConfirmPayWaysTask();
                task.execute();
                
            }
        });
    }
    private void showProgressBar() {
        // One dialog is built on first use and reused for every later request. Because it is
        // cancelable, the user can hide it while the task keeps running.
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setMessage(getString(R.string.process_msg));
            processDialog.setIndeterminate(true);
            processDialog.setCancelable(true);
        }
        processDialog.show();
    }
    class OrderConfirmPayWaysTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, reading reserveId and payType as they are at that moment.
            mResult = HotelUtil.getBookPayRById(reserveId, payType);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed whatever the outcome, including a null result.
            if( processDialog!= null && processDialog.isShowing()){
            	processDialog.dismiss();
            }
            if (mResult != null) {
                BookPay bookPay = mResult.getBookPay();
                if (bookPay != null) {
                    // The pay type in the reply, not the local payType, chooses the branch. Any
                    // other value does nothing.
                    if (bookPay.getPayType() == 1) {
                        Intent intent = new Intent(ActivityOrderPayWays.this, ActivityOrderSubmitSuccessful.class);
                        // Forwards this screen's extras, so "mybeanthree" also reaches the success
                        // screen.
                        intent.putExtras(getIntent());
                        // mOrderInfo is replaced by the order in the reply, so the summary uses
                        // the server's version.
                        mOrderInfo = bookPay.getOrderInfo();
                        
                        if (mOrderInfo != null) {
                        	HashMap<String, String> map = new HashMap<String, String>(10);
                        	List<OrderDetail> myList = mOrderInfo.getDetailList();
                        	if(myList != null && myList.size() > 0){
                        		OrderDetail curOrderDetail = myList.get(0);
                        		if(curOrderDetail!= null){
                        			// The price is truncated to an int, so 458.5 is stored as
                        			// "458".
                        			int val =(int) curOrderDetail.getDonePrice();
                        			map.put("5订单价格：", ""+val);
                        			map.put("6入住房型：", curOrderDetail.getRefName() );
                        		}
                        	}
                        	 // The order number, hotel and receiver come from the reply. The dates
                        	 // and phone come from the bean passed in.
                        	 map.put("1订单编号：", bookPay.getOrderInfo().getOrderNo());
                             map.put("2入住酒店：", mOrderInfo.getRefSellerName());
                             map.put("3入住时间：", myBeanThree.getStartDate());
                             map.put("4离店时间：", myBeanThree.getEndDate());
                             map.put("7支付方式：", "前台支付" );
                             
                             map.put("8联系方式：", myBeanThree.getPhone());
                             
                             HashMap<String, String> map1 = new HashMap<String, String>(2);
                             map1.put(mOrderInfo.getReceiverName(), "电话："
                                     + mOrderInfo.getReceiverPhone());
                             intent.putExtra("map", map);
                             intent.putExtra("map1", map1);
                             
                    			startActivity(intent);
                        }
                    } else if (bookPay.getPayType() == 2) {
                        // The order id from the reply is appended to the address returned by
                        // Config.server. The result is opened with ACTION_VIEW by whichever app
                        // handles it.
                        String host = Config.server("http://203.0.113.10:10130/pay/pay_order.htm?orderId=") +bookPay.getOrderInfo().getId();
                        Uri uri = Uri.parse(host);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                } else {
                    // Without a BookPay, the code text is shown only when it is non-empty.
                    // Otherwise the screen stays as it is and gives no feedback.
                    if (!TextUtils.isEmpty(mResult.getCodeT())) {
                        Toast.makeText(ActivityOrderPayWays.this, mResult.getCodeT(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
