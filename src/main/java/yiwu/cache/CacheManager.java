/*
 * Serves micro-tour comments, micro-tour lists and travel lists, using a local database as a cache
 * in front of network loads from DataPreload and CommentUtil. Every method except the
 * comment-delete helper throws when called on the main thread, because it reads the database or
 * the network synchronously. A list read either returns the cached rows or fetches from the
 * network. Non-empty fetched lists are then written back on a new background thread, and a refresh
 * first deletes the old rows. When a fetch returns no items, some paths return the cached rows
 * instead.
 */
package yiwu.cache;

import android.content.ContextWrapper;
import android.os.Looper;
import android.text.TextUtils;

import com.dalnovio.mapview.CommentRemote;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import yiwu.database.MicroTourDBManager;
import yiwu.datastruct.remote.MicroTour;
import yiwu.datastruct.remote.MyTravel;
import yiwu.datastruct.result.MicrotourListResultTwo;
import yiwu.datastruct.result.MyTravelListResult;
import yiwu.util.CommentUtil;

public class CacheManager {
	/**
	 * Micro-tour list types are stored with the cached rows and choose the network call and delete
	 * rule: 1, 2 and 4 use the paged fetch, 3 the filtered fetch, and 5 the coordinate overload.
	 */
	public static final int MICROTOUR_TYPE_SCENIC = 1;
	public static final int MICROTOUR_TYPE_PERSONAL = 2;
	public static final int MICROTOUR_TYPE_HALL = 3;
	public static final int MICROTOUR_TYPE_FRIENDS = 4;
	public static final int MICROTOUR_TYPE_LATLON = 5;
	
	/**
	 * Travel list types choose the network call in getTravelListInCaChe and key the cached travel
	 * rows.
	 */
	public static final int TRAVEL_TYPE_PERSONAL = 1;
	public static final int TRAVEL_TYPE_HALL = 2;
	public static final int TRAVEL_TYPE_HOT = 3;
	
	/**
	 * Receives fresh comments fetched after cached ones were already returned; it is called on
	 * that background thread, not the main thread.
	 */
	public interface MicroTourCommentNetWorkDataReceive{
		public void receive(List<CommentRemote> mtList);
	}
	
