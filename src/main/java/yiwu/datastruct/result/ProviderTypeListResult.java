/*
 * Pairs the provider types of one server answer with the error code and paging fields inherited
 * from NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.provider.ProviderType;

/**
 * The provider types.
 */
public class ProviderTypeListResult extends NewBaseResult {
	/**
	 * Null until the setter runs; the setter stores the given list itself, with no copy or check.
	 */
	private List<ProviderType> providerTypeList;

	public List<ProviderType> getProviderTypeList() {
		return providerTypeList;
	}

	public void setProviderTypeList(List<ProviderType> providerTypeList) {
		this.providerTypeList = providerTypeList;
	}
}
