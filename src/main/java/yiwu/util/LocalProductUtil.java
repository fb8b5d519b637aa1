/*
 * Fetches local product data through NetDataUtil in two ways: a paged list query and a single-item
 * detail query. The list path puts the non-default filters into a parameter map, parses the
 * reply's list text with ProductJson and marks the result with an error code. The detail path
 * reads code, codeT and codeMsg from the raw JSON reply, parses the single detail when the code is
 * "1", and in that case stores the result through NetDataUtil.setNormalObjectToApp. The short
 * getters return just the list or the detail.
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

import yiwu.datastruct.localproduct.LocalProductDetail;
import yiwu.datastruct.localproduct.LocalProductSimple;
import yiwu.datastruct.result.BaseResult;
import yiwu.datastruct.result.LocalProductR;
import yiwu.datastruct.result.LocalProductSimpleListResult;

//查询本地商品信息
public class LocalProductUtil {

		/**
		 * The ByType call returns a new object on every normal return, so the null check always
		 * passes. The list is set only after a successful parse.
		 */
		public static List<LocalProductSimple> getLocalProductSimpleList(int type,
				int pType,int orderType,String searchStr,int num,int pageNum){
			List<LocalProductSimple> localProductSimpleList=null;
			LocalProductSimpleListResult temp = getLocalProductSimpleListResultByType(
					type, pType,orderType,searchStr,num, pageNum);
			if(temp!=null){
				localProductSimpleList=temp.getLocalProductSimpleList();
			}
			return localProductSimpleList;
		}
		public static LocalProductSimpleListResult getLocalProductSimpleListResultByType(
				int type,int pType,int orderType,String searchStr,int num,int pageNum){
			
				LocalProductSimpleListResult localProductSimpleResult = new LocalProductSimpleListResult();
				String method = "MCALocalProductPageQ";
				String dataPath = "JHKIHJKN";
				// Integer filters are sent only when positive, so 0 means "not set", and searchStr
				// is sent only when non-empty; no location is part of this query.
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
				if (!TextUtils.isEmpty(searchStr)) {
					map.put("searchStr", searchStr);
				}
				
				BaseResult baseResult = NetDataUtil.getBaseResult(dataPath, method, map);

				// Error codes are: 1 when the Gson TypeToken parse returns a list (counts are
				// copied), 9 when it returns null, 6 on any exception, and otherwise the code
				// reported by baseResult.
				if (baseResult.isValidate()) {

					String gson = baseResult.getList();
					try {
						ProductJson<ArrayList<LocalProductSimple>> json = new ProductJson<ArrayList<LocalProductSimple>>();
						Type TpyeList = new TypeToken<ArrayList<LocalProductSimple>>() {
						}.getType();

						 List<LocalProductSimple>  LocalProductSimpleAL = json.toList(gson,
								TpyeList);
						if (LocalProductSimpleAL != null) {

							 localProductSimpleResult.setLocalProductSimpleList(LocalProductSimpleAL);

							 localProductSimpleResult.setErrorCode(1);
							 localProductSimpleResult.setList_count(baseResult
									.getList_count());
							 localProductSimpleResult.setList_total(baseResult
									.getList_total());
						} else {
							 localProductSimpleResult.setErrorCode(9);
						}

					} catch (Exception e) {
						e.printStackTrace();
						 localProductSimpleResult.setErrorCode(6);
					}

				} else {

					 localProductSimpleResult.setErrorCode(baseResult
							.getErrorCode());
				}
				return  localProductSimpleResult;
		}

		/**
		 * Returns the unparsed reply text for one id, which getLocalProductRById then parses.
		 */
		public static String queryLocalProductByIdJson(long id){
			
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", id);
			String result=null;
			result = NetDataUtil.getResult("JHKIHJKN", "MCALocalProductQDetail", map);
			return result;
		}
		public static LocalProductR getLocalProductRById(long id){
			LocalProductR localProductR=new LocalProductR();
			String temp = queryLocalProductByIdJson(id);
			if(temp!=null){
				try {
					ProductJson<LocalProductDetail> json = new ProductJson<LocalProductDetail>();
					// A missing code, codeT or codeMsg makes getString throw. The catch then
					// returns the empty result created above.
					JSONObject demoJson = new JSONObject(temp);
					
					String code = demoJson.getString("code");
					String codeT = demoJson.getString("codeT");
					String codeMsg = demoJson.getString("codeMsg");
					// The list field is parsed as one LocalProductDetail only for code "1". The
					// code strings are copied afterwards in either case.
					if(code.equals("1")){
						String gson = demoJson.getString("list");
						if(!TextUtils.isEmpty(gson)){
							Type type=new TypeToken<LocalProductDetail>(){}.getType();;
							LocalProductDetail localProduct=json.toList(gson, type);
						if(localProduct!=null){
							localProductR.setLocalProductDetail(localProduct);
						}
							
						}
					}
					if(!TextUtils.isEmpty(code)){
						localProductR.setCode(code);
					}
					if(!TextUtils.isEmpty(codeT)){
						localProductR.setCodeT(codeT);
					}
					if(!TextUtils.isEmpty(codeMsg)){
						localProductR.setCodeMsg(codeMsg);
					}
					// The result is stored only for code "1", under a key such as LocalProduct7
					// for id 7, and it is stored even when toList returned null.
					if(code.equals("1")){
						NetDataUtil.setNormalObjectToApp(localProductR,
								"LocalProduct"+id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return localProductR;
		} 
		/**
		 * getLocalProductRById never returns null, so this returns the detail that a successful
		 * parse set.
		 */
		public static LocalProductDetail getLocalProduct(long id){
			LocalProductDetail localProduct=null;
			 LocalProductR localProductR=getLocalProductRById(id);
			 if(localProductR!=null){
				 localProduct=localProductR.getLocalProductDetail();
			 }
			 return localProduct;
		}


}
