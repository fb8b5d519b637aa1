/*
 * Wraps one Provider on top of BaseR's fields. The setter and getter pass the same object, with no
 * copy.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.provider.Provider;

/**
 * One provider (restaurant, shop, entertainment venue).
 */
public class ProviderR extends BaseR {
	/**
	 * Fixed for cached copies.
	 */
	private static final long serialVersionUID = 1L;
	private Provider provider;

	public Provider getProvider() {
		return provider;
	}

	public void setProvider(Provider provider) {
		this.provider = provider;
	}
}
