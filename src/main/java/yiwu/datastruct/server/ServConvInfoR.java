/*
 * A BaseR subclass that carries a single ServConvInfo payload, which stays null until it is set.
 */
package yiwu.datastruct.server;

import com.dalnovio.mapview.BaseR;

/** 服务设施R */
public class ServConvInfoR extends BaseR {
	private static final long serialVersionUID = -1083062506060616883L;
	private ServConvInfo servConvInfo;

	public ServConvInfo getServConvInfo() {
		return servConvInfo;
	}

	public void setServConvInfo(ServConvInfo servConvInfo) {
		this.servConvInfo = servConvInfo;
	}
}
