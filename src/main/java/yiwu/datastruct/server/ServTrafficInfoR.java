/*
 * A BaseR subclass wrapping one ServTrafficInfo payload, which is null until setServTrafficInfo is
 * called.
 */
package yiwu.datastruct.server;

import com.dalnovio.mapview.BaseR;

public class ServTrafficInfoR extends BaseR {
	private static final long serialVersionUID = -1083062506060616883L;
	private ServTrafficInfo servTrafficInfo;

	public ServTrafficInfo getServTrafficInfo() {
		return servTrafficInfo;
	}

	public void setServTrafficInfo(ServTrafficInfo servTrafficInfo) {
		this.servTrafficInfo = servTrafficInfo;
	}
}
