/*
 * The list of facilities is null until the answer or the setter fills it; the class adds nothing
 * else to NewBaseResult.
 */
package yiwu.datastruct.server;

import java.util.List;

import yiwu.datastruct.result.NewBaseResult;

/**
 * 便民服务设施列表的网络返回结果：列表加上 NewBaseResult 的错误码和分页信息
 */
public class ServConvInfoListResult extends NewBaseResult {

	private List<ServConvInfo> servConvInfoList;

	public List<ServConvInfo> getServConvInfoList() {
		return servConvInfoList;
	}

	public void setServConvInfoList(List<ServConvInfo> servConvInfoList) {
		this.servConvInfoList = servConvInfoList;
	}

}
