/*
 * One itinerary with its stops; every XingChengGrandson in travelDetails must stay Serializable,
 * or caching the whole object fails.
 */
package yiwu.datastruct.xingcheng;

import java.io.Serializable;
import java.util.List;

/**
 * 行程详情。Cached inside XingChengR, hence Serializable.
 */
public class XingChengDetail implements Serializable {

	private static final long serialVersionUID = 1110280987415787012L;
	private long id;
	private String name;
	/**
	 * Null unless the answer supplies it.
	 */
	private List<XingChengGrandson> travelDetails;// 各站

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public List<XingChengGrandson> getTravelDetails() {
		return travelDetails;
	}

}
