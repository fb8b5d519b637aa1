/*
 * Adds the parsed Provider list to the NewBaseResult paging fields. The setter and getter pass the
 * same list object.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.provider.Provider;

/**
 * One page of providers (restaurants, shops, entertainment).
 */
public class ProviderListResult extends NewBaseResult {
	/**
	 * Null until a caller sets the parsed list.
	 */
	private List<Provider> providerList;

	public List<Provider> getProviderList() {
		return providerList;
	}

	public void setProviderList(List<Provider> providerList) {
		this.providerList = providerList;
	}
}
