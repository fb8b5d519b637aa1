package yiwu.datastruct.order;

/**
 * 预订记录。The code only lists these and reads none of their fields yet.
 */
public class Reserve {

}
