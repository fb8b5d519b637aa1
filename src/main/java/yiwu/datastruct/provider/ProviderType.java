/*
 * Pairs a display name with the filter code for one provider type. A selector shows the name and
 * sends the code.
 */
package yiwu.datastruct.provider;

/**
 * 商家类型：名称和用于筛选的代码
 */
public class ProviderType {

	private String name;
	/**
	 * Compared by its text; an empty string stands for all types.
	 */
	private String code;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Sent back as the filter code of a provider list query; "" means no filter.
	 */
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

}
