/*
 * Adds the parsed Point list to the NewBaseResult paging fields. The list object passes through as
 * is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.attraction.Point;

/**
 * One page of attractions (points).
 */
public class PointListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<Point> pointList;

	public List<Point> getPointList() {
		return pointList;
	}

	public void setPointList(List<Point> pointList) {
		this.pointList = pointList;
	}
}
