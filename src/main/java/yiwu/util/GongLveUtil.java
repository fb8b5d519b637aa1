/*
 * Fetches guide data from the server: a paged list of guide summaries from /guide/list.htm and one
 * guide's detail from /guide/detail.htm. The list path builds a parameter map from the positive or
 * non-empty arguments, sends it through NetDataUtil.getNewBaseResult and deserializes the returned
 * list string with ProductJson and a Gson TypeToken, while getGongLveSimpleList only unwraps that
 * result. The detail path fetches raw JSON through queryGongLveByIdJson, reads it by hand and
 * passes successful results to NetDataUtil.setNormalObjectToApp.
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

import yiwu.datastruct.result.GongLveR;
import yiwu.datastruct.result.GongLveSimpleListResult;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.youjigonglve.GongLveDetail;
import yiwu.datastruct.youjigonglve.GongLveSimple;

public class GongLveUtil {
	//获取攻略列表，使用对象
	public static List<GongLveSimple> getGongLveSimpleList(int type,String keyword, 
			int target_page, int page_size, String _sort){
		// getGongLveSimpleListResult always returns a new object, so this is whatever list it
		// holds; the failure paths there never set one.
		List<GongLveSimple> gongLveSimpleList = null;
		
		GongLveSimpleListResult temp = getGongLveSimpleListResult(type, keyword, 
				target_page, page_size, _sort);
		if(temp != null){
			gongLveSimpleList = temp.getGongLveSimpleList();
		}
		
		return gongLveSimpleList;
	}
	//获取攻略列表，使用对象
	public static GongLveSimpleListResult getGongLveSimpleListResult(int type,String keyword, 
			int target_page, int page_size, String _sort){
		GongLveSimpleListResult gongLveResult=new GongLveSimpleListResult();
		Map<String, Object> map=new HashMap<String, Object>();
		
		// Zero or negative numbers and null or empty strings are left out, e.g. type=0,
		// keyword="", target_page=2, page_size=10 sends only target_page and page_size.
		if(type > 0)
		map.put("type", type);
		if(!TextUtils.isEmpty(keyword))
		map.put("keyword", keyword);
		if(!TextUtils.isEmpty(_sort))
		map.put("_sort", _sort);
		if(target_page > 0)
		map.put("target_page", target_page);
		if(page_size > 0)
		map.put("page_size", page_size);
		
		NewBaseResult baseResult=NetDataUtil.getNewBaseResult("/guide/list.htm", "", "1.0", 1, map);
		// Error code becomes 1 with paging copied on success, 9 when deserialization yields null,
		// 6 when it throws, else the base request's own code.
		if(baseResult.isValidate()){				
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<GongLveSimple>> json = new ProductJson<ArrayList<GongLveSimple>>();
				// The anonymous TypeToken subclass captures the full generic type
				// ArrayList<GongLveSimple> at runtime, which a plain class literal cannot.
				Type typeG = new TypeToken<ArrayList<GongLveSimple>>(){}.getType();
				List<GongLveSimple> gongLveSimpleAL=json.toList(gson,typeG);
				if(gongLveSimpleAL != null){
					gongLveResult.setGongLveSimpleList(gongLveSimpleAL);
					gongLveResult.setErrorCode(1);
					gongLveResult.setPageSize(baseResult.getPageSize());
					gongLveResult.setTotalSize(baseResult.getTotalSize());
					gongLveResult.setCurrentPage(baseResult.getCurrentPage());
					gongLveResult.setHasNext(baseResult.isHasNext());
					gongLveResult.setHasPre(baseResult.isHasPre());
					gongLveResult.setTotalPage(baseResult.getTotalPage());
				}else{
					gongLveResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				gongLveResult.setErrorCode(6);
			}
		}else{
			gongLveResult.setErrorCode(baseResult.getErrorCode());
		}
		
		return gongLveResult;
	}
	
	//通过攻略ID得到攻略详情，直接返回类对象
	public static GongLveR getGongLveById(Long id){
		GongLveR gongLveR = new GongLveR();
		String temp = queryGongLveByIdJson(id);
		if(temp != null){
			try {
				ProductJson<GongLveDetail> json = new ProductJson<GongLveDetail>();
				// A missing returnType key makes getString throw; the catch then returns gongLveR
				// with nothing set, as for a null response.
				JSONObject demoJson = new JSONObject(temp);
				String returnType =  demoJson.getString("returnType");
				String msg = "";
				if(returnType.equals("1")){
					String gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<GongLveDetail>(){}.getType();
						GongLveDetail gongLveDetail = json.toList(gson,type);
						if(gongLveDetail != null){
							gongLveR.setGongLveDetail(gongLveDetail);
						}
					}
				}
				
				// msg is optional, and code and message are set only when non-empty, so
				// {"returnType":"0"} yields code "0" and no message.
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType))
				gongLveR.setCode(returnType);
				if(!TextUtils.isEmpty(msg))
				gongLveR.setCodeMsg(msg);
				if(returnType.equals("1")){
					// Only successful lookups are stored, keyed by id, e.g. id 42 gives
					// "GongLveDetail42".
					NetDataUtil.setNormalObjectToApp(gongLveR, "GongLveDetail"+id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return gongLveR;
	}
	
	//从网上获得攻略详情的JSON数据
	public static String queryGongLveByIdJson(Long id){
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("id", id);
		return NetDataUtil.getResultNew("/guide/detail.htm", "", "1.0", 1, map);
	}
}
