package yiwu.datastruct.order;

/**
 * 退款记录。The code only lists these and reads none of their fields yet.
 */
public class Refund {

}
