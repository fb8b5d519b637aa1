/*
 * Builds request parameter maps for the hotel endpoints, sends them through NetDataUtil and turns
 * the JSON replies into result objects. The list calls (hotel search, nearby hotels, room types)
 * go through NetDataUtil.getNewBaseResult. They parse its list string with a Gson TypeToken and
 * copy the paging fields across. The single-object calls (hotel detail, booking, payment) first
 * fetch the raw reply string from NetDataUtil.getResultNew in a query method, then read
 * returnType, data and msg with org.json in a parsing method. Several plain getters only unwrap
 * the list or detail from the result object built by another method. Successful detail and booking
 * replies are also stored through NetDataUtil.setNormalObjectToApp under keys built from an id.
 */
package yiwu.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiwu.datastruct.hotel.BookPay;
import yiwu.datastruct.hotel.FangXing;
import yiwu.datastruct.hotel.HotelDetail;
import yiwu.datastruct.hotel.HotelSimple;
import yiwu.datastruct.hotel.RoomReserve;
import yiwu.datastruct.result.BookPayR;
import yiwu.datastruct.result.FangXingListResult;
import yiwu.datastruct.result.HotelR;
import yiwu.datastruct.result.HotelSimpleListResult;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.RoomReserveR;

public class HotelUtil {

	/**
	 * Returns only the list from getHotelSimpleListResultByType, so the caller loses that result's
	 * error code and paging data. The list is set on the result only when parsing succeeded.
	 */
	public static List<HotelSimple> getHotelSimpleList(int cityId,
			int isGroup,String starLevel,double lowPrice1, double lowPrice2, double lon, double lat, String keyword,
			int target_page, int page_size,String _sort) {

		List<HotelSimple> hotelSimpleList = null;
		HotelSimpleListResult temp = getHotelSimpleListResultByType(cityId,isGroup,starLevel,lowPrice1,lowPrice2,lon,lat,keyword,target_page,page_size,_sort);
		if (temp != null) {
			hotelSimpleList = temp.getHotelSimpleList();
		}

		return hotelSimpleList;
	}

