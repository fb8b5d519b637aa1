/*
 * Because ServTrafficInfo declares no fields, each element of this list carries no data beyond its
 * presence, so the list size is the only usable value.
 */
package yiwu.datastruct.server;

import java.util.List;

import yiwu.datastruct.result.NewBaseResult;

/**
 * 交通信息列表的网络返回结果：列表加上 NewBaseResult 的错误码和分页信息
 */
public class ServTrafficInfoListResult extends NewBaseResult {

	private List<ServTrafficInfo> servTrafficInfoList;

	public List<ServTrafficInfo> getServTrafficInfoList() {
		return servTrafficInfoList;
	}

	public void setServTrafficInfoList(List<ServTrafficInfo> servTrafficInfoList) {
		this.servTrafficInfoList = servTrafficInfoList;
	}

}
