/*
 * One kind of convenience service, filled from the server answer; it has getters only.
 */
package yiwu.datastruct.server;

/**
 * 便民服务类型
 */
public class ConvType {

	private int id;
	private String name;
	private String icon;// 图标路径
	private String remark;// 说明

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIcon() {
		return icon;
	}
	public String getRemark() {
		return remark;
	}

}
