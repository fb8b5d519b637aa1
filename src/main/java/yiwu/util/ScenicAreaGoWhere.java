/*
 * Declares an empty class with no fields or methods.
 */
package yiwu.util;

public class ScenicAreaGoWhere {

}