	/**
	 * With cached comments, returns them at once and starts a thread that fetches fresh ones,
	 * hands them to the receiver and replaces the cache. With no cache, fetches on the calling
	 * thread and returns that result, which may be null or empty. type and num go to CommentUtil
	 * unchanged.
	 */
	public static List<CommentRemote> getMicroTourCommentByMicroTourId(final ContextWrapper contextWrapper,final MicroTourCommentNetWorkDataReceive networkReceive,final long microTourId,final int type,final int num) {
		// Throws only on the main looper thread; threads with no looper or another looper go on.
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(
                "This thread forbids get cache");
        }
		List<CommentRemote> list = MicroTourDBManager.getMicroTourCommentByMicroTourId(contextWrapper, microTourId);
		if(list!=null && list.size()>0){
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<CommentRemote> mtList = CommentUtil.getCommentRemoteALById(microTourId, type, num);
					if(mtList!=null && mtList.size()>0){
						if(networkReceive!=null){
							networkReceive.receive(mtList);
						}
						// Deleting before saving leaves only the latest batch cached; a null or
						// empty fetch keeps the old cache.
						MicroTourDBManager.deleteMicroTourCommentByMicroTourId(contextWrapper, microTourId);
						MicroTourDBManager.saveMicroTourComment(contextWrapper, mtList,microTourId);
					}
				}
			}).start();
		}else{
			List<CommentRemote> mtList = CommentUtil.getCommentRemoteALById(microTourId, type, num);
			if(mtList!=null && mtList.size()>0){
				new Thread(new Runnable() {
					@Override
					public void run() {
						MicroTourDBManager.deleteMicroTourCommentByMicroTourId(contextWrapper, microTourId);
						MicroTourDBManager.saveMicroTourComment(contextWrapper, mtList,microTourId);
					}
				}).start();
			}
			// The receiver is never called here, since the caller gets the network list directly.
			list = mtList;
		}
		return list;
	}
	
	public static void deleteMicroTourCommentCacheByMicroTourId(ContextWrapper contextWrapper,long microTourId){
		MicroTourDBManager.deleteMicroTourCommentByMicroTourId(contextWrapper, microTourId);
	}
	
	public static void saveMicroTourListInCaChe(ContextWrapper contextWrapper,List<MicroTour> mtList,int microTourType){
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(
                "This thread forbids use method saveMicroTourListInCaChe");
        }
		MicroTourDBManager.saveOrUpdateMicroTourList(contextWrapper, mtList,microTourType);
	}
	
	/**
	 * With both flags false, returns only cached rows for type and id, or null when there are
	 * none. With either flag set, it fetches from the network instead; types outside 1 to 4 make
	 * no call and give null.
	 */
	public static MicrotourListResultTwo getMicroTourListInCaChe(final ContextWrapper contextWrapper,final int microTourType,
			boolean doNetWorkRefresh,boolean doNetWorkNextPage,final long id,final int num,final int pagenum,final String time) {
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(
                "This thread forbids use method saveMicroTourListInCaChe");
        }
		MicrotourListResultTwo myResult = null;
		if(doNetWorkRefresh || doNetWorkNextPage){
		}else{
			List<MicroTour> list = MicroTourDBManager.getMicroTourByMicroTourType(contextWrapper, microTourType, id);
			if(list!=null && list.size()>0){
				myResult = new MicrotourListResultTwo();
				myResult.setErrorCode(1);
				myResult.setList_count(list.size());
				myResult.setList_total(list.size());
				myResult.setMicroTourAL(list);
				// The result time is taken from the refresh time of the last cached row.
				myResult.setTime(list.get(list.size()-1).getRefreshTime());
			}
		}
		
		if(doNetWorkRefresh || doNetWorkNextPage){
			if(microTourType == MICROTOUR_TYPE_HALL){
				// The hall type uses the filtered fetch, which takes no page number; types 1, 2
				// and 4 use the paged fetch.
				myResult = DataPreload.getMicroTourALFilter(id, microTourType, num, time);
			}else if(microTourType == 2 || microTourType == 4 || microTourType == 1){
				myResult = DataPreload.getMicroTourAL(id, microTourType, num, pagenum, time);
			}
		}
		if((doNetWorkRefresh || doNetWorkNextPage) && myResult!=null){
			final List<MicroTour> tempList = myResult.getMicroTourAL();
			final String resultTime = myResult.getTime();
			if(tempList!=null && tempList.size()>0){
				new Thread(new Runnable() {
					@Override
					public void run() {
						// For types 1, 2 and 4, items lacking a refresh time get the result time.
						// If that is empty, they get the stored refresh time for the type,
						// formatted as "yyyy-MM-dd HH:mm:ss". Hall items are saved as returned.
						if(microTourType == 2 || microTourType == 4 || microTourType == 1){
							String resultTimeTemp = "";
							if(TextUtils.isEmpty(resultTime)){
								long time = MicroTourDBManager.getMicroTourRefreshTimeByMicroTourType(contextWrapper, microTourType);
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								resultTimeTemp = simpleDateFormat.format(new Date(time));
							}else  {
								resultTimeTemp = resultTime;
							}
							MyLog.d("KOP", "resultTimeTemp=>"+resultTimeTemp);
							
							for(MicroTour microTour : tempList){
								if(TextUtils.isEmpty(microTour.getRefreshTime())){
									microTour.setRefreshTime(resultTimeTemp);
								}
							}
						}
						// Only a refresh removes old rows; a next-page load just adds through
						// saveOrUpdate. Types 2 and 4 clear the whole type, type 1 only rows for
						// scenic id `id`, and the hall type passes the fetched list to the delete.
						if(doNetWorkRefresh){
							if(microTourType == 2 || microTourType == 4){
								MicroTourDBManager.deleteMicroTourByMicroTourType(contextWrapper, microTourType);
							}else if(microTourType == 1){
								MicroTourDBManager.deleteMicroTourByMicroTourTypeAndSceId(contextWrapper,microTourType,id);
							}else{
								MicroTourDBManager.deleteMicroTourByMicroTourType(contextWrapper, microTourType,tempList);
							}
						}
						MicroTourDBManager.saveOrUpdateMicroTourList(contextWrapper, tempList,microTourType);
					}
				}).start();
			}else{
				// An empty first page with an error code other than 9 or 1 is replaced by the
				// cache. For example, code 0 on page 1 with 5 cached rows returns those 5 with
				// code 1. Later pages, and codes 1 or 9, return the empty result unchanged.
				if(myResult.getErrorCode() != 9 && myResult.getErrorCode() != 1 && pagenum == 1){
					List<MicroTour> list = MicroTourDBManager.getMicroTourByMicroTourType(contextWrapper, microTourType, id);
					if(list!=null && list.size()>0){
						myResult = new MicrotourListResultTwo();
						myResult.setErrorCode(1);
						myResult.setList_count(list.size());
						myResult.setList_total(list.size());
						myResult.setMicroTourAL(list);
						myResult.setTime(list.get(list.size()-1).getRefreshTime());
					}
				}
			}
		}
		return myResult;
	}
	
	/**
	 * Always fetches by coordinates first. A non-empty list is cached in the background under the
	 * center point and spans. An empty list falls back to the cached rows for that area, with no
	 * error-code or page check. A null network result is returned as null.
	 */
	public static MicrotourListResultTwo getMicroTourListInCaChe(final ContextWrapper contextWrapper,final int microTourType,
			final double latitude,final double longitude,final int num,final double lng_len,final double lat_len) {
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(
                "This thread forbids use method saveMicroTourListInCaChe");
        }
		MicrotourListResultTwo myResult = null;
		myResult = DataPreload.getMicroTourALFLonLat(latitude, longitude, num, lng_len, lat_len);
		if(myResult!=null){
		final List<MicroTour> tempList = myResult.getMicroTourAL();
		final String resultTime = myResult.getTime();
		if(tempList!=null && tempList.size()>0){
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(microTourType == 5){
						String resultTimeTemp = "";
						if(TextUtils.isEmpty(resultTime)){
							long time = MicroTourDBManager.getMicroTourRefreshTimeByMicroTourType(contextWrapper, microTourType);
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							resultTimeTemp = simpleDateFormat.format(new Date(time));
						}else  {
							resultTimeTemp = resultTime;
						}
						MyLog.d("KOP", "resultTimeTemp=>"+resultTimeTemp);
						
						for(MicroTour microTour : tempList){
							if(TextUtils.isEmpty(microTour.getRefreshTime())){
								microTour.setRefreshTime(resultTimeTemp);
							}
						}
					}
					// Rows for the same center and spans are cleared before saving, so each area
					// holds only its latest fetch.
					MicroTourDBManager.deleteMicroTourByMicroTourType(contextWrapper,microTourType,latitude,longitude,lng_len,lat_len);
					MicroTourDBManager.saveOrUpdateMicroTourList(contextWrapper,tempList,microTourType,latitude,longitude,lng_len,lat_len);
				}
			}).start();
		}else{
			List<MicroTour> list = MicroTourDBManager.getMicroTourByMicroTourType(contextWrapper, microTourType, latitude,longitude,lng_len,lat_len);
			if(list!=null && list.size()>0){
				myResult = new MicrotourListResultTwo();
				myResult.setErrorCode(1);
				myResult.setList_count(list.size());
				myResult.setList_total(list.size());
				myResult.setMicroTourAL(list);
				myResult.setTime(list.get(list.size()-1).getRefreshTime());
			}
		}
	}
		return myResult;
	}
	
	/**
	 * Follows the same cache-or-network pattern as the micro-tour list, keyed only by travel type;
	 * uid is used only by the personal and hot fetches.
	 */
	public static MyTravelListResult getTravelListInCaChe(final ContextWrapper contextWrapper,boolean doNetWorkRefresh,boolean doNetWorkNextPage,long uid, int pagenum,
			int num, int sortType,final int travelType) {
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException(
                "This thread forbids use method getMicroTourListInCaChe");
        }
		MyTravelListResult myResult = null;
		if(doNetWorkRefresh || doNetWorkNextPage){
		}else{
			List<MyTravel> list = MicroTourDBManager.getTravelList(contextWrapper, travelType);
			if(list!=null && list.size()>0){
				myResult = new MyTravelListResult();
				myResult.setMyTravelList(list);
				myResult.setCode("1");
			}
		}
		
		if(doNetWorkRefresh || doNetWorkNextPage){
			if(travelType == TRAVEL_TYPE_HALL){
				myResult = DataPreload.getTravelListAll(pagenum, num, sortType);
			}else if(travelType == TRAVEL_TYPE_PERSONAL){
				myResult = DataPreload.getTravelListByuid(uid, pagenum, num, sortType);
			}else if(travelType == TRAVEL_TYPE_HOT){
				// The hot list has one page. Any page above 1 returns an empty list with code "1"
				// and codeT "0" and makes no call, and because the code is "1" the cache fallback
				// below is skipped.
				if(pagenum > 1){
					myResult = new MyTravelListResult();
					myResult.setCode("1");
					myResult.setCodeT("0");
					List<MyTravel> list = new ArrayList<MyTravel>();
					myResult.setMyTravelList(list);
				}else{
					myResult = DataPreload.getTravelListByuid(uid, pagenum, num, sortType);
				}
			}
		}
		if((doNetWorkRefresh || doNetWorkNextPage) && myResult!=null){
			final List<MyTravel> tempList = myResult.getMyTravelList();
			if(tempList!=null && tempList.size()>0){
				new Thread(new Runnable() {
					@Override
					public void run() {
						// A refresh clears every cached travel of this type; a next page adds to
						// it.
						if(doNetWorkRefresh){
							MicroTourDBManager.deleteTravelList(contextWrapper, travelType);
						}
						MicroTourDBManager.saveTravelList(contextWrapper, tempList,travelType);
					}
				}).start();
			}else{
				// Unlike the micro-tour path, success is the string code "1", so any other code on
				// an empty first page brings back the cached travels.
				if(myResult != null && !"1".equals(myResult.getCode()) && pagenum == 1){
					List<MyTravel> list = MicroTourDBManager.getTravelList(contextWrapper, travelType);
					if(list!=null && list.size()>0){
						myResult = new MyTravelListResult();
						myResult.setMyTravelList(list);
						myResult.setCode("1");
					}
				}
			}
		}
		return myResult;
	}
}
