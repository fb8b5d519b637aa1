package yiwu.datastruct.localproduct;

import java.io.Serializable;

/**
 * 特产详情。LocalProductUtil caches it inside LocalProductR with ObjectOutputStream, hence
 * Serializable. The code reads no field of it.
 */
public class LocalProductDetail implements Serializable {
	private static final long serialVersionUID = 1110280987415787014L;

}
