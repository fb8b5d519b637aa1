/*
 * Has no fields, so serializing it writes only the class description and no traffic data.
 */
package yiwu.datastruct.server;

import java.io.Serializable;

/**
 * 交通信息。ServTrafficInfoR holding one is written to the cache with ObjectOutputStream, hence
 * Serializable; the code reads none of its fields yet.
 */
public class ServTrafficInfo implements Serializable {

	private static final long serialVersionUID = 1110280987415787007L;

}
