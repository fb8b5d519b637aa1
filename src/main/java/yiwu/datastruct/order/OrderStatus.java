package yiwu.datastruct.order;

/**
 * 订单状态。The code only lists these and reads none of their fields yet.
 */
public class OrderStatus {

}
