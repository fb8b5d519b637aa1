package yiwu.datastruct.advert;

import java.io.Serializable;
import java.util.List;

/**
 * 广告位。AdvertUtil reads it from /advert/list.htm and /advert/detail.htm and caches it inside
 * SysAdPositionR with ObjectOutputStream, hence Serializable. Its adverts fill the home page's
 * gallery.
 */
public class SysAdPosition implements Serializable {
	private static final long serialVersionUID = -3212046716402851470L;
	private List<SysAdInfo> adInfos;

	public List<SysAdInfo> getAdInfos() {
		return adInfos;
	}

}
