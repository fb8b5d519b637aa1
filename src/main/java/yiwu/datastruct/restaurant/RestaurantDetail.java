/*
 * An empty serializable type that carries no data beyond its version number.
 */
package yiwu.datastruct.restaurant;

import java.io.Serializable;

/**
 * 餐馆详情。RestaurantR holding one is written to the cache with ObjectOutputStream, hence
 * Serializable; the code reads none of its fields yet.
 */
public class RestaurantDetail implements Serializable {

	/**
	 * Fixed, so a cached RestaurantR still reads back.
	 */
	private static final long serialVersionUID = 1110280987415787001L;

}
