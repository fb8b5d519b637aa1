/*
 * Response wrapper built on BaseR that carries one MemInfoDetail, held by reference and exposed
 * through a plain getter and setter.
 */
package yiwu.datastruct.mem;

import com.dalnovio.mapview.BaseR;

public class MemInfoR extends BaseR {

	private static final long serialVersionUID = -4652639555673833438L;
	
	private MemInfoDetail memInfoDetail;

	public MemInfoDetail getMemInfoDetail() {
		return memInfoDetail;
	}

	public void setMemInfoDetail(MemInfoDetail memInfoDetail) {
		this.memInfoDetail = memInfoDetail;
	}

}
