/*
 * Wraps a list of LocalProductSimple items and two int counters on top of ResultTwo. The counters
 * are not computed from the list, so the caller fills list_total and list_count on its own, and
 * both read 0 until set.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.localproduct.LocalProductSimple;
import yiwu.result.ResultTwo;

public class LocalProductSimpleListResult extends ResultTwo{
    private List<LocalProductSimple> localProductSimpleList;

    /**
     * Through the accessor names, these fields become the bean properties list_total and
     * list_count.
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

    public List<LocalProductSimple> getLocalProductSimpleList() {
        return localProductSimpleList;
    }

    public void setLocalProductSimpleList(
            List<LocalProductSimple> localProductSimpleList) {
        this.localProductSimpleList = localProductSimpleList;
    }


}
