/*
 * Sends HTTP POST requests to two backends and turns their JSON replies into result objects. One
 * group takes a Vkey and req pair, wraps the map's JSON with UrlUtil.toRequestJSONList and posts
 * it to one fixed endpoint. The other group takes a path suffix, cookie, version and secure flag,
 * builds the body with UrlUtil.toJSONHeaderMNew, and posts to a base address with the suffix
 * appended. Raw-string methods return the reply text unchanged, while getBaseResult and
 * getNewBaseResult read the status, paging fields and list, recording a numeric error code when
 * something fails. setNormalObjectToApp serializes an object under MyApp's directory and then
 * marks it in the cache map that MyApp holds, through setCache.
 */
package yiwu.util;

import android.text.TextUtils;

import com.dalnovio.mapview.JSONUtils;
import com.dalnovio.mapview.NetResult;
import com.dalnovio.mapview.NetResultTwo;
import com.dalnovio.mapview.Result;
import com.dalnovio.mapview.UrlUtil;
import com.dalnovio.util.HttpUtil;
import com.dalnovio.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.app.MyApp;
import yiwu.datastruct.result.BaseResult;
import yiwu.datastruct.result.NewBaseResult;
import com.dalnovio.util.Config;

public class NetDataUtil {
	/**
	 * Posts through getResultNew with version "1.0" and secure flag 1, then copies fields from the
	 * reply into a Result. A null reply, or any exception while parsing, returns the Result with
	 * only the fields set before the failure.
	 */
	public static Result getResult(Map<String, Object> map, String preUrl,String cookie) {
		Result result = new Result();
		String temp = getResultNew(preUrl,cookie,"1.0",1,map);

		if (temp != null) {

			try {
				JSONObject demoJson = new JSONObject(temp);

				// getString throws when returnType is absent, which jumps to the catch block, so
				// neither code nor msg is set.
				String returnType = demoJson.getString("returnType");

				String msg = "";

				// Data is copied only for returnType "1" and only when it is non-empty. Any other
				// returnType leaves data unset even if the reply carries it.
				if (returnType.equals("1")) {

					boolean is_data = demoJson.has("data");

					if (is_data) {

						String data = demoJson.getString("data");
						
						if (!TextUtils.isEmpty(data)) {
							result.setData(data);
						}
					}
				}
				
				
				// msg is read whatever the returnType is, so a failure message still reaches the
				// caller through codeMsg.
				boolean is_msg = demoJson.has("msg");
				
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				
				if (!TextUtils.isEmpty(returnType)) {
					result.setCode(returnType);
				}
				
				if (!TextUtils.isEmpty(msg)) {
					result.setCodeMsg(msg);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return result;

	}

	/**
	 * Returns the raw reply text, or null when Vkey or req is empty or the request is interrupted.
	 * A null map sends an empty data part rather than failing.
	 */
	public static String getResult(String Vkey, String req,
			Map<String, Object> map) {

		String temp = null;

		String url_end = "";

		if (map != null) {
			// 数据
			url_end = JSONUtils.mapToJSON(map);
		}

		if (!TextUtils.isEmpty(Vkey) && !TextUtils.isEmpty(req)) {

			// 请求json
			String content = UrlUtil.toRequestJSONList(Vkey, req, url_end);

			try {
				temp = HttpUtil.queryStringForPost(Config.server("http://mobile.api.example/api.htm"), content);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

		return temp;

	}
	
	/**
	 * 获取网络结果
	 */
	public static String getResultNew(String urlPre,String cookie,String req_version,int req_is_secure,Map<String, Object> map) {
		// The body is built before urlPre is checked, but an empty urlPre returns null without
		// sending anything. urlPre is appended to the base address as is, with no separator added.
		String temp = null;
		// 请求json
		String url_end = UrlUtil.toJSONHeaderMNew(cookie, req_version, req_is_secure, map);
		if (!TextUtils.isEmpty(urlPre)) {
			try {
				temp = HttpUtil.queryStringForPost(Config.server("http://203.0.113.10:10130")+urlPre, url_end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return temp;
	}
	
	
	/**
	 * 获取网络结果，返回returnType数值，失败时为-1
	 */
	public static int getResultNewInt(String urlPre,String cookie,String req_version,int req_is_secure,Map<String, Object> map) {
		// Returns -1 when urlPre is empty, the request is interrupted, the reply is empty or not
		// JSON, returnType is missing, or returnType is not an integer. For example,
		// {"returnType":"2"} gives 2 and {"returnType":"ok"} gives -1.
		int result = -1;
		String resultTemp = null;
		// 请求json
		String url_end = UrlUtil.toJSONHeaderMNew(cookie, req_version, req_is_secure, map);
		if (!TextUtils.isEmpty(urlPre)) {
			try {
				resultTemp = HttpUtil.queryStringForPost(Config.server("http://203.0.113.10:10130")+urlPre, url_end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		
		if (!TextUtils.isEmpty(resultTemp)) {
			
			JSONObject demoJson = null;
			
			try {
				// A parse failure leaves demoJson null, and the null checks below then skip every
				// later step, so the method returns -1.
				demoJson = new JSONObject(resultTemp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String resultStr = null;
			
			if (demoJson != null) {
				try {
					resultStr = demoJson.getString("returnType");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// returnType is read as a string and then parsed. A numeric JSON value such as 3 comes
			// back from getString as "3" and still parses.
			if (!TextUtils.isEmpty(resultStr)) {
				try {
					result = Integer.parseInt(resultStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
		}
		return result;
	}
	
	
	/**
	 * 获取网络结果，返回returnType数值，失败时为-1
	 */
	public static int getResultNewInt(String urlPre,String cookie,String req_version,int req_is_secure,Map<String, Object> map,String str) {
		// Works like the overload above, but passes str to the five-argument body builder and logs
		// the server's msg.
		int result = -1;
		String resultTemp = null;
		// 请求json
		String url_end = UrlUtil.toJSONHeaderMNew(cookie, req_version, req_is_secure, map, str);
		if (!TextUtils.isEmpty(urlPre)) {
			try {
				resultTemp = HttpUtil.queryStringForPost(Config.server("http://203.0.113.10:10130")+urlPre, url_end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		
		if (!TextUtils.isEmpty(resultTemp)) {
			
			JSONObject demoJson = null;
			
			try {
				demoJson = new JSONObject(resultTemp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String resultStr = null;
			
			try {
				
				// returnType and msg are read in one try block. A missing returnType throws before
				// msg is reached, so nothing is logged in that case.
				if (demoJson != null) {
					resultStr = demoJson.getString("returnType");
				}
				
				if (demoJson != null) {
					
					// The message is logged whatever the returnType is, including on success.
					boolean is_msg = demoJson.has("msg");

					if (is_msg) {
						
						String msg = demoJson
								.getString("msg");

						MyLog.i("qdh_error_msg:" + msg);

					}
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (!TextUtils.isEmpty(resultStr)) {
				try {
					result = Integer.parseInt(resultStr);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
		}
		return result;
	}
	
	/**
	 * Like the map-only getResultNew, but str goes into the body builder as well. Empty urlPre or
	 * an interrupt returns null.
	 */
	public static String getResultNew(String urlPre,String cookie,String req_version,int req_is_secure,Map<String, Object> map,String str) {
		String temp = null;
		// 请求json
		String url_end = UrlUtil.toJSONHeaderMNew(cookie, req_version, req_is_secure, map, str);
		if (!TextUtils.isEmpty(urlPre)) {
			try {
				temp = HttpUtil.queryStringForPost(Config.server("http://203.0.113.10:10130")+urlPre, url_end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return temp;
	}
	
	/**
	 * Builds the body from the prepared string rStr instead of a map. Otherwise the null-return
	 * rules are the same as the other getResultNew overloads.
	 */
	public static String getResultNew(String urlPre,String cookie,String req_version,int req_is_secure,String rStr) {
		String temp = null;
		// 请求json
		String url_end = UrlUtil.toJSONHeaderMNew(cookie, req_version, req_is_secure, rStr);
		if (!TextUtils.isEmpty(urlPre)) {
			try {
				temp = HttpUtil.queryStringForPost(Config.server("http://203.0.113.10:10130")+urlPre, url_end);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		return temp;
	}
	
	/**
	 * 作用：把对象作为文件对象存到手机内存里面
	 * @param object 指定对象
	 * @param filename 指定文件名称
	 * @return 返回文件路径
	 */
	public static String setNormalObjectToApp(Object object, String filename) {	
		
		// Returns "" when object is null, the app directory is empty, or an exception is thrown
		// before the path is assigned. If writing fails after that point, the path is still
		// returned but setCache is skipped.
		String scenicRemotePath = "";
		
		if (object != null) {
			try {
				String appDir = MyApp.getAppDir();
				
				if (!TextUtils.isEmpty(appDir)) {
					// The name is the app directory, the separator, filename and ".dat", so
					// filename "scenic" gives <appDir>/scenic.dat.
					File myFile = new File(appDir+ java.io.File.separator + filename + ".dat");
					scenicRemotePath = myFile.getPath();
					if (!myFile.exists()) {
						myFile.createNewFile();
					}
					// The FileOutputStream opened here truncates any earlier content, so the file
					// holds only this object.
					ObjectOutputStream out = new ObjectOutputStream(
							new FileOutputStream(scenicRemotePath));
					out.writeObject(object);
					out.flush();
					out.close();
					
					// The cache flag is keyed by the bare filename without ".dat", and it is set
					// only after the write, flush and close all succeed.
					setCache(filename, true);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return scenicRemotePath;
	}
	
	/**
	 * 作用：缓存类型表
	 * 
	 * @param str 缓存类型key
	 * @param isCache 是否缓存
	 */
	public static void setCache(String str, boolean isCache) {
		// An empty key is ignored. Otherwise the map is fetched from MyApp, or created when MyApp
		// has none, and then updated. A repeated key overwrites the earlier flag.
		if (!TextUtils.isEmpty(str)) {
			// 缓存map
			HashMap<String, Boolean> cacheMap = MyApp.getCacheMap();

			if (cacheMap == null) {
				cacheMap = new HashMap<String, Boolean>();
			}

			cacheMap.put(str, isCache);

			// Writing the map back is what installs a newly created map in MyApp. Without this
			// step the first flag would be lost.
			MyApp.setCacheMap(cacheMap);
		}
	}
	
	/**
	 * Fills a BaseResult from the Vkey/req endpoint. The error codes are: 7 when Vkey or req is
	 * empty, 6 when interrupted, the NetResultTwo's own code when the reply is not valid, 3 when
	 * the body is null, 8 on a JSON error, and 9 when a "1" reply has an empty list. validate
	 * becomes true only for code "1" with a non-empty list.
	 */
	public static BaseResult getBaseResult(String Vkey, String req,
			Map<String, Object> map) {

		BaseResult baseResult = new BaseResult();
		
		String url_end = "";

		if (map != null) {
			// 数据
			url_end = JSONUtils.mapToJSON(map);
		}

		if (!TextUtils.isEmpty(Vkey) && !TextUtils.isEmpty(req)) {

			// 请求json
			String content = UrlUtil.toRequestJSONList(Vkey, req, url_end);

			try {
				NetResultTwo netResult = HttpUtil
						.queryStringForPostNetResultTwo(
								Config.server("http://mobile.api.example/api.htm"), content);
				
				if (netResult.isValidate()) {
					
					String result = netResult.getResult();
					
					if (result != null) {
						
						try {
							JSONObject demoJson = new JSONObject(result);// 解析json
							
							// code, codeT and codeMsg are all required. If any of them is absent,
							// getString throws and ends in error 8 before the optional fields
							// below are set.
							String code = demoJson
									.getString("code");
							
							String codeT = demoJson
									.getString("codeT");
							
							String codeMsg = demoJson
									.getString("codeMsg");
							
							boolean is_list_total = demoJson.has("list_total");
							
							boolean is_list_count = demoJson.has("list_count");
							
							boolean is_time = demoJson.has("time");
							
							boolean is_resultOne = demoJson.has("resultOne");
							
							// The optional counters arrive as strings and are parsed to int, with
							// empty values skipped. For example, "list_total":"45" sets 45.
							if (is_list_total) {
								
								String list_totalS = demoJson.getString("list_total");
								
								if (!TextUtils.isEmpty(list_totalS)) {
									int list_total = Integer.parseInt(list_totalS);
									
									baseResult.setList_total(list_total);
								}
								
							}
							
							if (is_list_count) {
								
								String list_countS = demoJson.getString("list_count");
								
								if (!TextUtils.isEmpty(list_countS)) {
									int list_count = Integer.parseInt(list_countS);
									
									baseResult.setList_count(list_count);
								}
							
							}
							
							if (is_time) {
								
								String time = demoJson.getString("time");
								
								if (!TextUtils.isEmpty(time)) {
									baseResult.setTime(time);
								}
							
							}
							
							if (is_resultOne) {
								
								String resultOneS = demoJson.getString("resultOne");
								
								if (!TextUtils.isEmpty(resultOneS)) {
									int resultOne = Integer.parseInt(resultOneS);
									baseResult.setResultOne(resultOne);
								}
							}
							
							// This keeps code non-null, so the equals check below cannot fail on a
							// null.
							if (TextUtils.isEmpty(code)) {
								code = "";
							}
							
							if (TextUtils.isEmpty(codeT)) {
								codeT = "";
							}
							
							if (TextUtils.isEmpty(codeMsg)) {
								codeMsg = "";
							}
							
							baseResult.setCode(code);
							baseResult.setCodeT(codeT);
							baseResult.setCodeMsg(codeMsg);
							
							// "1" is the only success status. Any other value copies the server's
							// codeMsg into myCodeMsg and leaves validate false with no error code.
							if (code.equals("1")) {
								
								baseResult.setMyCodeMsg("ok");
								// 获得list
								String gson = demoJson
										.getString("list");

								if (!TextUtils.isEmpty(gson)) {
									baseResult.setValidate(true);
									baseResult.setList(gson);
								}else {
									baseResult.setErrorCode(9);
								}

							}else {
								
								baseResult.setMyCodeMsg(codeMsg);
								
							}
							
						} catch (JSONException e) {
							e.printStackTrace();

							baseResult.setErrorCode(8);
							
						}
						
					}else {
						baseResult.setErrorCode(3);
						
					}
					
				}else {
					baseResult.setErrorCode(netResult.getErrorCode());
					
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();

				baseResult.setErrorCode(6);
			}

		}else {
			baseResult.setErrorCode(7);

		}

		return baseResult;

	}
	
	/**
	 * Fills a NewBaseResult from the path-suffix endpoint. It uses the cookie-aware HttpUtil call
	 * and the same error codes as getBaseResult (7, 6, passed-through, 3, 8, 9). Here empty urlPre
	 * is the only input that gives 7.
	 */
	public static NewBaseResult getNewBaseResult(String urlPre,String Cookie,String req_version,int req_is_secure,
			Map<String, Object> map) {

		NewBaseResult baseResult = new NewBaseResult();
		
		String url_end = "";

		// 请求json
		url_end = UrlUtil.toJSONHeaderMNew(Cookie, req_version, req_is_secure, map);

		if (!TextUtils.isEmpty(urlPre)) {

			try {
				NetResultTwo netResult = HttpUtil
						.queryStringForPostNetResultTwoCookie(
								Config.server("http://203.0.113.10:10130")+urlPre, url_end);
				
				if (netResult.isValidate()) {
					
					String result = netResult.getResult();
					
					if (result != null) {
						
						try {
							JSONObject demoJson = new JSONObject(result);// 解析json
							
							// Only returnType is required up front. The paging fields and msg are
							// each read only when present.
							String returnType = demoJson
									.getString("returnType");
							
							boolean is_msg = demoJson.has("msg");
							
							boolean is_currentPage = demoJson.has("currentPage");
							
							boolean is_hasNext = demoJson.has("hasNext");
							
							boolean is_hasPre = demoJson.has("hasPre");
							
							boolean is_pageSize = demoJson.has("pageSize");
							
							boolean is_totalPage = demoJson.has("totalPage");
							
							boolean is_totalSize = demoJson.has("totalSize");
							
							// msg starts as "", so a non-"1" reply without a message leaves
							// myCodeMsg empty.
							String msg = "";
							
							if (is_msg) {
								
								msg = demoJson.getString("msg");
								
								if (!TextUtils.isEmpty(msg)) {
									baseResult.setMsg(msg);
								}
								
							}
							
							// Each paging number is parsed from its string form. For example,
							// "totalSize":"120" with "pageSize":"20" sets 120 and 20, and this
							// method does not check them against totalPage.
							if (is_totalSize) {
								
								String list_totalS = demoJson.getString("totalSize");
								
								if (!TextUtils.isEmpty(list_totalS)) {
									int totalSize = Integer.parseInt(list_totalS);
									baseResult.setTotalSize(totalSize);
								}
								
							}
							
							if (is_pageSize) {
								
								String list_countS = demoJson.getString("pageSize");
								
								if (!TextUtils.isEmpty(list_countS)) {
									int pageSize = Integer.parseInt(list_countS);
									baseResult.setPageSize(pageSize);
								}
							
							}
							
							if (is_totalPage) {
								
								String totalPageS = demoJson.getString("totalPage");
								
								if (!TextUtils.isEmpty(totalPageS)) {
									int totalPage = Integer.parseInt(totalPageS);
									baseResult.setTotalPage(totalPage);
								}
							
							}
							
							if (is_currentPage) {
								
								String currentPageS = demoJson
										.getString("currentPage");

								if (!TextUtils.isEmpty(currentPageS)) {
									
									int currentPage = Integer
											.parseInt(currentPageS);

									baseResult
											.setCurrentPage(currentPage);
								}
							}
							
							if (is_hasNext) {
								
								String hasNextS = demoJson
										.getString("hasNext");
								
								// Boolean.parseBoolean gives true only for "true" in any letter
								// case. Any other text, such as "1", sets false.
								if (!TextUtils.isEmpty(hasNextS)) {
									
									boolean hasNext = Boolean
											.parseBoolean(hasNextS);
									baseResult.setHasNext(hasNext);
								}
							
							}
							
							if (is_hasPre) {
								
								String hasPreS = demoJson
										.getString("hasPre");
								
								if (!TextUtils.isEmpty(hasPreS)) {
									
									boolean hasPre = Boolean.parseBoolean(hasPreS);
									baseResult.setHasPre(hasPre);
								}
								
							}
							
							if (TextUtils.isEmpty(returnType)) {
								returnType = "";
							}
							
							baseResult.setReturnType(returnType);
							
							// A status of "1" with a non-empty list sets validate and stores the
							// list text. Any other returnType copies msg into myCodeMsg.
							if (returnType.equals("1")) {
								
								baseResult.setMyCodeMsg("ok");
								// 获得list
								String gson = demoJson
										.getString("list");

								if (!TextUtils.isEmpty(gson)) {
									baseResult.setValidate(true);
									baseResult.setList(gson);
								}else {
									baseResult.setErrorCode(9);
								}

							}else {
								
								baseResult.setMyCodeMsg(msg);
								
							}
							
						} catch (JSONException e) {
							e.printStackTrace();

							baseResult.setErrorCode(8);
							
						}
						
					}else {
						baseResult.setErrorCode(3);
						
					}
					
				}else {
					baseResult.setErrorCode(netResult.getErrorCode());
					
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();

				baseResult.setErrorCode(6);
			}

		}else {
			baseResult.setErrorCode(7);

		}

		return baseResult;

	}
	
	/**
	 * Same parsing and error codes as the overload above, except that str is passed into the body
	 * builder.
	 */
	public static NewBaseResult getNewBaseResult(String urlPre,String Cookie,String req_version,int req_is_secure,
			Map<String, Object> map,String str) {

		NewBaseResult baseResult = new NewBaseResult();
		
		String url_end = "";

		// 请求json
		url_end = UrlUtil.toJSONHeaderMNew(Cookie, req_version, req_is_secure, map, str);

		if (!TextUtils.isEmpty(urlPre)) {

			try {
				NetResultTwo netResult = HttpUtil
						.queryStringForPostNetResultTwoCookie(
								Config.server("http://203.0.113.10:10130")+urlPre, url_end);
				
				if (netResult.isValidate()) {
					
					String result = netResult.getResult();
					
					if (result != null) {
						
						try {
							JSONObject demoJson = new JSONObject(result);// 解析json
							
							String returnType = demoJson
									.getString("returnType");
							
							boolean is_msg = demoJson.has("msg");
							
							boolean is_currentPage = demoJson.has("currentPage");
							
							boolean is_hasNext = demoJson.has("hasNext");
							
							boolean is_hasPre = demoJson.has("hasPre");
							
							boolean is_pageSize = demoJson.has("pageSize");
							
							boolean is_totalPage = demoJson.has("totalPage");
							
							boolean is_totalSize = demoJson.has("totalSize");
							
							String msg = "";
							
							if (is_msg) {
								
								msg = demoJson.getString("msg");
								
								if (!TextUtils.isEmpty(msg)) {
									baseResult.setMsg(msg);
								}
								
							}
							
							if (is_totalSize) {
								
								String list_totalS = demoJson.getString("totalSize");
								
								if (!TextUtils.isEmpty(list_totalS)) {
									int totalSize = Integer.parseInt(list_totalS);
									baseResult.setTotalSize(totalSize);
								}
								
							}
							
							if (is_pageSize) {
								
								String list_countS = demoJson.getString("pageSize");
								
								if (!TextUtils.isEmpty(list_countS)) {
									int pageSize = Integer.parseInt(list_countS);
									baseResult.setPageSize(pageSize);
								}
							
							}
							
							if (is_totalPage) {
								
								String totalPageS = demoJson.getString("totalPage");
								
								if (!TextUtils.isEmpty(totalPageS)) {
									int totalPage = Integer.parseInt(totalPageS);
									baseResult.setTotalPage(totalPage);
								}
							
							}
							
							if (is_currentPage) {
								
								String currentPageS = demoJson
										.getString("currentPage");

								if (!TextUtils.isEmpty(currentPageS)) {
									
									int currentPage = Integer
											.parseInt(currentPageS);

									baseResult
											.setCurrentPage(currentPage);
								}
							}
							
							if (is_hasNext) {
								
								String hasNextS = demoJson
										.getString("hasNext");
								
								if (!TextUtils.isEmpty(hasNextS)) {
									
									boolean hasNext = Boolean
											.parseBoolean(hasNextS);
									baseResult.setHasNext(hasNext);
								}
							
							}
							
							if (is_hasPre) {
								
								String hasPreS = demoJson
										.getString("hasPre");
								
								if (!TextUtils.isEmpty(hasPreS)) {
									
									boolean hasPre = Boolean.parseBoolean(hasPreS);
									baseResult.setHasPre(hasPre);
								}
								
							}
							
							if (TextUtils.isEmpty(returnType)) {
								returnType = "";
							}
							
							baseResult.setReturnType(returnType);
							
							// returnType was normalized just above, so this comparison never runs
							// on null.
							if (returnType.equals("1")) {
								
								baseResult.setMyCodeMsg("ok");
								// 获得list
								String gson = demoJson
										.getString("list");

								if (!TextUtils.isEmpty(gson)) {
									baseResult.setValidate(true);
									baseResult.setList(gson);
								}else {
									baseResult.setErrorCode(9);
								}

							}else {
								
								baseResult.setMyCodeMsg(msg);
								
							}
							
						} catch (JSONException e) {
							e.printStackTrace();

							baseResult.setErrorCode(8);
							
						}
						
					}else {
						baseResult.setErrorCode(3);
						
					}
					
				}else {
					baseResult.setErrorCode(netResult.getErrorCode());
					
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();

				baseResult.setErrorCode(6);
			}

		}else {
			baseResult.setErrorCode(7);

		}

		return baseResult;

	}
	
	
	/**
	 * Returns the NetResult produced by HttpUtil on success, without any JSON parsing here. The
	 * locally created NetResult is returned only when the input check fails or the request is
	 * interrupted, each case with its own codemsg.
	 */
	public static NetResult getNetResult(String Vkey, String req,
			Map<String, Object> map) {

		NetResult netResult = new NetResult();
		
		String url_end = "";

		if (map != null) {
			// 数据
			url_end = JSONUtils.mapToJSON(map);
		}

		if (!TextUtils.isEmpty(Vkey) && !TextUtils.isEmpty(req)) {

			// 请求json
			String content = UrlUtil.toRequestJSONList(Vkey, req, url_end);

			try {
				netResult = HttpUtil.queryStringForPostNetResult(
								Config.server("http://mobile.api.example/api.htm"), content);
				
			} catch (InterruptedException e) {
				// On interrupt the locally created NetResult is still the one returned, so the
				// caller gets this message instead of a reply.
				netResult.setCodemsg("其他错误");
				e.printStackTrace();
				
			}

		}else {
			// Empty Vkey or req skips the request entirely, and this message marks the input as
			// the cause.
			netResult.setCodemsg("请求语句出错");

		}

		return netResult;

	}
	
}
