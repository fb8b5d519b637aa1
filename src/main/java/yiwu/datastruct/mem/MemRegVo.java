/*
 * An empty serializable type: it carries no data beyond its version number.
 */
package yiwu.datastruct.mem;

import java.io.Serializable;

/**
 * 注册结果。MemberUtil caches it inside MemRegVoR with ObjectOutputStream, hence Serializable. The
 * code reads no field of it.
 */
public class MemRegVo implements Serializable {
	private static final long serialVersionUID = 1110280987415787019L;

}
