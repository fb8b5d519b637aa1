/*
 * Wraps the member-account server calls of an Android travel app: login, registration, profile
 * lookup, password reset, nearby members, position updates and session renewal, plus gates that
 * decide which screen opens next. Request methods build a parameter map, leaving out empty values,
 * and pass it to NetDataUtil. Two reply shapes are parsed. Older vkey-plus-request-name calls
 * reply with code, codeT, codeMsg and list, and their parsers fill a TouristR. Newer path-based
 * calls reply with returnType, msg and data, and their parsers fill R wrappers and cache
 * successful results through NetDataUtil.setNormalObjectToApp. Login state is shared through MyApp
 * and stored files: getLogin checks it, then opens LoginActivity or forwards through toWantPage.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.mapview.Result;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.EntranceActivity;
import yiwu.activity.MemberPositionActivity;
import yiwu.activity.jbty.JbtyMainListActivity;
import yiwu.activity.personal.LoginActivity;
import yiwu.activity.personal.PersonalActivity;
import yiwu.activity.personal.PersonalSettingActivity;
import yiwu.activity.personal.TouristInformationActivityfornewui;
import yiwu.activity.travelnote.CreateTravelActivity;
import yiwu.activity.travelnote.TravelActivityTwo;
import yiwu.activity.wanzhuan.PublishCommentActivity;
import yiwu.activity.wanzhuan.order.ActivityCheckOrder;
import yiwu.activity.wanzhuan.order.LpCheckOrderActivity;
import yiwu.activity.wanzhuan.order.MeiShiCheckOrder;
import yiwu.activity.xingcheng.XingChengCustomActivity;
import yiwu.activity.xingcheng.XingChengListActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.mem.LoginInfo;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoR;
import yiwu.datastruct.mem.MemInfoSimple;
import yiwu.datastruct.mem.MemRegVo;
import yiwu.datastruct.remote.AdmireRemote;
import yiwu.datastruct.remote.Member;
import yiwu.datastruct.result.LoginInfoR;
import yiwu.datastruct.result.MemInfoSimpleListResult;
import yiwu.datastruct.result.MemRegVoR;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.result.TouristR;

/**
 * 成员时调用方法集合
 */
public class MemberUtil {

