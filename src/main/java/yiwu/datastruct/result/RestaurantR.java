/*
 * Wraps one RestaurantDetail in a BaseR result, so the detail travels with whatever BaseR adds.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.restaurant.RestaurantDetail;

/**
 * One restaurant in detail.
 */
public class RestaurantR extends BaseR {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setRestaurantDetail runs.
	 */
	private RestaurantDetail restaurantDetail;

	public RestaurantDetail getRestaurantDetail() {
		return restaurantDetail;
	}

	public void setRestaurantDetail(RestaurantDetail restaurantDetail) {
		this.restaurantDetail = restaurantDetail;
	}
}
