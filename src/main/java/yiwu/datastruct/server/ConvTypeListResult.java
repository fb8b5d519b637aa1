/*
 * The list arrives with the answer or through the setter, and it is null until one of them fills
 * it.
 */
package yiwu.datastruct.server;

import java.util.List;

import yiwu.datastruct.result.NewBaseResult;

/**
 * 便民服务类型列表的网络返回结果：列表加上 NewBaseResult 的错误码和分页信息
 */
public class ConvTypeListResult extends NewBaseResult {

	private List<ConvType> convTypeList;

	public List<ConvType> getConvTypeList() {
		return convTypeList;
	}

	public void setConvTypeList(List<ConvType> convTypeList) {
		this.convTypeList = convTypeList;
	}

}
