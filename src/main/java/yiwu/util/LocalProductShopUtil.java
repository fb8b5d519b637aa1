/*
 * Fetches local shop data through NetDataUtil and turns the replies into result objects. The list
 * path sends a paged query built from the filter arguments, parses the returned list text with
 * ProductJson and records an error code on the result. The detail path fetches the raw reply for
 * one id, reads its code fields with JSONObject and parses a single detail object. When the code
 * is "1", it stores the result through NetDataUtil.setNormalObjectToApp under a key built from
 * that id. The two short getters wrap these paths and return only the list or the detail.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiwu.datastruct.localproduct.LocalProductShopDetail;
import yiwu.datastruct.localproduct.LocalProductShopSimple;
import yiwu.datastruct.result.BaseResult;
import yiwu.datastruct.result.LocalProductShopR;
import yiwu.datastruct.result.LocalProductShopSimpleListResult;

//查询本地商户信息
public class LocalProductShopUtil {

		/**
		 * getLocalProductShopSimpleListResultByType returns a new object on every normal return,
		 * so this null check always passes. The list is set only after a successful parse, and the
		 * error code and counts are dropped here.
		 */
		public static List<LocalProductShopSimple> getLocalProductShopSimpleList(int type,
				int pType,int orderType,String searchStr,double latitude,double longitude,int num,int pageNum){
			List<LocalProductShopSimple> localProductShopSimpleList=null;
			LocalProductShopSimpleListResult temp = getLocalProductShopSimpleListResultByType(
					type, pType,orderType,searchStr,latitude,longitude, num, pageNum);
			if(temp!=null){
				localProductShopSimpleList=temp.getLocalProductShopSimpleList();
			}
			return localProductShopSimpleList;
		}
		public static LocalProductShopSimpleListResult getLocalProductShopSimpleListResultByType(
				int type,int pType,int orderType,String searchStr,double latitude,double longitude,int num,int pageNum){
				LocalProductShopSimpleListResult localProductShopSimpleResult = new LocalProductShopSimpleListResult();
				String method = "MCALocalProductShopPageQ";
				String dataPath = "JHKIHJKN";
				// Integer filters go into the request only when positive, so 0 or a negative value
				// means "not set". Latitude and longitude are always sent, even as 0.0, and
				// searchStr is sent only when non-empty.
				Map<String, Object> map = new HashMap<String, Object>();
				if (type > 0) {
					map.put("type", type);
				}
				if (pType > 0) {
					map.put("pType", pType);
				}
				if (orderType > 0) {
					map.put("orderType", orderType);
				}
				if (num > 0) {
					map.put("num", num);
				}
				if (pageNum > 0) {
					map.put("pageNum", pageNum);
				}
				map.put("latitude", latitude);
				map.put("longitude", longitude);
				if (!TextUtils.isEmpty(searchStr)) {
					map.put("searchStr", searchStr);
				}
				
				BaseResult baseResult = NetDataUtil.getBaseResult(dataPath, method, map);

				// The list text is parsed as an ArrayList through a Gson TypeToken. Error codes
				// are: 1 after a parse that returns a list (list_count and list_total are copied
				// too), 9 when parsing returns null, 6 on any exception, and otherwise the
				// server's own code copied from baseResult.
				if (baseResult.isValidate()) {

					String gson = baseResult.getList();
					try {
						ProductJson<ArrayList<LocalProductShopSimple>> json = new ProductJson<ArrayList<LocalProductShopSimple>>();
						Type TpyeList = new TypeToken<ArrayList<LocalProductShopSimple>>() {
						}.getType();

						 List<LocalProductShopSimple>  LocalProductShopSimpleAL = json.toList(gson,
								TpyeList);
						if (LocalProductShopSimpleAL != null) {

							 localProductShopSimpleResult.setLocalProductShopSimpleList(LocalProductShopSimpleAL);

							 localProductShopSimpleResult.setErrorCode(1);
							 localProductShopSimpleResult.setList_count(baseResult
									.getList_count());
							 localProductShopSimpleResult.setList_total(baseResult
									.getList_total());
						} else {
							 localProductShopSimpleResult.setErrorCode(9);
						}

					} catch (Exception e) {
						e.printStackTrace();
						 localProductShopSimpleResult.setErrorCode(6);
					}

				} else {

					 localProductShopSimpleResult.setErrorCode(baseResult
							.getErrorCode());
				}
				return  localProductShopSimpleResult;
		}

		/**
		 * Returns the raw reply text for one id without parsing it; getLocalProductShopRById does
		 * the parsing.
		 */
		public static String queryLocalProductShopByIdJson(long id){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			String result=null;
			result = NetDataUtil.getResult("JHKIHJKN", "MCALocalProductShopQDetail", map);
			return result;
		}
		public static LocalProductShopR getLocalProductShopRById(long id){
			LocalProductShopR localProductShopR=new LocalProductShopR();
			String temp = queryLocalProductShopByIdJson(id);
			if(temp!=null){
				try {
					ProductJson<LocalProductShopDetail> json = new ProductJson<LocalProductShopDetail>();
					// getString throws if code, codeT or codeMsg is missing. The catch then
					// returns the result with whatever had been set so far, which at this point is
					// nothing.
					JSONObject demoJson = new JSONObject(temp);
					
					String code = demoJson.getString("code");
					String codeT = demoJson.getString("codeT");
					String codeMsg = demoJson.getString("codeMsg");
					// Only code "1" leads to parsing the list field, which holds a single detail
					// object even though it goes through toList. The three code strings are copied
					// afterwards whether or not that parse produced anything.
					if(code.equals("1")){
						String gson = demoJson.getString("list");
						if(!TextUtils.isEmpty(gson)){
						Type type=new TypeToken<LocalProductShopDetail>(){}.getType();;
						LocalProductShopDetail localProductShop=json.toList(gson, type);
						if(localProductShop!=null){
							localProductShopR.setLocalProductShopDetail(localProductShop);
						}
							
						}
					}
					if(!TextUtils.isEmpty(code)){
						localProductShopR.setCode(code);
					}
					if(!TextUtils.isEmpty(codeT)){
						localProductShopR.setCodeT(codeT);
					}
					if(!TextUtils.isEmpty(codeMsg)){
						localProductShopR.setCodeMsg(codeMsg);
					}
					// The result is stored only when the code is "1", after the code fields are
					// set, under a key such as LocalProductShop42 for id 42. It is stored even if
					// toList returned null.
					if(code.equals("1")){
						NetDataUtil.setNormalObjectToApp(localProductShopR,
								"LocalProductShop"+id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return localProductShopR;
		} 
		/**
		 * getLocalProductShopRById returns a new object on every path, so this check always passes
		 * and the result is whatever detail was set by a successful parse.
		 */
		public static LocalProductShopDetail getLocalProductShop(long id){
			LocalProductShopDetail localProductShop=null;
			 LocalProductShopR localProductShopR=getLocalProductShopRById(id);
			 if(localProductShopR!=null){
				 localProductShop=localProductShopR.getLocalProductShopDetail();
			 }
			 return localProductShop;
		}

}
