/*
 * Fetches the region hierarchy from the server: provinces, the cities of a province, and the
 * districts of a city. Each getXxxListResult method builds a parameter map and calls
 * NetDataUtil.getNewBaseResult on a fixed path. It then converts the returned list string into
 * typed objects with ProductJson and a Gson TypeToken, and copies the paging fields into a fresh
 * result object. The matching getXxxList method calls it and hands back only the list. The methods
 * share no state and need no call order.
 */
package yiwu.util;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.datastruct.result.AreaSimpleListResult;
import yiwu.datastruct.result.CitySimpleListResult;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.ProvinceSimpleListResult;
import yiwu.datastruct.sys.AreaSimple;
import yiwu.datastruct.sys.CitySimple;
import yiwu.datastruct.sys.ProvinceSimple;

public class SysUtil {

	//查询所有省份
	public static List<ProvinceSimple> getProvinceSimpleList(){

		// Only the list comes back, so the error code and paging data are lost. On failure paths
		// the result's list setter is never called.
		List<ProvinceSimple> provinceSimpleList = null;
		ProvinceSimpleListResult temp = getProvinceSimpleListResult();
		if(temp != null){
			provinceSimpleList = temp.getProvinceSimpleList();
		}    

		return provinceSimpleList;

	}

	/**
	 * Never returns null; the error code tells the outcome: 1 when conversion produced a list, 9
	 * when conversion returned null, 6 when conversion threw, or the server's own code when
	 * baseResult is not valid.
	 */
	public static ProvinceSimpleListResult getProvinceSimpleListResult(){

		ProvinceSimpleListResult provinceResult = new ProvinceSimpleListResult();
		// Empty map: the province query sends no filter parameters.
		Map<String,Object> map=new HashMap<String,Object>();
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/sys/position/province.htm", "", "1.0", 1, map);

		if(baseResult.isValidate()){     //如果服务器处理正常并返回数据的
			String gson = baseResult.getList(); //省份列表 数据

			try{

				ProductJson<ArrayList<ProvinceSimple>> json = new ProductJson<ArrayList<ProvinceSimple>>();
				// The anonymous TypeToken subclass keeps the generic type
				// ArrayList<ProvinceSimple> at runtime despite erasure, so Gson can build
				// ProvinceSimple elements instead of generic maps.
				Type typeG = new TypeToken<ArrayList<ProvinceSimple>>() {}.getType();
				List<ProvinceSimple> provinceSimpleAL= json.toList(gson,typeG);  //转化

				if(provinceSimpleAL != null){
					provinceResult.setProvinceSimpleList(provinceSimpleAL);

					provinceResult.setErrorCode(1);//正常

					// Paging values are copied only on success; on the 9 and 6 paths they keep the
					// result object's defaults.
					provinceResult.setPageSize(baseResult.getPageSize());
					provinceResult.setTotalSize(baseResult.getTotalSize());
					provinceResult.setCurrentPage(baseResult.getCurrentPage());

					provinceResult.setHasNext(baseResult.isHasNext());
					provinceResult.setHasPre(baseResult.isHasPre());
					provinceResult.setTotalPage(baseResult.getTotalPage());
				}
				else{
					provinceResult.setErrorCode(9);
				}
			}catch(Exception e){
				// Any conversion failure, such as malformed list text, is logged and turned into
				// code 6 instead of propagating.
				e.printStackTrace();
				provinceResult.setErrorCode(6);
			}

		}else{
			// Passes the request layer's error code through unchanged.
			provinceResult.setErrorCode(baseResult.getErrorCode());

		}
		return provinceResult;
	}


	//查询所有省份下的城市
	public static List<CitySimple> getCitySimpleList(long provinceId){

		List<CitySimple> citySimpleList = null;
		CitySimpleListResult temp = getCitySimpleListResult(provinceId);
		if(temp != null){
			citySimpleList = temp.getCitySimpleList();
		}    

		return citySimpleList;

	}

