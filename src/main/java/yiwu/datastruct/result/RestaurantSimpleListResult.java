/*
 * Wraps a list of RestaurantSimple items and two int counters on top of ResultTwo. The counters
 * are not derived from the list, so whoever fills the object sets list_total and list_count
 * separately, and both read 0 until then.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.restaurant.RestaurantSimple;
import yiwu.result.ResultTwo;

public class RestaurantSimpleListResult extends ResultTwo{
    private List<RestaurantSimple> restaurantSimpleList;

    /**
     * Through the getter names, the underscores carry into the bean properties list_total and
     * list_count.
     */
    private int list_total;
    private int list_count;
    public List<RestaurantSimple> getRestaurantSimpleList() {
        return restaurantSimpleList;
    }

    public void setRestaurantSimpleList(
            List<RestaurantSimple> restaurantSimpleList) {
        this.restaurantSimpleList = restaurantSimpleList;
    }

    public int getList_total() {
        return list_total;
    }
    public void setList_total(int list_total) {
        this.list_total = list_total;
    }
    public int getList_count() {
        return list_count;
    }
    public void setList_count(int list_count) {
        this.list_count = list_count;
    }

}