	/**
	 * 手机用户登录
	 * @param email
	 * @param pwd
	 * @param ip
	 * @return
	 */
	public static TouristR login(String email, String pwd, String ip) {
		// The result is null only when loginResult returns the fixed network-error text. A null
		// reply, a parse failure or a missing key each leave this TouristR empty instead, so
		// callers must handle both null and empty results.
		TouristR touristR = new TouristR();
		String temp = loginResult(email, pwd, ip);
		if (temp != null) {
			if (temp.equals("网络异常！")) {
				touristR = null;
			} else {
				try {
					ProductJson<List<Member>> json = new ProductJson<List<Member>>();
					JSONObject demoJson = new JSONObject(temp);
					String code="";
					// getString throws JSONException when a key is absent. A reply lacking code,
					// codeT or codeMsg therefore reaches the catch before any tourist or code is
					// recorded, and the method returns the empty TouristR.
					code = demoJson.getString("code");
					String codeT = demoJson.getString("codeT");
					String codeMsg = demoJson.getString("codeMsg");
	
					// Only code "1" carries a member. Here "list" holds a single Member object
					// rather than an array, which is why the TypeToken names Member and the toList
					// result is cast to it.
					if (code.equals("1")) {
						String gson = demoJson.getString("list");
						Type type = new TypeToken<Member>() { }.getType();
						Member member = (Member) json.toList(gson, type);
						if (member != null) {
							Tourist tempTourist = MemberToTourist(member);
							if (tempTourist != null) {
								touristR.setTourist(tempTourist);
							}
						}
					}
					// The three codes are copied for every parsed reply, success or not, so a
					// caller can show codeMsg even when no tourist was set.
					if (!TextUtils.isEmpty(code)) {
						touristR.setCode(code);
					}
					if (!TextUtils.isEmpty(codeT)) {
						touristR.setCodeT(codeT);
					}
					if (!TextUtils.isEmpty(codeMsg)) {
						touristR.setCodeMsg(codeMsg);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		return touristR;
	}
	
	/**
	 * 手机用户登录
	 * @param email
	 * @param pwd
	 * @param ip
	 * @return
	 */
	public static String loginResult(String email, String pwd, String ip) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", email);
		map.put("pwd", pwd);
		// ip is left out of the request when it is null or empty, rather than sent blank.
		if (!TextUtils.isEmpty(ip)) {
			map.put("ip", ip);
		}
		// This raw reply text is what login parses; the request name selects the server operation
		// for the fixed vkey.
		return NetDataUtil.getResult("YOUR_VKEY", "MSULogin", map);
	}
	


	/**
	 * 将Member对象转换成Tourist对象
	 * @param member
	 * @return
	 */
	public static Tourist MemberToTourist(Member member) {		
		// A null member returns this blank Tourist rather than null.
		Tourist tourist = new Tourist();
		if (member != null) {
			// Primitive fields and the id are copied unconditionally. Each string is set only when
			// it is non-null, so whatever default Tourist holds survives a missing string.
			String backgroundwall = member.getBackgroundwall();
			Long id = member.getId();
			String memName = member.getMemName();				
			String memPassword = member.getMemPassword();				
			String memEmail = member.getMemEmail();				
			String memBirthday = member.getMemBirthday();					
			int memAge = member.getMemAge();				
			String memConstellation = member.getMemConstellation();					
			int memSex = member.getMemSex();				
			String memMobile = member.getMemMobile();				
			String memPic = member.getMemPic();				
			long proId = member.getProId();
			long cityId = member.getCityId();				
			String memTourplaces = member.getMemTourplaces();		
			//浏览地区（同时浏览多处）
			double memLongitude = member.getMemLongitude();			
			double memLatitude = member.getMemLatitude();			
			String memSignature = member.getMemSignature();			

			int memMicroTourCount = member.getMemMicroTourCount();			
			int memTourLogCount = member.getMemTourLogCount();		
			//游记数目
			int memAttentionsCount = member.getMemAttentionsCount();				
			int memFansCount = member.getMemFansCount();				
			int memFavoriteCount = member.getMemFavoriteCount();				
			int memMessageCount = member.getMemMessageCount();		
			//回复（评论私信）数
			
			String memVerificationCode = member.getMemVerificationCode();				
			String memLngCode = member.getMemLngCode();				
			int memLngCount = member.getMemLngCount();				
			String memLastLngIP = member.getMemLastLngIP();				
			String memRegisterIP = member.getMemRegisterIP();			
			int memStatus = member.getMemStatus();			
			// The attention, fan and favorite counts are read a second time here, and these second
			// copies are the ones stored below.
			int memAttentionsCount1 = member.getMemAttentionsCount();				
			int memFansCount1 = member.getMemFansCount();				
			int memFavoriteCount1 = member.getMemFavoriteCount();	
			String cityName = member.getCityName();
			boolean fried=member.isFried();
			
			
			String thirdbind= member.getThirdbind();
			String skey= member.getSkey();
			int memMyTravelCount=member.getMemMyTravelCount();
			int footPtintNum=member.getFootPtintNum();
			int thirdbindStatus=member.getThirdbindStatus();
			
			// lat and lon are plain copies of the member's coordinates, passed to the latitude and
			// longitude setters respectively.
			double lat = memLatitude;
			double lon =memLongitude;
			String proName=member.getProName();
			String homeTownName=member.getHomeTownName();
			
			tourist.setBackgroundwall(backgroundwall);
			tourist.setId(id);
			tourist.setMemSex(memSex);
			tourist.setAge(memAge);
			tourist.setMemLatitude(lat);
			tourist.setMemLongitude(lon);			
			tourist.setProId(proId);
			tourist.setCityId(cityId);
			tourist.setMemTourLogCount(memTourLogCount);//游记数量
			tourist.setMemAttentionsCount(memAttentionsCount1);//关注
			tourist.setMemFansCount(memFansCount1);//粉丝
			tourist.setMemFavoriteCount(memFavoriteCount1);//喜欢
			tourist.setMemMessageCount(memMessageCount);//回复（评论私信）数	
			tourist.setMemLngCount(memLngCount);
			tourist.setMemStatus(memStatus);
			tourist.setMemMicroTourCount(memMicroTourCount);//微足印数量

			tourist.setFried(fried);
			tourist.setMemMyTravelCount(memMyTravelCount);
			tourist.setFootPtintNum(footPtintNum);
			tourist.setThirdbindStatus(thirdbindStatus);
			if (memName != null) {
				tourist.setUsername(memName);
			}
			if (memPassword != null) {
				tourist.setPassword(memPassword);
			}
			if (memSignature != null) {
				tourist.setSignature(memSignature);
			} else {
				// A member with no signature gets this fixed placeholder text instead of null.
				tourist.setSignature("这家伙很懒，什么都没有留下");
			}
			if (memPic != null) {
				tourist.setPhotodir(memPic);
			}
			if (memMobile != null) {
				tourist.setTel(memMobile);
			}
			if (memEmail != null) {
				tourist.setMemEmail(memEmail);
			}
			if (memBirthday != null) {
				tourist.setMemBirthday(memBirthday);
			}
			if (memConstellation != null) {
				tourist.setMemConstellation(memConstellation);
			}
			if (cityName != null) {
				tourist.setCityName(cityName);
			}
			if (memTourplaces != null) {
				tourist.setTourplaces(memTourplaces);
			}
			if (memVerificationCode != null) {
				tourist.setMemVerificationCode(memVerificationCode);
			}
			if (memLngCode != null) {
				tourist.setMemLngCode(memLngCode);
			}
			if (memLastLngIP != null) {
				tourist.setMemLastLngIP(memLastLngIP);
			}
			if (memRegisterIP != null) {
				tourist.setMemRegisterIP(memRegisterIP);
			}
			if (skey != null) {
				tourist.setSkey(skey);
			}
			if (thirdbind != null) {
				tourist.setThirdbind(thirdbind);
			}
			if (proName != null) {
				tourist.setProName(proName);
			}
			if (homeTownName != null) {
				tourist.setHomeTownName(homeTownName);
			}
		}
		return tourist;
	}
	

	/**
	 * 将Bean通过序列化保存在本地文件
	 * @param object
	 * @return
	 */
	public static String setNormalObjectToTour(Object object,String filename) {
    	// The path is assigned before the write, so the method returns it even when writing then
    	// fails. It stays empty when object or the app directory is null.
    	String scenicRemotePath = "";
		try {
			if (object != null) {
				String appDir =MyApp.getAppDir();
				if (appDir != null) {
					// The target is appDir/filename.dat. A new FileOutputStream truncates the
					// file, so each call replaces what the previous call saved under the same
					// filename.
					File myFile = new File(appDir + File.separator + filename+ ".dat");
					scenicRemotePath = myFile.getPath();
					if (!myFile.exists()) {
						myFile.createNewFile();
					}
					ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(scenicRemotePath));
					// object must implement Serializable, or writeObject throws. Any exception
					// lands in the catch, so NetDataUtil.setCache(filename, true) runs only after
					// a completed write.
					out.writeObject(object);
					out.flush();
					out.close();
					
					//存入缓存
					NetDataUtil.setCache(filename, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scenicRemotePath;
    }
	

	/**
	 * 
	 * 修改资料
	 * 
	 * @param map
	 * 
	 * @return
	 */
	public static Result updateMember(Map<String, Object> map) {
		Result result = new Result();
		if (map != null) {
			// The map is passed through unchanged; a null map skips the request and returns a
			// blank Result.
			result = NetDataUtil.getResult(map, "/mem/update_self_info.htm", "");
		}
		return result;
	}

	/**
	 * 查询该手机是否已经注册
	 * 
	 * @param bindPhone手机号
	 * @return
	 */
	public static Result isPhoneReg(String bindPhone) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("bindPhone", bindPhone);
		Result result = new Result();
		if (map != null) {
			// The map was just created, so this request is always sent. Its Result carries the
			// server code that isPhoneRegBoolean inspects.
			result = NetDataUtil.getResult(map, "/mem/phone_check.htm", "");
		}
		return result;
	}
	/**
	 * Returns true only when the phone-check code is exactly "2". For example, code "1", an empty
	 * code or a missing code all give false.
	 */
	public static boolean isPhoneRegBoolean(String bindPhone) {
		boolean isReg = false;
		Result result = isPhoneReg(bindPhone);
		String returnType = result.getCode();
		if (!TextUtils.isEmpty(returnType) && returnType.equals("2")) {
			isReg = true;
		}
		
		return isReg;
	}

	/**
	 * 注册
	 * 
	 * @param map
	 * 
	 * @return
	 */
	public static TouristR register(String Vkey, String req,Map<String, Object> map) {
		// Unlike login, a network-error reply is not singled out. Any non-JSON reply ends in the
		// catch with an empty but non-null TouristR, and the same missing-key rule as login
		// applies.
		final String temp = NetDataUtil.getResult(Vkey, req,map);
		TouristR touristR = new TouristR();
		if (temp != null) {
			try {
				ProductJson<List<Member>> json = new ProductJson<List<Member>>();
				JSONObject demoJson = new JSONObject(temp);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");

				// As in login, "list" is one Member object. Code, codeT and codeMsg are then
				// copied whatever the outcome.
				if (code.equals("1")) {
					String gson = demoJson.getString("list");
					Type type = new TypeToken<Member>() { }.getType();
					Member member = (Member) json.toList(gson, type);
					if (member != null) {
						Tourist tempTourist = MemberToTourist(member);
						if (tempTourist != null) {
							touristR.setTourist(tempTourist);
						}
					}
				} 
				if (!TextUtils.isEmpty(codeMsg)) {
					touristR.setCodeMsg(codeMsg);
				}
				
				if (!TextUtils.isEmpty(code)) {
					touristR.setCode(code);
				}
				if (!TextUtils.isEmpty(codeT)) {
					touristR.setCodeT(codeT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return touristR;
	}

	/**
	 * 页面获取用户信息
	 * @param id 
	 * @return
	 */
	public static Tourist getTourist(Long uid,Long id) {
		Tourist curTourist = new Tourist();
		// A null, zero or negative id skips the request and returns a blank Tourist.
		if (id != null && id > 0) {
			TouristR touristR = getTouristById(uid,id);
			if (touristR != null) {
				// curTourist becomes whatever the TouristR holds, which is unset when the lookup
				// failed.
				curTourist = touristR.getTourist();
			}
		}

		return curTourist;
	}
	/**
	 * 页面获取用户信息
	 * @param id 
	 * @return
	 */
	public static Tourist getTourist(Long id) {
		Tourist curTourist = new Tourist();
		if (id != null && id > 0) {
			// Passing id as both uid and id makes the viewer and the viewed member the same
			// person.
			TouristR touristR = getTouristById(id,id);
			if (touristR != null) {
				curTourist = touristR.getTourist();
			}
		}

		return curTourist;
	}
	/**
	 * 通过用户id-请求接口，获取json数据
	 * @param uid 本人
	 * @param id 他人
	 * @return
	 */
	public static String queryTouristByIdJson(Long uid, Long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// uid is the viewing member and id the member being viewed. Both are sent as Long values.
		map.put("uid", uid);
		map.put("id", id);
		return NetDataUtil.getResult("YOUR_VKEY", "MSUUserInfoDetail", map);
	}

	/**
	 * 通过用户id-获取TouristR内容
	 * @param uid 本人
	 * @param id 他人
	 * @return
	 */
	public static TouristR getTouristById(Long uid, Long id) {
		TouristR touristR = new TouristR();
		String temp = queryTouristByIdJson(uid,id);

		if (temp != null) {
			try {
				ProductJson<List<Member>> json = new ProductJson<List<Member>>();
				JSONObject demoJson = new JSONObject(temp);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				// Unlike login and register, code, codeT and codeMsg are recorded only on failure,
				// so a successful lookup leaves them unset in the TouristR.
				if (code.equals("1")) {
					String gson = demoJson.getString("list");
					Type type = new TypeToken<Member>() { }.getType();
					Member member = (Member) json.toList(gson, type);
					if (member != null) {
						Tourist tempTourist = MemberToTourist(member);
						if (tempTourist != null) {
							touristR.setTourist(tempTourist);
						}
					}
				} else {
					if (!TextUtils.isEmpty(code)) {
						touristR.setCode(code);
					}
					if (!TextUtils.isEmpty(codeT)) {
						touristR.setCodeT(codeT);
					}
					if (!TextUtils.isEmpty(codeMsg)) {
						touristR.setCodeMsg(codeMsg);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return touristR;
	}

	/**
	 * 跳转到会员资料
	 * @param curLookforTouristID
	 * @param context
	 */
	public static void toMemberDetailInformation(long curLookforTouristID, Context context) {
		// context is cast to Activity, so a non-Activity Context throws ClassCastException. The
		// three-argument overload repeats the network check.
		if (DataPreload.NetWorkStatus((Activity)context)) {
			toMemberDetailInformation(curLookforTouristID, context, false);
		}
	}
	public static void toMemberDetailInformation(long curLookforTouristID, Context context, boolean disableJump) {
		if (DataPreload.NetWorkStatus((Activity)context)) {
			// These MyApp flags are global state set before the launch: the viewed profile is
			// marked as not the user's own, and both admire buttons are shown.
			MyApp.setMine(false);
			Intent intent = new Intent(context, TouristInformationActivityfornewui.class);
			MyApp.setJoinAdmireBtnVisible(true);
			MyApp.setDeleteAdmireBtnVisible(true);
			// The disableJump extra is added only when it is true, so otherwise the extra is
			// absent rather than false.
			if (disableJump) {
				intent.putExtra("disableJump", disableJump);
			}
			// The id travels as a String extra; for example, 42 becomes "42".
			intent.putExtra("curLookforTouristID", curLookforTouristID + "");
			context.startActivity(intent);  //跳转到他人的资料去   	
		}
	}
	/**
	 * 获取点击列表中的一个会员的可赞列表
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param memid 会员id
	 * @return
	 */
	public static List<AdmireRemote> getMemberALFLonLat(double latitude, double longitude, int num,int pagenum, long memid) {

		Map<String, Object> map = new HashMap<String, Object>();
		// Coordinates are sent as strings, while num, pagenum and memid keep their numeric types.
		map.put("latitude", latitude + "");
		map.put("longitude", longitude + "");
		map.put("num", num);
		map.put("pagenum", pagenum);
		map.put("memid", memid);
		final String result = NetDataUtil.getResult("YOUR_VKEY", "MSUMembersQXY", map);
		// The list stays null on a null reply, on any code other than "1", or on a JSON failure,
		// so callers must check for null.
		List<AdmireRemote> mtList = null;
		if (result != null) {
			try {
				ProductJson<List<AdmireRemote>> json = new ProductJson<List<AdmireRemote>>();
				JSONObject demoJson = new JSONObject(result);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				if (code.equals("1")) {
					String gson = demoJson.getString("list");

					// Here "list" is an array, hence ArrayList in the TypeToken.
					Type type = new TypeToken<ArrayList<AdmireRemote>>() { }.getType();
					mtList = json.toList(gson, type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mtList;
	}

	/**
	 * 检查是否登录，进入跳转页面
	 */
	public static void getLogin(String toPage, Activity mActivity,Object obj) {
		//判断是否登入
		 String appDir = MyApp.getAppDir();
		 // Login needs both a member detail and a session id. Each is looked up in memory first
		 // and then in stored data, and a detail read from file is put back into MyApp.
		 MemInfoDetail loginMemInfoDetail = MyApp.getLoginMemInfoDetail();
		 
		   //登入信息是否存在
		   if(loginMemInfoDetail==null){
		    // The detail is stored as a serialized isloading.dat in the app directory, and DatDeal
		    // deserializes it. A read failure is caught and leaves the detail null.
		    String datPath = appDir+ File.separator + "isloading"+ ".dat";
		    //登入信息是否存在
		    if(!TextUtils.isEmpty(datPath)){
		     if(FileUtil.isExist(datPath)){
		      try {
		       DatDeal<MemInfoDetail> datDeal = new DatDeal<MemInfoDetail>();
		       loginMemInfoDetail = datDeal.getObjectFromCacche(datPath);
		       //存入应用缓存  
		       MyApp.setLoginMemInfoDetail(loginMemInfoDetail);
		      } catch (Exception e) {
		       e.printStackTrace();
		      }
		     }
		    }
		   }
		   
		   // When MyApp holds no session id, the stored session is read instead.
		   String sessionId = MyApp.getInstance().getSESSIOINID();
		   if (MyUtil.isEmpty(sessionId)) {
		    sessionId = MyUtil.readStoredSession();
		   }
		   
		   // Missing either the detail or the session sends the user to LoginActivity. The intent
		   // carries toPage and the simple name of EntranceActivity under TAG.
		   if(loginMemInfoDetail==null || MyUtil.isEmpty(sessionId)){
		    Intent intent =new Intent();    
		    Bundle mBundle = new Bundle();
		    intent.setClass(mActivity, LoginActivity.class);
			// Both branches put the same extras, so an empty or null toPage is passed along as it
			// is.
			if (!TextUtils.isEmpty(toPage)) {
				intent.putExtra("toPage", toPage);
				intent.putExtra("TAG", EntranceActivity.class.getSimpleName());
			} else {
				intent.putExtra("toPage", toPage);
				intent.putExtra("TAG", EntranceActivity.class.getSimpleName());
			}
			if(obj != null){
				// obj must be Serializable, or the cast throws ClassCastException. It travels
				// under "MY_MAP", the same key toWantPage uses.
				mBundle.putSerializable("MY_MAP", (Serializable)obj);
				intent.putExtras(mBundle);
			}
			mActivity.startActivity(intent);
		   }else{
		    
		    // The session that was found, possibly from storage, is written back into MyApp before
		    // forwarding.
		    MyApp.getInstance().setSESSIOINID(sessionId);
		    // Forwarding happens only when MyUtil.isValidate accepts the activity. isLoginActivity
		    // is false, so toWantPage does not finish this activity on that account.
		    if(MyUtil.isValidate(mActivity))
		    	toWantPage(toPage, mActivity, false,obj);  
		   }
	}

	/**
	 * 重新更新session ID并本地化
	 * @param sessionId
	 * @return
	 */
	public static boolean getNewSession(String sessionId) {
		boolean isOk = false;
		// The passed sessionId only gates the call by being non-empty; its value is never used.
		// The new session comes from a fresh login with the bind phone and password that MyApp
		// holds.
		if (!TextUtils.isEmpty(sessionId)) {
			String password = MyApp.getLoginMemPassword();
			String bindPhone = MyApp.getLoginMemBindPhone();
			if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(bindPhone)) {
				LoginInfo loginInfo = MemberUtil.getLoginInfo(bindPhone,	password);
				if (loginInfo != null) {
					String loginSessionId = loginInfo.getSessionId();
					if(!TextUtils.isEmpty(loginSessionId)) {
						// Only a non-empty session from that login is saved. Otherwise isOk stays
						// false and the current session is left as it is.
						saveSessionId(loginSessionId);
						isOk = true;
					}
				}
			}
		}
		
		return isOk;
	}
	/**
	 * 更新session ID并本地化
	 * @param sessionId
	 * @return
	 */
	public static void saveSessionId(String sessionId) {
		// Empty ids are ignored. A real id is set in MyApp and handed to
		// MyUtil.storeSessionToFile, the two places getLogin looks.
		if(!TextUtils.isEmpty(sessionId)) {
			MyApp app = MyApp.getInstance();
			app.setSESSIOINID(sessionId);
			MyUtil.storeSessionToFile(sessionId);
			
		}
	}
	

	/**
	 * 根据类型，跳转到相应的页面
	 */
	public static void toWantPage(String toPage, Activity mActivity,boolean isLoginActivity,Object obj) {
		// Maps a page name to an activity. TravelActivityTwo is matched ignoring case, every other
		// name must match exactly, and CreateTravelActivity is matched by its fully qualified
		// name. An unrecognised name builds no intent, so nothing is launched.
		Intent intent =null;
		if (!TextUtils.isEmpty(toPage) && toPage.equals("MemberPositionActivity")) {
			intent = new Intent(mActivity, MemberPositionActivity.class);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("PersonalActivity")) {
			intent = new Intent(mActivity, PersonalActivity.class);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("XingChengListActivity")) {
			intent = new Intent(mActivity, XingChengListActivity.class);
			// Only this page and TravelActivityTwo, with initType 3, get page-specific extras.
			intent.putExtra("type", 2);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("XingChengCustomActivity")) {
			
			intent = new Intent(mActivity, XingChengCustomActivity.class);
		} else if (!TextUtils.isEmpty(toPage)&& toPage.equalsIgnoreCase("TravelActivityTwo") ){
			
			intent = new Intent(mActivity, TravelActivityTwo.class);
			// setClass names the same class the constructor already set, so the target does not
			// change.
			intent.setClass(mActivity, TravelActivityTwo.class);
			intent.putExtra("initType", 3);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("yiwu.activity.travelnote.CreateTravelActivity")) {
			
			intent = new Intent(mActivity, CreateTravelActivity.class);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("PersonalSettingActivity")) {
			
			intent = new Intent(mActivity, PersonalSettingActivity.class);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("JbtyMainListActivity")) {
			//监督投诉
			intent = new Intent(mActivity, JbtyMainListActivity.class);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("PublishCommentActivity")) {
			//玩赚，发表评论
			intent = new Intent(mActivity, PublishCommentActivity.class);
		} else if (MyUtil.isEmpty(toPage)) {	//未指定页面时直接关闭页面
			// A null or empty toPage launches nothing and finishes the current activity. Every
			// earlier case needs a non-empty name, so this order loses no match.
			mActivity.finish();
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("ActivityCheckOrder")) {	//活动(活动列表 - 提交订单)
			intent = new Intent(mActivity, ActivityCheckOrder.class);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("LpCheckOrderActivity")) {  //门票
			intent = new Intent(mActivity, LpCheckOrderActivity.class);
		} else if (!TextUtils.isEmpty(toPage) && toPage.equals("MeiShiCheckOrder")) {  //玩赚-美食订单
			intent = new Intent(mActivity, MeiShiCheckOrder.class);
		}
		if(intent != null){
			if(obj != null){
				Bundle mBundle = new Bundle();
				// The same "MY_MAP" key as in getLogin carries obj through to whichever page is
				// opened.
				mBundle.putSerializable("MY_MAP", (Serializable)obj);
				intent.putExtras(mBundle);
			}
			mActivity.startActivity(intent);
		}
		//关闭当前activity
		if (isLoginActivity) {
			// When isLoginActivity is true, the calling activity is finished after any launch;
			// getLogin passes false.
			mActivity.finish();
		}
		//关闭之前activity
		if(!TextUtils.isEmpty(toPage) && toPage.equalsIgnoreCase("TravelActivityTwo")){
			// For TravelActivityTwo, the instance held in its static field at this moment is
			// finished once the new launch has been requested.
			TravelActivityTwo.instance.finish();
		}
	}
	
	/**
	 * 根据手机号码(bindPhone)，获取物体
	 * @param bindPhone
	 * @return
	 */
	public static MemRegVoR getMemRegVoR(String bindPhone,
			String password, String passwordConfirm, int sendMsg,
			double lon, double lat) {
		// This uses the newer reply shape: returnType decides success, data holds the object, and
		// msg is optional and read only when present.
		MemRegVoR memRegVoR = new MemRegVoR();
		String temp = queryMemRegVoJson(bindPhone, password, passwordConfirm, sendMsg, lon, lat);
		if (temp != null) {
			try {
				ProductJson<MemRegVo> json = new ProductJson<MemRegVo>();
				JSONObject demoJson = new JSONObject(temp);
				// A missing returnType throws and is caught, leaving memRegVoR empty. The catch
				// covers any Exception, including failures while converting data.
				String returnType = demoJson.getString("returnType");
				String msg = "";
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<MemRegVo>() { }.getType();
						MemRegVo memRegVo = json.toList(gson, type);
						if (memRegVo != null) {
							memRegVoR.setMemRegVo(memRegVo);
						}
					}
				} 
				boolean is_msg = demoJson.has("msg");// 判断是否存在  
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					memRegVoR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					memRegVoR.setCodeMsg(msg);
				}
				if (returnType.equals("1")) {/**存入缓存 **/
					// Successful replies are cached under "MemRegVoR" plus the phone; for example,
					// bindPhone "123" gives the key "MemRegVoR123".
					NetDataUtil.setNormalObjectToApp(memRegVoR, "MemRegVoR"+bindPhone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return memRegVoR;
	}
	/**
	 * 根据手机号码(bindPhone)，获取物体
	 * @param bindPhone
	 * @return
	 */
	public static MemRegVo getMemRegVo(String bindPhone,
			String password, String passwordConfirm, int sendMsg,
			double lon, double lat) {
		MemRegVo result = null;
		// getMemRegVoR never returns null, so this is null only when no MemRegVo was parsed.
		MemRegVoR memRegVoR = getMemRegVoR(bindPhone, password, passwordConfirm, sendMsg, lon, lat);
		if (memRegVoR != null) {
			result = memRegVoR.getMemRegVo();
		}
		
		return result;
	}
	/**
	 * 根据手机号码(bindPhone)，获取json字符串
	 * @param bindPhone
	 * @return
	 */
	public static String queryMemRegVoJson(String bindPhone,
			String password, String passwordConfirm, int sendMsg,
			double lon, double lat) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Empty strings are left out rather than sent. sendMsg is sent in every case.
		if (!TextUtils.isEmpty(bindPhone)) {
			map.put("bindPhone", bindPhone);
		}
		if (!TextUtils.isEmpty(password)) {
			map.put("password", password);
		}
		
		if (!TextUtils.isEmpty(passwordConfirm)) {
			map.put("passwordConfirm", passwordConfirm);
		}
		
		map.put("sendMsg", sendMsg);
		// Coordinates are sent only when both are non-zero. For example, lon 120.5 with lat 0
		// drops both here, whereas the nearby-list and position requests drop them only when both
		// are zero.
		if (lon != 0 && lat != 0) {
			map.put("lon", lon);
			map.put("lat", lat);
		}		
		
		return NetDataUtil.getResultNew("/mem/reg.htm", "", "1.0", 1, map);
	}
	/**
	 * 根据前置码(token)，获取响应的注册用户id
	 * @param token
	 * @return
	 */
	public static String getLoginId(String token, String code) {
		String result = "";
		String temp = validateCode(token, code);
		// Returns "" unless returnType is "1" and data holds a loginId. Any parse error is caught
		// and also yields "".
		if (!TextUtils.isEmpty(temp)) {
			try {				
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				if (returnType != null && returnType.equals("1")) {
					boolean is_data = demoJson.has("data");
					String dataString = "";
					if (is_data) {
						// data is read as text and parsed again. When data is a JSON object,
						// getString gives its JSON text, so the second parse restores the object.
						dataString = demoJson.getString("data");
						if (!TextUtils.isEmpty(dataString)) {
							JSONObject data = new JSONObject(dataString);
							// A data object without loginId throws here, and result stays "".
							String loginId = data.getString("loginId");
							result = loginId;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	/**
	 * 根据前置码(token)，获取json字符串
	 * @param token
	 * @return
	 */
	public static String validateCode(String token, String code) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(token)) {
			map.put("token", token);
		}
		if (!TextUtils.isEmpty(code)) {
			map.put("code", code);
		}
		
		// token and code are each sent only when non-empty; the reply goes back unparsed to
		// getLoginId.
		return NetDataUtil.getResultNew("/mem/code_validate.htm", "", "1.0", 1, map);
	}
	
	
	/**
	 * 根据手机号码和密码，获取登录信息
	 * @param bindPhone
	 * @param password
	 * @return
	 */
	public static LoginInfoR getLoginInfoR(String bindPhone,String password) {
		// This parses like getMemRegVoR: returnType "1" means success, data becomes a LoginInfo,
		// and msg is copied when present. The result is never null.
		LoginInfoR loginInfoR = new LoginInfoR();
		String temp = queryLoginInfoJson(bindPhone, password);
		if (temp != null) {
			try {
				ProductJson<LoginInfo> json = new ProductJson<LoginInfo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<LoginInfo>() { }.getType();
						LoginInfo loginInfo = json.toList(gson, type);
						if (loginInfo != null) {
							loginInfoR.setLoginInfo(loginInfo);
						}
					}
				} 
				boolean is_msg = demoJson.has("msg");// 判断是否存在  
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					loginInfoR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					loginInfoR.setCodeMsg(msg);
				}
				if (returnType.equals("1")) {/**存入缓存 **/
					// Successful logins are cached under "LoginInfoR" plus the phone.
					NetDataUtil.setNormalObjectToApp(loginInfoR, "LoginInfoR"+bindPhone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return loginInfoR;
	}
	/**
	 * 根据手机号码和密码，获取登录信息
	 * @param bindPhone
	 * @param password
	 * @return
	 */
	public static LoginInfo getLoginInfo(String bindPhone,String password) {
		LoginInfo result = null;
		// getLoginInfoR never returns null, so this is null only when no LoginInfo was parsed.
		// getNewSession relies on that to detect a failed login.
		LoginInfoR loginInfoR = getLoginInfoR(bindPhone, password);
		if (loginInfoR != null) {
			result = loginInfoR.getLoginInfo();
		}
		return result;
	}
	/**
	 * 根据手机号码和密码，获取json字符串
	 * @param bindPhone
	 * @param password
	 * @return
	 */
	public static String queryLoginInfoJson(String bindPhone,String password) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(bindPhone)) {
			map.put("bindPhone", bindPhone);
		}
		if (!TextUtils.isEmpty(password)) {
			map.put("password", password);
		}
		return NetDataUtil.getResultNew("/mem/login.htm", "", "1.0", 1, map);
	}
	/**
	 * 根据memId从本地和服务器中获取个人信息
	 * @param typeP 1自己 2别人
	 * @param memId
	 * @return
	 */
	public static MemInfoR getMemInfo(int typeP,long memId) {
		// typeP 1 fetches the user's own profile and ignores memId; typeP 2 fetches another
		// member's profile.
		MemInfoR memInfoR = new MemInfoR();
		String temp = queryMemInfoJson(typeP, memId);
		if (temp != null) {
			try {
				ProductJson<MemInfoDetail> json = new ProductJson<MemInfoDetail>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<MemInfoDetail>() { }.getType();
						MemInfoDetail memInfoDetail = json.toList(gson, type);
						if (memInfoDetail != null) {
							memInfoR.setMemInfoDetail(memInfoDetail);
						}
					}
				} 
				boolean is_msg = demoJson.has("msg");// 判断是否存在  
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					memInfoR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					memInfoR.setCodeMsg(msg);
				}
				if (returnType.equals("1")) {/**存入缓存 **/
					// Both typeP values cache under the single key "MemInfoDetail", so the most
					// recent successful fetch, of the user or of another member, is what is
					// stored.
					NetDataUtil.setNormalObjectToApp(memInfoR,"MemInfoDetail");				
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return memInfoR;
	}
	/**
	 * 根据memId从本地和服务器中获取个人信息
	 * @param type 1自己 2别人
	 * @param memId
	 * @return
	 */
	public static String queryMemInfoJson(int type,long memId) {
		Map<String, Object> map = new HashMap<String, Object>();
		String result = "";
		// A type other than 1 or 2 sends nothing and returns "". getMemInfo then fails to parse
		// the empty text, catches the error and returns a blank MemInfoR.
		if (type == 1) {
			result = NetDataUtil.getResultNew("/mem/self_info.htm", "", "1.0", 1, map);
		} else if(type == 2) {
			// memId is sent only when it is positive, so memId 0 requests the detail page with no
			// id.
			if (memId > 0) {
				map.put("memId", memId);
			}
			result = NetDataUtil.getResultNew("/mem/info_detail.htm", "", "1.0", 1, map);
		}
		return result;
	}
	/**
	 * 根据经纬度从服务器中获取周围会员列表 Nearby members
	 * @param lon 经度
	 * @param lat 纬度
	 * @param maxDistance 距离
	 * @param sex 性别，0 为所有性别
	 * @param timeRange 时间范围
	 * @param target_page 页码
	 * @param page_size 每页显示数量
	 * @param _sort 排序
	 * @return
	 */
	public static List<MemInfoSimple> getMemInfoSimpleList(double lon,double lat,int maxDistance,int sex,int timeRange,int target_page,int page_size,String _sort) {
		List<MemInfoSimple> memInfoSimpleList = null;
		// Returns null only when the wrapper has no list, that is, whenever the error code is not
		// 1.
		MemInfoSimpleListResult temp = getMemInfoSimpleListResult(lon, lat, maxDistance, sex, timeRange, target_page, page_size, _sort);
		if (temp != null) {
			memInfoSimpleList = temp.getMemInfoSimpleList();
		}
		return memInfoSimpleList;
	}
	/**
	 *  根据经纬度从服务器中获取周围会员列表 Nearby members
	 * @param lon 经度
	 * @param lat 纬度
	 * @param maxDistance 距离
	 * @param sex 性别，0 为所有性别
	 * @param timeRange 时间范围
	 * @param target_page 页码
	 * @param page_size 每页显示数量
	 * @param _sort 排序
	 * @return
	 */
	public static MemInfoSimpleListResult getMemInfoSimpleListResult(double lon,double lat,int maxDistance,int sex,int timeRange,int target_page,int page_size,String _sort) {
		/**
		 * 封装result
		 */
		MemInfoSimpleListResult memInfoResult = new MemInfoSimpleListResult();
		
		/***
		 * 封装需要传递的参数
		 */
		Map<String, Object> map = new HashMap<String, Object>();

		// Coordinates are dropped only when both are exactly zero; lon 120.5 with lat 0 is still
		// sent.
		if (!(lon==0 && lat ==0)) {
			map.put("lon", lon);
			map.put("lat", lat);
		}
		// Each numeric filter is sent only when it is positive. For example, sex 0, which means
		// all sexes, or page 0 leaves that key out of the request.
		if (maxDistance > 0) {
			map.put("maxDistance", maxDistance);
		}
		if (sex > 0) {
			map.put("sex", sex);
		}
		if (timeRange > 0) {
			map.put("timeRange", timeRange);
		}
		if (!TextUtils.isEmpty(_sort)) {
			map.put("_sort", _sort);
		}
		if (target_page > 0) {
			map.put("target_page", target_page);
		}
		if (page_size > 0) {
			map.put("page_size", page_size);
		}
		
		/***
		 * 得到BaseResult
		 */
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/mem/nearby_list.htm", "", "1.0", 1, map);
		/***
		 * 将BaseResult对象的信息封装到本地对象
		 */
		if (baseResult.isValidate()) {
			// The list text is taken only after the base result validates. On success the paging
			// data comes from baseResult, not from the list.
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<MemInfoSimple>> json = new ProductJson<ArrayList<MemInfoSimple>>();
				Type typeG = new TypeToken<ArrayList<MemInfoSimple>>() { }.getType();
				List<MemInfoSimple> memInfoSimpleAL = (List<MemInfoSimple>) json.toList(
						gson, typeG);
				if (memInfoSimpleAL != null) {
					memInfoResult.setMemInfoSimpleList(memInfoSimpleAL);
					// Error code 1 marks success, 9 a null parsed list and 6 a conversion
					// exception. Otherwise the base result's own error code is passed through.
					memInfoResult.setErrorCode(1);
					memInfoResult.setPageSize(baseResult.getPageSize());
					memInfoResult.setTotalSize(baseResult.getTotalSize());
					memInfoResult.setCurrentPage(baseResult.getCurrentPage());
					memInfoResult.setHasNext(baseResult.isHasNext());
					memInfoResult.setHasPre(baseResult.isHasPre());
					memInfoResult.setTotalPage(baseResult.getTotalPage());
				} else {
					memInfoResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				memInfoResult.setErrorCode(6);
			}
		} else {
			memInfoResult.setErrorCode(baseResult.getErrorCode());
		}
		return memInfoResult;
	}
	
	/**
	 * 根据手机号码(bindPhone)，获取物体
	 * @param bindPhone
	 * @return
	 */
	public static MemRegVo getCodePasswordReset(String bindPhone) {
		MemRegVo result = null;
		MemRegVoR memRegVoR = getCodePasswordResetR(bindPhone);
		if (memRegVoR != null) {
			result = memRegVoR.getMemRegVo();
		}
		return result;
	}
	/**
	 * 根据手机号码(bindPhone)，获取物体
	 * @param bindPhone
	 * @return
	 */
	public static MemRegVoR getCodePasswordResetR(String bindPhone) {
		// Parses like getMemRegVoR and shares its cache key, "MemRegVoR" plus the phone, so a
		// successful reset-code reply replaces a cached registration reply for the same phone.
		MemRegVoR memRegVoR = new MemRegVoR();
		String temp = getCodePasswordResetJson(bindPhone);
		if (temp != null) {
			try {
				ProductJson<MemRegVo> json = new ProductJson<MemRegVo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<MemRegVo>() { }.getType();
						MemRegVo memRegVo = json.toList(gson, type);
						if (memRegVo != null) {
							memRegVoR.setMemRegVo(memRegVo);
						}
					}
				} 
				boolean is_msg = demoJson.has("msg");// 判断是否存在  
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					memRegVoR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					memRegVoR.setCodeMsg(msg);
				}
				if (returnType.equals("1")) {/**存入缓存 **/
					NetDataUtil.setNormalObjectToApp(memRegVoR, "MemRegVoR"+bindPhone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return memRegVoR;
	}
	/**
	 * 根据手机号码(bindPhone)，获取json字符串
	 * @param bindPhone
	 * @return
	 */
	public static String getCodePasswordResetJson(String bindPhone) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(bindPhone)) {
			map.put("bindPhone", bindPhone);
		}
		return NetDataUtil.getResultNew("/mem/password_reset_code.htm", "", "1.0", 1, map);
	}
	
	/**
	 * 验证重置密码验证码
	 *
	 */
	public static Result passwordCodeValidate(String code) {
		// Only the code is sent; no phone or token goes with it.
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(code)) {
			map.put("code", code);
		}
		Result result = new Result();
		if (map != null) {
			result = NetDataUtil.getResult(map, "/mem/password_code_validate.htm", "");
		}
		return result;
	}
	/**
	 * 重置密码
	 *
	 */
	public static Result passwordReset(String password,String passwordConfirm) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The password and its confirmation are each sent only when non-empty. Whether they match
		// is not checked here.
		if (!TextUtils.isEmpty(password)) {
			map.put("password", password);
		}
		if (!TextUtils.isEmpty(passwordConfirm)) {
			map.put("passwordConfirm", passwordConfirm);
		}
		Result result = new Result();
		if (map != null) {
			result = NetDataUtil.getResult(map, "/mem/password_reset.htm", "");
		}
		return result;
	}
	/**
	 * 更新用户密码
	 *
	 */
	public static Result passwordUpdate(String passwordOld,String passwordNew,String passwordConfirm) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Each of the three passwords is sent only when non-empty; no comparison happens on the
		// client.
		if (!TextUtils.isEmpty(passwordOld)) {
			map.put("passwordOld", passwordOld);
		}
		if (!TextUtils.isEmpty(passwordNew)) {
			map.put("passwordNew", passwordNew);
		}
		if (!TextUtils.isEmpty(passwordConfirm)) {
			map.put("passwordConfirm", passwordConfirm);
		}
		Result result = new Result();
		if (map != null) {
			result = NetDataUtil.getResult(map, "/mem/password_update.htm", "");
		}
		return result;
	}
	/**
	 * 用户登出
	 *
	 */
	public static Result logout() {
		// An empty map is sent; the request carries no member fields.
		Map<String, Object> map = new HashMap<String, Object>();

		Result result = new Result();
		if (map != null) {
			result = NetDataUtil.getResult(map, "/mem/logout.htm", "");
		}
		return result;
	}
	/**
	 * 刷新会员最后登陆经纬度
	 *
	 */
	public static Result positionUpdate(double lon,double lat) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Both coordinates are left out when both are zero, so the request is still sent, just
		// without a position.
		if (!(lon==0 && lat==0)) {
			map.put("lon", lon);
			map.put("lat", lat);
		}
		
		Result result = new Result();
		if (map != null) {
			result = NetDataUtil.getResult(map, "/mem/update_position.htm", "");
		}
		return result;
	}

}
