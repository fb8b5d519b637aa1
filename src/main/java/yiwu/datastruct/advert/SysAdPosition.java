package yiwu.datastruct.advert;

import java.io.Serializable;

/**
 * 广告位。AdvertUtil reads it from /advert/list.htm and /advert/detail.htm and caches it inside
 * SysAdPositionR with ObjectOutputStream, hence Serializable. The code reads no field of it.
 */
public class SysAdPosition implements Serializable {
	private static final long serialVersionUID = -3212046716402851470L;

}
