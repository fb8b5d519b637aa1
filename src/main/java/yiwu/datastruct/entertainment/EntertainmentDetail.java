package yiwu.datastruct.entertainment;

import java.io.Serializable;

/**
 * 娱乐场所详情。EntertainmentUtil caches it inside EntertainmentR with ObjectOutputStream, hence
 * Serializable. The code reads no field of it.
 */
public class EntertainmentDetail implements Serializable {
	private static final long serialVersionUID = 1110280987415787007L;

}
