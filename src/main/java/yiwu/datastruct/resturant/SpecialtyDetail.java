/*
 * An empty serializable type that carries no data beyond its version number.
 */
package yiwu.datastruct.resturant;

import java.io.Serializable;

/**
 * 特色菜详情。SpecialtyR holding one is written to the cache with ObjectOutputStream, hence
 * Serializable; the code reads none of its fields yet.
 */
public class SpecialtyDetail implements Serializable {

	/**
	 * Fixed, so a cached SpecialtyR still reads back.
	 */
	private static final long serialVersionUID = 1110280987415787003L;

}
