/*
 * An empty serializable type that carries no data beyond its version number.
 */
package yiwu.datastruct.order;

import java.io.Serializable;

/**
 * 收货人。ContactR holding one is written to the cache with ObjectOutputStream, hence
 * Serializable; the code reads none of its fields yet.
 */
public class Contact implements Serializable {

	/**
	 * Fixed, so that a cached ContactR holding this type still reads back.
	 */
	private static final long serialVersionUID = 1110280987415786996L;

}