	/**
	 * Posts the search parameters to /hotel/list.htm and converts the reply. The error code is 1
	 * when the list parsed, 9 when parsing gave null and 6 when parsing threw. Otherwise it is
	 * whatever code the network layer reported.
	 */
	public static HotelSimpleListResult getHotelSimpleListResultByType(
			int cityId, int isGroup,String starLevel,double lowPrice1, double lowPrice2, double lon, double lat, String keyword,
			int target_page, int page_size,String _sort) {
		Log.i("msg","---------------hotel sort:"+_sort);
		Log.i("msg","---------------hotel lon:"+lon);
		Log.i("msg","---------------hotel lat:"+lat);
		
		HotelSimpleListResult hotelSimpleResult = new HotelSimpleListResult();

		Map<String, Object> map = new HashMap<String, Object>();

		// cityId is sent only when positive, so 0 or a negative id searches without a city filter.
		// The string filters below are likewise left out when null or empty.
		if (cityId > 0) {
			map.put("cityId", cityId);
		}
		map.put("isGroup", isGroup);
		if (!TextUtils.isEmpty(starLevel)) {
			map.put("starLevel", starLevel);
		}
		// Prices, coordinates and paging are always sent, even when zero, so a caller without a
		// location still passes lon and lat of 0.
		map.put("lowPrice1", lowPrice1);
		map.put("lowPrice2", lowPrice2);
		map.put("lon",lon);
		map.put("lat",lat);
		if (!TextUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		}

		if (!TextUtils.isEmpty(_sort)) {
			map.put("_sort", _sort);
		}
		
		map.put("target_page", target_page);
		map.put("page_size", page_size);

		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/hotel/list.htm", "", "1.0",1,map);
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				// 转化成类对象
				ProductJson<ArrayList<HotelSimple>> json = new ProductJson<ArrayList<HotelSimple>>();
				// The anonymous TypeToken subclass keeps the generic ArrayList<HotelSimple> type
				// at runtime, which Gson needs because erasure would otherwise leave only a raw
				// ArrayList.
				Type typeG = new TypeToken<ArrayList<HotelSimple>>() {
				}.getType();
				List<HotelSimple> hotelSimpleAL = json.toList(gson, typeG);
				if (hotelSimpleAL != null) {
					hotelSimpleResult.setHotelSimpleList(hotelSimpleAL);
					hotelSimpleResult.setErrorCode(1);
					// Paging fields are copied only on success, so a caller reading hasNext after
					// an error sees the result's defaults.
					hotelSimpleResult.setPageSize(baseResult.getPageSize());
					hotelSimpleResult.setTotalSize(baseResult.getTotalSize());
					hotelSimpleResult.setCurrentPage(baseResult.getCurrentPage());
					hotelSimpleResult.setHasNext(baseResult.isHasNext());
					hotelSimpleResult.setHasPre(baseResult.isHasPre());
					hotelSimpleResult.setTotalPage(baseResult.getTotalPage());
				} else
					hotelSimpleResult.setErrorCode(9);
			} catch (Exception e) {
				e.printStackTrace();
				hotelSimpleResult.setErrorCode(6);
			}

		} else {
			hotelSimpleResult.setErrorCode(baseResult.getErrorCode());
		}
		return hotelSimpleResult;
	}
	//以下为酒店详细信息请求部分
	//---------------------------------------------

	public static String queryHotelByIdJson(long id,String preUrl,
			String checkinDate, String leaveDate) {
		
		// Unlike the list calls, the endpoint path comes from preUrl and the raw reply string is
		// returned for getHotelRById to parse. id is always sent; each date is sent only when
		// non-empty.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id",id);
		if (!TextUtils.isEmpty(checkinDate)){
			map.put("checkinDate",checkinDate);
		}
		if (!TextUtils.isEmpty(leaveDate)){
			map.put("leaveDate",leaveDate);
		}
		
		return NetDataUtil.getResultNew(preUrl, "", "1.0", 1, map);

	}

	/**
	 * A missing returnType or malformed JSON throws inside the try, where it is caught and
	 * printed. The caller then still gets a HotelR with nothing set, rather than an exception.
	 */
	public static HotelR getHotelRById(long id,String preUrl,
			String checkinDate, String leaveDate) {

		HotelR hotelR = new HotelR();
		String temp = queryHotelByIdJson(id,preUrl,checkinDate,leaveDate);
		if (temp != null) {
			try {

				ProductJson<HotelDetail> json = new ProductJson<HotelDetail>();
				HotelDetail hotel = null;
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";

				Type type = null;
				// data is parsed into a HotelDetail only when returnType is exactly the string
				// "1". Any other value leaves the detail unset but still records the code and
				// message below.
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						type = new TypeToken<HotelDetail>() {
						}.getType();
						hotel = json.toList(gson, type);
						if (hotel != null) {
							hotelR.setHotelDetail(hotel);
						}
					}

				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg)
					msg = demoJson.getString("msg");

				if (!TextUtils.isEmpty(returnType))
					hotelR.setCode(returnType);
				if (!TextUtils.isEmpty(msg))
					hotelR.setCodeMsg(msg);

				// Caching happens whenever returnType is "1", keyed by the requested id, even if
				// data was empty. For example, id 42 stores the whole HotelR under "Hotel42".
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(hotelR,"Hotel"+id);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return hotelR ;

	}

	/**
	 * Null when returnType was not "1", when data was empty, or when parsing failed.
	 */
	public static HotelDetail getHotel(long id,String preUrl, String checkinDate,String leaveDate) {
		HotelDetail result = null;
		HotelR hotelR = getHotelRById(id, preUrl,checkinDate,leaveDate);
		if (hotelR != null) {
			result = hotelR.getHotelDetail();
		}
		return result;

	}

	//获取附近的酒店
	public static List<HotelSimple> getHotelSimpleList(double lon, double lat, int limit) {

		List<HotelSimple> hotelSimpleList = null;
		// Only the list is kept; the nearby result's error code and paging data are dropped.
		HotelSimpleListResult temp = getHotelSimpleListResultByType(lon,lat,limit);
		if (temp != null) {
			hotelSimpleList = temp.getHotelSimpleList();
		}

		return hotelSimpleList;
	}

	/**
	 * Uses the same parse and error-code scheme as the search method, against /hotel/nearby.htm.
	 * limit is sent only when positive, while lon and lat are always sent.
	 */
	public static HotelSimpleListResult getHotelSimpleListResultByType(
			double lon, double lat, int limit) {

		HotelSimpleListResult hotelSimpleResult = new HotelSimpleListResult();

		Map<String, Object> map = new HashMap<String, Object>();

		if (limit > 0) {
			map.put("limit", limit);
		}
		
		map.put("lon",lon);
		map.put("lat",lat);

		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/hotel/nearby.htm", "", "1.0",1,map);
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				// 转化成类对象
				ProductJson<ArrayList<HotelSimple>> json = new ProductJson<ArrayList<HotelSimple>>();
				Type typeG = new TypeToken<ArrayList<HotelSimple>>() {
				}.getType();
				List<HotelSimple> hotelSimpleAL = json.toList(gson, typeG);
				if (hotelSimpleAL != null) {
					hotelSimpleResult.setHotelSimpleList(hotelSimpleAL);
					hotelSimpleResult.setErrorCode(1);
					hotelSimpleResult.setPageSize(baseResult.getPageSize());
					hotelSimpleResult.setTotalSize(baseResult.getTotalSize());
					hotelSimpleResult.setCurrentPage(baseResult.getCurrentPage());
					hotelSimpleResult.setHasNext(baseResult.isHasNext());
					hotelSimpleResult.setHasPre(baseResult.isHasPre());
					hotelSimpleResult.setTotalPage(baseResult.getTotalPage());
				} else
					hotelSimpleResult.setErrorCode(9);
			} catch (Exception e) {
				e.printStackTrace();
				hotelSimpleResult.setErrorCode(6);
			}

		} else {
			hotelSimpleResult.setErrorCode(baseResult.getErrorCode());
		}
		return hotelSimpleResult;
	}
	
	/**
	 * Room-type list for one hotel between the given dates, unwrapped from getFangXingListResult.
	 */
	public static List<FangXing> getFangXingList(long id,String checkinDate,String leaveDate) {

		List<FangXing> fangXingList = null;
		FangXingListResult temp = getFangXingListResult(id,checkinDate,leaveDate);
		if (temp != null) {
			fangXingList = temp.getFangXingList();
		}

		return fangXingList;
	}

	
	/**
	 * Posts to /hotel/room_status.htm with id only when positive and each date only when
	 * non-empty. The list is parsed with the same codes as the hotel list methods: 1, 9, 6 or the
	 * network code.
	 */
	public static FangXingListResult getFangXingListResult(long id, 
			String checkinDate,String leaveDate) {

		FangXingListResult fangXingListResult = new FangXingListResult();

		Map<String, Object> map = new HashMap<String, Object>();

		if (id > 0) {
			map.put("id", id);
		}

		if (!TextUtils.isEmpty(checkinDate)) {
			map.put("checkinDate", checkinDate);
		}

		if (!TextUtils.isEmpty(leaveDate)) {
			map.put("leaveDate", leaveDate);
		}
		
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/hotel/room_status.htm", "", "1.0",1,map);
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				// 转化成类对象
				ProductJson<ArrayList<FangXing>> json = new ProductJson<ArrayList<FangXing>>();
				Type typeG = new TypeToken<ArrayList<FangXing>>() {
				}.getType();
				List<FangXing> fangXingAL = json.toList(gson, typeG);
				if (fangXingAL != null) {
					fangXingListResult.setFangXingList(fangXingAL);
					fangXingListResult.setErrorCode(1);
					fangXingListResult.setPageSize(baseResult.getPageSize());
					fangXingListResult.setTotalSize(baseResult.getTotalSize());
					fangXingListResult.setCurrentPage(baseResult.getCurrentPage());
					fangXingListResult.setHasNext(baseResult.isHasNext());
					fangXingListResult.setHasPre(baseResult.isHasPre());
					fangXingListResult.setTotalPage(baseResult.getTotalPage());
				} else
					fangXingListResult.setErrorCode(9);
			} catch (Exception e) {
				e.printStackTrace();
				fangXingListResult.setErrorCode(6);
			}

		} else {
			fangXingListResult.setErrorCode(baseResult.getErrorCode());
		}
		return fangXingListResult;
	}
	
	//获取预订信息
	public static String queryRoomReserveByIdJson(long policyId, 
			String checkinDate, String leaveDate,int checkinTime,
			String realName,String phone ,int reserveNum) {
		
		// policyId, checkinTime and reserveNum are always sent, so 0 goes out as 0, while dates,
		// name and phone are added only when non-empty. The raw reply from /hotel/book.htm is
		// returned unparsed.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("policyId",policyId);
		map.put("checkinTime", checkinTime);
		map.put("reserveNum", reserveNum);
		if (!TextUtils.isEmpty(checkinDate)){
			map.put("checkinDate",checkinDate);
		}
		if (!TextUtils.isEmpty(leaveDate)){
			map.put("leaveDate",leaveDate);
		}
		
		if (!TextUtils.isEmpty(realName)){
			map.put("realName",realName);
		}
		if (!TextUtils.isEmpty(phone)){
			map.put("phone",phone);
		}
		
		
		return NetDataUtil.getResultNew("/hotel/book.htm", "", "1.0", 1, map);

	}

	/**
	 * Parses the booking reply the way getHotelRById parses the detail reply, but stores the
	 * message with setCodeT. It also keeps the new reservation's id for the cache key.
	 */
	public static RoomReserveR getRoomReserveRById(long policyId, 
			String checkinDate, String leaveDate,int checkinTime,
			String realName,String phone ,int reserveNum) {

		RoomReserveR roomReserveR = new RoomReserveR();
		String temp = queryRoomReserveByIdJson(policyId,checkinDate,leaveDate,checkinTime,realName,phone,reserveNum);
		if (temp != null) {
			try {

				ProductJson<RoomReserve> json = new ProductJson<RoomReserve>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";

				Type type = null;
				// id stays -1 unless a RoomReserve was parsed. The cache step below also needs a
				// parsed reserve, so -1 never reaches a key.
				long id = -1;
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						type = new TypeToken<RoomReserve>() {
						}.getType();
						RoomReserve roomReserve = json.toList(gson, type);
						if (roomReserve != null) {
							roomReserveR.setRoomReserve(roomReserve);
							id = roomReserve.getId();
						}
					}
				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg)
					msg = demoJson.getString("msg");

				if (!TextUtils.isEmpty(returnType))
					roomReserveR.setCode(returnType);
				if (!TextUtils.isEmpty(msg))
					roomReserveR.setCodeT(msg);

				// Only the RoomReserve itself is cached, not the wrapper, keyed by the id the
				// server returned. For example, id 7 gives the key "RoomReserve7".
				if (returnType.equals("1") && roomReserveR != null) {
					RoomReserve temp2 = roomReserveR.getRoomReserve();
					if (temp2 != null) {
						NetDataUtil.setNormalObjectToApp(temp2,
								"RoomReserve" + id);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return roomReserveR;

	}
	
	//获取支付信息
	public static String queryBookPayByIdJson(int reserveId,int payType) {
		
		// reserveId and payType are always sent to /hotel/book_pay.htm, and the raw reply is
		// returned for getBookPayRById.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("reserveId",reserveId);
		map.put("payType", payType);
		
		return NetDataUtil.getResultNew("/hotel/book_pay.htm", "", "1.0", 1, map);

	}

	/**
	 * Fills BookPay only when returnType is "1", reading returnType, data and msg as the booking
	 * parser does. Nothing is cached. JSON errors are caught, so an empty BookPayR comes back
	 * instead.
	 */
	public static BookPayR getBookPayRById(int reserveId,int payType) {

		BookPayR bookPayR = new BookPayR();
		String temp = queryBookPayByIdJson(reserveId,payType);
		if (temp != null) {
			try {

				ProductJson<BookPay> json = new ProductJson<BookPay>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";

				Type type = null;
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						type = new TypeToken<BookPay>() {
						}.getType();
						BookPay bookPay = json.toList(gson, type);
						if (bookPay != null) {
							bookPayR.setBookPay(bookPay);

						}
					}
				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg)
					msg = demoJson.getString("msg");

				if (!TextUtils.isEmpty(returnType))
					bookPayR.setCode(returnType);
				if (!TextUtils.isEmpty(msg))
					bookPayR.setCodeT(msg);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return bookPayR;

	}
	
}
