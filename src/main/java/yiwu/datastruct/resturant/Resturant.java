/*
 * Holds an id and a name in package-private fields that have no accessors.
 */
package yiwu.datastruct.resturant;

public class Resturant {
	long id;
	String name;
}
