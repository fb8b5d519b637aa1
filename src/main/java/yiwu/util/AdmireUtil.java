/*
 * Sends uid and id as a MSFFriendChange request through DataPreload.getSimpleMsg and returns the
 * reply's code, or an empty string when getSimpleMsg returns null.
 */
package yiwu.util;

import com.dalnovio.mapview.BaseR;
import com.dalnovio.util.DataPreload;

import java.util.HashMap;
import java.util.Map;

public class AdmireUtil {
	public static String changeAdmire(Long uid, Long id) {
		String result = "";
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("uid", uid);
			map.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseR baseR = DataPreload.getSimpleMsg("JHKIHJKN", "MSFFriendChange",
				map);
		if (baseR != null)
			result = baseR.getCode();
		return result;
	}
}
