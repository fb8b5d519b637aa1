/*
 * Wraps a list of LocalProductShopSimple items and two int counters on top of ResultTwo. Nothing
 * ties the counters to the list, so whoever fills the object sets list_total and list_count
 * separately, and both stay 0 until then.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.localproduct.LocalProductShopSimple;
import yiwu.result.ResultTwo;

public class LocalProductShopSimpleListResult extends ResultTwo{
    private List<LocalProductShopSimple> localProductShopSimpleList;

    /**
     * The underscores carry into the bean property names through getList_total and getList_count.
     */
    private int list_total;
    private int list_count;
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

    public List<LocalProductShopSimple> getLocalProductShopSimpleList() {
        return localProductShopSimpleList;
    }

    public void setLocalProductShopSimpleList(
            List<LocalProductShopSimple> localProductShopSimpleList) {
        this.localProductShopSimpleList = localProductShopSimpleList;
    }


}