	public static CitySimpleListResult getCitySimpleListResult(long provinceId){

		CitySimpleListResult cityResult = new CitySimpleListResult();
		Map<String,Object> map=new HashMap<String,Object>();
		// Only a positive id is sent; with provinceId 0 or -1 the map stays empty and the request
		// carries no provinceId parameter.
		if(provinceId > 0){
			map.put("provinceId", provinceId);
		}

		// Same conversion and error-code scheme as the province query: 1, 9, 6, or the server's
		// code.
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/sys/position/city.htm", "", "1.0", 1, map);

		if(baseResult.isValidate()){     //如果服务器处理正常并返回数据的
			String gson = baseResult.getList(); //城市列表 数据

			try{

				ProductJson<ArrayList<CitySimple>> json = new ProductJson<ArrayList<CitySimple>>();
				Type typeG = new TypeToken<ArrayList<CitySimple>>() {}.getType();
				List<CitySimple> citySimpleAL= json.toList(gson,typeG);  //转化

				if(citySimpleAL != null){
					cityResult.setCitySimpleList(citySimpleAL);

					cityResult.setErrorCode(1);//正常

					cityResult.setPageSize(baseResult.getPageSize());
					cityResult.setTotalSize(baseResult.getTotalSize());
					cityResult.setCurrentPage(baseResult.getCurrentPage());

					cityResult.setHasNext(baseResult.isHasNext());
					cityResult.setHasPre(baseResult.isHasPre());
					cityResult.setTotalPage(baseResult.getTotalPage());
				}
				else{
					cityResult.setErrorCode(9);
				}
			}catch(Exception e){
				e.printStackTrace();
				cityResult.setErrorCode(6);
			}

		}else{
			cityResult.setErrorCode(baseResult.getErrorCode());
		}

		return cityResult;
	}

	//查询所有城市下的区县
	public static List<AreaSimple> getAreaSimpleList(long cityId){

		List<AreaSimple> areaSimpleList = null;
		AreaSimpleListResult temp = getAreaSimpleListResult(cityId);
		if(temp != null){
			areaSimpleList = temp.getAreaSimpleList();
		}    

		return areaSimpleList;

	}
	
	public static AreaSimpleListResult getAreaSimpleListResult(long cityId){

		AreaSimpleListResult areaResult = new AreaSimpleListResult();
		Map<String,Object> map=new HashMap<String,Object>();
		// As with cities, cityId is added only when positive, so 0 sends a district request with
		// no filter.
		if(cityId > 0){
			map.put("cityId", cityId);
		}

		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/sys/position/area.htm", "", "1.0", 1, map);

		if(baseResult.isValidate()){     //如果服务器处理正常并返回数据的
			String gson = baseResult.getList(); //区县列表 数据

			try{

				ProductJson<ArrayList<AreaSimple>> json = new ProductJson<ArrayList<AreaSimple>>();
				Type typeG = new TypeToken<ArrayList<AreaSimple>>() {}.getType();
				List<AreaSimple> areaSimpleAL= json.toList(gson,typeG);  //转化

				if(areaSimpleAL != null){
					areaResult.setAreaSimpleList(areaSimpleAL);

					areaResult.setErrorCode(1);//正常

					areaResult.setPageSize(baseResult.getPageSize());
					areaResult.setTotalSize(baseResult.getTotalSize());
					areaResult.setCurrentPage(baseResult.getCurrentPage());

					areaResult.setHasNext(baseResult.isHasNext());
					areaResult.setHasPre(baseResult.isHasPre());
					areaResult.setTotalPage(baseResult.getTotalPage());
				}
				else{
					areaResult.setErrorCode(9);
				}
			}catch(Exception e){
				e.printStackTrace();
				areaResult.setErrorCode(6);
			}

		}else{
			areaResult.setErrorCode(baseResult.getErrorCode());
		}

		return areaResult;
	}

}
