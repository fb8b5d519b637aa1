/*
 * Holds a location check and a lookup that gathers featured items of four kinds into one common
 * shape. isInQianDH asks the server through isInQianDaoHu and turns its reply code into a boolean.
 * getMust picks one of four list queries by type and copies id, picture URL and description from
 * each record into a BaseBeanTwo. Callers can then show attractions, restaurants, products and
 * entertainment with one list type.
 */
package yiwu.util;

import android.text.TextUtils;

import com.dalnovio.mapview.BaseR;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.datastruct.BaseBeanTwo;
import yiwu.datastruct.attraction.AttractionSimple;
import yiwu.datastruct.entertainment.EntertainmentSimple;
import yiwu.datastruct.localproduct.LocalProductSimple;
import yiwu.datastruct.restaurant.RestaurantSimple;

public class OtherUtil {

	/**
	 * 判断是否在千岛湖内
	 * @param longitude
	 * @param latitude
	 */
	public static BaseR isInQianDaoHu(BigDecimal longitude,BigDecimal latitude){
		// The coordinates go into a map under their own names and are sent with two fixed
		// identifiers through DataPreload.getSimpleMsg, whose BaseR reply is returned unchanged.
		Map<String,Object>map=new HashMap<String,Object>();
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		return com.dalnovio.util.DataPreload.getSimpleMsg("JHKIHJKN", "MCOinQianDaohUQ",map);
	}
	
	/**
	 * 判断是否在千岛湖内，返回码为"1"时为是
	 * @param longitude
	 * @param latitude
	 */
	public static boolean isInQianDH(BigDecimal longitude,BigDecimal latitude){
		// Starts false so a null reply, an empty code or any code other than "1" all give false.
		boolean isIn=false;
		BaseR baseR=isInQianDaoHu(longitude, latitude);
		if(baseR!=null){
			String code = baseR.getCode();
			if(!TextUtils.isEmpty(code)){
				if(code.equals("1"))
					isIn=true;
			}
		}
		return isIn;
	}
	
	/**
	 *  获取必玩的或者必买的
	 * @param type   1.景点      2餐厅    3商品    4娱乐
	 */
	public List<BaseBeanTwo> getMust(int type) {
		// An unknown type falls through to default and returns this empty list rather than null.
		List<BaseBeanTwo>result=new ArrayList<BaseBeanTwo>();
		switch(type){
			case 1:
				// Each branch calls its list query with fixed arguments and skips null records, so
				// the result can be shorter than the list the query returned.
				List<AttractionSimple> attrList = AttractionUtil.getAttractionSimpleList(1, 0, 0, "", 100, 1);
				if(attrList!=null&&attrList.size()>0){
					int size=attrList.size();
					for(int i=0;i<size;i++){
						AttractionSimple curAttractionSimple = attrList.get(i);
						if(curAttractionSimple!=null){
							long id=curAttractionSimple.getId();
							String picUrl=curAttractionSimple.getPicUrl();
							String description=curAttractionSimple.getDescription();
							
							BaseBeanTwo curBaseBeanTwo=new BaseBeanTwo();
							curBaseBeanTwo.setId(id);
							curBaseBeanTwo.setPicUrl(picUrl);
							curBaseBeanTwo.setDescription(description);
							
							result.add(curBaseBeanTwo);
						}
					}
				}
				break;
			case 2:
				// The restaurant record's introduction, not a description, is copied into the
				// description field, unlike the other three kinds.
				List<RestaurantSimple> resList = RestaurantUtil.getRestaurantSimpleList(1, 0, 0, "", 0.0, 0.0, 100, 1, 0L);
				if(resList!=null&&resList.size()>0){
					int size=resList.size();
					for(int i=0;i<size;i++){
						RestaurantSimple curRestaurantSimple = resList.get(i);
						if(curRestaurantSimple!=null){
							long id=curRestaurantSimple.getId();
							String picUrl=curRestaurantSimple.getPicUrl();
							String description=curRestaurantSimple.getIntroduction();
							
							BaseBeanTwo curBaseBeanTwo=new BaseBeanTwo();
							curBaseBeanTwo.setId(id);
							curBaseBeanTwo.setPicUrl(picUrl);
							curBaseBeanTwo.setDescription(description);
							
							result.add(curBaseBeanTwo);
						}
					}
				}
				break;
			case 3:
				List<LocalProductSimple>lpList=LocalProductUtil.getLocalProductSimpleList(1, 0, 0, "", 100, 1);
				if(lpList!=null&&lpList.size()>0){
					int size=lpList.size();
					for(int i=0;i<size;i++){
						LocalProductSimple curLocalProductSimple = lpList.get(i);
						if(curLocalProductSimple!=null){
							long id=curLocalProductSimple.getId();
							String picUrl=curLocalProductSimple.getPicUrl();
							String description=curLocalProductSimple.getDescription();
							
							BaseBeanTwo curBaseBeanTwo=new BaseBeanTwo();
							curBaseBeanTwo.setId(id);
							curBaseBeanTwo.setPicUrl(picUrl);
							curBaseBeanTwo.setDescription(description);
							
							result.add(curBaseBeanTwo);
						}
					}
				}
				break;
			case 4:
				// Passes the same fixed arguments as the other queries plus 0.0 for the two extra
				// numeric parameters, matching the restaurant call.
				List<EntertainmentSimple> enterList = EntertainmentUtil.getEntertainmentSimpleList(1, 0, 0, "", 0.0, 0.0, 100, 1);
				if(enterList!=null&&enterList.size()>0){
					int size=enterList.size();
					for(int i=0;i<size;i++){
						EntertainmentSimple curEntertainmentSimple=enterList.get(i);
						if(curEntertainmentSimple!=null){
							long id=curEntertainmentSimple.getId();
							String picUrl=curEntertainmentSimple.getPicUrl();
							String description=curEntertainmentSimple.getDescription();
							
							BaseBeanTwo curBaseBeanTwo=new BaseBeanTwo();
							curBaseBeanTwo.setId(id);
							curBaseBeanTwo.setPicUrl(picUrl);
							curBaseBeanTwo.setDescription(description);
							
							result.add(curBaseBeanTwo);
						}
					}
				}
				break;
			default:
				break;
		}
		return result;
	}
}
