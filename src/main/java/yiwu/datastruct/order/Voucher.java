package yiwu.datastruct.order;

/**
 * 代金券。The code only lists these and reads none of their fields yet.
 */
public class Voucher {

}
