package yiwu.datastruct.localproduct;

import java.io.Serializable;

/**
 * 收货地址 kept on the phone. The address list is stored with FileUtil under "addressList",
 * hence Serializable; at most one entry is selected.
 */
public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1110280987415787013L;
	private long id;
	// 收货人
	private String memName;
	private String tel;
	private String address;
	// 是否为选中的地址
	private boolean selected;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMemName() {
		return memName;
	}

	public void setMemName(String memName) {
		this.memName = memName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
