/*
 * Submits an order on a worker thread and posts the outcome to a Handler, with the request shape
 * chosen by the type given at construction. Type 1 sends booking fields from RoomReserveSo through
 * GoodsInfoUtil and uses the returned OrderInfoR as it is. Type 2 sends the receiver address and
 * the goods items, turned into a string by MyUtil, and wraps the first returned OrderInfo in a new
 * OrderInfoR. The caller fills a RoomReserveSo and calls search, which stores it and starts a
 * Thread on this Runnable.
 */
package yiwu.task.net.hotel;

import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.List;

import yiwu.datastruct.order.GoodsBookItem;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.OrderInfoR;
import yiwu.util.GoodsInfoUtil;
import yiwu.util.MyUtil;

public class HotelOrderTask implements Runnable{
	
	private Handler handler;
	private RoomReserveSo so;
	private int handlerID;
	/**
	 * The value 1 selects the booking request and 2 selects the goods request. Any other value
	 * sends a message whose obj is null.
	 */
	private int type;
	
	public HotelOrderTask(Handler handler, int handlerID, int type) {
		this.handler = handler;
		this.handlerID = handlerID;
		this.type = type;
	}
	public void search(RoomReserveSo roomReserveSo) {
		this.so = roomReserveSo;
		Thread searchHotelTask = new Thread(this);
		searchHotelTask.start();
	}
	public RoomReserveSo getReserveSo() {
		return so;
	}
	@Override
	public void run() {
		// Stays null unless a branch sets it, so the handler must treat a null obj as no order
		// result.
		OrderInfoR curOrderInfoR = null;
		if(type == 1){
			// checkinTime is an int, so it is turned into its decimal text, for example 18 becomes
			// "18".
			curOrderInfoR = GoodsInfoUtil.getOrderInfo(so.getPolicyId(), so.getCheckinDate(),so.getLeaveDate(), so.getCheckinTime()+"", so.getRealName(), so.getReceiverPhone(), so.getReserveNum(), so.getCustomerNames());
		}else if(type == 2){
			// Only the receiver fields and the goods items are sent here. The policy, dates and
			// guest fields of the same RoomReserveSo are ignored.
			List<OrderInfo> myList = GoodsInfoUtil.getOrderInfo(so.getReceiverName(),so.getReceiverPhone(),so.getReceiverProvince(),so.getReceiverCity(),so.getReceiverArea(),so.getReceiverAddress(),MyUtil.getGoodsBookItemString(so.getGoodsBookItemList()));
			if(myList != null && myList.size() > 0){
				if(myList != null && myList.size() > 0){
					// Only the first OrderInfo is used. A null list, an empty list or a null first
					// element all leave the result null.
					OrderInfo curOrderInfo = myList.get(0);
					if(curOrderInfo != null){
						curOrderInfoR = new OrderInfoR();
						curOrderInfoR.setOrderInfo(curOrderInfo);
						// Code "1" is set only on this wrapped result; for type 1 the code is
						// whatever GoodsInfoUtil returns.
						curOrderInfoR.setCode("1");
					}
				}
			}
		}
		Message msg = new Message();
		msg.what = handlerID;
		msg.obj = curOrderInfoR;
		handler.sendMessage(msg);
	}
	
	/**
	 * Serializable with a fixed serialVersionUID, so serialized instances stay readable while that
	 * number is unchanged.
	 */
	public static class RoomReserveSo implements Serializable{
		private static final long serialVersionUID = 5866824515434618759L;
		/**
		 * run never reads this field: the request kind comes from the task's own type. hotelName,
		 * hotelPhone and days are also carried here but never sent.
		 */
		int type;
		String hotelName;
		String hotelPhone;
		long policyId;
		long days;
		String checkinDate;
		String leaveDate;
		int checkinTime;//预计抵店时间
		String realName;//联系人
		int  reserveNum;//预定几间房几个人
		String customerNames;//客人姓名连写
		String receiverName;
		String receiverPhone;
		String receiverProvince;
		String receiverCity;
		String receiverArea;
		String receiverAddress;
		
		/**
		 * Only the type 2 branch reads this list, after MyUtil converts it to a string.
		 */
		List<GoodsBookItem> goodsBookItemList;
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public String getHotelName() {
			return hotelName;
		}
		public void setHotelName(String hotelName) {
			this.hotelName = hotelName;
		}
		public List<GoodsBookItem> getGoodsBookItemList() {
			return goodsBookItemList;
		}
		public void setGoodsBookItemList(List<GoodsBookItem> goodsBookItemList) {
			this.goodsBookItemList = goodsBookItemList;
		}
		public String getReceiverProvince() {
			return receiverProvince;
		}
		public void setReceiverProvince(String receiverProvince) {
			this.receiverProvince = receiverProvince;
		}
		public String getReceiverCity() {
			return receiverCity;
		}
		public void setReceiverCity(String receiverCity) {
			this.receiverCity = receiverCity;
		}
		public String getReceiverArea() {
			return receiverArea;
		}
		public void setReceiverArea(String receiverArea) {
			this.receiverArea = receiverArea;
		}
		public String getReceiverAddress() {
			return receiverAddress;
		}
		public void setReceiverAddress(String receiverAddress) {
			this.receiverAddress = receiverAddress;
		}
		public String getHotelPhone() {
			return hotelPhone;
		}
		public void setHotelPhone(String hotelPhone) {
			this.hotelPhone = hotelPhone;
		}
		public long getDays() {
			return days;
		}
		public void setDays(long days) {
			this.days = days;
		}
		public String getReceiverName() {
			return receiverName;
		}
		public void setReceiverName(String receiverName) {
			this.receiverName = receiverName;
		}
		public String getReceiverPhone() {
			return receiverPhone;
		}
		public void setReceiverPhone(String receiverPhone) {
			this.receiverPhone = receiverPhone;
		}
		public String getCustomerNames() {
			return customerNames;
		}
		public void setCustomerNames(String customerNames) {
			this.customerNames = customerNames;
		}
		public long getPolicyId() {
			return policyId;
		}
		public void setPolicyId(long policyId) {
			this.policyId = policyId;
		}
		public String getCheckinDate() {
			return checkinDate;
		}
		/**
		 * The parameter names differ from the fields they set: text fills checkinDate and
		 * checkoutDate fills leaveDate.
		 */
		public void setCheckinDate(String text) {
			this.checkinDate = text;
		}
		public String getLeaveDate() {
			return leaveDate;
		}
		public void setLeaveDate(String checkoutDate) {
			this.leaveDate = checkoutDate;
		}
		public int getCheckinTime() {
			return checkinTime;
		}
		public void setCheckinTime(int checkinTime) {
			this.checkinTime = checkinTime;
		}
		public String getRealName() {
			return realName;
		}
		public void setRealName(String realName) {
			this.realName = realName;
		}
		public int getReserveNum() {
			return reserveNum;
		}
		public void setReserveNum(int reserveNum) {
			this.reserveNum = reserveNum;
		}
	}

}
